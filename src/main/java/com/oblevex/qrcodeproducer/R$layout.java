package com.oblevex.qrcodeproducer;

/**
 * Layout ids, type byte 0x03, entries 0x00 to 0x21 (34 layouts) in name order. They are meant for
 * setContentView or LayoutInflater.inflate. They share no value with the view ids, so findViewById
 * with one of these matches no view from a layout.
 */
public final class R$layout {
    public static final int activity_advanced=0x7f030000;
    public static final int activity_base=0x7f030001;
    public static final int activity_encode=0x7f030002;
    public static final int activity_main=0x7f030003;
    public static final int activity_saved=0x7f030004;
    public static final int activity_setting=0x7f030005;
    public static final int android_ad_dlg_confirm=0x7f030006;
    /**
     * The landscape and portrait variants are separate layouts with separate ids. Because there
     * are two names, the caller has to pick one; the resource system does not choose between them
     * through this id.
     */
    public static final int android_ad_exit_scr_dialog_layout_landscape=0x7f030007;
    public static final int android_ad_exit_scr_dialog_layout_portrait=0x7f030008;
    public static final int android_ad_image=0x7f030009;
    public static final int android_ad_notify=0x7f03000a;
    public static final int android_ad_recommend_item=0x7f03000b;
    public static final int android_ad_scr_dialog_layout=0x7f03000c;
    public static final int fragment_contact=0x7f03000d;
    public static final int fragment_headlines=0x7f03000e;
    public static final int fragment_sms=0x7f03000f;
    public static final int fragment_text=0x7f030010;
    public static final int fragment_wifi=0x7f030011;
    public static final int layout_app_recommend=0x7f030012;
    public static final int layout_dialog=0x7f030013;
    public static final int layout_dialog_hint=0x7f030014;
    public static final int layout_dialog_hint2=0x7f030015;
    public static final int layout_listitem_savedbitmap=0x7f030016;
    public static final int layout_title_bar=0x7f030017;
    public static final int umeng_analyse_download_notification=0x7f030018;
    public static final int umeng_analyse_feedback_atom=0x7f030019;
    public static final int umeng_analyse_feedback_conversation=0x7f03001a;
    public static final int umeng_analyse_feedback_conversation_item=0x7f03001b;
    public static final int umeng_analyse_feedback_conversations=0x7f03001c;
    public static final int umeng_analyse_feedback_conversations_item=0x7f03001d;
    public static final int umeng_analyse_feedback_list_item=0x7f03001e;
    public static final int umeng_analyse_new_reply_alert_dialog=0x7f03001f;
    public static final int umeng_analyse_send_feedback=0x7f030020;
    public static final int umeng_feedback=0x7f030021;
}
