/*
 * Holds fixed integer identifiers, sorted into seven nested groups named Style, String, Layout,
 * Id, Drawable2, Dimen and Integers. There are no methods, no instances and no mutable state, so
 * nothing depends on call order. Every field is public static final with a literal initialiser,
 * which makes it a compile-time constant: the Java compiler copies the number into each class that
 * reads it, so a changed value reaches callers only once they are recompiled. The numeric ranges
 * of the groups do not overlap, running from Drawable2 at 2130837505 up to Id at 2131493037, so a
 * bare value can be traced back to its group.
 */
package com.ixleria.explorer;

/**
 * Serves only as a namespace: it declares no fields of its own, so every constant is reached
 * through one of its groups, as in ResourceIds.Style.AppTheme. Because each field is a
 * compile-time constant, it can also appear as a case label in a switch statement.
 */
public final class ResourceIds {
    
    /**
     * The 27 Style constants fill exactly the consecutive values 2131230720 through 2131230746,
     * each used once. A constant added here stays unique within the group only if it avoids that
     * whole run. Names are declared in ASCII order, not in order of value.
     */
    public static final class Style {
        /**
         * AppBaseTheme and AppTheme sit one apart, at 2131230723 and 2131230724, yet
         * CustomListView on the next line jumps to 2131230744. A constant's position in this list
         * therefore says nothing about its value, and neighbours cannot be used to guess a missing
         * number.
         */
        public static final int AppBaseTheme = 2131230723;
        public static final int AppTheme = 2131230724;
        public static final int CustomListView = 2131230744;
        public static final int DialogActivity = 2131230745;
        /**
         * The ordering is plain ASCII: LExLightNoTitle sorts before every LTools name because E
         * precedes T, and all the lowercase names below come after every capitalised one. Keeping
         * that order makes a misplaced entry easy to spot by eye.
         */
        public static final int LExLightNoTitle = 2131230746;
        public static final int LToolsAnimationX = 2131230739;
        public static final int LToolsBottomDlg = 2131230727;
        public static final int LToolsButtonStyle = 2131230735;
        public static final int LToolsCheckBoxStyle = 2131230737;
        public static final int LToolsDimBgDlg = 2131230725;
        public static final int LToolsFullScreenDlg = 2131230728;
        public static final int LToolsGrayDlg = 2131230729;
        public static final int LToolsImageViewStyle = 2131230734;
        public static final int LToolsLightNoTitle = 2131230740;
        public static final int LToolsLightNoTitleNoAnim = 2131230741;
        public static final int LToolsNoAnimation = 2131230738;
        public static final int LToolsNormalDlg = 2131230726;
        public static final int LToolsProgressBarStyle1 = 2131230730;
        public static final int LToolsRadioButtonStyle = 2131230731;
        public static final int LToolsSeekBarStyle = 2131230732;
        public static final int LToolsStartPage = 2131230742;
        public static final int LToolsTextEditStyle = 2131230736;
        public static final int LToolsTextViewStyle = 2131230733;
        /**
         * Although declared near the end, these three bdp_update names hold the lowest values in
         * the group, 2131230720 to 2131230722.
         */
        public static final int bdp_update_dialog_style = 2131230720;
        public static final int bdp_update_dialog_style_fullscreen = 2131230721;
        public static final int bdp_update_progress_download = 2131230722;
        /**
         * Declared last because of its lowercase prefix, yet its value 2131230743 falls in the
         * middle of the run, between LToolsStartPage at 2131230742 and CustomListView at
         * 2131230744.
         */
        public static final int vdisk_ContentOverlay = 2131230743;
    }

    /**
     * Because this nested class is named String, the simple name String anywhere inside
     * ResourceIds refers to it and not to java.lang.String. Any text-typed field, parameter or
     * return type added inside ResourceIds must be written as java.lang.String, or it will
     * silently pick up this class or fail to compile.
     */
    public static final class String {
        public static final int bdp_update_action_download = 2131165191;
        public static final int bdp_update_action_install = 2131165192;
        public static final int bdp_update_as_action_cancel = 2131165202;
        public static final int bdp_update_as_action_install = 2131165201;
        public static final int bdp_update_as_download_complete = 2131165199;
        public static final int bdp_update_as_install_tip = 2131165200;
        public static final int bdp_update_as_notify_tip = 2131165198;
        public static final int bdp_update_as_notify_title = 2131165197;
        public static final int bdp_update_download_complete = 2131165196;
        public static final int bdp_update_download_main_tip = 2131165188;
        public static final int bdp_update_ignore = 2131165194;
        public static final int bdp_update_install_main_tip = 2131165189;
        public static final int bdp_update_minor_tip = 2131165190;
        public static final int bdp_update_new_download = 2131165195;
        public static final int bdp_update_not_now = 2131165193;
        public static final int bdp_update_request_net_error = 2131165184;
        public static final int bdp_update_title_as = 2131165187;
        public static final int bdp_update_title_download = 2131165185;
        public static final int bdp_update_title_install = 2131165186;
        /**
         * The itools_net names occupy their own run, 2131165227 (itools_net_update_outdate) to
         * 2131165236 (itools_net_download), with no other prefix mixed in.
         */
        public static final int itools_net_download = 2131165236;
        public static final int itools_net_update_connect = 2131165235;
        public static final int itools_net_update_desc = 2131165230;
        public static final int itools_net_update_download = 2131165231;
        public static final int itools_net_update_failed = 2131165232;
        public static final int itools_net_update_new = 2131165228;
        public static final int itools_net_update_none = 2131165234;
        public static final int itools_net_update_outdate = 2131165227;
        public static final int itools_net_update_update = 2131165233;
        public static final int itools_net_update_version = 2131165229;
        /**
         * The lex names fill the 77 values 2131165241 (lex_app_name) to 2131165317
         * (lex_delete_or_not) with no gaps. Related names are not always numbered together:
         * lex_add is 2131165267, yet lex_add_dir, declared before it, is one lower at 2131165266.
         */
        public static final int lex_add = 2131165267;
        public static final int lex_add_dir = 2131165266;
        public static final int lex_add_exist = 2131165270;
        public static final int lex_add_failed = 2131165271;
        public static final int lex_add_null = 2131165268;
        public static final int lex_add_title = 2131165269;
        public static final int lex_app_name = 2131165241;
        public static final int lex_auth = 2131165248;
        public static final int lex_back = 2131165309;
        public static final int lex_baidu_root_none = 2131165245;
        public static final int lex_copy = 2131165306;
        public static final int lex_cover_or_not = 2131165256;
        public static final int lex_cut = 2131165305;
        public static final int lex_delete_or_not = 2131165317;
        public static final int lex_desc_exit = 2131165287;
        public static final int lex_desc_file_list = 2131165301;
        public static final int lex_desc_more = 2131165286;
        public static final int lex_desc_position = 2131165307;
        public static final int lex_desc_return = 2131165288;
        public static final int lex_disk_baidu = 2131165243;
        public static final int lex_disk_local = 2131165244;
        public static final int lex_disk_vdisk = 2131165242;
        public static final int lex_download = 2131165254;
        public static final int lex_download_failed = 2131165261;
        public static final int lex_download_or_open = 2131165251;
        public static final int lex_download_to = 2131165255;
        public static final int lex_epub_info = 2131165303;
        public static final int lex_error_file_empty = 2131165298;
        public static final int lex_error_file_exists = 2131165299;
        public static final int lex_file_null = 2131165316;
        public static final int lex_get_list_failed = 2131165315;
        public static final int lex_home = 2131165258;
        public static final int lex_layout_list = 2131165313;
        public static final int lex_layout_table = 2131165314;
        public static final int lex_login = 2131165259;
        public static final int lex_login_failed = 2131165257;
        public static final int lex_logout = 2131165260;
        public static final int lex_multi_select = 2131165312;
        public static final int lex_name = 2131165308;
        public static final int lex_need_download = 2131165252;
        public static final int lex_need_install_weibo = 2131165249;
        public static final int lex_net_error = 2131165250;
        public static final int lex_none = 2131165285;
        public static final int lex_not_logged = 2131165262;
        public static final int lex_open = 2131165253;
        public static final int lex_open_file = 2131165300;
        public static final int lex_paste = 2131165310;
        public static final int lex_paste_failed = 2131165297;
        public static final int lex_prop = 2131165294;
        public static final int lex_prop_date = 2131165296;
        public static final int lex_prop_size = 2131165295;
        public static final int lex_rename = 2131165263;
        public static final int lex_rename_exists = 2131165264;
        public static final int lex_rename_failed = 2131165265;
        public static final int lex_search = 2131165311;
        public static final int lex_search_case = 2131165275;
        public static final int lex_search_desc1 = 2131165272;
        public static final int lex_search_desc2 = 2131165273;
        public static final int lex_search_file = 2131165276;
        public static final int lex_search_none = 2131165284;
        public static final int lex_search_null = 2131165279;
        public static final int lex_search_stop = 2131165274;
        public static final int lex_search_subdir = 2131165277;
        public static final int lex_search_title = 2131165278;
        public static final int lex_searching = 2131165280;
        public static final int lex_status_search_end = 2131165283;
        public static final int lex_status_search_sub = 2131165282;
        public static final int lex_status_search_total = 2131165281;
        public static final int lex_unknown_type = 2131165302;
        public static final int lex_unzip = 2131165289;
        public static final int lex_unzip_desc = 2131165293;
        public static final int lex_unzip_exists = 2131165291;
        public static final int lex_unzip_failed = 2131165292;
        public static final int lex_unzip_to = 2131165290;
        public static final int lex_use_weibo_token = 2131165247;
        public static final int lex_vdisk_root_none = 2131165246;
        public static final int lex_without_software = 2131165304;
        /**
         * The ltools names are split into two runs. Most take 2131165203 to 2131165226, but
         * ltools_net_connect_failed and ltools_open_market_failed hold 2131165237 and 2131165238,
         * sitting after the itools_net block and just before main_recommend at 2131165239.
         */
        public static final int ltools_app_name = 2131165203;
        public static final int ltools_camera = 2131165224;
        public static final int ltools_cancel = 2131165220;
        public static final int ltools_crash_memory = 2131165213;
        public static final int ltools_crash_unknown = 2131165212;
        public static final int ltools_delete = 2131165226;
        public static final int ltools_desc_not_prompt = 2131165211;
        public static final int ltools_desc_null = 2131165217;
        public static final int ltools_edit = 2131165225;
        public static final int ltools_for_test = 2131165215;
        public static final int ltools_info = 2131165204;
        public static final int ltools_install = 2131165210;
        public static final int ltools_load = 2131165223;
        public static final int ltools_net_connect_failed = 2131165237;
        public static final int ltools_no_prompt = 2131165206;
        public static final int ltools_not_longer_show = 2131165209;
        public static final int ltools_null = 2131165216;
        public static final int ltools_open_market_failed = 2131165238;
        public static final int ltools_reset = 2131165221;
        public static final int ltools_return = 2131165218;
        public static final int ltools_save = 2131165222;
        public static final int ltools_save_image = 2131165219;
        public static final int ltools_tips = 2131165205;
        public static final int ltools_without_browser = 2131165214;
        public static final int ltools_without_market = 2131165208;
        public static final int ltools_without_sdcard = 2131165207;
        /**
         * main_more_app is 2131165240 and main_recommend is 2131165239, so the later name has the
         * lower number, as happens throughout this group.
         */
        public static final int main_more_app = 2131165240;
        public static final int main_recommend = 2131165239;
        /**
         * wait_for_load holds the highest String value, 2131165321, even though the three weibosdk
         * names are declared after it.
         */
        public static final int wait_for_load = 2131165321;
        /**
         * The weibosdk names run downward as the list goes on: auth_canceled is 2131165320,
         * auth_failed 2131165319 and auth_success 2131165318.
         */
        public static final int weibosdk_demo_toast_auth_canceled = 2131165320;
        public static final int weibosdk_demo_toast_auth_failed = 2131165319;
        public static final int weibosdk_demo_toast_auth_success = 2131165318;
    }

    /**
     * Unlike the other groups, most Layout values rise one step per line. Only the first three are
     * scattered, at 2130903051, 2130903054 and 2130903063; the rest run without gaps.
     */
    public static final class Layout {
        /**
         * activity_splash holds the lowest Layout value, 2130903051. The next constant,
         * bdp_update_activity_confirm_dialog, is three higher at 2130903054, so the numbers in
         * between belong to no name in this group.
         */
        public static final int activity_splash = 2130903051;
        public static final int bdp_update_activity_confirm_dialog = 2130903054;
        public static final int dlg_recommend = 2130903063;
        /**
         * From this line to the end of the group the values run 2130903085, 2130903086 and so on,
         * one per line, to 2130903120 on ltools_layout_progress_mask: 36 consecutive numbers over
         * 36 lines. Inserting a name anywhere in this stretch breaks that one-per-line pattern.
         */
        public static final int lex_activity_main = 2130903085;
        public static final int lex_activity_test = 2130903086;
        public static final int lex_activity_vdisk_auth = 2130903087;
        public static final int lex_dlg_add = 2130903088;
        public static final int lex_dlg_main = 2130903089;
        public static final int lex_dlg_progress = 2130903090;
        public static final int lex_dlg_prop = 2130903091;
        public static final int lex_dlg_rename = 2130903092;
        public static final int lex_dlg_search = 2130903093;
        public static final int lex_dlg_searching = 2130903094;
        public static final int lex_help_ex = 2130903095;
        public static final int lex_item_rect = 2130903096;
        public static final int lex_item_square = 2130903097;
        public static final int ltools_activity_img_edit = 2130903098;
        public static final int ltools_dlg_check = 2130903099;
        public static final int ltools_dlg_frame_black = 2130903100;
        public static final int ltools_dlg_frame_custom = 2130903101;
        public static final int ltools_dlg_frame_gray = 2130903102;
        public static final int ltools_dlg_update_progress = 2130903103;
        public static final int ltools_item_goto = 2130903104;
        public static final int ltools_item_goto_black = 2130903105;
        public static final int ltools_item_goto_custom = 2130903106;
        public static final int ltools_item_icon_h = 2130903107;
        public static final int ltools_item_icon_h_black = 2130903108;
        public static final int ltools_item_icon_h_custom = 2130903109;
        public static final int ltools_item_icon_v = 2130903110;
        public static final int ltools_item_icon_v_black = 2130903111;
        public static final int ltools_item_icon_v_custom = 2130903112;
        public static final int ltools_item_simple = 2130903113;
        public static final int ltools_item_simple_black = 2130903114;
        public static final int ltools_item_simple_custom = 2130903115;
        public static final int ltools_item_single_choice = 2130903116;
        public static final int ltools_item_single_choice_black = 2130903117;
        public static final int ltools_item_single_choice_custom = 2130903118;
        public static final int ltools_layout_help_bar = 2130903119;
        /**
         * The last Layout constant also holds the highest Layout value, 2130903120.
         */
        public static final int ltools_layout_progress_mask = 2130903120;
    }

    /**
     * Id values stretch from 2131492864 (txt_name) to 2131493037 (progress_running) with gaps
     * between them. Names mix camelCase such as btnOAuth and imageView1 with snake_case such as
     * btn_action_1, and they are not kept in strict alphabetical order.
     */
    public static final class Id {
        public static final int add_edit = 2131493001;
        public static final int ads_layout = 2131492888;
        public static final int btnOAuth = 2131493000;
        /**
         * The four btnResize constants hold the consecutive values 2131493019 to 2131493022 in the
         * order Resize, Ok, Cancel, Remove. Their declared order, Cancel, Ok, Remove, Resize, does
         * not follow that numbering.
         */
        public static final int btnResizeCancel = 2131493021;
        public static final int btnResizeOk = 2131493020;
        public static final int btnResizeRemove = 2131493022;
        public static final int btnResizeResize = 2131493019;
        public static final int btn_action_1 = 2131492916;
        public static final int btn_cancel = 2131493002;
        public static final int btn_login = 2131492997;
        public static final int btn_logout = 2131492998;
        public static final int btn_negative = 2131493029;
        public static final int btn_neutral = 2131493030;
        public static final int btn_positive = 2131493031;
        public static final int btn_return = 2131492880;
        public static final int cb_use_weibo_token = 2131492999;
        public static final int check_case = 2131493010;
        public static final int check_hide = 2131493023;
        public static final int check_item = 2131493014;
        public static final int check_subdir = 2131493011;
        public static final int edit_name = 2131492949;
        public static final int ex_exit = 2131492992;
        public static final int ex_list = 2131492994;
        public static final int ex_menu = 2131492991;
        public static final int ex_none = 2131492995;
        public static final int ex_status = 2131492993;
        public static final int grid = 2131493025;
        public static final int help_bar_layout = 2131493033;
        public static final int help_close_btn = 2131493035;
        public static final int help_close_txt = 2131493034;
        /**
         * img comes before imageView1 here even though imageView1 sorts first alphabetically, so
         * lookups by eye should not rely on this group being sorted.
         */
        public static final int img = 2131492928;
        public static final int imageView1 = 2131492958;
        public static final int imgScale270 = 2131493017;
        public static final int imgScale90 = 2131493018;
        public static final int img_icon = 2131492947;
        public static final int img_more = 2131493015;
        public static final int layout_bottom = 2131492996;
        public static final int layout_btn = 2131493028;
        public static final int layout_content = 2131492877;
        public static final int layout_line = 2131493027;
        public static final int layout_mask = 2131493036;
        public static final int lin_other_btns = 2131492917;
        public static final int list = 2131493026;
        public static final int progress_bar = 2131493003;
        public static final int progress_info = 2131493032;
        /**
         * progress_running holds the highest Id value, 2131493037.
         */
        public static final int progress_running = 2131493037;
        public static final int search_date = 2131493008;
        public static final int search_desc = 2131493006;
        public static final int search_edit = 2131493009;
        public static final int search_path = 2131493013;
        public static final int search_size = 2131493007;
        public static final int search_title = 2131493005;
        public static final int searching_icon = 2131493012;
        public static final int splash_liner = 2131492911;
        public static final int trim_view = 2131493016;
        public static final int txt_action_2 = 2131492918;
        public static final int txt_action_3 = 2131492919;
        public static final int txt_desc = 2131492948;
        public static final int txt_info = 2131492959;
        public static final int txt_main_tip = 2131492914;
        public static final int txt_minor_tip = 2131492915;
        public static final int txt_msg = 2131493024;
        /**
         * txt_name holds the lowest Id value, 2131492864, although it is declared near the end of
         * the group.
         */
        public static final int txt_name = 2131492864;
        public static final int txt_progress = 2131493004;
        public static final int txt_title = 2131492881;
    }

    /**
     * Drawable2 values run from 2130837505 to 2130837790 in four runs: 2130837505 to 2130837509,
     * then 2130837553 alone, then 2130837555 to 2130837618, then 2130837655 to 2130837706, with
     * 2130837790 last. Within each run the values rise one step per line.
     */
    public static final class Drawable2 {
        public static final int bdp_update_bg_dialog_btn = 2130837505;
        public static final int bdp_update_bg_dialog_content = 2130837506;
        public static final int bdp_update_bg_dialog_title = 2130837507;
        public static final int bdp_update_logo = 2130837508;
        /**
         * A constant with the same name, bdp_update_progress_download, also exists in Style with
         * the value 2131230722. The two are different numbers, so every use must be qualified by
         * its group.
         */
        public static final int bdp_update_progress_download = 2130837509;
        /**
         * ic_launcher stands alone at 2130837553, two below lex_book_html_flag at 2130837555.
         */
        public static final int ic_launcher = 2130837553;
        /**
         * From this line through lex_shadow, 64 names take 2130837555 to 2130837618 in order. The
         * _normal and _pressed variants always follow their base name by one and two, as with
         * lex_btn_close 2130837558, lex_btn_close_normal 2130837559 and lex_btn_close_pressed
         * 2130837560.
         */
        public static final int lex_book_html_flag = 2130837555;
        public static final int lex_book_txt_flag = 2130837556;
        public static final int lex_book_umd_flag = 2130837557;
        public static final int lex_btn_close = 2130837558;
        public static final int lex_btn_close_normal = 2130837559;
        public static final int lex_btn_close_pressed = 2130837560;
        public static final int lex_btn_home = 2130837561;
        public static final int lex_btn_home_normal = 2130837562;
        public static final int lex_btn_home_pressed = 2130837563;
        public static final int lex_btn_manager = 2130837564;
        public static final int lex_btn_manager_normal = 2130837565;
        public static final int lex_btn_manager_pressed = 2130837566;
        public static final int lex_btn_new_folder = 2130837567;
        public static final int lex_btn_new_folder_normal = 2130837568;
        public static final int lex_btn_new_folder_pressed = 2130837569;
        public static final int lex_btn_return = 2130837570;
        public static final int lex_btn_return_normal = 2130837571;
        public static final int lex_btn_return_pressed = 2130837572;
        public static final int lex_btn_search = 2130837573;
        public static final int lex_btn_search_normal = 2130837574;
        public static final int lex_btn_search_pressed = 2130837575;
        public static final int lex_dlg_bg_blue = 2130837576;
        public static final int lex_file_audio = 2130837577;
        public static final int lex_file_chm = 2130837578;
        public static final int lex_file_epub = 2130837579;
        public static final int lex_file_excel = 2130837580;
        public static final int lex_file_folder = 2130837581;
        public static final int lex_file_htm = 2130837582;
        public static final int lex_file_img = 2130837583;
        public static final int lex_file_mobi = 2130837584;
        public static final int lex_file_pdf = 2130837585;
        public static final int lex_file_pkg = 2130837586;
        public static final int lex_file_ppt = 2130837587;
        public static final int lex_file_return = 2130837588;
        public static final int lex_file_txt = 2130837589;
        public static final int lex_file_umd = 2130837590;
        public static final int lex_file_unknown = 2130837591;
        public static final int lex_file_video = 2130837592;
        public static final int lex_file_word = 2130837593;
        public static final int lex_file_zip = 2130837594;
        public static final int lex_help_explorer = 2130837595;
        public static final int lex_login_weibo = 2130837596;
        public static final int lex_logo = 2130837597;
        public static final int lex_menu_add = 2130837598;
        public static final int lex_menu_baidu = 2130837599;
        public static final int lex_menu_copy = 2130837600;
        public static final int lex_menu_cut = 2130837601;
        public static final int lex_menu_delete = 2130837602;
        public static final int lex_menu_download = 2130837603;
        public static final int lex_menu_find = 2130837604;
        public static final int lex_menu_home = 2130837605;
        public static final int lex_menu_list = 2130837606;
        public static final int lex_menu_local = 2130837607;
        public static final int lex_menu_log = 2130837608;
        public static final int lex_menu_more = 2130837609;
        public static final int lex_menu_paste = 2130837610;
        public static final int lex_menu_prop = 2130837611;
        public static final int lex_menu_rename = 2130837612;
        public static final int lex_menu_select = 2130837613;
        public static final int lex_menu_share = 2130837614;
        public static final int lex_menu_sina = 2130837615;
        public static final int lex_menu_table = 2130837616;
        public static final int lex_menu_upload = 2130837617;
        public static final int lex_shadow = 2130837618;
        /**
         * A fresh consecutive run begins here: 52 ltools names covering 2130837655 to 2130837706
         * in declared order, ending at ltools_view_bg_focus.
         */
        public static final int ltools_add = 2130837655;
        public static final int ltools_arrow_right = 2130837656;
        public static final int ltools_arrow_right_focused = 2130837657;
        public static final int ltools_arrow_right_normal = 2130837658;
        public static final int ltools_arrow_right_pressed = 2130837659;
        public static final int ltools_btn_brown = 2130837660;
        public static final int ltools_btn_brown_focused = 2130837661;
        public static final int ltools_btn_brown_normal = 2130837662;
        public static final int ltools_btn_brown_pressed = 2130837663;
        public static final int ltools_btn_gray = 2130837664;
        public static final int ltools_btn_gray_focused = 2130837665;
        public static final int ltools_btn_gray_normal = 2130837666;
        public static final int ltools_btn_gray_pressed = 2130837667;
        public static final int ltools_btn_more = 2130837668;
        public static final int ltools_btn_more_normal = 2130837669;
        public static final int ltools_btn_more_pressed = 2130837670;
        public static final int ltools_checkbox = 2130837671;
        public static final int ltools_checkbox_checked = 2130837672;
        public static final int ltools_checkbox_focused = 2130837673;
        public static final int ltools_checkbox_normal = 2130837674;
        public static final int ltools_checkbox_pressed = 2130837675;
        public static final int ltools_dlg_bg = 2130837676;
        public static final int ltools_dlg_bg_black = 2130837677;
        public static final int ltools_help_close = 2130837678;
        public static final int ltools_help_close_disabled = 2130837679;
        public static final int ltools_help_close_normal = 2130837680;
        public static final int ltools_help_close_pressed = 2130837681;
        public static final int ltools_icon = 2130837682;
        public static final int ltools_list_item_bg = 2130837683;
        public static final int ltools_none = 2130837684;
        public static final int ltools_radio = 2130837685;
        public static final int ltools_radio_focused = 2130837686;
        public static final int ltools_radio_normal = 2130837687;
        public static final int ltools_radio_pressed = 2130837688;
        public static final int ltools_rotate270 = 2130837689;
        public static final int ltools_rotate90 = 2130837690;
        public static final int ltools_seekbar_bg = 2130837691;
        public static final int ltools_seekbar_fg = 2130837692;
        public static final int ltools_seekbar_style = 2130837693;
        public static final int ltools_seekbar_thumb = 2130837694;
        public static final int ltools_seekbar_thumb_normal = 2130837695;
        public static final int ltools_seekbar_thumb_pressed = 2130837696;
        public static final int ltools_tab_bg = 2130837697;
        public static final int ltools_tab_bg_focused = 2130837698;
        public static final int ltools_tab_bg_normal = 2130837699;
        public static final int ltools_tab_bg_pressed = 2130837700;
        public static final int ltools_textedit = 2130837701;
        public static final int ltools_textedit_focused = 2130837702;
        public static final int ltools_textedit_normal = 2130837703;
        public static final int ltools_textedit_pressed = 2130837704;
        public static final int ltools_view_bg = 2130837705;
        public static final int ltools_view_bg_focus = 2130837706;
        /**
         * vdisk_dialog_bg holds the highest Drawable2 value, 2130837790, far beyond the previous
         * entry at 2130837706.
         */
        public static final int vdisk_dialog_bg = 2130837790;
    }

    /**
     * The 30 Dimen constants fill exactly the values 2131361792 through 2131361821, each once, so
     * the group has no gaps and a new constant would have to fall outside that run to stay unique.
     */
    public static final class Dimen {
        public static final int icon_size = 2131361809;
        public static final int lex_bottom_bar_height = 2131361817;
        public static final int lex_dialog_title_height = 2131361812;
        public static final int lex_edit_width = 2131361813;
        public static final int lex_icon_size = 2131361814;
        public static final int lex_item_icon_size = 2131361816;
        public static final int lex_progressbar_width = 2131361815;
        public static final int lex_title_height = 2131361810;
        public static final int lex_title_show_menu_height = 2131361811;
        /**
         * ltools_btn_height is 2131361793 while ltools_btn_width, declared after it, is
         * 2131361792. The same reversal appears among the ltools_dlg_padding names, where top is
         * 2131361794 and bottom 2131361795.
         */
        public static final int ltools_btn_height = 2131361793;
        public static final int ltools_btn_width = 2131361792;
        public static final int ltools_dlg_icon_size = 2131361807;
        public static final int ltools_dlg_max_width = 2131361799;
        public static final int ltools_dlg_min_width = 2131361798;
        public static final int ltools_dlg_padding_bottom = 2131361795;
        public static final int ltools_dlg_padding_left = 2131361796;
        public static final int ltools_dlg_padding_right = 2131361797;
        public static final int ltools_dlg_padding_top = 2131361794;
        public static final int ltools_dlg_text_small_size = 2131361808;
        public static final int ltools_margin_large = 2131361801;
        public static final int ltools_margin_min = 2131361805;
        public static final int ltools_margin_normal = 2131361802;
        public static final int ltools_margin_small = 2131361803;
        public static final int ltools_margin_xlarge = 2131361800;
        public static final int ltools_margin_xsmall = 2131361804;
        public static final int ltools_seekbar_min_width = 2131361806;
        /**
         * The four vdisk margins take the last four Dimen values: left 2131361818, top 2131361819,
         * right 2131361820 and bottom 2131361821, which differs from the order in which they are
         * declared.
         */
        public static final int vdisk_dialog_bottom_margin = 2131361821;
        public static final int vdisk_dialog_left_margin = 2131361818;
        public static final int vdisk_dialog_right_margin = 2131361820;
        public static final int vdisk_dialog_top_margin = 2131361819;
    }

    /**
     * Like every other group, these fields hold only int identifiers; no file-name text appears
     * anywhere in this file. The 20 constants fill exactly 2131427328 through 2131427347, each
     * once.
     */
    public static final class Integers {
        /**
         * bookEndingHtml is 2131427329 while bookEndingJpeg, declared after it, is 2131427328, the
         * lowest value in the group.
         */
        public static final int bookEndingHtml = 2131427329;
        public static final int bookEndingJpeg = 2131427328;
        public static final int bookEndingTxt = 2131427330;
        public static final int bookEndingUmd = 2131427331;
        public static final int fileEndingAudio = 2131427335;
        public static final int fileEndingChm = 2131427347;
        public static final int fileEndingDoc = 2131427340;
        public static final int fileEndingDocx = 2131427341;
        public static final int fileEndingEpub = 2131427345;
        public static final int fileEndingExcel = 2131427342;
        public static final int fileEndingImage = 2131427334;
        public static final int fileEndingMobi = 2131427346;
        public static final int fileEndingPPT = 2131427343;
        public static final int fileEndingPackage = 2131427337;
        public static final int fileEndingPdf = 2131427344;
        public static final int fileEndingRar = 2131427333;
        public static final int fileEndingText = 2131427339;
        public static final int fileEndingVideo = 2131427336;
        public static final int fileEndingWebText = 2131427338;
        /**
         * fileEndingZip is declared last but holds 2131427332, directly after bookEndingUmd at
         * 2131427331. The highest value, 2131427347, belongs to fileEndingChm.
         */
        public static final int fileEndingZip = 2131427332;
    }
}
