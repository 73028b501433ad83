package com.dalvevan.cleaner.fast.power;

/**
 * A notification builder that takes actions.
 */
interface NotificationActionsBuilder {
    void addAction(NotificationSpec.ActionSpec action);
}
