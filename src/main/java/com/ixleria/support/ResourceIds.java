/*
 * Hard-coded Android resource ids, split into nested classes for layouts, views and strings, that
 * the support classes use instead of generated R fields. Each value is a literal, so it is right
 * only while it equals the id the resource build assigns to that resource; adding, renaming or
 * removing resources can shift the generated ids with no compile error here. Being static final
 * int literals, the values are compile-time constants inlined into each caller, so callers must be
 * recompiled after a change.
 */
package com.ixleria.support;

public final class ResourceIds {
    
    /**
     * Layout ids for LayoutInflater.inflate. A value that matches no layout makes inflate throw
     * Resources.NotFoundException. A value that matches a different layout inflates it silently,
     * and RecommendDialog's cast of the root to LinearLayout can then throw ClassCastException.
     */
    public static final class LayoutIds {
        /**
         * Entries are looked up only by name, so their order and the blank-line groups carry no
         * meaning.
         */
        public static final int ltools_dlg_update_progress = 2130903103;
        public static final int activity_splash = 2130903051;
        public static final int ltools_layout_progress_mask = 2130903120;
        public static final int ltools_dlg_frame_custom = 2130903101;
        
        public static final int ltools_activity_img_edit = 2130903098;
        public static final int ltools_item_single_choice_black = 2130903117;
        public static final int ltools_item_single_choice_custom = 2130903118;
        public static final int ltools_dlg_frame_gray = 2130903102;
        public static final int ltools_dlg_check = 2130903099;
        public static final int ltools_item_icon_h_black = 2130903108;
        public static final int ltools_item_goto_custom = 2130903106;
        public static final int ltools_item_icon_v = 2130903110;
        public static final int ltools_item_icon_v_custom = 2130903112;
        public static final int ltools_item_simple = 2130903113;
        public static final int ltools_item_icon_h_custom = 2130903109;
        public static final int ltools_item_icon_v_black = 2130903111;
        public static final int ltools_item_simple_black = 2130903114;
        public static final int ltools_item_simple_custom = 2130903115;
        public static final int ltools_item_goto = 2130903104;
        public static final int ltools_item_icon_h = 2130903107;
        public static final int ltools_dlg_frame_black = 2130903100;
        public static final int ltools_item_single_choice = 2130903116;
        public static final int ltools_item_goto_black = 2130903105;
        public static final int ltools_layout_help_bar = 2130903119;
        public static final int bdp_update_activity_confirm_dialog = 2130903054;
        /**
         * Inflated by RecommendDialog.showRecommend; its tree must contain img_icon, txt_name and
         * txt_desc, which are looked up in it.
         */
        public static final int dlg_recommend = 2130903063;
    }
    
    /**
     * View ids for findViewById on an inflated tree. An id that is valid but absent from the tree
     * returns null rather than throwing, so the failure shows up later as a NullPointerException
     * at the first method called on the view.
     */
    public static final class ViewIds {
    	public static final int txt_title = 2131492881;
        public static final int layout_content = 2131492877;
        public static final int progress_bar = 2131493003;
        public static final int splash_liner = 2131492911;
        public static final int txt_main_tip = 2131492914;
        public static final int txt_minor_tip = 2131492915;
        public static final int btn_action_1 = 2131492916;
        public static final int lin_other_btns = 2131492917;
        public static final int txt_action_2 = 2131492918;
        public static final int txt_action_3 = 2131492919;
        public static final int txt_info = 2131492959;
        
        public static final int btnResizeResize = 2131493019;
        public static final int imgScale270 = 2131493017;
        public static final int imgScale90 = 2131493018;
        public static final int btnResizeOk = 2131493020;
        public static final int btnResizeCancel = 2131493021;
        public static final int btnResizeRemove = 2131493022;
        public static final int check_hide = 2131493023;
        public static final int trim_view = 2131493016;
        
        public static final int txt_msg = 2131493024;
        public static final int grid = 2131493025;
        public static final int list = 2131493026;
        public static final int layout_btn = 2131493028;
        public static final int layout_line = 2131493027;
        
        public static final int progress_info = 2131493032;
        public static final int help_bar_layout = 2131493033;
        public static final int help_close_txt = 2131493034;
        public static final int help_close_btn = 2131493035;
        public static final int layout_mask = 2131493036;
        public static final int progress_running = 2131493037;
        
        
        /**
         * txt_name and txt_desc receive the recommendation's name and description, and img_icon
         * the cached bitmap; txt_name is used unconditionally, so it must be present in
         * dlg_recommend even when no description or icon exists.
         */
        public static final int txt_name = 2131492864;
        public static final int img_icon = 2131492947;
        public static final int txt_desc = 2131492948;
        
        public static final int btn_negative = 2131493029;
        public static final int btn_neutral = 2131493030;
        public static final int btn_positive = 2131493031;
    }
    
    /**
     * String ids for Context.getString and for DialogBuilder title and button setters. getString
     * throws Resources.NotFoundException for an id that matches no string; of the shown callers,
     * only the title lookup in ApkUpdater.showMessage sits inside a try.
     */
    public static final class StringIds {
        public static final int itools_net_update_connect = 2131165235;
        /**
         * Title of every dialog ApkUpdater.showMessage builds.
         */
        public static final int itools_net_update_update = 2131165233;
        /**
         * Message DownloadCallback shows when a download ends with a status other than 0 or 2.
         */
        public static final int itools_net_update_failed = 2131165232;
        public static final int ltools_net_connect_failed = 2131165237;
        public static final int itools_net_download = 2131165236;
        public static final int itools_net_update_version = 2131165229;
        /**
         * Toast text UpdateHandler shows for status 2, five seconds before it sends the user home
         * and ends the process.
         */
        public static final int itools_net_update_outdate = 2131165227;
        public static final int itools_net_update_desc = 2131165230;
        public static final int itools_net_update_new = 2131165228;
        public static final int itools_net_update_download = 2131165231;
        public static final int itools_net_update_none = 2131165234;
        
        public static final int ltools_cancel = 2131165220;
        public static final int ltools_reset = 2131165221;
        public static final int ltools_without_market = 2131165208;
        public static final int bdp_update_as_notify_title = 2131165197;
        public static final int ltools_camera = 2131165224;
        public static final int ltools_save_image = 2131165219;
        public static final int ltools_edit = 2131165225;
        public static final int bdp_update_new_download = 2131165195;
        public static final int ltools_save = 2131165222;
        /**
         * Label of the recommendation dialog's neutral button, which opens the stored app URI.
         */
        public static final int main_more_app = 2131165240;
        public static final int bdp_update_title_install = 2131165186;
        public static final int ltools_without_browser = 2131165214;
        public static final int bdp_update_download_complete = 2131165196;
        public static final int bdp_update_as_notify_tip = 2131165198;
        public static final int bdp_update_action_download = 2131165191;
        /**
         * Label of the recommendation dialog's positive button, which downloads or opens the
         * stored address.
         */
        public static final int ltools_install = 2131165210;
        public static final int ltools_load = 2131165223;
        public static final int bdp_update_title_download = 2131165185;
        public static final int ltools_desc_not_prompt = 2131165211;
        public static final int bdp_update_ignore = 2131165194;
        public static final int bdp_update_action_install = 2131165192;
        public static final int ltools_not_longer_show = 2131165209;
        public static final int bdp_update_as_install_tip = 2131165200;
        public static final int ltools_delete = 2131165226;
        public static final int bdp_update_download_main_tip = 2131165188;
        /**
         * Title of the recommendation dialog.
         */
        public static final int main_recommend = 2131165239;
        public static final int ltools_null = 2131165216;
        public static final int ltools_open_market_failed = 2131165238;
        public static final int bdp_update_not_now = 2131165193;
        public static final int bdp_update_as_download_complete = 2131165199;
        public static final int ltools_crash_unknown = 2131165212;
        public static final int ltools_for_test = 2131165215;
        public static final int ltools_without_sdcard = 2131165207;
        public static final int bdp_update_as_action_install = 2131165201;
        public static final int ltools_return = 2131165218;
        public static final int bdp_update_title_as = 2131165187;
        public static final int ltools_desc_null = 2131165217;
        public static final int bdp_update_minor_tip = 2131165190;
        public static final int bdp_update_as_action_cancel = 2131165202;
        public static final int ltools_info = 2131165204;
        public static final int bdp_update_install_main_tip = 2131165189;
        public static final int bdp_update_request_net_error = 2131165184;
        public static final int ltools_app_name = 2131165203;
        public static final int ltools_crash_memory = 2131165213;
        public static final int ltools_no_prompt = 2131165206;
        public static final int ltools_tips = 2131165205;
    }
}
