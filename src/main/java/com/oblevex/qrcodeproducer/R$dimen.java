package com.oblevex.qrcodeproducer;

/**
 * These are ids, not sizes, and index order does not follow text size, so never compare them
 * numerically. Read the size through Resources.getDimension.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin=0x7f050000;
    public static final int activity_vertical_margin=0x7f050001;
    public static final int text_size_large=0x7f050007;
    public static final int text_size_medium=0x7f050005;
    public static final int text_size_micro=0x7f050002;
    public static final int text_size_small=0x7f050003;
    public static final int text_size_xlarge=0x7f050008;
    public static final int text_size_xmedium=0x7f050006;
    public static final int text_size_xsmall=0x7f050004;
}
