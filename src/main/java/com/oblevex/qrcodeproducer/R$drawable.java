package com.oblevex.qrcodeproducer;

/**
 * Drawable ids, type byte 0x02. Entries run from 0x0000 to 0x0052 without gaps and in name order,
 * so 0x7f020052 is entry 82 of 83. Because position follows the name, adding a drawable that sorts
 * earlier renumbers every later one. Keep these values out of saved files and preferences, and
 * always refer to them by field.
 */
public final class R$drawable {
    /**
     * The name that sorts first takes index 0x0000.
     */
    public static final int android_ad_back=0x7f020000;
    public static final int android_ad_back_f=0x7f020001;
    public static final int android_ad_back_n=0x7f020002;
    public static final int android_ad_bg=0x7f020003;
    public static final int android_ad_bt=0x7f020004;
    public static final int android_ad_bt_f=0x7f020005;
    public static final int android_ad_bt_n=0x7f020006;
    public static final int android_ad_dismiss=0x7f020007;
    public static final int android_ad_dlg_btn=0x7f020008;
    public static final int android_ad_dlg_btn_n=0x7f020009;
    public static final int android_ad_dlg_btn_p=0x7f02000a;
    public static final int android_ad_downloading=0x7f02000b;
    public static final int android_ad_free=0x7f02000c;
    public static final int android_ad_hide=0x7f02000d;
    public static final int android_ad_image_normal=0x7f02000e;
    public static final int android_ad_image_selected=0x7f02000f;
    public static final int android_ad_image_tip=0x7f020010;
    public static final int android_ad_titlebar_bg=0x7f020011;
    public static final int bg_advanced_1=0x7f020012;
    public static final int bg_advanced_2=0x7f020013;
    public static final int bg_advanced_3=0x7f020014;
    public static final int bg_advanced_4=0x7f020015;
    public static final int bg_delete_n=0x7f020016;
    public static final int bg_delete_p=0x7f020017;
    public static final int bg_import_contact=0x7f020018;
    public static final int bg_main_1=0x7f020019;
    public static final int bg_main_2=0x7f02001a;
    public static final int bg_main_3=0x7f02001b;
    public static final int bg_main_4=0x7f02001c;
    public static final int bg_main_5=0x7f02001d;
    public static final int bg_main_6=0x7f02001e;
    public static final int bg_main_bl_n=0x7f02001f;
    public static final int bg_main_bl_p=0x7f020020;
    public static final int bg_main_bm=0x7f020021;
    public static final int bg_main_bm_n=0x7f020022;
    public static final int bg_main_bm_p=0x7f020023;
    public static final int bg_main_br2_n=0x7f020024;
    public static final int bg_main_br2_p=0x7f020025;
    public static final int bg_main_br_n=0x7f020026;
    public static final int bg_main_br_p=0x7f020027;
    public static final int bg_radio_checked=0x7f020028;
    public static final int bg_radio_unchecked=0x7f020029;
    public static final int bg_recommend=0x7f02002a;
    public static final int bg_share_n=0x7f02002b;
    public static final int bg_share_p=0x7f02002c;
    public static final int bg_title_bar=0x7f02002d;
    public static final int btn_bg_back=0x7f02002e;
    public static final int btn_bg_delete=0x7f02002f;
    public static final int btn_bg_dialog_ok=0x7f020030;
    public static final int btn_bg_encode_share=0x7f020031;
    public static final int btn_bg_import=0x7f020032;
    public static final int btn_bg_item=0x7f020033;
    public static final int btn_bg_main_bl=0x7f020034;
    public static final int btn_bg_main_bm=0x7f020035;
    public static final int btn_bg_main_br=0x7f020036;
    public static final int btn_bg_main_br2=0x7f020037;
    public static final int btn_bg_recommend=0x7f020038;
    public static final int btn_bg_share=0x7f020039;
    /**
     * ic_launcher sits between the btn_ and old_ names only because of name order. Its number
     * carries no other meaning.
     */
    public static final int ic_launcher=0x7f02003a;
    /**
     * old_umeng_ and umeng_ names with the same suffix are separate drawables with separate ids,
     * for example 0x3b against 0x50.
     */
    public static final int old_umeng_analyse_write_feedback_normal=0x7f02003b;
    public static final int old_umeng_analyse_write_feedback_pressed=0x7f02003c;
    public static final int radio_bg_radio=0x7f02003d;
    public static final int umeng_analyse_blank_selector=0x7f02003e;
    public static final int umeng_analyse_bottom_banner=0x7f02003f;
    public static final int umeng_analyse_dev_bubble=0x7f020040;
    public static final int umeng_analyse_feedback_bar_bg=0x7f020041;
    public static final int umeng_analyse_feedback_list_item=0x7f020042;
    public static final int umeng_analyse_feedback_list_item_pressed=0x7f020043;
    public static final int umeng_analyse_feedback_list_item_selector=0x7f020044;
    public static final int umeng_analyse_gradient_green=0x7f020045;
    public static final int umeng_analyse_gradient_orange=0x7f020046;
    public static final int umeng_analyse_gray_frame=0x7f020047;
    public static final int umeng_analyse_point_new=0x7f020048;
    public static final int umeng_analyse_point_normal=0x7f020049;
    public static final int umeng_analyse_see_list_normal=0x7f02004a;
    public static final int umeng_analyse_see_list_pressed=0x7f02004b;
    public static final int umeng_analyse_see_list_selector=0x7f02004c;
    public static final int umeng_analyse_submit_selector=0x7f02004d;
    public static final int umeng_analyse_top_banner=0x7f02004e;
    public static final int umeng_analyse_user_bubble=0x7f02004f;
    public static final int umeng_analyse_write_feedback_normal=0x7f020050;
    public static final int umeng_analyse_write_feedback_pressed=0x7f020051;
    /**
     * This is the last entry, 0x52 = 82, so the type holds 83 drawables.
     */
    public static final int umeng_analyse_write_feedback_selector=0x7f020052;
}
