/*
 * Subclass of zzs that adds no members.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.location.zzs;

public final class LocationStub extends zzs {
}
