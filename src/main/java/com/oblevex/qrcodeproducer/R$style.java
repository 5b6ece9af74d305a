package com.oblevex.qrcodeproducer;

/**
 * Style ids, type byte 0x07. Apply them as themes or styles, never as colours or view ids.
 */
public final class R$style {
    public static final int AppBaseTheme=0x7f070000;
    public static final int AppTheme=0x7f070001;
    public static final int Theme_Dialog=0x7f070008;
    public static final int styleButtonAdvanced=0x7f070005;
    public static final int styleButtonSetting=0x7f070006;
    public static final int styleButtonShare=0x7f070004;
    public static final int styleMainButton=0x7f070002;
    public static final int styleMainButtonHeadline=0x7f070003;
    public static final int styleRadioButton=0x7f070007;
}
