package com.dalvevan.cleaner.fast.power;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SizeFormatterTest {

    @Test
    public void sizesStepUpPast900WithPrecisionByMagnitude() {
        assertEquals("0B", SizeFormatter.formatFileSize(0));
        assertEquals("900B", SizeFormatter.formatFileSize(900));
        assertEquals("4.88KB", SizeFormatter.formatFileSize(5_000));
        assertEquals("48.8KB", SizeFormatter.formatFileSize(50_000));
        assertEquals("1.00GB", SizeFormatter.formatFileSize(1L << 30));
    }
}
