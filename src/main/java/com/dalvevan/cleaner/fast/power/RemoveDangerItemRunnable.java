/*
 * Runs after a section's last danger card and its header have animated out: drops the card from
 * the danger section, clears the current card and tells the listener, all before the adapter
 * notifies the range removal.
 */
package com.dalvevan.cleaner.fast.power;

final class RemoveDangerItemRunnable implements Runnable {
    final RiskItemAdapter adapter;
    final DangerCard item;

    RemoveDangerItemRunnable(RiskItemAdapter adapter, DangerCard item) {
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
