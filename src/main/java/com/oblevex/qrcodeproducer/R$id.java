package com.oblevex.qrcodeproducer;

/**
 * View ids, type byte 0x09, entries 0x0000 to 0x0099 (154 ids). Unlike drawables, numbering here
 * does not follow name order: ScrollView is 0x91 while image_view is 0x00. An id is not bound to
 * one layout. findViewById returns null when the current view tree holds no view with that id, so
 * a matching name here proves nothing about a given screen.
 */
public final class R$id {
    /**
     * The capitalised name is kept as declared. The field name must match the resource name
     * exactly.
     */
    public static final int ScrollView=0x7f090091;
    public static final int activity_base_content=0x7f090024;
    public static final int android_ad_imgIcon=0x7f090040;
    public static final int android_ad_txtMemo=0x7f090042;
    public static final int android_ad_txtName=0x7f090041;
    /**
     * btn0, btn1 and btn2 are consecutive, 0x39 to 0x3b. Code that relies on btn0 + 1 == btn1 is
     * tied to the current numbering, so compare against the fields instead.
     */
    public static final int btn0=0x7f090039;
    public static final int btn1=0x7f09003a;
    public static final int btn2=0x7f09003b;
    public static final int btn_advanced1_hint=0x7f090008;
    public static final int btn_advanced2_bgcolor_temp=0x7f090012;
    public static final int btn_advanced2_fgcolor_temp=0x7f090013;
    public static final int btn_advanced2_incolor_temp=0x7f090015;
    public static final int btn_advanced2_outcolor_temp=0x7f090014;
    public static final int btn_advanced3_temp=0x7f090018;
    public static final int btn_advanced4_color_temp=0x7f090022;
    public static final int btn_advanced_1=0x7f090001;
    public static final int btn_advanced_2=0x7f090010;
    public static final int btn_advanced_3=0x7f090016;
    public static final int btn_advanced_4=0x7f090019;
    public static final int btn_advanced_save=0x7f090023;
    public static final int btn_contact_import=0x7f090053;
    public static final int btn_contact_phone2_hint=0x7f09004e;
    public static final int btn_dialog_ok=0x7f090066;
    public static final int btn_dlg_download=0x7f090035;
    public static final int btn_item_delete=0x7f09006b;
    public static final int btn_item_share=0x7f09006a;
    public static final int btn_main_1=0x7f090054;
    public static final int btn_main_2=0x7f090055;
    public static final int btn_main_3=0x7f090056;
    public static final int btn_main_4=0x7f090057;
    public static final int btn_main_5=0x7f090058;
    public static final int btn_main_6=0x7f090059;
    public static final int btn_main_create=0x7f09002d;
    public static final int btn_main_saved=0x7f09002b;
    public static final int btn_main_setting=0x7f09002c;
    public static final int btn_recommend=0x7f090064;
    public static final int btn_set_appcomment=0x7f090033;
    public static final int btn_set_appshare=0x7f090032;
    public static final int btn_set_appupdate=0x7f090031;
    public static final int btn_set_feedback=0x7f090030;
    public static final int btn_share_others=0x7f090028;
    public static final int btn_share_weibo=0x7f090027;
    public static final int btn_share_weixin_circle=0x7f090025;
    public static final int btn_share_weixin_friends=0x7f090026;
    public static final int btn_title_left=0x7f09006c;
    public static final int btn_title_right=0x7f09006e;
    public static final int dismiss=0x7f090048;
    public static final int dlg_image_tips0=0x7f090044;
    public static final int dlg_image_tips1=0x7f090045;
    public static final int dlg_image_tips2=0x7f090046;
    public static final int dlg_parent=0x7f090034;
    public static final int edit_advanced4_text=0x7f09001b;
    public static final int edit_contact_address=0x7f09004b;
    public static final int edit_contact_company=0x7f090050;
    public static final int edit_contact_email=0x7f09004d;
    public static final int edit_contact_homepage=0x7f090051;
    public static final int edit_contact_name=0x7f090049;
    public static final int edit_contact_notes=0x7f090052;
    public static final int edit_contact_phone=0x7f09004a;
    public static final int edit_contact_phone2=0x7f09004f;
    public static final int edit_contact_position=0x7f09004c;
    public static final int edit_sms_content=0x7f09005b;
    public static final int edit_sms_phone=0x7f09005a;
    public static final int edit_text_url_phonenum=0x7f09005c;
    public static final int edit_wifi_password=0x7f09005f;
    public static final int edit_wifi_ssid=0x7f09005e;
    public static final int edit_wifi_type=0x7f090060;
    /**
     * The feedback_* ids and the umeng_analyse_feedback_* ids are separate ids with separate
     * values. For example, feedback_submit is 0x99 and umeng_analyse_feedback_submit is 0x90.
     */
    public static final int feedback_age_spinner=0x7f090097;
    public static final int feedback_content=0x7f090096;
    public static final int feedback_gender_spinner=0x7f090098;
    public static final int feedback_submit=0x7f090099;
    public static final int feedback_title=0x7f090095;
    public static final int feedback_umeng_title=0x7f090094;
    public static final int fragment_container=0x7f09002a;
    /**
     * This has the same name as the layout fragment_headlines but is a different resource:
     * 0x7f090029 here against 0x7f03000e there. Passing one where the other is expected finds
     * nothing.
     */
    public static final int fragment_headlines=0x7f090029;
    public static final int icon=0x7f09003d;
    public static final int image=0x7f09003c;
    public static final int image_view=0x7f090000;
    public static final int imageview_dialog=0x7f090065;
    public static final int imageview_item=0x7f090067;
    public static final int listview_saved=0x7f09002e;
    public static final int ll_title=0x7f090043;
    /**
     * radio_1 to radio_3 are 0x61 to 0x63. A switch or comparison over them should use the fields,
     * never raw numbers.
     */
    public static final int radio_1=0x7f090061;
    public static final int radio_2=0x7f090062;
    public static final int radio_3=0x7f090063;
    public static final int radio_advanced1_errorlevel1=0x7f090004;
    public static final int radio_advanced1_errorlevel2=0x7f090005;
    public static final int radio_advanced1_errorlevel3=0x7f090006;
    public static final int radio_advanced1_errorlevel4=0x7f090007;
    public static final int radio_advanced1_style1=0x7f09000c;
    public static final int radio_advanced1_style2=0x7f09000d;
    public static final int radio_advanced1_style3=0x7f09000e;
    public static final int radio_advanced1_style4=0x7f09000f;
    public static final int radio_advanced4_size1=0x7f09001d;
    public static final int radio_advanced4_size2=0x7f09001e;
    public static final int radio_advanced4_size3=0x7f09001f;
    public static final int radio_advanced4_size4=0x7f090020;
    public static final int radio_advanced4_size5=0x7f090021;
    public static final int radiogroup_advanced1_errorlevel=0x7f090003;
    public static final int radiogroup_advanced1_style=0x7f09000b;
    public static final int radiogroup_advanced4_size=0x7f09001c;
    public static final int rl_center=0x7f090036;
    public static final int rl_download_tips=0x7f090038;
    /**
     * rootId and umeng_analyse_rootId are distinct ids (0x92 against 0x8a). A lookup by one never
     * finds a view tagged with the other.
     */
    public static final int rootId=0x7f090092;
    public static final int scrImage=0x7f090037;
    public static final int seekbar_advanced1_size=0x7f090009;
    public static final int text=0x7f09003f;
    public static final int text_advanced1_progress=0x7f09000a;
    public static final int text_item_clickhint=0x7f090068;
    public static final int text_item_lastmodified=0x7f090069;
    public static final int text_list_empty=0x7f09002f;
    public static final int text_title_name=0x7f09006d;
    public static final int text_view_hint=0x7f09005d;
    public static final int title=0x7f09003e;
    public static final int umengBannerTop=0x7f090093;
    public static final int umeng_analyse_app=0x7f09006f;
    public static final int umeng_analyse_appIcon=0x7f090070;
    public static final int umeng_analyse_atomLinearLayout=0x7f090076;
    public static final int umeng_analyse_atom_left_margin=0x7f090077;
    public static final int umeng_analyse_atom_right_margin=0x7f09007b;
    public static final int umeng_analyse_atomtxt=0x7f090079;
    public static final int umeng_analyse_bottom_sub=0x7f09007d;
    public static final int umeng_analyse_btnSendFb=0x7f09007f;
    public static final int umeng_analyse_bubble=0x7f090078;
    public static final int umeng_analyse_description=0x7f090074;
    public static final int umeng_analyse_dev_reply=0x7f090084;
    public static final int umeng_analyse_editTxtFb=0x7f09007e;
    public static final int umeng_analyse_exitBtn=0x7f090088;
    public static final int umeng_analyse_feedback_age_spinner=0x7f09008e;
    public static final int umeng_analyse_feedback_content=0x7f09008d;
    public static final int umeng_analyse_feedback_conversation_title=0x7f09007c;
    public static final int umeng_analyse_feedback_gender_spinner=0x7f09008f;
    public static final int umeng_analyse_feedback_see_list_btn=0x7f09008c;
    public static final int umeng_analyse_feedback_submit=0x7f090090;
    public static final int umeng_analyse_feedback_umeng_title=0x7f09008b;
    public static final int umeng_analyse_feedbackpreview=0x7f090083;
    public static final int umeng_analyse_imgBtn_submitFb=0x7f090081;
    public static final int umeng_analyse_new_dev_reply_box=0x7f090087;
    public static final int umeng_analyse_new_reply_alert_title=0x7f090086;
    public static final int umeng_analyse_new_reply_notifier=0x7f090082;
    public static final int umeng_analyse_notification=0x7f090072;
    public static final int umeng_analyse_progress_bar=0x7f090075;
    public static final int umeng_analyse_progress_text=0x7f090071;
    public static final int umeng_analyse_rootId=0x7f09008a;
    public static final int umeng_analyse_see_detail_btn=0x7f090089;
    public static final int umeng_analyse_stateOrTime=0x7f09007a;
    public static final int umeng_analyse_state_or_date=0x7f090085;
    public static final int umeng_analyse_title=0x7f090073;
    public static final int umeng_analyse_um_feedbacklist_title=0x7f090080;
    public static final int view_advanced_1=0x7f090002;
    public static final int view_advanced_2=0x7f090011;
    public static final int view_advanced_3=0x7f090017;
    public static final int view_advanced_4=0x7f09001a;
    /**
     * This is listed last but numbered 0x47, so declaration order does not give the index.
     */
    public static final int viewpagerLayout=0x7f090047;
}
