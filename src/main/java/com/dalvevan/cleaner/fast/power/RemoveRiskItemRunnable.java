/*
 * Runs after a section's last risk card and its header have animated out: drops the card from the
 * risk section, clears the current card, tells the listener and logs how many risk cards remain.
 */
package com.dalvevan.cleaner.fast.power;

final class RemoveRiskItemRunnable implements Runnable {
    final RiskItemAdapter adapter;
    final DangerCard item;

    RemoveRiskItemRunnable(RiskItemAdapter adapter, DangerCard item) {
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

        Logger.debug("xzx", "riskItemList:" + adapter.riskItems.size());
    }
}
