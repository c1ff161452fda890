/*
 * Gives fixed int values to 106 names, one field each, and no two fields share a value. The values
 * fill every number from 2130837504 to 2130837605 in the alphabetical order of the names, and four
 * more up to 2130837609 break that order. Most fields carry their value in the declaration and so
 * are compile-time constants. Seven are blank finals set in the static block at the end. Nothing
 * here is computed or read back, so the class matters only through the values other code takes
 * from it.
 */
package garteto.res;

public final class DrawableIds {
    /**
     * Blank final: its value comes from the static block, so it is not a constant variable. It
     * cannot serve as a switch case label, it is not inlined into other classes at compile time,
     * and reading it makes this class initialize first.
     */
    public static final int icon;
    /**
     * The three progress fields are declared s, m, l but numbered the other way: progress_l is
     * 2130837559, progress_m 2130837560 and progress_s 2130837561, which is their name order.
     */
    public static final int progress_s = 2130837561;
    public static final int progress_m = 2130837560;
    public static final int progress_l = 2130837559;
    public static final int photoid_bottom_panel = 2130837556;
    public static final int item_pressed = 2130837555;
    public static final int bar_bottom = 2130837505;
    public static final int button_pressed = 2130837512;
    public static final int button_normal = 2130837511;
    public static final int bar_top = 2130837506;
    public static final int common_dialog = 2130837513;
    public static final int common_dialog_light;
    public static final int picsin_dialog_icon = 2130837558;
    public static final int fb_dialog_icon = 2130837517;
    public static final int icon_email = 2130837533;
    public static final int icon_fb = 2130837536;
    public static final int icon_twitter = 2130837553;
    public static final int icon_sms = 2130837552;
    /**
     * icon_save (2130837547) is a separate entry from the icon_save_normal and icon_save_pressed
     * pair at 2130837548 and 2130837549.
     */
    public static final int icon_save = 2130837547;
    /**
     * For every icon_*_normal and icon_*_pressed pair, the pressed value is the normal value plus
     * one, e.g. icon_play_normal 2130837541 and icon_play_pressed 2130837542. The same holds for
     * the button, def_button and si_common_button_3 pairs, and for hide/hide_p and show/show_p.
     */
    public static final int icon_play_pressed = 2130837542;
    public static final int icon_play_normal = 2130837541;
    public static final int icon_new_pressed = 2130837538;
    public static final int icon_new_normal = 2130837537;
    public static final int icon_eraser_pressed = 2130837535;
    public static final int icon_eraser_normal = 2130837534;
    public static final int icon_edit_image_pressed = 2130837532;
    public static final int icon_edit_image_normal = 2130837531;
    public static final int icon_clipart_pressed = 2130837528;
    public static final int icon_clipart_normal = 2130837527;
    public static final int icon_back_pressed = 2130837526;
    public static final int icon_back_normal = 2130837525;
    public static final int ic_pulltorefresh_arrow;
    public static final int hide_selector = 2130837522;
    public static final int item_normal = 2130837554;
    public static final int goo_ui_paused = 2130837519;
    public static final int goo_progress_bar = 2130837518;
    public static final int def_button_pressed = 2130837516;
    public static final int def_button_normal = 2130837515;
    /**
     * arrow holds the lowest value in the class, 2130837504, and is first in name order.
     */
    public static final int arrow = 2130837504;
    public static final int button_choose_photo_pressed = 2130837510;
    public static final int button_choose_photo_normal = 2130837509;
    public static final int button_capture_pressed = 2130837508;
    public static final int button_capture_normal = 2130837507;
    public static final int show_selector = 2130837565;
    public static final int xml_def_button = 2130837592;
    public static final int si_common_button_3 = 2130837567;
    public static final int hide = 2130837520;
    public static final int hide_p = 2130837521;
    public static final int show_p = 2130837564;
    public static final int show = 2130837563;
    public static final int photoid_top_panel = 2130837557;
    public static final int xml_button = 2130837589;
    public static final int xml_icon_back = 2130837594;
    public static final int xml_icon_play = 2130837601;
    public static final int xml_icon_pause = 2130837600;
    public static final int xml_icon_refresh = 2130837602;
    public static final int xml_icon_rotate = 2130837603;
    public static final int xml_icon_new = 2130837599;
    public static final int xml_icon_edit_image = 2130837597;
    public static final int xml_icon_draw = 2130837596;
    public static final int xml_icon_clipart = 2130837595;
    public static final int xml_icon_eraser = 2130837598;
    public static final int xml_icon_save = 2130837604;
    public static final int xml_icon_share = 2130837605;
    public static final int icon_refresh_normal = 2130837543;
    public static final int start_bg = 2130837588;
    public static final int icon_pause_normal = 2130837539;
    public static final int icon_save_pressed = 2130837549;
    public static final int icon_save_normal = 2130837548;
    public static final int icon_refresh_pressed = 2130837544;
    public static final int icon_rotate_normal = 2130837545;
    public static final int icon_rotate_pressed = 2130837546;
    public static final int icon_pause_pressed = 2130837540;
    public static final int icon_share_normal = 2130837550;
    public static final int icon_share_pressed = 2130837551;
    /**
     * These three sin_photo fields are declared in the reverse of their values:
     * sin_photo_camera_crop_height is 2130837584, crop_width 2130837585 and indicator_autocrop
     * 2130837586, all set in the static block.
     */
    public static final int sin_photo_indicator_autocrop;
    public static final int sin_photo_camera_crop_width;
    public static final int sin_photo_camera_crop_height;
    public static final int si_ui_notification_comment_icon = 2130837582;
    public static final int si_common_promo_button_xml = 2130837577;
    public static final int si_common_promo_button_normal = 2130837575;
    public static final int si_common_promo_button_install_xml = 2130837574;
    public static final int si_common_promo_button_focused_pressed = 2130837573;
    public static final int si_common_promo_button_focused_normal = 2130837572;
    public static final int si_common_list_button_separator;
    public static final int pull_to_refresh_header_background = 2130837562;
    public static final int si_common_filled_box = 2130837570;
    public static final int social_item = 2130837587;
    public static final int si_common_button_3_normal = 2130837568;
    public static final int si_common_button_3_pressed = 2130837569;
    public static final int si_common_separator_2 = 2130837579;
    public static final int si_common_separator = 2130837578;
    public static final int si_common_arrow_ico = 2130837566;
    public static final int si_ui_folder_chooser_list_p = 2130837581;
    public static final int si_ui_folder_chooser_list = 2130837580;
    public static final int si_ui_profile_ballon_small = 2130837583;
    public static final int list_background_inactive = 2130837609;
    public static final int xml_button_capture = 2130837590;
    public static final int xml_button_choose_photo = 2130837591;
    /**
     * header_background 2130837606, content_background 2130837607 and the two list_background
     * fields at 2130837608 and 2130837609 sit above the alphabetical run and are not in name
     * order.
     */
    public static final int header_background = 2130837606;
    public static final int content_background = 2130837607;
    public static final int si_common_promo_button_pressed = 2130837576;
    public static final int xml_folder_chooser_list_item_background = 2130837593;
    public static final int icon_draw_pressed = 2130837530;
    public static final int icon_draw_normal = 2130837529;
    public static final int list_background_active = 2130837608;

    static {
        // Each blank final must be assigned exactly once here for the class to compile. The order
        // of these assignments has no effect, since nothing reads the fields in between.
        common_dialog_light = 2130837514;
        ic_pulltorefresh_arrow = 2130837523;
        icon = 2130837524;
        si_common_list_button_separator = 2130837571;
        sin_photo_camera_crop_height = 2130837584;
        sin_photo_camera_crop_width = 2130837585;
        sin_photo_indicator_autocrop = 2130837586;
    }
}
