package com.oblevex.qrcodeproducer;

/**
 * String ids, type byte 0x06, entries 0x00 to 0xab (172 strings). Entries 0x0f to 0x8a run in name
 * order. Those below 0x0f and the UM* block from 0x8b up do not: app_name is 0x00, and UMAppUpdate
 * at 0xa7 comes after UMBreak_Network at 0xa2. The int is not text, so resolve it with getString
 * or getText. Concatenating the field into a String inserts the bare number instead of the text.
 */
public final class R$string {
    /**
     * The UM* names keep their capitalisation. Lookups by name through getIdentifier need the
     * exact spelling, so renaming the resource without the field, or the reverse, breaks them.
     */
    public static final int UMAppUpdate=0x7f0600a7;
    public static final int UMBreak_Network=0x7f0600a2;
    public static final int UMContentTooLong=0x7f06008c;
    public static final int UMDeleteFeedback=0x7f06009c;
    public static final int UMDeleteMsg=0x7f06009e;
    public static final int UMDeleteThread=0x7f06009a;
    public static final int UMDialog_InstallAPK=0x7f0600ab;
    public static final int UMEmptyFbNotAllowed=0x7f06008b;
    public static final int UMFbList_ListItem_State_Fail=0x7f06008f;
    public static final int UMFbList_ListItem_State_ReSend=0x7f06008d;
    public static final int UMFbList_ListItem_State_Sending=0x7f06008e;
    public static final int UMFb_Atom_State_Resend=0x7f060091;
    public static final int UMFb_Atom_State_Sending=0x7f060090;
    public static final int UMFeedbackContent=0x7f060096;
    public static final int UMFeedbackConversationTitle=0x7f060094;
    public static final int UMFeedbackListTitle=0x7f060093;
    public static final int UMFeedbackSummit=0x7f060097;
    public static final int UMFeedbackTitle=0x7f060095;
    public static final int UMFeedbackUmengTitle=0x7f060092;
    public static final int UMGprsCondition=0x7f0600a5;
    public static final int UMNewReplyAlertTitle=0x7f060099;
    public static final int UMNewReplyFlick=0x7f06009f;
    public static final int UMNewReplyHint=0x7f0600a1;
    public static final int UMNewReplyTitle=0x7f0600a0;
    public static final int UMNewVersion=0x7f0600a4;
    public static final int UMNotNow=0x7f0600a9;
    public static final int UMResendFeedback=0x7f06009d;
    public static final int UMToast_IsUpdating=0x7f0600aa;
    public static final int UMUpdateNow=0x7f0600a6;
    public static final int UMUpdateTitle=0x7f0600a3;
    public static final int UMUpdatingNow=0x7f0600a8;
    public static final int UMViewFeedback=0x7f06009b;
    public static final int UMViewThread=0x7f060098;
    /**
     * action_settings is 0x01, ahead of the name-ordered run that starts at app_picker_name, 0x0f.
     */
    public static final int action_settings=0x7f060001;
    /**
     * app_name is entry 0x0000. In decimal, 0x7f060000 is 2131099648, which is the number that
     * appears if this field is formatted instead of resolved.
     */
    public static final int app_name=0x7f060000;
    public static final int app_picker_name=0x7f06000f;
    public static final int bookmark_picker_name=0x7f060010;
    public static final int button_add_calendar=0x7f060011;
    public static final int button_add_contact=0x7f060012;
    public static final int button_back=0x7f060013;
    public static final int button_book_search=0x7f060014;
    public static final int button_cancel=0x7f060015;
    public static final int button_custom_product_search=0x7f060016;
    public static final int button_dial=0x7f060017;
    public static final int button_done=0x7f060018;
    public static final int button_email=0x7f060019;
    public static final int button_get_directions=0x7f06001a;
    public static final int button_google_shopper=0x7f06001b;
    public static final int button_mms=0x7f06001c;
    public static final int button_ok=0x7f06001d;
    public static final int button_open_browser=0x7f06001e;
    public static final int button_product_search=0x7f06001f;
    public static final int button_search_book_contents=0x7f060020;
    public static final int button_share_app=0x7f060021;
    public static final int button_share_bookmark=0x7f060022;
    public static final int button_share_by_email=0x7f060023;
    public static final int button_share_by_sms=0x7f060024;
    public static final int button_share_clipboard=0x7f060025;
    public static final int button_share_contact=0x7f060026;
    public static final int button_show_map=0x7f060027;
    public static final int button_sms=0x7f060028;
    public static final int button_web_search=0x7f060029;
    public static final int button_wifi=0x7f06002a;
    public static final int contents_contact=0x7f06002b;
    public static final int contents_email=0x7f06002c;
    public static final int contents_location=0x7f06002d;
    public static final int contents_phone=0x7f06002e;
    public static final int contents_sms=0x7f06002f;
    public static final int contents_text=0x7f060030;
    public static final int dialog_about_us_btn_close=0x7f06000d;
    public static final int dialog_about_us_msg=0x7f06000e;
    public static final int dialog_about_us_title=0x7f06000c;
    public static final int fx=0x7f060009;
    public static final int fx_msg=0x7f06000b;
    public static final int fx_title=0x7f06000a;
    public static final int hello_world=0x7f060002;
    public static final int history_clear_one_history_text=0x7f060031;
    public static final int history_clear_text=0x7f060032;
    public static final int history_email_title=0x7f060033;
    public static final int history_empty=0x7f060034;
    public static final int history_empty_detail=0x7f060035;
    public static final int history_send=0x7f060036;
    public static final int history_title=0x7f060037;
    public static final int menu_encode_mecard=0x7f060038;
    public static final int menu_encode_vcard=0x7f060039;
    public static final int menu_help=0x7f06003a;
    public static final int menu_history=0x7f06003b;
    public static final int menu_settings=0x7f06003c;
    public static final int menu_share=0x7f06003d;
    public static final int msg_bulk_mode_scanned=0x7f06003e;
    public static final int msg_camera_framework_bug=0x7f06003f;
    public static final int msg_default_format=0x7f060040;
    public static final int msg_default_meta=0x7f060041;
    public static final int msg_default_mms_subject=0x7f060042;
    public static final int msg_default_status=0x7f060043;
    public static final int msg_default_time=0x7f060044;
    public static final int msg_default_type=0x7f060045;
    public static final int msg_encode_contents_failed=0x7f060046;
    public static final int msg_google_books=0x7f060047;
    public static final int msg_google_product=0x7f060048;
    public static final int msg_google_shopper_missing=0x7f060049;
    public static final int msg_install_google_shopper=0x7f06004a;
    public static final int msg_intent_failed=0x7f06004b;
    public static final int msg_redirect=0x7f06004c;
    public static final int msg_sbc_book_not_searchable=0x7f06004d;
    public static final int msg_sbc_failed=0x7f06004e;
    public static final int msg_sbc_no_page_returned=0x7f06004f;
    public static final int msg_sbc_page=0x7f060050;
    public static final int msg_sbc_results=0x7f060051;
    public static final int msg_sbc_searching_book=0x7f060052;
    public static final int msg_sbc_snippet_unavailable=0x7f060053;
    public static final int msg_sbc_unknown_page=0x7f060054;
    public static final int msg_share_explanation=0x7f060055;
    public static final int msg_share_subject_line=0x7f060056;
    public static final int msg_share_text=0x7f060057;
    public static final int msg_sure=0x7f060058;
    public static final int msg_unmount_usb=0x7f060059;
    public static final int preferences_actions_title=0x7f06005a;
    public static final int preferences_auto_focus_title=0x7f06005b;
    public static final int preferences_bulk_mode_summary=0x7f06005c;
    public static final int preferences_bulk_mode_title=0x7f06005d;
    public static final int preferences_copy_to_clipboard_title=0x7f06005e;
    public static final int preferences_custom_product_search_summary=0x7f06005f;
    public static final int preferences_custom_product_search_title=0x7f060060;
    public static final int preferences_decode_1D_title=0x7f060061;
    public static final int preferences_decode_Data_Matrix_title=0x7f060062;
    public static final int preferences_decode_QR_title=0x7f060063;
    public static final int preferences_device_bug_workarounds_title=0x7f060064;
    public static final int preferences_disable_continuous_focus_summary=0x7f060065;
    public static final int preferences_disable_continuous_focus_title=0x7f060066;
    public static final int preferences_disable_exposure_title=0x7f060067;
    public static final int preferences_front_light_auto=0x7f060068;
    public static final int preferences_front_light_off=0x7f060069;
    public static final int preferences_front_light_on=0x7f06006a;
    public static final int preferences_front_light_summary=0x7f06006b;
    public static final int preferences_front_light_title=0x7f06006c;
    public static final int preferences_general_title=0x7f06006d;
    public static final int preferences_invert_scan_summary=0x7f06006e;
    public static final int preferences_invert_scan_title=0x7f06006f;
    public static final int preferences_name=0x7f060070;
    public static final int preferences_play_beep_title=0x7f060071;
    public static final int preferences_remember_duplicates_summary=0x7f060072;
    public static final int preferences_remember_duplicates_title=0x7f060073;
    public static final int preferences_result_title=0x7f060074;
    public static final int preferences_scanning_title=0x7f060075;
    public static final int preferences_search_country=0x7f060076;
    public static final int preferences_supplemental_summary=0x7f060077;
    public static final int preferences_supplemental_title=0x7f060078;
    public static final int preferences_try_bsplus=0x7f060079;
    public static final int preferences_try_bsplus_summary=0x7f06007a;
    public static final int preferences_vibrate_title=0x7f06007b;
    public static final int result_address_book=0x7f06007c;
    public static final int result_calendar=0x7f06007d;
    public static final int result_email_address=0x7f06007e;
    public static final int result_geo=0x7f06007f;
    public static final int result_isbn=0x7f060080;
    public static final int result_product=0x7f060081;
    public static final int result_sms=0x7f060082;
    public static final int result_tel=0x7f060083;
    public static final int result_text=0x7f060084;
    public static final int result_uri=0x7f060085;
    public static final int result_wifi=0x7f060086;
    public static final int sbc_name=0x7f060087;
    /**
     * Hint and text strings for one input kind are three entries apart: text_hint_text 0x03 pairs
     * with text_text_text 0x06, url pairs 0x04 with 0x07, and phonenum pairs 0x05 with 0x08. Code
     * that finds one from the other by adding 3 depends on this numbering.
     */
    public static final int text_hint_phonenum=0x7f060005;
    public static final int text_hint_text=0x7f060003;
    public static final int text_hint_url=0x7f060004;
    public static final int text_text_phonenum=0x7f060008;
    public static final int text_text_text=0x7f060006;
    public static final int text_text_url=0x7f060007;
    /**
     * The wifi_* labels at 0x88 to 0x8a are the last entries before the UM* block, which starts at
     * 0x8b.
     */
    public static final int wifi_changing_network=0x7f060088;
    public static final int wifi_ssid_label=0x7f060089;
    public static final int wifi_type_label=0x7f06008a;
}
