/*
 * Contract for a danger card: a name and layout data, a resolved test, a direct fix that reports
 * through ResultCallback, and holder creation and binding that report user actions through
 * ActionListener.
 */
package com.dalvevan.cleaner.fast.power;

import android.support.v7.widget.RecyclerView;

public interface DangerCard<VH extends RecyclerView.ViewHolder> {
    String getCardName();

    int getLayoutId();

    int getSpanCount();

    boolean isFullWidth();

    boolean isResolved(ToolbarActivity activity);

    void onShow();

    void onHide();

    void fixIssue(ToolbarActivity activity, ResultCallback callback);

    VH createViewHolder(ToolbarActivity activity);

    /**
     * Takes a plain ViewHolder rather than VH, so implementations must check the holder type
     * themselves.
     */
    void bindViewHolder(ToolbarActivity activity, RecyclerView.ViewHolder vh, ActionListener listener);

    interface ResultCallback {
        void onResult(boolean success);
    }

    public interface ActionListener {
        void onActionStart();

        void onActionEnd();

        void onTimeout();

        void onConfirmed();

        void onIgnored();
    }
}
