package com.oblevex.qrcodeproducer;

/**
 * Each value is a resource id, not an ARGB colour. Used directly, 0x7f040001 would paint with
 * alpha 0x7f, so resolve it through Resources before drawing.
 */
public final class R$color {
    public static final int color_black=0x7f040001;
    public static final int color_blue=0x7f040003;
    public static final int color_contact_line=0x7f04000b;
    public static final int color_main_c=0x7f040007;
    public static final int color_main_gray=0x7f040004;
    public static final int color_main_green=0x7f04000a;
    public static final int color_main_n=0x7f040006;
    public static final int color_main_text=0x7f040009;
    public static final int color_main_text_hint=0x7f040008;
    public static final int color_main_white=0x7f040005;
    /**
     * color_null is entry 0x0000 even though it is listed last. Listing order here says nothing
     * about index.
     */
    public static final int color_null=0x7f040000;
    public static final int color_white=0x7f040002;
}
