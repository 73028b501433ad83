package com.dalvevan.cleaner.fast.power;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the settings cards. Each group adds its title card and then its cards, in order, to
 * the one flat list that the settings screen (ToolsListActivity) shows.
 */
public final class CardManager {
    private static final CardManager INSTANCE = new CardManager();

    public final List<CardItemSpec> cardItems = new ArrayList<>();

    public static CardManager getInstance() {
        return INSTANCE;
    }

    public void addGroup(CardGroup group) {
        cardItems.add(group);
        cardItems.addAll(group.items);
    }
}
