package roman10.media.converter;

public final class R {
    public static final class anim {
        public static final int cycle_7=0x7f040000;
        public static final int disappear=0x7f040001;
        public static final int footer_appear=0x7f040002;
        public static final int footer_disappear=0x7f040003;
        public static final int gd_grow_from_bottom=0x7f040004;
        public static final int gd_grow_from_bottomleft_to_topright=0x7f040005;
        public static final int gd_grow_from_bottomright_to_topleft=0x7f040006;
        public static final int gd_grow_from_top=0x7f040007;
        public static final int gd_grow_from_topleft_to_bottomright=0x7f040008;
        public static final int gd_grow_from_topright_to_bottomleft=0x7f040009;
        public static final int gd_rack=0x7f04000a;
        public static final int gd_shrink_from_bottom=0x7f04000b;
        public static final int gd_shrink_from_bottomleft_to_topright=0x7f04000c;
        public static final int gd_shrink_from_bottomright_to_topleft=0x7f04000d;
        public static final int gd_shrink_from_top=0x7f04000e;
        public static final int gd_shrink_from_topleft_to_bottomright=0x7f04000f;
        public static final int gd_shrink_from_topright_to_bottomleft=0x7f040010;
        public static final int grow_from_bottom=0x7f040011;
        public static final int grow_from_bottomleft_to_topright=0x7f040012;
        public static final int grow_from_bottomright_to_topleft=0x7f040013;
        public static final int grow_from_top=0x7f040014;
        public static final int grow_from_topleft_to_bottomright=0x7f040015;
        public static final int grow_from_topright_to_bottomleft=0x7f040016;
        public static final int popup_enter=0x7f040017;
        public static final int popup_exit=0x7f040018;
        public static final int pump_bottom=0x7f040019;
        public static final int pump_top=0x7f04001a;
        public static final int push_left_in=0x7f04001b;
        public static final int push_left_out=0x7f04001c;
        public static final int push_right_in=0x7f04001d;
        public static final int push_right_out=0x7f04001e;
        public static final int push_up_in=0x7f04001f;
        public static final int push_up_out=0x7f040020;
        public static final int rail=0x7f040021;
        public static final int shake=0x7f040022;
        public static final int shrink_from_bottom=0x7f040023;
        public static final int shrink_from_bottomleft_to_topright=0x7f040024;
        public static final int shrink_from_bottomright_to_topleft=0x7f040025;
        public static final int shrink_from_top=0x7f040026;
        public static final int shrink_from_topleft_to_bottomright=0x7f040027;
        public static final int shrink_from_topright_to_bottomleft=0x7f040028;
        public static final int slide_in=0x7f040029;
        public static final int slide_in_left=0x7f04002a;
        public static final int slide_in_vertical=0x7f04002b;
        public static final int slide_out=0x7f04002c;
        public static final int slide_out_vertical=0x7f04002d;
        public static final int transition_in=0x7f04002e;
        public static final int transition_out=0x7f04002f;
    }
    public static final class array {
        public static final int convert_options_ab_array=0x7f060000;
        public static final int convert_options_ab_array_display=0x7f060001;
        public static final int convert_options_ar_array=0x7f060002;
        public static final int convert_options_ar_array_display=0x7f060003;
        public static final int convert_options_audio_codec_array=0x7f060004;
        public static final int convert_options_codec_array=0x7f060005;
        public static final int convert_options_container_array=0x7f060006;
        public static final int convert_options_fr_array=0x7f060007;
        public static final int convert_options_fr_array_display=0x7f060008;
        public static final int convert_options_profile_array=0x7f060009;
        public static final int convert_options_res_array=0x7f06000a;
        public static final int convert_options_res_array_display=0x7f06000b;
        public static final int convert_options_vb_array=0x7f06000c;
        public static final int convert_options_vb_array_display=0x7f06000d;
        public static final int fileEndingAudio=0x7f06000e;
        public static final int fileEndingImage=0x7f06000f;
        public static final int fileEndingVideo=0x7f060010;
        public static final int fileEndingVideoAudio=0x7f060011;
    }
    public static final class attr {
        public static final int activeDot = 0x7f010050;
        public static final int adSize = 0x7f010044;
        public static final int adSizes = 0x7f010045;
        public static final int adUnitId = 0x7f010046;
        public static final int circleCrop = 0x7f01004e;
        public static final int defaultSrc = 0x7f010047;
        public static final int dividerDrawable = 0x7f010056;
        public static final int dividerWidth = 0x7f010057;
        public static final int dotCount = 0x7f01004f;
        public static final int dotDrawable = 0x7f010051;
        public static final int dotSpacing = 0x7f010052;
        public static final int dotType = 0x7f010054;
        public static final int drawable = 0x7f01004a;
        public static final int enabled = 0x7f01004b;
        public static final int gdActionBarApplicationDrawable = 0x7f010000;
        public static final int gdActionBarBackground = 0x7f010001;
        public static final int gdActionBarDividerDrawable = 0x7f010002;
        public static final int gdActionBarDividerStyle = 0x7f010003;
        public static final int gdActionBarDividerWidth = 0x7f010004;
        public static final int gdActionBarHomeDrawable = 0x7f010005;
        public static final int gdActionBarItemBackground = 0x7f010006;
        public static final int gdActionBarItemColorAlt = 0x7f010007;
        public static final int gdActionBarItemColorNormal = 0x7f010008;
        public static final int gdActionBarItemStyle = 0x7f010009;
        public static final int gdActionBarMaxItems = 0x7f01000a;
        public static final int gdActionBarStyle = 0x7f01000b;
        public static final int gdActionBarTitleColor = 0x7f01000c;
        public static final int gdActionBarTitleStyle = 0x7f01000d;
        public static final int gdDescriptionItemViewStyle = 0x7f01000e;
        public static final int gdDrawableHeight = 0x7f01000f;
        public static final int gdDrawableItemViewStyle = 0x7f010010;
        public static final int gdDrawableItemViewStyleDrawable = 0x7f010011;
        public static final int gdDrawableItemViewStyleText = 0x7f010012;
        public static final int gdDrawableMargin = 0x7f010013;
        public static final int gdDrawableWidth = 0x7f010014;
        public static final int gdItemViewPreferredHalfHeight = 0x7f010015;
        public static final int gdItemViewPreferredHeight = 0x7f010016;
        public static final int gdItemViewPreferredPaddingLeft = 0x7f010017;
        public static final int gdLongTextItemViewStyle = 0x7f010018;
        public static final int gdPageIndicatorStyle = 0x7f010019;
        public static final int gdProgressBarHeight = 0x7f01001a;
        public static final int gdProgressBarMargin = 0x7f01001b;
        public static final int gdProgressBarWidth = 0x7f01001c;
        public static final int gdProgressItemViewStyle = 0x7f01001d;
        public static final int gdProgressItemViewStyleProgressBar = 0x7f01001e;
        public static final int gdProgressItemViewStyleText = 0x7f01001f;
        public static final int gdQuickActionBarItemStyle = 0x7f010020;
        public static final int gdQuickActionBarStyle = 0x7f010021;
        public static final int gdQuickActionGridItemStyle = 0x7f010022;
        public static final int gdQuickActionGridStyle = 0x7f010023;
        public static final int gdSegmentBackground = 0x7f010024;
        public static final int gdSegmentCheckmark = 0x7f010025;
        public static final int gdSegmentTextColor = 0x7f010026;
        public static final int gdSegmentTextSize = 0x7f010027;
        public static final int gdSegmentedBarStyle = 0x7f010028;
        public static final int gdSegmentedHostStyle = 0x7f010029;
        public static final int gdSeparatorItemViewPreferredHeight = 0x7f01002a;
        public static final int gdSeparatorItemViewStyle = 0x7f01002b;
        public static final int gdSubtextItemViewStyle = 0x7f01002c;
        public static final int gdSubtextItemViewStyleSubtext = 0x7f01002d;
        public static final int gdSubtextItemViewStyleText = 0x7f01002e;
        public static final int gdSubtitleItemViewStyle = 0x7f01002f;
        public static final int gdSubtitleItemViewStyleSubtitle = 0x7f010030;
        public static final int gdSubtitleItemViewStyleText = 0x7f010031;
        public static final int gdTabIndicatorBackground = 0x7f010032;
        public static final int gdTabIndicatorHeight = 0x7f010033;
        public static final int gdTabIndicatorStyle = 0x7f010034;
        public static final int gdTabIndicatorTextAppearance = 0x7f010035;
        public static final int gdTextAppearance = 0x7f010036;
        public static final int gdTextAppearanceLarge = 0x7f010037;
        public static final int gdTextAppearanceMedium = 0x7f010038;
        public static final int gdTextAppearanceSeparator = 0x7f010039;
        public static final int gdTextAppearanceSmall = 0x7f01003a;
        public static final int gdTextItemViewStyle = 0x7f01003b;
        public static final int gdThumbnailItemViewStyle = 0x7f01003c;
        public static final int gdThumbnailItemViewStyleSubtitle = 0x7f01003d;
        public static final int gdThumbnailItemViewStyleText = 0x7f01003e;
        public static final int gdThumbnailItemViewStyleThumbnail = 0x7f01003f;
        public static final int gravity = 0x7f010053;
        public static final int homeDrawable = 0x7f010042;
        public static final int imageAspectRatio = 0x7f01004d;
        public static final int imageAspectRatioAdjust = 0x7f01004c;
        public static final int inDensity = 0x7f010049;
        public static final int isInProgress = 0x7f010055;
        public static final int maxItems = 0x7f010043;
        public static final int segmentedBar = 0x7f010058;
        public static final int segmentedContentView = 0x7f010059;
        public static final int subtext = 0x7f01005a;
        public static final int subtitle = 0x7f01005b;
        public static final int text = 0x7f01005c;
        public static final int thumbnail = 0x7f01005d;
        public static final int thumbnailURL = 0x7f01005e;
        public static final int title = 0x7f010040;
        public static final int type = 0x7f010041;
        public static final int url = 0x7f010048;
    }
    public static final class color {
        public static final int bubble_dark_background=0x7f070000;
        public static final int gd_action_bar_divider_tint=0x7f070001;
        public static final int gd_action_bar_tint=0x7f070002;
        public static final int link=0x7f070008;
        public static final int solid_white=0x7f070003;
        public static final int tabDark=0x7f070004;
        public static final int tabMedium=0x7f070005;
        public static final int tabTransparent=0x7f070006;
        public static final int title_separator=0x7f070007;
    }
    public static final class dimen {
        public static final int corner_radius=0x7f080000;
        public static final int corner_radius_zero=0x7f080001;
        public static final int gd_action_bar_height=0x7f080002;
        public static final int gd_arrow_offset=0x7f080003;
        public static final int gd_drawable_height=0x7f080004;
        public static final int gd_drawable_margin=0x7f080005;
        public static final int gd_drawable_width=0x7f080006;
        public static final int gd_item_view_half_height=0x7f080007;
        public static final int gd_item_view_height=0x7f080008;
        public static final int gd_item_view_padding_left=0x7f080009;
        public static final int gd_progress_bar_height=0x7f08000a;
        public static final int gd_progress_bar_margin=0x7f08000b;
        public static final int gd_progress_bar_width=0x7f08000c;
        public static final int gd_separator_item_view_height=0x7f08000d;
        public static final int gd_separator_item_view_padding_left=0x7f08000e;
        public static final int tab_space=0x7f08000f;
        public static final int tab_space_bottom_line=0x7f080010;
        public static final int tab_space_plus1=0x7f080011;
        public static final int tab_space_top=0x7f080012;
        public static final int tab_space_unselected_top=0x7f080013;
        public static final int titlebar_height=0x7f080014;
        public static final int titlebar_height_short=0x7f080015;
        public static final int titlebar_height_short_sub=0x7f080016;
        public static final int titlebar_height_sub=0x7f080017;
        public static final int titlebar_textsize=0x7f080018;
        public static final int titlebar_textsize_short=0x7f080019;
    }
    public static final class drawable {
        public static final int action_bar_background=0x7f020000;
        public static final int action_bar_divider=0x7f020001;
        public static final int action_item_btn=0x7f020002;
        public static final int action_item_selected=0x7f020003;
        public static final int amc=0x7f020004;
        public static final int amcnoti=0x7f020005;
        public static final int amcnoti_cancel=0x7f020006;
        public static final int amcnoti_fail=0x7f020007;
        public static final int amcnoti_success=0x7f020008;
        public static final int app_background=0x7f020009;
        public static final int arrow_down=0x7f02000a;
        public static final int arrow_up=0x7f02000b;
        public static final int bottom_btn_browse=0x7f02000c;
        public static final int bottom_btn_convert=0x7f02000d;
        public static final int bottom_btn_converted=0x7f02000e;
        public static final int bottom_btn_game=0x7f02000f;
        public static final int bottom_btn_videos=0x7f020010;
        public static final int bottom_search=0x7f020011;
        public static final int bottom_search_pressed=0x7f020012;
        public static final int browse_normal=0x7f020013;
        public static final int browse_pressed=0x7f020014;
        public static final int btn_bg=0x7f020015;
        public static final int btn_bg2=0x7f020016;
        public static final int btn_strip_trans_middle=0x7f020017;
        public static final int btn_strip_trans_middle_normal=0x7f020018;
        public static final int btn_strip_trans_middle_pressed=0x7f020019;
        public static final int btn_strip_trans_middle_selected=0x7f02001a;
        public static final int camera=0x7f02001b;
        public static final int center_tab_focus=0x7f02001c;
        public static final int center_tab_indicator=0x7f02001d;
        public static final int center_tab_press=0x7f02001e;
        public static final int center_tab_selected=0x7f02001f;
        public static final int center_tab_unselected=0x7f020020;
        public static final int convert=0x7f020021;
        public static final int convert_cancel=0x7f020022;
        public static final int convert_center=0x7f020023;
        public static final int convert_pressed=0x7f020024;
        public static final int convert_pressed_center=0x7f020025;
        public static final int converted_normal=0x7f020026;
        public static final int converted_pressed=0x7f020027;
        public static final int folderback=0x7f020028;
        public static final int game_down=0x7f020029;
        public static final int game_download=0x7f02002a;
        public static final int game_download_pressed=0x7f02002b;
        public static final int gd_action_bar_add=0x7f02002c;
        public static final int gd_action_bar_all_friends=0x7f02002d;
        public static final int gd_action_bar_back=0x7f02002e;
        public static final int gd_action_bar_compass=0x7f02002f;
        public static final int gd_action_bar_compose=0x7f020030;
        public static final int gd_action_bar_edit=0x7f020031;
        public static final int gd_action_bar_export=0x7f020032;
        public static final int gd_action_bar_eye=0x7f020033;
        public static final int gd_action_bar_gallery=0x7f020034;
        public static final int gd_action_bar_group=0x7f020035;
        public static final int gd_action_bar_help=0x7f020036;
        public static final int gd_action_bar_home=0x7f020037;
        public static final int gd_action_bar_info=0x7f020038;
        public static final int gd_action_bar_item=0x7f020039;
        public static final int gd_action_bar_item_focused=0x7f02003a;
        public static final int gd_action_bar_item_pressed=0x7f02003b;
        public static final int gd_action_bar_list=0x7f02003c;
        public static final int gd_action_bar_locate=0x7f02003d;
        public static final int gd_action_bar_locate_myself=0x7f02003e;
        public static final int gd_action_bar_mail=0x7f02003f;
        public static final int gd_action_bar_more=0x7f020040;
        public static final int gd_action_bar_refresh=0x7f020041;
        public static final int gd_action_bar_search=0x7f020042;
        public static final int gd_action_bar_settings=0x7f020043;
        public static final int gd_action_bar_share=0x7f020044;
        public static final int gd_action_bar_slideshow=0x7f020045;
        public static final int gd_action_bar_sort_alpha=0x7f020046;
        public static final int gd_action_bar_sort_by_size=0x7f020047;
        public static final int gd_action_bar_star=0x7f020048;
        public static final int gd_action_bar_take_photo=0x7f020049;
        public static final int gd_action_bar_talk=0x7f02004a;
        public static final int gd_action_bar_trashcan=0x7f02004b;
        public static final int gd_page_indicator_dot=0x7f02004c;
        public static final int gd_page_indicator_dot_focused=0x7f02004d;
        public static final int gd_page_indicator_dot_normal=0x7f02004e;
        public static final int gd_page_indicator_dot_normal_focused=0x7f02004f;
        public static final int gd_page_indicator_dot_normal_normal=0x7f020050;
        public static final int gd_page_indicator_dot_normal_pressed=0x7f020051;
        public static final int gd_page_indicator_dot_pressed=0x7f020052;
        public static final int gd_page_indicator_dot_selected=0x7f020053;
        public static final int gd_page_indicator_dot_selected_focused=0x7f020054;
        public static final int gd_page_indicator_dot_selected_normal=0x7f020055;
        public static final int gd_page_indicator_dot_selected_pressed=0x7f020056;
        public static final int gd_quick_action_arrow_up=0x7f020057;
        public static final int gd_quick_action_bar_arrow_down=0x7f020058;
        public static final int gd_quick_action_bar_background=0x7f020059;
        public static final int gd_quick_action_bar_bottom_frame=0x7f02005a;
        public static final int gd_quick_action_bar_grip_left=0x7f02005b;
        public static final int gd_quick_action_bar_grip_right=0x7f02005c;
        public static final int gd_quick_action_bar_item=0x7f02005d;
        public static final int gd_quick_action_bar_item_normal=0x7f02005e;
        public static final int gd_quick_action_bar_item_pressed=0x7f02005f;
        public static final int gd_quick_action_bar_item_selected=0x7f020060;
        public static final int gd_quick_action_grid_arrow_down=0x7f020061;
        public static final int gd_quick_action_grid_bg=0x7f020062;
        public static final int gd_quick_action_grid_bottom_frame=0x7f020063;
        public static final int gd_quick_action_grid_selector=0x7f020064;
        public static final int gd_quick_action_grid_selector_focused=0x7f020065;
        public static final int gd_quick_action_grid_selector_pressed=0x7f020066;
        public static final int gd_quick_action_top_frame=0x7f020067;
        public static final int gd_segment_checkmark=0x7f020068;
        public static final int gd_segment_checkmark_off=0x7f020069;
        public static final int gd_segment_checkmark_on=0x7f02006a;
        public static final int gd_segment_divider=0x7f02006b;
        public static final int gd_segment_label=0x7f02006c;
        public static final int gd_segment_label_focused=0x7f02006d;
        public static final int gd_segment_label_normal=0x7f02006e;
        public static final int gd_segment_label_pressed=0x7f02006f;
        public static final int gd_shadow_bottom=0x7f020070;
        public static final int gd_shadow_top=0x7f020071;
        public static final int gd_tab_indicator=0x7f020072;
        public static final int gd_tab_indicator_normal=0x7f020073;
        public static final int gd_tab_indicator_pressed=0x7f020074;
        public static final int gd_tab_indicator_selected=0x7f020075;
        public static final int gd_tab_indicator_unselected=0x7f020076;
        public static final int gold_background=0x7f0200cd;
        public static final int greendroid_application_logo=0x7f020077;
        public static final int greendroid_application_logo_alt=0x7f020078;
        public static final int greendroid_application_logo_normal=0x7f020079;
        public static final int home_normal=0x7f02007a;
        public static final int home_selected=0x7f02007b;
        public static final int ic_dialog_time=0x7f02007c;
        public static final int ic_launcher=0x7f02007d;
        public static final int ic_placeholder=0x7f02007e;
        public static final int ic_title_export=0x7f02007f;
        public static final int ic_title_export_alt=0x7f020080;
        public static final int ic_title_export_default=0x7f020081;
        public static final int icon=0x7f020082;
        public static final int image=0x7f020083;
        public static final int menu_back=0x7f020084;
        public static final int menu_back_on=0x7f020085;
        public static final int menu_list=0x7f020086;
        public static final int menu_list_on=0x7f020087;
        public static final int menu_more=0x7f020088;
        public static final int menu_more_on=0x7f020089;
        public static final int normalfolder=0x7f02008a;
        public static final int photo_frame=0x7f02008b;
        public static final int popup=0x7f02008c;
        public static final int quickaction_arrow_down=0x7f02008d;
        public static final int quickaction_arrow_up=0x7f02008e;
        public static final int quickaction_background=0x7f02008f;
        public static final int quickaction_bottom_frame=0x7f020090;
        public static final int quickaction_slider_background=0x7f020091;
        public static final int quickaction_slider_btn=0x7f020092;
        public static final int quickaction_slider_btn_normal=0x7f020093;
        public static final int quickaction_slider_btn_on=0x7f020094;
        public static final int quickaction_slider_btn_pressed=0x7f020095;
        public static final int quickaction_slider_btn_selected=0x7f020096;
        public static final int quickaction_slider_grip_left=0x7f020097;
        public static final int quickaction_slider_grip_right=0x7f020098;
        public static final int quickaction_top_frame=0x7f020099;
        public static final int screen_background_black=0x7f0200ce;
        public static final int search_normal=0x7f02009a;
        public static final int search_selected=0x7f02009b;
        public static final int secretfolderv32=0x7f02009c;
        public static final int secretfolderv33=0x7f02009d;
        public static final int section_header_cancel=0x7f02009e;
        public static final int section_header_cancel_normal=0x7f02009f;
        public static final int section_header_cancel_press=0x7f0200a0;
        public static final int selectall=0x7f0200a1;
        public static final int separator_bg=0x7f0200a2;
        public static final int tab_focus=0x7f0200a3;
        public static final int tab_indicator=0x7f0200a4;
        public static final int tab_press=0x7f0200a5;
        public static final int tab_selected=0x7f0200a6;
        public static final int tab_unselected=0x7f0200a7;
        public static final int tabmenu_account=0x7f0200a8;
        public static final int tabmenu_cleanup=0x7f0200a9;
        public static final int tabmenu_delete=0x7f0200aa;
        public static final int tabmenu_export=0x7f0200ab;
        public static final int tabmenu_feedback=0x7f0200ac;
        public static final int tabmenu_ffmpeg=0x7f0200ad;
        public static final int tabmenu_getpro=0x7f0200ae;
        public static final int tabmenu_help=0x7f0200af;
        public static final int tabmenu_import=0x7f0200b0;
        public static final int tabmenu_info=0x7f0200b1;
        public static final int tabmenu_language=0x7f0200b2;
        public static final int tabmenu_moreapps=0x7f0200b3;
        public static final int tabmenu_move=0x7f0200b4;
        public static final int tabmenu_newfolder=0x7f0200b5;
        public static final int tabmenu_rate=0x7f0200b6;
        public static final int tabmenu_recover=0x7f0200b7;
        public static final int tabmenu_seshare=0x7f0200b8;
        public static final int tabmenu_seshot=0x7f0200b9;
        public static final int tabmenu_settings=0x7f0200ba;
        public static final int tabmenu_share=0x7f0200bb;
        public static final int tabmenu_slideshow=0x7f0200bc;
        public static final int tabmenu_sort=0x7f0200bd;
        public static final int tabmenu_view=0x7f0200be;
        public static final int tabmenu_viewer=0x7f0200bf;
        public static final int top_menu_back=0x7f0200c0;
        public static final int top_menu_more=0x7f0200c1;
        public static final int top_menu_tab_menu=0x7f0200c2;
        public static final int topmenu_bg=0x7f0200c3;
        public static final int topmenu_bg_1=0x7f0200c4;
        public static final int topmenu_filter=0x7f0200c5;
        public static final int topmenu_selectall=0x7f0200c6;
        public static final int topmenu_sort=0x7f0200c7;
        public static final int topmenu_unselectall=0x7f0200c8;
        public static final int translucent_background=0x7f0200cf;
        public static final int transparent_background=0x7f0200d0;
        public static final int tutorial=0x7f0200c9;
        public static final int video=0x7f0200ca;
        public static final int video_normal=0x7f0200cb;
        public static final int video_play_6_24=0x7f0200cc;
    }
    public static final class id {
        public static final int action_bar_export=0x7f090000;
        public static final int action_bar_home=0x7f090001;
        public static final int action_bar_list=0x7f090002;
        public static final int action_bar_locate=0x7f090003;
        public static final int action_bar_refresh=0x7f090004;
        public static final int action_bar_search=0x7f090005;
        public static final int action_bar_sort=0x7f090006;
        public static final int action_bar_view_info=0x7f090007;
        public static final int adjust_height=0x7f090014;
        public static final int adjust_width=0x7f090015;
        public static final int arrow_down=0x7f0900b3;
        public static final int arrow_up=0x7f0900b2;
        public static final int bottom=0x7f090017;
        public static final int center=0x7f090018;
        public static final int center_horizontal=0x7f090019;
        public static final int center_vertical=0x7f09001a;
        public static final int change_output_dir_dialog_cancel_button=0x7f090024;
        public static final int change_output_dir_dialog_edit=0x7f090022;
        public static final int change_output_dir_dialog_ok_button=0x7f090023;
        public static final int change_output_dir_dialog_text=0x7f090021;
        public static final int convert_options_ab_spinner=0x7f090051;
        public static final int convert_options_ab_text=0x7f090050;
        public static final int convert_options_adView=0x7f090056;
        public static final int convert_options_ads=0x7f090055;
        public static final int convert_options_ar_spinner=0x7f09004f;
        public static final int convert_options_ar_text=0x7f09004e;
        public static final int convert_options_audio_format_spinner=0x7f09004d;
        public static final int convert_options_audio_format_text=0x7f09004c;
        public static final int convert_options_audio_text=0x7f09004b;
        public static final int convert_options_btn1=0x7f090053;
        public static final int convert_options_btn2=0x7f090054;
        public static final int convert_options_container_format_spinner=0x7f09002f;
        public static final int convert_options_container_format_text=0x7f09002e;
        public static final int convert_options_convert_duration=0x7f090033;
        public static final int convert_options_convert_duration_edit=0x7f090035;
        public static final int convert_options_convert_duration_text=0x7f090034;
        public static final int convert_options_encoding_format_spinner=0x7f090038;
        public static final int convert_options_encoding_format_text=0x7f090037;
        public static final int convert_options_folder_spinner=0x7f09002d;
        public static final int convert_options_folder_text=0x7f09002c;
        public static final int convert_options_framerate_specify=0x7f09003b;
        public static final int convert_options_framerate_specify_edit=0x7f09003d;
        public static final int convert_options_framerate_specify_text=0x7f09003c;
        public static final int convert_options_framerate_spinner=0x7f09003a;
        public static final int convert_options_framerate_text=0x7f090039;
        public static final int convert_options_layout=0x7f090025;
        public static final int convert_options_num_text=0x7f090026;
        public static final int convert_options_profile_spinner=0x7f090028;
        public static final int convert_options_profile_text=0x7f090027;
        public static final int convert_options_resolution_height=0x7f090043;
        public static final int convert_options_resolution_height_edit=0x7f090045;
        public static final int convert_options_resolution_height_text=0x7f090044;
        public static final int convert_options_resolution_spinner=0x7f09003f;
        public static final int convert_options_resolution_text=0x7f09003e;
        public static final int convert_options_resolution_width=0x7f090040;
        public static final int convert_options_resolution_width_edit=0x7f090042;
        public static final int convert_options_resolution_width_text=0x7f090041;
        public static final int convert_options_start_time=0x7f090030;
        public static final int convert_options_start_time_edit=0x7f090032;
        public static final int convert_options_start_time_text=0x7f090031;
        public static final int convert_options_target_size=0x7f090029;
        public static final int convert_options_target_size_edit=0x7f09002b;
        public static final int convert_options_target_size_text=0x7f09002a;
        public static final int convert_options_vb_edit=0x7f09004a;
        public static final int convert_options_vb_specify=0x7f090048;
        public static final int convert_options_vb_specify_text=0x7f090049;
        public static final int convert_options_vb_spinner=0x7f090047;
        public static final int convert_options_vb_text=0x7f090046;
        public static final int convert_options_video_text=0x7f090036;
        public static final int convert_options_warn_text=0x7f090052;
        public static final int dashboard=0x7f09000d;
        public static final int dialog_failure_diagnose_buttons=0x7f090058;
        public static final int dialog_failure_diagnose_cancel=0x7f09005a;
        public static final int dialog_failure_diagnose_confirm=0x7f090059;
        public static final int dialog_failure_diagnose_text=0x7f090057;
        public static final int dialog_folderbrowser_buttons=0x7f09005c;
        public static final int dialog_folderbrowser_cancel=0x7f09005e;
        public static final int dialog_folderbrowser_confirm=0x7f09005d;
        public static final int dialog_folderbrowser_default=0x7f09005f;
        public static final int dialog_folderbrowser_text=0x7f09005b;
        public static final int dialog_rename_btn1=0x7f090061;
        public static final int dialog_rename_btn2=0x7f090062;
        public static final int dialog_rename_name_edit=0x7f090060;
        public static final int empty=0x7f09000e;
        public static final int ffmpeg_cmd_btn=0x7f09006d;
        public static final int ffmpeg_cmd_edit=0x7f09006c;
        public static final int ffmpeg_intro_text=0x7f09006b;
        public static final int ffmpeg_noti_content=0x7f090079;
        public static final int ffmpeg_noti_icon=0x7f090077;
        public static final int ffmpeg_noti_title=0x7f090078;
        public static final int ffmpeg_output_scroll=0x7f09006e;
        public static final int ffmpeg_output_text=0x7f090076;
        public static final int ffmpeg_progress=0x7f09006f;
        public static final int ffmpeg_progress_bar=0x7f090072;
        public static final int ffmpeg_progress_text1=0x7f090070;
        public static final int ffmpeg_progress_text2=0x7f090071;
        public static final int ffmpeg_progress_text3=0x7f090074;
        public static final int ffmpeg_progress_text4=0x7f090075;
        public static final int footer=0x7f0900b6;
        public static final int gd_action_bar=0x7f090008;
        public static final int gd_action_bar_content_view=0x7f090009;
        public static final int gd_action_bar_home_item=0x7f09007a;
        public static final int gd_action_bar_host=0x7f09000a;
        public static final int gd_action_bar_item=0x7f09007c;
        public static final int gd_action_bar_item_progress_bar=0x7f09007d;
        public static final int gd_action_bar_title=0x7f09007b;
        public static final int gd_description=0x7f09007e;
        public static final int gd_drawable=0x7f09007f;
        public static final int gd_progress_bar=0x7f090081;
        public static final int gd_segmented_bar=0x7f09000b;
        public static final int gd_segmented_content_view=0x7f09000c;
        public static final int gd_separator_text=0x7f09008a;
        public static final int gd_subtext=0x7f09008b;
        public static final int gd_subtitle=0x7f09008c;
        public static final int gd_text=0x7f090080;
        public static final int gd_thumbnail=0x7f09008d;
        public static final int gdi_arrow_down=0x7f090088;
        public static final int gdi_arrow_up=0x7f090083;
        public static final int gdi_footer=0x7f090087;
        public static final int gdi_grid=0x7f090089;
        public static final int gdi_header=0x7f090082;
        public static final int gdi_quick_action_items=0x7f090086;
        public static final int gdi_rack=0x7f090085;
        public static final int gdi_scroll=0x7f090084;
        public static final int hdpi=0x7f090010;
        public static final int header2=0x7f0900b4;
        public static final int icon=0x7f090020;
        public static final int iv_icon=0x7f0900ae;
        public static final int ldpi=0x7f090011;
        public static final int left=0x7f09001b;
        public static final int mdpi=0x7f090012;
        public static final int media_info_audio=0x7f09009e;
        public static final int media_info_audio_bitrate=0x7f0900a4;
        public static final int media_info_audio_bitrate_text=0x7f0900a5;
        public static final int media_info_audio_channels=0x7f0900a6;
        public static final int media_info_audio_channels_text=0x7f0900a7;
        public static final int media_info_audio_codec=0x7f0900a0;
        public static final int media_info_audio_codec_row=0x7f09009f;
        public static final int media_info_audio_codec_text=0x7f0900a1;
        public static final int media_info_audio_sample_rate=0x7f0900a2;
        public static final int media_info_audio_sample_rate_text=0x7f0900a3;
        public static final int media_info_file_length=0x7f09008f;
        public static final int media_info_file_length_text=0x7f090090;
        public static final int media_info_layout=0x7f09008e;
        public static final int media_info_ok_btn=0x7f0900a8;
        public static final int media_info_video=0x7f090094;
        public static final int media_info_video_bitrate=0x7f090099;
        public static final int media_info_video_bitrate_text=0x7f09009a;
        public static final int media_info_video_codec=0x7f090095;
        public static final int media_info_video_codec_text=0x7f090096;
        public static final int media_info_video_format=0x7f090092;
        public static final int media_info_video_format_row=0x7f090091;
        public static final int media_info_video_format_text=0x7f090093;
        public static final int media_info_video_fr=0x7f09009c;
        public static final int media_info_video_fr_row=0x7f09009b;
        public static final int media_info_video_fr_text=0x7f09009d;
        public static final int media_info_video_res=0x7f090097;
        public static final int media_info_video_res_text=0x7f090098;
        public static final int multiple=0x7f09001e;
        public static final int none=0x7f090016;
        public static final int normal=0x7f09000f;
        public static final int picker_hour=0x7f0900b7;
        public static final int picker_minute=0x7f0900b8;
        public static final int picker_second=0x7f0900b9;
        public static final int picker_text=0x7f0900ba;
        public static final int right=0x7f09001c;
        public static final int scroll=0x7f0900b5;
        public static final int scroller=0x7f0900b0;
        public static final int single=0x7f09001f;
        public static final int status_icon=0x7f0900c9;
        public static final int status_progress=0x7f0900cb;
        public static final int status_text=0x7f0900ca;
        public static final int time_increment=0x7f0900ac;
        public static final int time_minus=0x7f0900ab;
        public static final int time_plus=0x7f0900a9;
        public static final int time_value=0x7f0900aa;
        public static final int title=0x7f0900ad;
        public static final int titlebar_left_btn1=0x7f090063;
        public static final int titlebar_left_sep=0x7f090064;
        public static final int titlebar_right_btn1=0x7f09006a;
        public static final int titlebar_right_btn2=0x7f090069;
        public static final int titlebar_right_btn3=0x7f090067;
        public static final int titlebar_right_sep2=0x7f090068;
        public static final int titlebar_right_sep3=0x7f090066;
        public static final int titlebar_text=0x7f090065;
        public static final int top=0x7f09001d;
        public static final int tracks=0x7f0900b1;
        public static final int tv_title=0x7f0900af;
        public static final int video_browser_adView=0x7f0900c2;
        public static final int video_browser_ads=0x7f0900c1;
        public static final int video_browser_btn2=0x7f0900c5;
        public static final int video_browser_btn3=0x7f0900c7;
        public static final int video_browser_btn4=0x7f0900c8;
        public static final int video_browser_btn5=0x7f0900c6;
        public static final int video_browser_buttons=0x7f0900c4;
        public static final int video_browser_cancel_btn=0x7f090073;
        public static final int video_browser_progress=0x7f0900bb;
        public static final int video_browser_progress_bar=0x7f0900be;
        public static final int video_browser_progress_text1=0x7f0900bc;
        public static final int video_browser_progress_text2=0x7f0900bd;
        public static final int video_browser_progress_text3=0x7f0900bf;
        public static final int video_browser_progress_text4=0x7f0900c0;
        public static final int video_browser_tab_menu=0x7f0900c3;
        public static final int xhdpi=0x7f090013;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0a0000;
    }
    public static final class layout {
        public static final int center_tab_indicator=0x7f030000;
        public static final int change_output_dir_dialog=0x7f030001;
        public static final int convert_options=0x7f030002;
        public static final int dialog_failurediagnose=0x7f030003;
        public static final int dialog_folderbrowser=0x7f030004;
        public static final int dialog_rename=0x7f030005;
        public static final int element_titlebar_v3=0x7f030006;
        public static final int ffmpeg_interface=0x7f030007;
        public static final int ffmpeg_noti=0x7f030008;
        public static final int gd_action_bar_dashboard=0x7f030009;
        public static final int gd_action_bar_empty=0x7f03000a;
        public static final int gd_action_bar_item_base=0x7f03000b;
        public static final int gd_action_bar_item_loader=0x7f03000c;
        public static final int gd_action_bar_normal=0x7f03000d;
        public static final int gd_content_dashboard=0x7f03000e;
        public static final int gd_content_empty=0x7f03000f;
        public static final int gd_content_normal=0x7f030010;
        public static final int gd_description_item_view=0x7f030011;
        public static final int gd_drawable_item_view=0x7f030012;
        public static final int gd_expandable_list_content_dashboard=0x7f030013;
        public static final int gd_expandable_list_content_empty=0x7f030014;
        public static final int gd_expandable_list_content_normal=0x7f030015;
        public static final int gd_list_content_dashboard=0x7f030016;
        public static final int gd_list_content_empty=0x7f030017;
        public static final int gd_list_content_normal=0x7f030018;
        public static final int gd_long_text_item_view=0x7f030019;
        public static final int gd_progress_item_view=0x7f03001a;
        public static final int gd_quick_action_bar=0x7f03001b;
        public static final int gd_quick_action_bar_item=0x7f03001c;
        public static final int gd_quick_action_grid=0x7f03001d;
        public static final int gd_quick_action_grid_item=0x7f03001e;
        public static final int gd_segment=0x7f03001f;
        public static final int gd_separator_item_view=0x7f030020;
        public static final int gd_subtext_item_view=0x7f030021;
        public static final int gd_subtitle_item_view=0x7f030022;
        public static final int gd_tab_content=0x7f030023;
        public static final int gd_tab_indicator=0x7f030024;
        public static final int gd_text_item_view=0x7f030025;
        public static final int gd_thumbnail_item_view=0x7f030026;
        public static final int media_info=0x7f030027;
        public static final int numeric_picker=0x7f030028;
        public static final int paged_view_item=0x7f030029;
        public static final int quickactionwindow_action_item=0x7f03002a;
        public static final int quickactionwindow_action_item_3=0x7f03002b;
        public static final int quickactionwindow_popup=0x7f03002c;
        public static final int quickactionwindow_quickaction=0x7f03002d;
        public static final int tab_indicator=0x7f03002e;
        public static final int time_picker_dialog=0x7f03002f;
        public static final int video_browser=0x7f030030;
        public static final int video_noti=0x7f030031;
    }
    public static final class string {
        public static final int accept=0x7f0500d7;
        public static final int ad_unit_id=0x7f0500d8;
        public static final int app_name=0x7f050001;
        public static final int app_rater_trial_msg=0x7f050002;
        public static final int app_rater_trial_title=0x7f050003;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f0500d9;
        public static final int auth_google_play_services_client_google_display_name=0x7f0500da;
        public static final int bottom_menu_browse=0x7f050004;
        public static final int bottom_menu_convert=0x7f050005;
        public static final int bottom_menu_converted=0x7f050006;
        public static final int bottom_menu_list=0x7f050007;
        public static final int button_cancel=0x7f050008;
        public static final int button_confirm=0x7f050009;
        public static final int button_getpro=0x7f05000a;
        public static final int button_no=0x7f05000b;
        public static final int button_ok=0x7f05000c;
        public static final int button_select=0x7f05000d;
        public static final int button_setdef=0x7f05000e;
        public static final int button_stop=0x7f05000f;
        public static final int button_yes=0x7f050010;
        public static final int com_crashlytics_android_build_id=0x7f0500db;
        public static final int common_google_play_services_unknown_issue=0x7f050000;
        public static final int convert_dialog_ask_upgrade_msg=0x7f050011;
        public static final int convert_dialog_audio_bitrate=0x7f050012;
        public static final int convert_dialog_audio_codec=0x7f050013;
        public static final int convert_dialog_audio_rate=0x7f050014;
        public static final int convert_dialog_audio_settings=0x7f050015;
        public static final int convert_dialog_cancel=0x7f050016;
        public static final int convert_dialog_container=0x7f050017;
        public static final int convert_dialog_convert_duration=0x7f050018;
        public static final int convert_dialog_convert_duration_def=0x7f050019;
        public static final int convert_dialog_end_time=0x7f05001a;
        public static final int convert_dialog_end_time_def=0x7f05001b;
        public static final int convert_dialog_fr_invalid_msg=0x7f05001c;
        public static final int convert_dialog_keep_quality_warning=0x7f05001d;
        public static final int convert_dialog_profile=0x7f05001e;
        public static final int convert_dialog_save_to=0x7f05001f;
        public static final int convert_dialog_save_to_browse=0x7f050020;
        public static final int convert_dialog_start=0x7f050021;
        public static final int convert_dialog_start_time=0x7f050022;
        public static final int convert_dialog_target_size=0x7f050023;
        public static final int convert_dialog_target_size_tip=0x7f050024;
        public static final int convert_dialog_top_msg=0x7f050025;
        public static final int convert_dialog_top_msg_plural=0x7f050026;
        public static final int convert_dialog_trial_msg=0x7f050027;
        public static final int convert_dialog_video_bitrate=0x7f050028;
        public static final int convert_dialog_video_codec=0x7f050029;
        public static final int convert_dialog_video_fr=0x7f05002a;
        public static final int convert_dialog_video_res=0x7f05002b;
        public static final int convert_dialog_video_res_manual_height=0x7f05002c;
        public static final int convert_dialog_video_res_manual_width=0x7f05002d;
        public static final int convert_dialog_video_settings=0x7f05002e;
        public static final int create_calendar_message=0x7f0500dc;
        public static final int create_calendar_title=0x7f0500dd;
        public static final int decline=0x7f0500de;
        public static final int gd_add=0x7f05002f;
        public static final int gd_all_friends=0x7f050030;
        public static final int gd_compass=0x7f050031;
        public static final int gd_compose=0x7f050032;
        public static final int gd_edit=0x7f050033;
        public static final int gd_export=0x7f050034;
        public static final int gd_eye=0x7f050035;
        public static final int gd_gallery=0x7f050036;
        public static final int gd_go_home=0x7f050037;
        public static final int gd_group=0x7f050038;
        public static final int gd_help=0x7f050039;
        public static final int gd_info=0x7f05003a;
        public static final int gd_list=0x7f05003b;
        public static final int gd_locate=0x7f05003c;
        public static final int gd_locate_myself=0x7f05003d;
        public static final int gd_mail=0x7f05003e;
        public static final int gd_more=0x7f05003f;
        public static final int gd_pick_photo=0x7f050040;
        public static final int gd_refresh=0x7f050041;
        public static final int gd_search=0x7f050042;
        public static final int gd_settings=0x7f050043;
        public static final int gd_share=0x7f050044;
        public static final int gd_slideshow=0x7f050045;
        public static final int gd_sort_alpha=0x7f050046;
        public static final int gd_sort_by_size=0x7f050047;
        public static final int gd_star=0x7f050048;
        public static final int gd_take_photo=0x7f050049;
        public static final int gd_talk=0x7f05004a;
        public static final int gd_trashcan=0x7f05004b;
        public static final int got_it=0x7f05004c;
        public static final int sdcard_readonly=0x7f05004d;
        public static final int sdcard_shared=0x7f05004e;
        public static final int set_output_dir_dialog_display=0x7f05004f;
        public static final int set_output_dir_dialog_toast_confirm_part1=0x7f050050;
        public static final int set_output_dir_dialog_toast_confirm_part2=0x7f050051;
        public static final int set_output_dir_dialog_toast_create_part2=0x7f050052;
        public static final int set_output_dir_dialog_toast_fail=0x7f050053;
        public static final int settings_config_output_dir=0x7f050054;
        public static final int settings_config_window_title=0x7f050055;
        public static final int store_picture_message=0x7f0500df;
        public static final int store_picture_title=0x7f0500e0;
        public static final int tabmenu_ffmpeg=0x7f050056;
        public static final int tabmenu_ffmpeg_interface=0x7f050057;
        public static final int tabmenu_ffmpeg_license=0x7f050058;
        public static final int tabmenu_help=0x7f050059;
        public static final int tabmenu_help_feedback=0x7f05005a;
        public static final int tabmenu_help_getpro=0x7f05005b;
        public static final int tabmenu_help_rate=0x7f05005c;
        public static final int tabmenu_help_share=0x7f05005d;
        public static final int tabmenu_manage=0x7f05005e;
        public static final int tabmenu_manage_delete=0x7f05005f;
        public static final int tabmenu_manage_move=0x7f050060;
        public static final int tabmenu_manage_share=0x7f050061;
        public static final int tabmenu_settings=0x7f050062;
        public static final int tabmenu_settings_codec=0x7f050063;
        public static final int tabmenu_settings_output=0x7f050064;
        public static final int tabmenu_sub_language=0x7f050065;
        public static final int timepicker_set_duration=0x7f050066;
        public static final int timepicker_set_etime=0x7f050067;
        public static final int timepicker_set_time=0x7f050068;
        public static final int top_menu_select_all=0x7f050069;
        public static final int top_menu_sort=0x7f05006a;
        public static final int top_menu_sort_asec=0x7f05006b;
        public static final int top_menu_sort_desc=0x7f05006c;
        public static final int top_menu_unselect_all=0x7f05006d;
        public static final int video_browser_ask_ads=0x7f05006e;
        public static final int video_browser_askifcancel_dialog_msg=0x7f05006f;
        public static final int video_browser_askifcancel_dialog_neg=0x7f050070;
        public static final int video_browser_askifcancel_dialog_neu=0x7f050071;
        public static final int video_browser_askifcancel_dialog_pos=0x7f050072;
        public static final int video_browser_askifcancel_dialog_title=0x7f050073;
        public static final int video_browser_bg_conversion_cancel=0x7f050074;
        public static final int video_browser_bg_conversion_done=0x7f050075;
        public static final int video_browser_bg_conversion_fail=0x7f050076;
        public static final int video_browser_bg_conversion_format_fail=0x7f050077;
        public static final int video_browser_bg_conversion_noti_content_text_0=0x7f050078;
        public static final int video_browser_bg_conversion_noti_content_text_1=0x7f050079;
        public static final int video_browser_bg_conversion_noti_content_text_2=0x7f05007a;
        public static final int video_browser_bg_conversion_noti_content_text_not_supported=0x7f05007b;
        public static final int video_browser_bg_conversion_noti_content_text_others=0x7f05007c;
        public static final int video_browser_bg_conversion_noti_content_title_0=0x7f05007d;
        public static final int video_browser_bg_conversion_noti_content_title_1=0x7f05007e;
        public static final int video_browser_bg_conversion_noti_content_title_2=0x7f05007f;
        public static final int video_browser_bg_conversion_noti_content_title_not_supported=0x7f050080;
        public static final int video_browser_bg_conversion_noti_content_title_others=0x7f050081;
        public static final int video_browser_bg_conversion_noti_file_conversion_has=0x7f050082;
        public static final int video_browser_bg_conversion_noti_file_conversion_have=0x7f050083;
        public static final int video_browser_bg_conversion_noti_file_has=0x7f050084;
        public static final int video_browser_bg_conversion_noti_file_have=0x7f050085;
        public static final int video_browser_bg_conversion_res_fail=0x7f050086;
        public static final int video_browser_bg_conversion_video=0x7f050087;
        public static final int video_browser_bg_converting=0x7f050088;
        public static final int video_browser_bg_converting_rate=0x7f050089;
        public static final int video_browser_bg_converting_time_left=0x7f05008a;
        public static final int video_browser_codec_check_valid=0x7f05008b;
        public static final int video_browser_codec_get_best=0x7f05008c;
        public static final int video_browser_codec_installed=0x7f05008d;
        public static final int video_browser_context_menu_1=0x7f05008e;
        public static final int video_browser_context_menu_2=0x7f05008f;
        public static final int video_browser_context_menu_3=0x7f050090;
        public static final int video_browser_context_menu_back=0x7f050091;
        public static final int video_browser_context_menu_delete=0x7f050092;
        public static final int video_browser_context_menu_info=0x7f050093;
        public static final int video_browser_context_menu_rename=0x7f050094;
        public static final int video_browser_context_menu_select=0x7f050095;
        public static final int video_browser_context_menu_share=0x7f050096;
        public static final int video_browser_context_menu_title=0x7f050097;
        public static final int video_browser_context_menu_unselect=0x7f050098;
        public static final int video_browser_context_menu_view=0x7f050099;
        public static final int video_browser_convert_options_wait=0x7f05009a;
        public static final int video_browser_converted_load_converted=0x7f05009b;
        public static final int video_browser_converted_load_fail=0x7f05009c;
        public static final int video_browser_converted_load_in_progress=0x7f05009d;
        public static final int video_browser_converted_load_list_in_progress=0x7f05009e;
        public static final int video_browser_current_codec_installed=0x7f05009f;
        public static final int video_browser_delete_converted_video=0x7f0500a0;
        public static final int video_browser_delete_converted_video_plural=0x7f0500a1;
        public static final int video_browser_delete_dialog_msg=0x7f0500a2;
        public static final int video_browser_delete_video_msg=0x7f0500a3;
        public static final int video_browser_delete_video_msg_video=0x7f0500a4;
        public static final int video_browser_delete_video_msg_video_plural=0x7f0500a5;
        public static final int video_browser_delete_video_note=0x7f0500a6;
        public static final int video_browser_delete_video_pre=0x7f0500a7;
        public static final int video_browser_delete_video_pre_history=0x7f0500a8;
        public static final int video_browser_dialog_load_msg=0x7f0500a9;
        public static final int video_browser_dialog_load_title=0x7f0500aa;
        public static final int video_browser_dialog_title=0x7f0500ab;
        public static final int video_browser_displayinfo_delete_msg=0x7f0500ac;
        public static final int video_browser_displayinfo_delete_title=0x7f0500ad;
        public static final int video_browser_displayinfo_ffmpeg_msg=0x7f0500ae;
        public static final int video_browser_displayinfo_ffmpeg_title=0x7f0500af;
        public static final int video_browser_displayinfo_getpro_msg=0x7f0500b0;
        public static final int video_browser_displayinfo_getpro_title=0x7f0500b1;
        public static final int video_browser_displayinfo_license_msg=0x7f0500b2;
        public static final int video_browser_displayinfo_license_title=0x7f0500b3;
        public static final int video_browser_displayinfo_move_msg=0x7f0500b4;
        public static final int video_browser_displayinfo_move_title=0x7f0500b5;
        public static final int video_browser_displayinfo_share_msg=0x7f0500b6;
        public static final int video_browser_displayinfo_share_title=0x7f0500b7;
        public static final int video_browser_external_storage=0x7f0500b8;
        public static final int video_browser_failure_diagnose_dialog_text=0x7f0500b9;
        public static final int video_browser_feedback_bug=0x7f0500ba;
        public static final int video_browser_feedback_bug_content=0x7f0500bb;
        public static final int video_browser_feedback_fail=0x7f0500bc;
        public static final int video_browser_feedback_feature=0x7f0500bd;
        public static final int video_browser_feedback_feature_content=0x7f0500be;
        public static final int video_browser_if_start_bg_msg=0x7f0500bf;
        public static final int video_browser_if_start_bg_msg_part1=0x7f0500c0;
        public static final int video_browser_if_start_bg_msg_part2=0x7f0500c1;
        public static final int video_browser_if_start_bg_msg_part2_plural=0x7f0500c2;
        public static final int video_browser_language_toast=0x7f0500c3;
        public static final int video_browser_load_folder=0x7f0500c4;
        public static final int video_browser_load_media_fail=0x7f0500c5;
        public static final int video_browser_move_video_post_fail_msg=0x7f0500c6;
        public static final int video_browser_move_video_pre_msg=0x7f0500c7;
        public static final int video_browser_msg=0x7f0500c8;
        public static final int video_browser_no_video_selected=0x7f0500c9;
        public static final int video_browser_part3=0x7f0500ca;
        public static final int video_browser_prepare_converting_pre=0x7f0500cb;
        public static final int video_browser_share_app_content=0x7f0500cc;
        public static final int video_browser_share_app_intent_title=0x7f0500cd;
        public static final int video_browser_share_app_title=0x7f0500ce;
        public static final int video_browser_share_video_msg=0x7f0500cf;
        public static final int video_browser_share_video_no_program=0x7f0500d0;
        public static final int video_browser_title_part1=0x7f0500d1;
        public static final int video_browser_toast_ask_select=0x7f0500d2;
        public static final int video_browser_toast_cannot_write=0x7f0500d3;
        public static final int video_browser_toast_click_ok=0x7f0500d4;
        public static final int video_browser_toast_click_select=0x7f0500d5;
        public static final int video_browser_video=0x7f0500d6;
    }
    public static final class style {
        public static final int Animations=0x7f0b0000;
        public static final int Animations_PopDownMenu=0x7f0b0001;
        public static final int Animations_PopDownMenu_Center=0x7f0b0002;
        public static final int Animations_PopDownMenu_Left=0x7f0b0003;
        public static final int Animations_PopDownMenu_Reflect=0x7f0b0004;
        public static final int Animations_PopDownMenu_Right=0x7f0b0005;
        public static final int Animations_PopUpMenu=0x7f0b0006;
        public static final int Animations_PopUpMenu_Center=0x7f0b0007;
        public static final int Animations_PopUpMenu_Left=0x7f0b0008;
        public static final int Animations_PopUpMenu_Reflect=0x7f0b0009;
        public static final int Animations_PopUpMenu_Right=0x7f0b000a;
        public static final int CustomDialog=0x7f0b000b;
        public static final int GreenDroid=0x7f0b000c;
        public static final int GreenDroid_Animation=0x7f0b000d;
        public static final int GreenDroid_Animation_PopDown=0x7f0b000e;
        public static final int GreenDroid_Animation_PopDown_Center=0x7f0b000f;
        public static final int GreenDroid_Animation_PopDown_Left=0x7f0b0010;
        public static final int GreenDroid_Animation_PopDown_Right=0x7f0b0011;
        public static final int GreenDroid_Animation_PopUp=0x7f0b0012;
        public static final int GreenDroid_Animation_PopUp_Center=0x7f0b0013;
        public static final int GreenDroid_Animation_PopUp_Left=0x7f0b0014;
        public static final int GreenDroid_Animation_PopUp_Right=0x7f0b0015;
        public static final int GreenDroid_Widget=0x7f0b0016;
        public static final int GreenDroid_Widget_ActionBar=0x7f0b0017;
        public static final int GreenDroid_Widget_ActionBar_Dashboard=0x7f0b0018;
        public static final int GreenDroid_Widget_ActionBar_Empty=0x7f0b0019;
        public static final int GreenDroid_Widget_ActionBar_Item=0x7f0b001a;
        public static final int GreenDroid_Widget_ActionBar_Title=0x7f0b001b;
        public static final int GreenDroid_Widget_ItemView=0x7f0b001c;
        public static final int GreenDroid_Widget_ItemView_DescriptionItemView=0x7f0b001d;
        public static final int GreenDroid_Widget_ItemView_DrawableItemView=0x7f0b001e;
        public static final int GreenDroid_Widget_ItemView_DrawableItemView_Drawable=0x7f0b001f;
        public static final int GreenDroid_Widget_ItemView_DrawableItemView_Text=0x7f0b0020;
        public static final int GreenDroid_Widget_ItemView_LongTextItemView=0x7f0b0021;
        public static final int GreenDroid_Widget_ItemView_ProgressItemView=0x7f0b0022;
        public static final int GreenDroid_Widget_ItemView_ProgressItemView_ProgressBar=0x7f0b0023;
        public static final int GreenDroid_Widget_ItemView_ProgressItemView_Text=0x7f0b0024;
        public static final int GreenDroid_Widget_ItemView_SeparatorItemView=0x7f0b0025;
        public static final int GreenDroid_Widget_ItemView_SubtextItemView=0x7f0b0026;
        public static final int GreenDroid_Widget_ItemView_SubtextItemView_Subtext=0x7f0b0027;
        public static final int GreenDroid_Widget_ItemView_SubtextItemView_Text=0x7f0b0028;
        public static final int GreenDroid_Widget_ItemView_SubtitleItemView=0x7f0b0029;
        public static final int GreenDroid_Widget_ItemView_SubtitleItemView_Subtitle=0x7f0b002a;
        public static final int GreenDroid_Widget_ItemView_SubtitleItemView_Text=0x7f0b002b;
        public static final int GreenDroid_Widget_ItemView_TextItemView=0x7f0b002c;
        public static final int GreenDroid_Widget_ItemView_ThumbnailItemView=0x7f0b002d;
        public static final int GreenDroid_Widget_ItemView_ThumbnailItemView_Subtitle=0x7f0b002e;
        public static final int GreenDroid_Widget_ItemView_ThumbnailItemView_Text=0x7f0b002f;
        public static final int GreenDroid_Widget_ItemView_ThumbnailItemView_Thumbnail=0x7f0b0030;
        public static final int GreenDroid_Widget_PageIndicator=0x7f0b0031;
        public static final int GreenDroid_Widget_QuickAction=0x7f0b0032;
        public static final int GreenDroid_Widget_QuickAction_Bar=0x7f0b0033;
        public static final int GreenDroid_Widget_QuickAction_Bar_Item=0x7f0b0034;
        public static final int GreenDroid_Widget_QuickAction_Grid=0x7f0b0035;
        public static final int GreenDroid_Widget_QuickAction_Grid_Item=0x7f0b0036;
        public static final int GreenDroid_Widget_QuickAction_Item=0x7f0b0037;
        public static final int GreenDroid_Widget_SegmentedBar=0x7f0b0038;
        public static final int GreenDroid_Widget_SegmentedHost=0x7f0b0039;
        public static final int GreenDroid_Widget_TabIndicator=0x7f0b003a;
        public static final int LargeTitleTheme=0x7f0b003b;
        public static final int NotificationText=0x7f0b003c;
        public static final int NotificationTitle=0x7f0b003d;
        public static final int OnscreenActionIcon=0x7f0b003e;
        public static final int PopupAnimation=0x7f0b003f;
        public static final int SeparatorItemView=0x7f0b0040;
        public static final int ShortTitleTheme=0x7f0b0041;
        public static final int TextAppearance=0x7f0b0042;
        public static final int TextAppearanceLarge=0x7f0b0048;
        public static final int TextAppearance_Large=0x7f0b0043;
        public static final int TextAppearance_Medium=0x7f0b0044;
        public static final int TextAppearance_Separator=0x7f0b0045;
        public static final int TextAppearance_Small=0x7f0b0046;
        public static final int TextAppearance_TabIndicator=0x7f0b0047;
        public static final int Theme_GDCatalog=0x7f0b0049;
        public static final int Theme_GDCatalog_TweakedItems=0x7f0b004a;
        public static final int Theme_GreenDroid=0x7f0b004b;
        public static final int Theme_GreenDroid_Light=0x7f0b004c;
        public static final int Theme_GreenDroid_Light_NoTitleBar=0x7f0b004d;
        public static final int Theme_GreenDroid_NoTitleBar=0x7f0b004e;
        public static final int Theme_IAPTheme=0x7f0b004f;
        public static final int btn_bottommenu=0x7f0b0050;
        public static final int btn_bottommenu2=0x7f0b0051;
        public static final int btn_mainscreen=0x7f0b0052;
        public static final int btn_mainscreen_land=0x7f0b0053;
        public static final int btn_sesharemenu=0x7f0b0054;
        public static final int btn_stripmiddle=0x7f0b0055;
        public static final int filler_10dip=0x7f0b0056;
        public static final int filler_15dip=0x7f0b0057;
        public static final int filler_5dip=0x7f0b0058;
        public static final int filler_mainscreen=0x7f0b0059;
        public static final int filler_mainscreen_land=0x7f0b005a;
        public static final int filler_sesharescreen=0x7f0b005b;
        public static final int footbar_btn_short=0x7f0b005c;
        public static final int footbar_btn_short2=0x7f0b005d;
        public static final int footbar_short=0x7f0b005e;
        public static final int image_btn_stripmiddle=0x7f0b005f;
        public static final int rowfiller_mainscreen=0x7f0b0060;
        public static final int rowfiller_mainscreen_land=0x7f0b0061;
        public static final int rowfiller_sesharescreen=0x7f0b0062;
        public static final int titlebar=0x7f0b0063;
        public static final int titlebar_btn=0x7f0b0064;
        public static final int titlebar_btn_short=0x7f0b0065;
        public static final int titlebar_separator=0x7f0b0066;
        public static final int titlebar_short=0x7f0b0067;
        public static final int titlebar_spring=0x7f0b0068;
        public static final int titlebar_text_short=0x7f0b0069;
    }
    public static final class styleable {
        /**  Attributes that can be used with a ActionBar.
    
               <p>Includes the following attributes:</p>
    
               <p>
               <table>
               <colgroup align="left" />
               <colgroup align="left" />
               <tr><th>Attribute</th><th>Description</th></tr>
               <tr><td><code>{@link #ActionBar_title roman10.media.converter:title}</code></td><td></td></tr>
               <tr><td><code>{@link #ActionBar_type roman10.media.converter:type}</code></td><td></td></tr>
               <tr><td><code>{@link #ActionBar_homeDrawable roman10.media.converter:homeDrawable}</code></td><td></td></tr>
               <tr><td><code>{@link #ActionBar_maxItems roman10.media.converter:maxItems}</code></td><td></td></tr>
               <tr><td><code>{@link #ActionBar_dividerDrawable roman10.media.converter:dividerDrawable}</code></td><td></td></tr>
               <tr><td><code>{@link #ActionBar_dividerWidth roman10.media.converter:dividerWidth}</code></td><td></td></tr>
               </table>
               </p>
               @see #ActionBar_title
               @see #ActionBar_type
               @see #ActionBar_homeDrawable
               @see #ActionBar_maxItems
               @see #ActionBar_dividerDrawable
               @see #ActionBar_dividerWidth
         */
        public static final int[] ActionBar = {
            0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
            0x7f010056, 0x7f010057
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#dividerDrawable}
          attribute's value can be found in the {@link #ActionBar} array.
    
          @attr name roman10.media.converter:dividerDrawable
        */
        public static final int ActionBar_dividerDrawable = 4;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#dividerWidth}
          attribute's value can be found in the {@link #ActionBar} array.
        */
        public static final int ActionBar_dividerWidth = 5;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#homeDrawable}
          attribute's value can be found in the {@link #ActionBar} array.
    
          @attr name roman10.media.converter:homeDrawable
        */
        public static final int ActionBar_homeDrawable = 2;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#maxItems}
          attribute's value can be found in the {@link #ActionBar} array.
    
          @attr name roman10.media.converter:maxItems
        */
        public static final int ActionBar_maxItems = 3;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#title}
          attribute's value can be found in the {@link #ActionBar} array.
        */
        public static final int ActionBar_title = 0;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#type}
          attribute's value can be found in the {@link #ActionBar} array.
    
          @attr name roman10.media.converter:type
        */
        public static final int ActionBar_type = 1;
        /** Attributes that can be used with AdsAttrs.
         */
        public static final int[] AdsAttrs = {
            0x7f010044, 0x7f010045, 0x7f010046
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
    
          @attr name roman10.media.converter:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.
    
          @attr name roman10.media.converter:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
    
          @attr name roman10.media.converter:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with an AsyncImageView
         */
        public static final int[] AsyncImageView = {
            0x7f010047, 0x7f010048, 0x7f010049
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#defaultSrc}
          attribute's value can be found in the {@link #AsyncImageView} array.
    
          @attr name roman10.media.converter:defaultSrc
        */
        public static final int AsyncImageView_defaultSrc = 0;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#inDensity}
          attribute's value can be found in the {@link #AsyncImageView} array.
        */
        public static final int AsyncImageView_inDensity = 2;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#url}
          attribute's value can be found in the {@link #AsyncImageView} array.
    
          @attr name roman10.media.converter:url
        */
        public static final int AsyncImageView_url = 1;
        public static final int[] DescriptionItem = {
        };
        /** Attributes that can be used with a DrawableItem.
         */
        public static final int[] DrawableItem = {
            0x7f01004a
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#drawable}
          attribute's value can be found in the {@link #DrawableItem} array.
    
          @attr name roman10.media.converter:drawable
        */
        public static final int DrawableItem_drawable = 0;
        public static final int[] Item = {
            0x7f01004b
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#enabled}
          attribute's value can be found in the {@link #Item} array.
    
          @attr name roman10.media.converter:enabled
        */
        public static final int Item_enabled = 0;
        /** Attributes that can be used with a LoadingImageView
         */
        public static final int[] LoadingImageView = {
            0x7f01004c, 0x7f01004d, 0x7f01004e
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.
    
          @attr name roman10.media.converter:circleCrop
        */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.
    
          @attr name roman10.media.converter:imageAspectRatio
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.
    
          @attr name roman10.media.converter:imageAspectRatioAdjust
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] LongTextItem = {
        };
        /** Attributes that can be used with a PageIndicator.
         */
        public static final int[] PageIndicator = {
            0x7f01004f, 0x7f010050, 0x7f010051, 0x7f010052,
            0x7f010053, 0x7f010054
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#activeDot}
          attribute's value can be found in the {@link #PageIndicator} array.
    
          @attr name roman10.media.converter:activeDot
        */
        public static final int PageIndicator_activeDot = 1;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#dotCount}
          attribute's value can be found in the {@link #PageIndicator} array.
    
          @attr name roman10.media.converter:dotCount
        */
        public static final int PageIndicator_dotCount = 0;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#dotDrawable}
          attribute's value can be found in the {@link #PageIndicator} array.
    
          @attr name roman10.media.converter:dotDrawable
        */
        public static final int PageIndicator_dotDrawable = 2;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#dotSpacing}
          attribute's value can be found in the {@link #PageIndicator} array.
    
          @attr name roman10.media.converter:dotSpacing
        */
        public static final int PageIndicator_dotSpacing = 3;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#dotType}
          attribute's value can be found in the {@link #PageIndicator} array.
    
          @attr name roman10.media.converter:dotType
        */
        public static final int PageIndicator_dotType = 5;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#gravity}
          attribute's value can be found in the {@link #PageIndicator} array.
    
          @attr name roman10.media.converter:gravity
        */
        public static final int PageIndicator_gravity = 4;
        /** Attributes that can be used with a ProgressItem
         */
        public static final int[] ProgressItem = {
            0x7f010055
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#isInProgress}
          attribute's value can be found in the {@link #ProgressItem} array.
    
          @attr name roman10.media.converter:isInProgress
        */
        public static final int ProgressItem_isInProgress = 0;
        /** <p>Attributes that can be used with a SegmentedBar.
         */
        public static final int[] SegmentedBar = {
            0x7f010056, 0x7f010057
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#dividerDrawable}
          attribute's value can be found in the {@link #SegmentedBar} array.
    
          @attr name roman10.media.converter:dividerDrawable
        */
        public static final int SegmentedBar_dividerDrawable = 0;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#dividerWidth}
          attribute's value can be found in the {@link #SegmentedBar} array.
    
          @attr name roman10.media.converter:dividerWidth
        */
        public static final int SegmentedBar_dividerWidth = 1;
        /** Attributes that can be used with a SegmentedHost.
         */
        public static final int[] SegmentedHost = {
            0x7f010058, 0x7f010059
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#segmentedBar}
          attribute's value can be found in the {@link #SegmentedHost} array.
    
          @attr name roman10.media.converter:segmentedBar
        */
        public static final int SegmentedHost_segmentedBar = 0;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#segmentedContentView}
          attribute's value can be found in the {@link #SegmentedHost} array.
    
          @attr name roman10.media.converter:segmentedContentView
        */
        public static final int SegmentedHost_segmentedContentView = 1;
        public static final int[] SeparatorItem = {
        };
        /** Attributes that can be used with a SubtextItem
         */
        public static final int[] SubtextItem = {
            0x7f01005a
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#subtext}
          attribute's value can be found in the {@link #SubtextItem} array.
    
          @attr name roman10.media.converter:subtext
        */
        public static final int SubtextItem_subtext = 0;
        /** Attributes that can be used with a SubtitleItem
         */
        public static final int[] SubtitleItem = {
            0x7f01005b
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#subtitle}
          attribute's value can be found in the {@link #SubtitleItem} array.
    
          @attr name roman10.media.converter:subtitle
        */
        public static final int SubtitleItem_subtitle = 0;
        /** Attributes that can be used with a TextItem
         */
        public static final int[] TextItem = {
            0x7f01005c
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#text}
          attribute's value can be found in the {@link #TextItem} array.
    
          @attr name roman10.media.converter:text
        */
        public static final int TextItem_text = 0;
        /** Attributes that can be used with a ThumbnailItem
         */
        public static final int[] ThumbnailItem = {
            0x7f01005d, 0x7f01005e
        };
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#thumbnail}
          attribute's value can be found in the {@link #ThumbnailItem} array.
    
          @attr name roman10.media.converter:thumbnail
        */
        public static final int ThumbnailItem_thumbnail = 0;
        /**
          <p>This symbol is the offset where the {@link roman10.media.converter.R.attr#thumbnailURL}
          attribute's value can be found in the {@link #ThumbnailItem} array.
    
          @attr name roman10.media.converter:thumbnailURL
        */
        public static final int ThumbnailItem_thumbnailURL = 1;
    }
}
