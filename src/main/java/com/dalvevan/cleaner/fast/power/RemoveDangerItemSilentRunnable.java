/*
 * Runs after a danger card that is not its section's last has animated out: drops it from the
 * danger section, clears the current card and tells the listener, all before notifyItemRemoved.
 */
package com.dalvevan.cleaner.fast.power;

final class RemoveDangerItemSilentRunnable implements Runnable {
    final RiskItemAdapter adapter;
    final DangerCard item;

    RemoveDangerItemSilentRunnable(RiskItemAdapter adapter, DangerCard item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        adapter.dangerItems.remove(item);
        adapter.currentItem = null;

        if (adapter.listener != null) {
            adapter.listener.onItemRemoved();
        }
    }
}
