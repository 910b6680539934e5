package com.umeng.fb;

public final class R {
    public static final class array {
        public static final int umeng_fb_contact_key_array=0x7f0c0000;
        public static final int umeng_fb_contact_type_array=0x7f0c0001;
        public static final int umeng_fb_tabs_title=0x7f0c0002;
    }
    public static final class drawable {
        public static final int umeng_fb_action_replay=0x7f020106;
        public static final int umeng_fb_arrow_right=0x7f020107;
        public static final int umeng_fb_audio_dialog_cancel=0x7f020108;
        public static final int umeng_fb_audio_dialog_content=0x7f020109;
        public static final int umeng_fb_audio_play_01=0x7f02010a;
        public static final int umeng_fb_audio_play_02=0x7f02010b;
        public static final int umeng_fb_audio_play_03=0x7f02010c;
        public static final int umeng_fb_audio_play_bg=0x7f02010d;
        public static final int umeng_fb_help_tab_bg=0x7f02010e;
        public static final int umeng_fb_keyboard=0x7f02010f;
        public static final int umeng_fb_plus=0x7f020110;
        public static final int umeng_fb_record=0x7f020111;
        public static final int umeng_fb_round_white_bg=0x7f020112;
    }
    public static final class menu {
    }
    public static final class id {
        public static final int umeng_fb_action_collapse=0x7f0e0287;
        public static final int umeng_fb_audio_dialog_count_down_tag_tv=0x7f0e0285;
        public static final int umeng_fb_audio_dialog_count_down_tv=0x7f0e0283;
        public static final int umeng_fb_audio_dialog_count_tv=0x7f0e0284;
        public static final int umeng_fb_audio_dialog_layout=0x7f0e0282;
        public static final int umeng_fb_contact_spinner=0x7f0e0291;
        public static final int umeng_fb_contact_title=0x7f0e0286;
        public static final int umeng_fb_container=0x7f0e027f;
        public static final int umeng_fb_help_pager=0x7f0e0281;
        public static final int umeng_fb_help_tabs=0x7f0e0280;
        public static final int umeng_fb_image_detail_imageview=0x7f0e028d;
        public static final int umeng_fb_input_layout=0x7f0e028e;
        public static final int umeng_fb_keyboard_tag_btn=0x7f0e0298;
        public static final int umeng_fb_plus_btn=0x7f0e0295;
        public static final int umeng_fb_question=0x7f0e028c;
        public static final int umeng_fb_record_btn=0x7f0e0299;
        public static final int umeng_fb_record_tag_btn=0x7f0e0294;
        public static final int umeng_fb_reply_audio_duration=0x7f0e029d;
        public static final int umeng_fb_reply_audio_layout=0x7f0e029b;
        public static final int umeng_fb_reply_audio_play_anim=0x7f0e029c;
        public static final int umeng_fb_reply_content=0x7f0e02a0;
        public static final int umeng_fb_reply_content_layout=0x7f0e029a;
        public static final int umeng_fb_reply_date=0x7f0e029e;
        public static final int umeng_fb_reply_image=0x7f0e02a1;
        public static final int umeng_fb_reply_item_view_line=0x7f0e0290;
        public static final int umeng_fb_reply_item_view_tag=0x7f0e028f;
        public static final int umeng_fb_reply_list=0x7f0e028b;
        public static final int umeng_fb_resend=0x7f0e029f;
        public static final int umeng_fb_send_btn=0x7f0e0292;
        public static final int umeng_fb_send_content=0x7f0e0293;
        public static final int umeng_fb_send_layout=0x7f0e0289;
        public static final int umeng_fb_spinnerTarget=0x7f0e0288;
        public static final int umeng_fb_swipe_container=0x7f0e028a;
        public static final int umeng_fb_welcome_info=0x7f0e02a2;
        public static final int action_settings=0x7f0e02f2;
        public static final int fb_reply_item_view_line=0x7f0e0297;
        public static final int fb_reply_item_view_tag=0x7f0e0296;
    }
    public static final class style {
        public static final int umeng_fb_image_dialog_anim=0x7f090143;
        public static final int umeng_fb_speech_dialog_style=0x7f090144;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080018;
        public static final int activity_vertical_margin=0x7f080049;
        public static final int umeng_fb_item_content_size=0x7f08008b;
        public static final int umeng_fb_item_height=0x7f08008c;
        public static final int umeng_fb_item_line_height=0x7f08008d;
        public static final int umeng_fb_item_time_size=0x7f08008e;
        public static final int umeng_fb_normal_size=0x7f08008f;
        public static final int umeng_fb_record_btn_text_size=0x7f080090;
        public static final int umeng_fb_spinner_padding_left=0x7f080091;
    }
    public static final class string {
        public static final int hello_world=0x7f070124;
        public static final int action_settings=0x7f07004c;
        public static final int app_name=0x7f070069;
        public static final int umeng_fb_back=0x7f070013;
        public static final int umeng_fb_change_contact_title=0x7f070014;
        public static final int umeng_fb_contact_email=0x7f070015;
        public static final int umeng_fb_contact_info=0x7f070016;
        public static final int umeng_fb_contact_info_hint=0x7f070017;
        public static final int umeng_fb_contact_key_email=0x7f070018;
        public static final int umeng_fb_contact_key_other=0x7f070019;
        public static final int umeng_fb_contact_key_phone=0x7f07001a;
        public static final int umeng_fb_contact_key_qq=0x7f07001b;
        public static final int umeng_fb_contact_other=0x7f07001c;
        public static final int umeng_fb_contact_phone=0x7f07001d;
        public static final int umeng_fb_contact_qq=0x7f07001e;
        public static final int umeng_fb_contact_save=0x7f07001f;
        public static final int umeng_fb_count_down=0x7f070020;
        public static final int umeng_fb_feedback=0x7f070021;
        public static final int umeng_fb_no_record_permission=0x7f070022;
        public static final int umeng_fb_notification_content_formatter_multiple_msg=0x7f070023;
        public static final int umeng_fb_notification_content_formatter_single_msg=0x7f070024;
        public static final int umeng_fb_notification_ticker_text=0x7f070025;
        public static final int umeng_fb_please_select_picture=0x7f070026;
        public static final int umeng_fb_press_speech=0x7f070027;
        public static final int umeng_fb_questions_anwser=0x7f070268;
        public static final int umeng_fb_questions_question=0x7f070269;
        public static final int umeng_fb_record_fail=0x7f070028;
        public static final int umeng_fb_record_time_short=0x7f070029;
        public static final int umeng_fb_release_cancel=0x7f07002a;
        public static final int umeng_fb_release_send=0x7f07002b;
        public static final int umeng_fb_reply_content_default=0x7f07002c;
        public static final int umeng_fb_send=0x7f07002d;
        public static final int umeng_fb_send_fail=0x7f07002e;
        public static final int umeng_fb_sending=0x7f07002f;
        public static final int umeng_fb_slide_up_cancel=0x7f070030;
        public static final int umeng_fb_time_minutes_ago=0x7f070031;
        public static final int umeng_fb_time_pre_year_format=0x7f070032;
        public static final int umeng_fb_time_right_now=0x7f070033;
        public static final int umeng_fb_time_this_year_format=0x7f070034;
        public static final int umeng_fb_title=0x7f070035;
        public static final int umeng_fb_write_contact_title=0x7f070036;
    }
    public static final class layout {
        public static final int activity_main=0x7f04005b;
        public static final int umeng_fb_activity_conversation=0x7f040109;
        public static final int umeng_fb_activity_help=0x7f04010a;
        public static final int umeng_fb_audio_dialog=0x7f04010b;
        public static final int umeng_fb_contact=0x7f04010c;
        public static final int umeng_fb_contact_spinner=0x7f04010d;
        public static final int umeng_fb_fragment=0x7f04010e;
        public static final int umeng_fb_fragment_question=0x7f04010f;
        public static final int umeng_fb_image_dialog=0x7f040110;
        public static final int umeng_fb_input_contact=0x7f040111;
        public static final int umeng_fb_input_conversation=0x7f040112;
        public static final int umeng_fb_input_conversation_audio=0x7f040113;
        public static final int umeng_fb_reply_item_audio=0x7f040114;
        public static final int umeng_fb_reply_item_image=0x7f040115;
        public static final int umeng_fb_reply_item_text=0x7f040116;
        public static final int umeng_fb_welcome_item=0x7f040117;
    }
    public static final class color {
        public static final int umeng_fb_audo_dialog_bg=0x7f0d007f;
        public static final int umeng_fb_background=0x7f0d0080;
        public static final int umeng_fb_gray=0x7f0d0081;
        public static final int umeng_fb_lightblue=0x7f0d0082;
        public static final int umeng_fb_line=0x7f0d0083;
        public static final int umeng_fb_secondary_text_light=0x7f0d0084;
        public static final int umeng_fb_tab_bg_pressed=0x7f0d0085;
        public static final int umeng_fb_white=0x7f0d0086;
    }
    public static final class anim {
        public static final int umeng_fb_audio_play_anim=0x7f050014;
        public static final int umeng_fb_dialog_enter_anim=0x7f050015;
        public static final int umeng_fb_dialog_exit_anim=0x7f050016;
    }
}
