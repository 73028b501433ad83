/*
 * Converts LegacyOptions into platform RemoteInput objects, one for each element at the same
 * index: key becomes the result key, title the label, entries the choices and isEnabled the
 * free-form flag. A null array yields null, not an empty array.
 */
package com.dalvevan.cleaner.fast.power;

import android.app.RemoteInput;

final class RemoteInputConverter {
    static RemoteInput[] toRemoteInputs(LegacyCompat.LegacyOptions[] src) {
        RemoteInput[] results = null;
        if (src != null) {
            results = new RemoteInput[src.length];
            for (int i = 0; i < src.length; i++) {
                LegacyCompat.LegacyOptions input = src[i];
                RemoteInput.Builder remoteBuilder = new RemoteInput.Builder(input
                        .getKey()).setLabel(input.getTitle())
                        .setChoices(input.getEntries())
                        .setAllowFreeFormInput(input.isEnabled())
                        .addExtras(input.getExtras());
                results[i] = remoteBuilder.build();
            }
        }
        return results;
    }
}
