/*
 * Implementation of zzvq typed to zzfq.zzb.zzb_2 that declares no members of its own.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.measurement.zzfq;
import com.google.android.gms.internal.measurement.zzvq;

public final class ConfigFlagProvider implements zzvq<zzfq.zzb.zzb_2> {
}
