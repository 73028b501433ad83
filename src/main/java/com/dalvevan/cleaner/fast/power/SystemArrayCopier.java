/*
 * ByteArrayCopier that allocates an array of length i2 and fills it with System.arraycopy,
 * starting at index i.
 */
package com.dalvevan.cleaner.fast.power;

public final class SystemArrayCopier implements ByteArrayCopier {
    private SystemArrayCopier() {
    }

    @Override
    public final byte[] copyRange(byte[] bArr, int i, int i2) {
        byte[] copy = new byte[i2];
        // A range that runs past the end of the source throws IndexOutOfBoundsException;
        // Arrays.copyOfRange would pad it with zeros instead.
        System.arraycopy(bArr, i, copy, 0, i2);
        return copy;
    }

    public SystemArrayCopier(byte b) {
        this();
    }
}
