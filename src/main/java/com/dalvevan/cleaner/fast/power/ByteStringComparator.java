/*
 * Orders two zzud byte sequences lexicographically. It compares the bytes after passing each
 * through zzud.zzb, and breaks a tie on a common prefix by size.
 */
package com.dalvevan.cleaner.fast.power;

import com.google.android.gms.internal.measurement.zzud;
import com.google.android.gms.internal.measurement.zzuj;

import java.util.Comparator;

public final class ByteStringComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        zzud left = (zzud) obj;
        zzud right = (zzud) obj2;
        zzuj leftIterator = (zzuj) left.iterator();
        zzuj rightIterator = (zzuj) right.iterator();
        int i;
        while (leftIterator.hasNext() && rightIterator.hasNext()) {
            // The first pair of bytes that differs decides the order, and later bytes are never
            // read.
            i = Integer.compare(zzud.zzb(leftIterator.nextByte()), zzud.zzb(rightIterator.nextByte()));
            if (i != 0) {
                return i;
            }
        }
        // Reached only when one sequence is a prefix of the other, so {1,2} sorts before {1,2,3}.
        return Integer.compare(left.size(), right.size());
    }
}
