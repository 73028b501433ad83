/*
 * ByteArrayCopier that copies with Arrays.copyOfRange, taking i as the start and i2 as the length.
 */
package com.dalvevan.cleaner.fast.power;

import java.util.Arrays;

public final class CopyOfRangeCopier implements ByteArrayCopier {
    private CopyOfRangeCopier() {
    }

    @Override
    public final byte[] copyRange(byte[] bArr, int i, int i2) {
        // Turns the length into an end index, so i=2 and i2=3 copy indices 2 to 4.
        return Arrays.copyOfRange(bArr, i, i2 + i);
    }

    public CopyOfRangeCopier(byte b) {
        this();
    }
}
