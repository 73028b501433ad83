/*
 * Runs after a section's last suggestion card and its header have animated out: drops the card
 * from the suggestion section, clears the current card, tells the listener and logs the remaining
 * suggestion count.
 */
package com.dalvevan.cleaner.fast.power;

final class RemoveSuggestionRunnable implements Runnable {
    final RiskItemAdapter adapter;
    final DangerCard item;

    RemoveSuggestionRunnable(RiskItemAdapter adapter, DangerCard item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        adapter.suggestionItems.remove(item);
        adapter.currentItem = null;

        if (adapter.listener != null) {
            adapter.listener.onItemRemoved();
        }

        Logger.debug("xzx", "suggestionItemList:" + adapter.suggestionItems.size());
    }
}
