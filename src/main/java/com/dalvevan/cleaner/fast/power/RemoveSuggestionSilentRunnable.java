/*
 * Runs after a suggestion card that is not its section's last has animated out: drops it from the
 * suggestion section, clears the current card and tells the listener, all before
 * notifyItemRemoved.
 */
package com.dalvevan.cleaner.fast.power;

final class RemoveSuggestionSilentRunnable implements Runnable {
    final RiskItemAdapter adapter;
    final DangerCard item;

    RemoveSuggestionSilentRunnable(RiskItemAdapter adapter, DangerCard item) {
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
    }
}
