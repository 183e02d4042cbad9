/*
 * Holds fixed integer ids, sorted by kind into nested groups for strings, views, raw data, layouts
 * and drawables, so code can name each one through a qualified constant such as
 * ResourceIds.StringIds.lvoice_app_name. The outer class has no state and no methods, so nothing
 * here depends on call order. Every value is a compile-time constant. Within each group all values
 * share the same leading hex digits, and no two constants in a group repeat a value.
 */
package com.ixleria.voice;

/**
 * Only static nested classes live here. Reading a constant never needs an instance of this class
 * or of a group.
 */
public final class ResourceIds {
    /**
     * String ids, each of the form 0x7f07xxxx. Because every field is a static final int set to a
     * literal, the Java compiler copies the value into each class that reads it. Editing a value
     * here therefore only reaches callers once they are recompiled too. The same rule lets these
     * names appear as switch case labels.
     */
    public static final class StringIds {
        /**
         * The values in this group are not contiguous. They run from 0x7f070013 to 0x7f070036,
         * then jump to 0x7f07008a, so nothing can find a neighbour by adding one to an id.
         */
        public static final int ltools_app_name = 0x7f070013;
        public static final int ltools_info = 0x7f070014;
        public static final int ltools_tips = 0x7f070015;
        public static final int ltools_no_prompt = 0x7f070016;
        public static final int ltools_without_browser = 0x7f07001e;
        public static final int ltools_without_market = 0x7f070018;
        public static final int ltools_without_sdcard = 0x7f070017;
        public static final int ltools_not_longer_show = 0x7f070019;
        public static final int ltools_install = 0x7f07001a;
        public static final int ltools_desc_not_prompt = 0x7f07001b;
        public static final int ltools_crash_unknown = 0x7f07001c;
        public static final int ltools_crash_memory = 0x7f07001d;

        public static final int ltools_for_test = 0x7f07001f;

        public static final int ltools_null = 0x7f070020;
        public static final int ltools_desc_null = 0x7f070021;
        public static final int ltools_return = 0x7f070022;

        public static final int ltools_save_image = 0x7f070023;

        public static final int ltools_cancel = 0x7f070024;
        /**
         * Declaration order carries no meaning. For example, ltools_save is 0x7f070026 while
         * ltools_reset, declared after it, is the lower 0x7f070025. Sorting or regrouping these
         * lines changes no value.
         */
        public static final int ltools_save = 0x7f070026;
        public static final int ltools_reset = 0x7f070025;
        public static final int ltools_load = 0x7f070027;
        public static final int ltools_camera = 0x7f070028;
        public static final int ltools_edit = 0x7f070029;
        public static final int ltools_delete = 0x7f07002a;

        /**
         * These names keep their itools prefix as written. Code that refers to them must spell
         * them exactly this way.
         */
        public static final int itools_net_update_outdate = 0x7f07002b;
        public static final int itools_net_update_new = 0x7f07002c;
        public static final int itools_net_update_version = 0x7f07002d;
        public static final int itools_net_update_desc = 0x7f07002e;
        public static final int itools_net_update_download = 0x7f07002f;
        public static final int itools_net_update_failed = 0x7f070030;
        public static final int itools_net_update_none = 0x7f070032;
        public static final int itools_net_update_update = 0x7f070031;
        public static final int itools_net_update_connect = 0x7f070033;
        public static final int itools_net_download = 0x7f070034;

        public static final int ltools_net_connect_failed = 0x7f070035;
        public static final int ltools_open_market_failed = 0x7f070036;

        public static final int lvoice_app_name = 0x7f07008a;

        public static final int lvoice_online_without_net = 0x7f07008b;
        public static final int lvoice_online_without_wifi = 0x7f07008c;
        public static final int lvoice_volume_low = 0x7f07008d;

        public static final int lvoice_play_tips = 0x7f070090;
        public static final int lvoice_pause_tips = 0x7f070091;

        /**
         * Here again a name declared later holds a lower value: lvoice_check_tts_failed is
         * 0x7f07008e and lvoice_setting is 0x7f07008f.
         */
        public static final int lvoice_setting = 0x7f07008f;
        public static final int lvoice_check_tts_failed = 0x7f07008e;

        public static final int lvoice_set_tts = 0x7f070092;
        public static final int lvoice_set_tts_auto = 0x7f070093;
        public static final int lvoice_set_tts_system = 0x7f070094;
        public static final int lvoice_set_tts_online = 0x7f070095;
        public static final int lvoice_set_tts_offline = 0x7f070096;
        public static final int lvoice_set_tts_baidu = 0x7f070097;
        public static final int lvoice_set_tts_self = 0x7f070098;

        public static final int lvoice_set_tts_engine = 0x7f070099;
        public static final int lvoice_set_tts_language = 0x7f07009b;
        public static final int lvoice_set_tts_rate = 0x7f07009a;

        public static final int lvoice_set_tts_very_slow = 0x7f07009c;
        public static final int lvoice_set_tts_slow = 0x7f07009d;
        public static final int lvoice_set_tts_normal = 0x7f07009e;
        public static final int lvoice_set_tts_fast = 0x7f07009f;
        public static final int lvoice_set_tts_faster = 0x7f0700a0;
        public static final int lvoice_set_tts_very_fast = 0x7f0700a1;
        public static final int lvoice_set_tts_rapid = 0x7f0700a2;
        public static final int lvoice_set_tts_very_rapid = 0x7f0700a3;
        public static final int lvoice_set_tts_fastest = 0x7f0700a4;
        public static final int lvoice_set_tts_none = 0x7f0700a5;

        public static final int lvoice_help_player_click = 0x7f0700a6;
        public static final int lvoice_help_player_exchange = 0x7f0700a7;

        public static final int lvoice_continue = 0x7f0700a8;

        public static final int lvoice_without_tts_setting = 0x7f0700ae;

        public static final int lvoice_ifly_error1 = 0x7f0700af;
        public static final int lvoice_ifly_error2 = 0x7f0700b0;

        public static final int lvoice_sys_no_engine = 0x7f0700ab;
        public static final int lvoice_local_recommend_sys_engine = 0x7f0700ac;
        public static final int lvoice_online_recommend_sys_engine = 0x7f0700ad;

        public static final int lvoice_sys_need_set1 = 0x7f0700a9;
        public static final int lvoice_sys_need_set2 = 0x7f0700aa;

        public static final int lvoice_engine_not_support_lang1 = 0x7f0700b1;
        public static final int lvoice_engine_not_support_lang2 = 0x7f0700b2;
        public static final int lvoice_engine_not_support_lang3 = 0x7f0700b3;

        public static final int lvoice_sys_need_checked1 = 0x7f0700b4;
        public static final int lvoice_sys_need_checked2 = 0x7f0700b5;

        public static final int lvoice_desc_play = 0x7f0700b6;
        public static final int lvoice_desc_pause = 0x7f0700b8;

        public static final int lvoice_desc_prev = 0x7f0700ba;
        public static final int lvoice_desc_next = 0x7f0700b9;

        public static final int lvoice_desc_forward = 0x7f0700bb;
        public static final int lvoice_desc_backward = 0x7f0700bc;
        public static final int lvoice_desc_forward_s = 0x7f0700bd;
        public static final int lvoice_desc_backward_s = 0x7f0700be;

        public static final int lvoice_desc_menu = 0x7f0700b7;

        public static final int lvoice_desc_enter = 0x7f0700bf;
        public static final int lvoice_desc_hidebar = 0x7f0700c0;
        public static final int lvoice_desc_showbar = 0x7f0700c1;
        public static final int lvoice_desc_bar = 0x7f0700c2;

        public static final int lvoice_baidu_need_connect = 0x7f0700c3;
        public static final int lvoice_baidu_error = 0x7f0700c4;

        public static final int lvoice_recommend_ifly = 0x7f0700c5;
        public static final int lvoice_recommend_google = 0x7f0700c6;

        public static final int lvoice_without_market = 0x7f0700c7;

        public static final int lvoice_set_ifly = 0x7f0700c8;
        public static final int lvoice_set_google = 0x7f0700c9;
        public static final int lvoice_improve_quality = 0x7f0700ca;
    }

    /**
     * View ids, each of the form 0x7f0c00xx, spread unevenly from 0x7f0c000d up to 0x7f0c00bd.
     */
    public static final class ViewIds {
        public static final int img_icon = 0x7f0c0053;
        public static final int txt_title = 0x7f0c0011;
        public static final int layout_content = 0x7f0c000d;

        public static final int edit_text = 0x7f0c0050;

        public static final int btnResizeResize = 0x7f0c009b;
        public static final int btnResizeOk = 0x7f0c009c;
        public static final int btnResizeCancel = 0x7f0c009d;
        public static final int btnResizeRemove = 0x7f0c009e;

        public static final int imgScale270 = 0x7f0c0099;
        public static final int imgScale90 = 0x7f0c009a;
        public static final int trim_view = 0x7f0c0098;

        public static final int progress_bar = 0x7f0c008b;

        public static final int txt_info = 0x7f0c005f;

        public static final int txt_msg = 0x7f0c00a0;
        public static final int grid = 0x7f0c00a1;
        public static final int list = 0x7f0c00a2;
        public static final int layout_line = 0x7f0c00a3;

        public static final int btn_negative = 0x7f0c00a5;
        public static final int btn_neutral = 0x7f0c00a6;
        public static final int btn_positive = 0x7f0c00a7;
        public static final int check_hide = 0x7f0c009f;

        public static final int progress_info = 0x7f0c00a8;

        public static final int layout_real_activity = 0x7f0c00ae;
        public static final int layout_btn = 0x7f0c00a4;
        public static final int btn_play = 0x7f0c00af;
        public static final int btn_stop = 0x7f0c00b0;
        public static final int btn_check = 0x7f0c00b1;
        public static final int btn_setting = 0x7f0c0079;
        public static final int btn_support_list = 0x7f0c00b2;

        public static final int help_bar_layout = 0x7f0c00a9;
        public static final int help_close_txt = 0x7f0c00aa;
        public static final int help_close_btn = 0x7f0c00ab;
        public static final int layout_mask = 0x7f0c00ac;
        public static final int progress_running = 0x7f0c00ad;

        public static final int lvoice_bar_layout = 0x7f0c00b3;
        public static final int lvoice_xbtn = 0x7f0c00b4;
        public static final int lvoice_prev = 0x7f0c00b5;
        public static final int lvoice_backward = 0x7f0c00b6;
        public static final int lvoice_play = 0x7f0c00b7;
        public static final int lvoice_forward = 0x7f0c00b8;
        public static final int lvoice_next = 0x7f0c00b9;
        /**
         * This lvoice_setting is a different constant from StringIds.lvoice_setting and
         * DrawableIds.lvoice_setting. Each group is its own scope, so the bare name is ambiguous:
         * a static import of more than one group would clash on it, and the qualified form avoids
         * that.
         */
        public static final int lvoice_setting = 0x7f0c00ba;
        public static final int lvoice_mask = 0x7f0c00bb;
        public static final int ifly_wait = 0x7f0c00bc;
        public static final int play_show_bar = 0x7f0c00bd;

        public static final int layout_bar = 0x7f0c0072;
        public static final int layout_support = 0x7f0c0073;

        public static final int txt2_layout = 0x7f0c006f;
    }

    // Raw resources
    public static final class MiscIds {
        /**
         * Each raw id has the form 0x7f0600xx. The four values skip from 0x7f060001 to 0x7f060009,
         * so the group holds no run of consecutive ids.
         */
        public static final int bd_etts_speech_female = 0x7f060000;
        public static final int bd_etts_text = 0x7f060001;

        public static final int lvoice_data = 0x7f060009;
        public static final int offline = 0x7f06000a;
    }

    /**
     * Layout ids, each of the form 0x7f0300xx.
     */
    public static final class LayoutIds {
        public static final int ltools_activity_img_edit = 0x7f03003a;

        public static final int ltools_dlg_frame_black = 0x7f03003c;
        public static final int ltools_dlg_frame_custom = 0x7f03003d;
        public static final int ltools_dlg_frame_gray = 0x7f03003e;
        public static final int ltools_dlg_update_progress = 0x7f03003f;
        public static final int ltools_item_goto = 0x7f030040;
        public static final int ltools_item_goto_black = 0x7f030041;
        public static final int ltools_item_goto_custom = 0x7f030042;
        public static final int ltools_item_icon_h = 0x7f030043;
        public static final int ltools_item_icon_h_black = 0x7f030044;
        public static final int ltools_item_icon_h_custom = 0x7f030045;
        public static final int ltools_item_icon_v = 0x7f030046;
        public static final int ltools_item_icon_v_black = 0x7f030047;
        public static final int ltools_item_icon_v_custom = 0x7f030048;
        public static final int ltools_item_simple = 0x7f030049;
        public static final int ltools_item_simple_black = 0x7f03004a;
        public static final int ltools_item_simple_custom = 0x7f03004b;
        public static final int ltools_item_single_choice = 0x7f03004c;
        public static final int ltools_item_single_choice_black = 0x7f03004d;
        public static final int ltools_item_single_choice_custom = 0x7f03004e;
        public static final int ltools_layout_help_bar = 0x7f03004f;
        public static final int ltools_layout_progress_mask = 0x7f030050;

        public static final int lvoice_activity_aid = 0x7f030051;
        public static final int lvoice_activity_test = 0x7f030052;
        public static final int lvoice_layout_player_bar = 0x7f030053;
        public static final int lvoice_layout_player_support = 0x7f030054;
        /**
         * Its value 0x7f03003b lies between ltools_activity_img_edit and ltools_dlg_frame_black,
         * although it is declared last. Here too only the value matters, not its place in the
         * list.
         */
        public static final int ltools_dlg_check = 0x7f03003b;
    }

    /**
     * Drawable ids run without gaps from 0x7f020097 to 0x7f0200f4, one value per declared name, in
     * declaration order.
     */
    public static final class DrawableIds {
        public static final int ltools_add = 0x7f020097;
        public static final int ltools_arrow_right = 0x7f020098;
        public static final int ltools_arrow_right_focused = 0x7f020099;
        public static final int ltools_arrow_right_normal = 0x7f02009a;
        public static final int ltools_arrow_right_pressed = 0x7f02009b;
        public static final int ltools_btn_brown = 0x7f02009c;
        public static final int ltools_btn_brown_focused = 0x7f02009d;
        public static final int ltools_btn_brown_normal = 0x7f02009e;
        public static final int ltools_btn_brown_pressed = 0x7f02009f;
        public static final int ltools_btn_gray = 0x7f0200a0;
        public static final int ltools_btn_gray_focused = 0x7f0200a1;
        public static final int ltools_btn_gray_normal = 0x7f0200a2;
        public static final int ltools_btn_gray_pressed = 0x7f0200a3;
        public static final int ltools_btn_more = 0x7f0200a4;
        public static final int ltools_btn_more_normal = 0x7f0200a5;
        public static final int ltools_btn_more_pressed = 0x7f0200a6;
        public static final int ltools_checkbox = 0x7f0200a7;
        public static final int ltools_checkbox_checked = 0x7f0200a8;
        public static final int ltools_checkbox_focused = 0x7f0200a9;
        public static final int ltools_checkbox_normal = 0x7f0200aa;
        public static final int ltools_checkbox_pressed = 0x7f0200ab;
        public static final int ltools_dlg_bg = 0x7f0200ac;
        public static final int ltools_dlg_bg_black = 0x7f0200ad;
        public static final int ltools_help_close = 0x7f0200ae;
        public static final int ltools_help_close_disabled = 0x7f0200af;
        public static final int ltools_help_close_normal = 0x7f0200b0;
        public static final int ltools_help_close_pressed = 0x7f0200b1;
        public static final int ltools_icon = 0x7f0200b2;
        public static final int ltools_list_item_bg = 0x7f0200b3;
        public static final int ltools_none = 0x7f0200b4;
        public static final int ltools_radio = 0x7f0200b5;
        public static final int ltools_radio_focused = 0x7f0200b6;
        public static final int ltools_radio_normal = 0x7f0200b7;
        public static final int ltools_radio_pressed = 0x7f0200b8;
        public static final int ltools_rotate270 = 0x7f0200b9;
        public static final int ltools_rotate90 = 0x7f0200ba;
        public static final int ltools_seekbar_bg = 0x7f0200bb;
        public static final int ltools_seekbar_fg = 0x7f0200bc;
        public static final int ltools_seekbar_style = 0x7f0200bd;
        public static final int ltools_seekbar_thumb = 0x7f0200be;
        public static final int ltools_seekbar_thumb_normal = 0x7f0200bf;
        public static final int ltools_seekbar_thumb_pressed = 0x7f0200c0;
        public static final int ltools_tab_bg = 0x7f0200c1;
        public static final int ltools_tab_bg_focused = 0x7f0200c2;
        public static final int ltools_tab_bg_normal = 0x7f0200c3;
        public static final int ltools_tab_bg_pressed = 0x7f0200c4;
        public static final int ltools_textedit = 0x7f0200c5;
        public static final int ltools_textedit_focused = 0x7f0200c6;
        public static final int ltools_textedit_normal = 0x7f0200c7;
        public static final int ltools_textedit_pressed = 0x7f0200c8;
        public static final int ltools_view_bg = 0x7f0200c9;
        public static final int ltools_view_bg_focus = 0x7f0200ca;

        public static final int lvoice_backward = 0x7f0200cb;
        public static final int lvoice_backward_disabled = 0x7f0200cc;
        public static final int lvoice_backward_normal = 0x7f0200cd;
        public static final int lvoice_backward_pressed = 0x7f0200ce;
        public static final int lvoice_enter = 0x7f0200cf;
        public static final int lvoice_enter_disabled = 0x7f0200d0;
        public static final int lvoice_enter_normal = 0x7f0200d1;
        public static final int lvoice_enter_pressed = 0x7f0200d2;
        public static final int lvoice_forward = 0x7f0200d3;
        public static final int lvoice_forward_disabled = 0x7f0200d4;
        public static final int lvoice_forward_normal = 0x7f0200d5;
        public static final int lvoice_forward_pressed = 0x7f0200d6;
        public static final int lvoice_hide = 0x7f0200d7;
        public static final int lvoice_hide_disabled = 0x7f0200d8;
        public static final int lvoice_hide_normal = 0x7f0200d9;
        public static final int lvoice_hide_pressed = 0x7f0200da;
        public static final int lvoice_menu = 0x7f0200db;
        public static final int lvoice_menu_disabled = 0x7f0200dc;
        public static final int lvoice_menu_normal = 0x7f0200dd;
        public static final int lvoice_menu_pressed = 0x7f0200de;
        public static final int lvoice_next = 0x7f0200df;
        public static final int lvoice_next_disabled = 0x7f0200e0;
        public static final int lvoice_next_normal = 0x7f0200e1;
        public static final int lvoice_next_pressed = 0x7f0200e2;
        public static final int lvoice_pause = 0x7f0200e3;
        public static final int lvoice_pause_disabled = 0x7f0200e4;
        public static final int lvoice_pause_normal = 0x7f0200e5;
        public static final int lvoice_pause_pressed = 0x7f0200e6;
        public static final int lvoice_play = 0x7f0200e7;
        public static final int lvoice_play_disabled = 0x7f0200e8;
        public static final int lvoice_play_normal = 0x7f0200e9;
        public static final int lvoice_play_pressed = 0x7f0200ea;
        public static final int lvoice_playbar_bg = 0x7f0200eb;
        public static final int lvoice_prev = 0x7f0200ec;
        public static final int lvoice_prev_disabled = 0x7f0200ed;
        public static final int lvoice_prev_normal = 0x7f0200ee;
        public static final int lvoice_prev_pressed = 0x7f0200ef;
        public static final int lvoice_setting = 0x7f0200f0;
        /**
         * lvoice_setting_disable and lvoice_setting_disabled are separate constants with adjacent
         * values 0x7f0200f1 and 0x7f0200f2. Choosing the wrong one compiles without error but
         * yields a different id.
         */
        public static final int lvoice_setting_disable = 0x7f0200f1;
        public static final int lvoice_setting_disabled = 0x7f0200f2;
        public static final int lvoice_setting_normal = 0x7f0200f3;
        public static final int lvoice_setting_pressed = 0x7f0200f4;
    }
}
