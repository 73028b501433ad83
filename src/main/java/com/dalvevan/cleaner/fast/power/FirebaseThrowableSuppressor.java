package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.firebase_messaging.zzd;

/**
 * 通过调用 addSuppressed 把给定的异常附加到被抑制的异常列表中。
 */
public final class FirebaseThrowableSuppressor extends zzd {
    /**
     * @param th  要添加到的 throwable
     * @param th2 要附加的 throwable
     */
    @Override
    public final void zza(Throwable th, Throwable th2) {
        // Throws NullPointerException if th2 is null, and IllegalArgumentException if th2 is th.
        th.addSuppressed(th2);
    }
}
