/*
 * Runs after a risk card that is not its section's last has animated out: drops it from the risk
 * section, clears the current card and tells the listener, all before notifyItemRemoved.
 */
package com.dalvevan.cleaner.fast.power;

final class RemoveRiskItemSilentRunnable implements Runnable {
    final RiskItemAdapter adapter;
    final DangerCard item;

    RemoveRiskItemSilentRunnable(RiskItemAdapter adapter, DangerCard item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void run() {
        adapter.riskItems.remove(item);
        adapter.currentItem = null;

        if (adapter.listener != null) {
            adapter.listener.onItemRemoved();
        }
    }
}
