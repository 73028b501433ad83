package com.dalvevan.cleaner.fast.power;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * The parts of a notification that the builder copies (NotificationCompat, NotificationCompatHelper).
 */
final class NotificationSpec {

    private NotificationSpec() {
    }

    /** A notification action: icon, title, intent, extras and remote inputs. */
    abstract static class ActionSpec {
        abstract int getIcon();

        abstract CharSequence getTitle();

        abstract PendingIntent getActionIntent();

        abstract Bundle getExtras();

        abstract LegacyCompat.LegacyOptions[] getRemoteInputs();

        abstract boolean getAllowGeneratedReplies();
    }
}
