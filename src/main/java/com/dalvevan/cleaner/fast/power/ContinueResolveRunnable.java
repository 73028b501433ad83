/*
 * Posted by RiskItemAdapter.onResume when the card left mid-fix now reports resolved: slides that
 * card out, then restarts the automatic pass 400 ms later if one was running.
 */
package com.dalvevan.cleaner.fast.power;

final class ContinueResolveRunnable implements Runnable {
    final RiskItemAdapter adapter;

    ContinueResolveRunnable(RiskItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        RiskItemAdapter.removeItem(adapter, adapter.currentItem, true);

        if (adapter.scanning) {
            adapter.handler.postDelayed(adapter.resolveDirectRunnable, 400);
        }
    }
}
