/*
 * Copies part of a byte array; both implementations here treat i as the start index and i2 as the
 * length.
 */
package com.dalvevan.cleaner.fast.power;

public interface ByteArrayCopier {
    byte[] copyRange(byte[] bArr, int i, int i2);
}
