/*
 * Contract for sending a zzr, with an overload that also takes a zzx.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.ads.zzr;
import com.google.android.gms.internal.ads.zzx;

public interface RequestSender {
    void sendRequest(zzr<?> zzr);

    void sendRequest(zzr<?> zzr, zzx<?> zzx);
}
