/*
 * Groups three int arrays, FontFamily, FontFamilyFont and PercentLayout_Layout, with index
 * constants for each. Every constant whose name starts with an array's name gives a zero-based
 * position in that array. So the constants run 0..5, 0..2 and 0..9, matching arrays of six, three
 * and ten entries.
 */
package com.dalvevan.cleaner.fast.power;

public final class StyleableIds {

    public static final class Styleable {
        /**
         * FontFamily_fontProviderQuery = 5 selects the sixth and last entry here. The constants
         * follow the array order, so reordering the array means renumbering them.
         */
        public static final int[] FontFamily = {2130968764, 2130968765, 2130968766, 2130968767, 2130968768, 2130968769};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        /**
         * FontFamilyFont_fontWeight = 2 reads the third and last of these three entries.
         */
        public static final int[] FontFamilyFont = {2130968762, 2130968770, 2130968771};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        /**
         * Ten entries, with PercentLayout_Layout_layout_widthPercent = 9 selecting the last. The
         * constant names run in alphabetical order alongside the positions.
         */
        public static final int[] PercentLayout_Layout = {2130968808, 2130968855, 2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968868};
        public static final int PercentLayout_Layout_layout_aspectRatio = 0;
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 2;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 3;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 4;
        public static final int PercentLayout_Layout_layout_marginPercent = 5;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 6;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 8;
        public static final int PercentLayout_Layout_layout_widthPercent = 9;
    }
}
