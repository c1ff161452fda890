/*
 * Holds 109 public static final int constants in one holder class, with no methods or other state.
 * 63 get their value at declaration and the other 46 are blank finals filled in by the static
 * initializer when the class is first initialized. Checked across all fields, no two share a
 * value, and together they cover every integer from 2131361792 to 2131361900 exactly once.
 */
package garteto.res;

/**
 * Final and with only static members, so callers read the values as ResourceIds.name and need no
 * instance.
 */
public final class ResourceIds {

    /**
     * Initialized at declaration with a constant expression, so this is a constant variable: javac
     * copies 2131361843 into every class that reads it, and a change here takes effect elsewhere
     * only after those classes are recompiled.
     */
    public static final int adLayoutlId = 2131361843;
    /**
     * Blank final: it gets no value here and must be assigned exactly once in the static block
     * below (2131361817), or the class fails to compile. Because it is not a constant variable,
     * readers fetch it at runtime, which triggers this class's initialization, and it cannot serve
     * as a switch case label.
     */
    public static final int ad_panel;
    public static final int backId;
    public static final int backLayoutId = 2131361845;
    public static final int bodyPanelId = 2131361797;
    public static final int button_cancelId = 2131361804;
    public static final int button_clipart = 2131361825;
    public static final int button_close = 2131361829;
    public static final int button_edit = 2131361824;
    public static final int button_erase = 2131361834;
    public static final int button_export = 2131361823;
    public static final int button_gallery = 2131361835;
    /**
     * button_ok (2131361809) and button_okId (2131361803) hold different values despite the
     * similar names, so one cannot stand in for the other.
     */
    public static final int button_ok = 2131361809;
    public static final int button_okId = 2131361803;
    public static final int button_open = 2131361828;
    public static final int button_pause = 2131361831;
    public static final int button_play = 2131361830;
    public static final int button_random = 2131361808;
    public static final int button_reset = 2131361833;
    public static final int button_save = 2131361822;
    public static final int button_saveSDId = 2131361801;
    public static final int button_shareId = 2131361802;
    public static final int buttons = 2131361812;
    public static final int chooseImageButtonId = 2131361814;
    public static final int color_picker_view = 2131361805;
    public static final int color_previews = 2131361811;
    public static final int custom_progress_dialog_progressbar = 2131361795;
    /**
     * Assigned 2131361796 in the static block, one above custom_progress_dialog_progressbar
     * (2131361795) on the line before.
     */
    public static final int custom_progress_dialog_textview;
    public static final int export_category_item = 2131361891;
    public static final int file_chooser_action_buttons = 2131361853;
    public static final int first_buttons_panel = 2131361813;
    /**
     * The folder_chooser_* fields mix the two styles: paths_layout and folders_paths_layout are
     * set at declaration, while the cancel, choose, list item, new folder and title ids come from
     * the static block, so a search for one value must check both places.
     */
    public static final int folder_chooser_cancel_button;
    public static final int folder_chooser_choose_button;
    public static final int folder_chooser_folders_paths_layout = 2131361851;
    public static final int folder_chooser_list_item_textview;
    public static final int folder_chooser_new_folder_name_edittext;
    public static final int folder_chooser_new_foldr_button;
    public static final int folder_chooser_paths_layout = 2131361850;
    public static final int folder_chooser_paths_text_views_layout;
    public static final int folder_chooser_title;
    public static final int getImageFromCameraButtonId = 2131361815;
    public static final int goo_menu_play_text_id = 2131361832;
    public static final int header_left_title;
    public static final int header_right_title = 2131361875;
    public static final int info_dialog_body_id = 2131361859;
    public static final int info_dialog_body_layout_id;
    public static final int info_dialog_body_text_id;
    public static final int info_dialog_desc_id;
    public static final int info_dialog_icon_id;
    public static final int info_dialog_left_button_id;
    public static final int info_dialog_right_button_id;
    public static final int info_dialog_title_id;
    public static final int list_item_image;
    public static final int list_item_text;
    public static final int locationListId;
    public static final int new_color_panel = 2131361807;
    public static final int old_color_panel = 2131361806;
    public static final int other_games_list;
    public static final int panelId = 2131361847;
    /**
     * Lowest value in the class, 2131361792; progress_percent and progress_number follow at +1 and
     * +2.
     */
    public static final int progress = 2131361792;
    public static final int progress_number = 2131361794;
    public static final int progress_percent = 2131361793;
    public static final int promo_app_desc_id;
    public static final int promo_app_icon;
    public static final int promo_app_name_id;
    public static final int promo_button_install_id;
    public static final int promo_button_more_id;
    public static final int promo_button_quit_id;
    public static final int promo_dialog_body_id = 2131361876;
    public static final int promo_dialog_top_id = 2131361877;
    public static final int promo_screenshot_iamge;
    public static final int pull_to_refresh_image;
    public static final int pull_to_refresh_progress;
    public static final int pull_to_refresh_text;
    public static final int pull_to_refresh_updated_at;
    public static final int renderWaitLayout = 2131361836;
    public static final int renderWaitLayoutText = 2131361838;
    public static final int renderWaitProgressBar = 2131361837;
    public static final int savePanelId = 2131361800;
    public static final int scroll_view_id = 2131361799;
    public static final int send_email_layout;
    public static final int send_fb_item = 2131361892;
    public static final int send_fb_layout;
    public static final int send_sms_layout;
    public static final int send_twitter_layout;
    public static final int si_app_category_icon_id;
    public static final int si_app_category_list_view;
    public static final int si_app_category_text_id;
    public static final int si_common_folder_chooser_listview;
    public static final int si_common_promo_body_content = 2131361886;
    public static final int si_common_promo_buttons_panel = 2131361885;
    public static final int si_profile_message_panel = 2131361894;
    public static final int si_profile_message_panel_icon = 2131361895;
    public static final int si_profile_message_panel_text = 2131361896;
    public static final int sin_crop_image_view;
    public static final int sin_photo_category_item_title;
    public static final int sin_photo_crop_image_discard;
    public static final int sin_photo_crop_image_rotate;
    public static final int sin_photo_crop_image_save;
    /**
     * title (2131361810), titlePanelId (2131361798) and title_panel (2131361844) are three
     * separate constants with no shared value.
     */
    public static final int title = 2131361810;
    public static final int titlePanelId = 2131361798;
    public static final int title_panel = 2131361844;
    public static final int toolbar_bottom = 2131361827;
    public static final int toolbar_bottom_animate = 2131361826;
    public static final int toolbar_top = 2131361821;
    public static final int toolbar_top_animate = 2131361820;
    /**
     * A field named just top, separate from toolbar_top and promo_dialog_top_id, holding
     * 2131361867.
     */
    public static final int top = 2131361867;
    public static final int workspace_gooview = 2131361819;
    public static final int workspace_gooview_parent_id = 2131361818;

    static {
        // Runs once, on first initialization of the class, and assigns each blank final declared
        // above; the JVM completes this block before any other thread can read these fields, so
        // those threads never see the default 0.
        ad_panel = 2131361817;
        backId = 2131361846;
        custom_progress_dialog_textview = 2131361796;
        folder_chooser_cancel_button = 2131361855;
        folder_chooser_choose_button = 2131361854;
        folder_chooser_list_item_textview = 2131361858;
        folder_chooser_new_folder_name_edittext = 2131361893;
        folder_chooser_new_foldr_button = 2131361856;
        folder_chooser_paths_text_views_layout = 2131361852;
        folder_chooser_title = 2131361849;
        header_left_title = 2131361874;
        info_dialog_body_layout_id = 2131361864;
        info_dialog_body_text_id = 2131361863;
        info_dialog_desc_id = 2131361862;
        info_dialog_icon_id = 2131361860;
        info_dialog_left_button_id = 2131361865;
        info_dialog_right_button_id = 2131361866;
        info_dialog_title_id = 2131361861;
        list_item_image = 2131361869;
        list_item_text = 2131361870;
        locationListId = 2131361848;
        other_games_list = 2131361871;
        promo_app_desc_id = 2131361880;
        promo_app_icon = 2131361878;
        promo_app_name_id = 2131361879;
        promo_button_install_id = 2131361883;
        promo_button_more_id = 2131361884;
        promo_button_quit_id = 2131361882;
        promo_screenshot_iamge = 2131361881;
        pull_to_refresh_image = 2131361840;
        pull_to_refresh_progress = 2131361839;
        pull_to_refresh_text = 2131361841;
        pull_to_refresh_updated_at = 2131361842;
        send_email_layout = 2131361889;
        send_fb_layout = 2131361887;
        send_sms_layout = 2131361888;
        send_twitter_layout = 2131361890;
        si_app_category_icon_id = 2131361872;
        si_app_category_list_view = 2131361868;
        si_app_category_text_id = 2131361873;
        si_common_folder_chooser_listview = 2131361857;
        sin_crop_image_view = 2131361897;
        sin_photo_category_item_title = 2131361816;
        sin_photo_crop_image_discard = 2131361900;
        sin_photo_crop_image_rotate = 2131361899;
        // Last of the 46 assignments; 2131361898 sits between the crop view (2131361897) and the
        // highest value in the class, sin_photo_crop_image_discard (2131361900).
        sin_photo_crop_image_save = 2131361898;
    }
}
