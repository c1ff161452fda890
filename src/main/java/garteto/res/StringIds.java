/*
 * Gives 194 names fixed int values that fill every number from 2131230720 to 2131230913, with no
 * gaps and no value shared by two fields. Declaration order does not follow value order, so
 * finding the highest value or a clash means scanning the whole class, not just the last line.
 * Most fields are compile-time constants initialized inline. The other 42 are blank finals that
 * get their values only when the static block at the end runs. Those 42 cannot be used where a
 * constant expression is required, such as a switch case label.
 */
package garteto.res;

public final class StringIds {
    /**
     * admob_publisher_id is declared first but holds 2131230818, well inside the range; the lowest
     * value, 2131230720, belongs to app_name.
     */
    public static final int admob_publisher_id = 2131230818;
    /**
     * The four adsence_ fields are declared channel, client, company, keywords but valued
     * client_id 2131230734, company_name 2131230735, keywords 2131230736 and channel_id
     * 2131230737.
     */
    public static final int adsence_channel_id = 2131230737;
    public static final int adsence_client_id = 2131230734;
    public static final int adsence_company_name = 2131230735;
    public static final int adsence_keywords = 2131230736;
    /**
     * app_name, app_name_short and the other fields without an initializer are blank finals whose
     * values come from the static block. They are not inlined into other classes at compile time,
     * and reading one initializes this class.
     */
    public static final int app_name;
    public static final int app_name_short;
    public static final int app_package = 2131230723;
    public static final int app_type;
    public static final int app_short_url;
    public static final int configVersion;
    public static final int market_web_url = 2131230729;
    /**
     * The _2 and _5 variants are numbered apart: market_url_2 and market_url_5 are 2131230727 and
     * 2131230728. market_web_url_2 and market_web_url_5 are 2131230814 and 2131230815, next to
     * taldetor_ad_url_2 and taldetor_ad_url_5 at 2131230816 and 2131230817.
     */
    public static final int market_url_2 = 2131230727;
    public static final int market_url_5 = 2131230728;
    public static final int market_web_url_2 = 2131230814;
    public static final int market_web_url_5 = 2131230815;
    public static final int props_ad_provider = 2131230732;
    public static final int props_debug_log_enabled = 2131230733;
    public static final int props_google_analitics = 2131230731;
    public static final int si_app_uid;
    public static final int socialType;
    public static final int taldetor_ad_url_2 = 2131230816;
    public static final int taldetor_ad_url_5 = 2131230817;
    /**
     * ok (2131230811) is a constant variable, distinct from gen_ok (2131230745), which is a blank
     * final; only ok can be used as a switch case label.
     */
    public static final int ok = 2131230811;
    public static final int application_crashed;
    public static final int sending;
    public static final int button_exit;
    public static final int button_cancel;
    public static final int button_save_sd = 2131230767;
    public static final int button_edit = 2131230766;
    public static final int button_export = 2131230763;
    public static final int button_my_wall = 2131230761;
    public static final int button_friend_wall = 2131230762;
    /**
     * button_clipart and button_draw hold the two highest values, 2131230912 and 2131230913. They
     * sit far from the other button_ fields, which lie between 2131230761 and 2131230767, and from
     * button_new_folder at 2131230799.
     */
    public static final int button_clipart = 2131230912;
    public static final int button_draw = 2131230913;
    public static final int button_new_folder = 2131230799;
    public static final int sin_share_upload_to_twitter_success;
    public static final int sin_share_post_failed;
    public static final int successful_wall_post;
    public static final int gen_cant_open_folder;
    /**
     * msg_location_update_error is declared first but is numbered one above
     * msg_location_update_success (2131230796 against 2131230795); msg_location_disabled is
     * 2131230794.
     */
    public static final int msg_location_update_error = 2131230796;
    public static final int msg_location_update_success = 2131230795;
    public static final int determining_location;
    public static final int title_location_based_text = 2131230798;
    public static final int msg_location_disabled;
    public static final int crop_wallpaper;
    public static final int crop_savingImage;
    public static final int crop_label = 2131230800;
    public static final int crop_save_text = 2131230803;
    public static final int crop_discard_text = 2131230804;
    public static final int crop_multiface_crop_help;
    public static final int crop_runningFaceDetection;
    public static final int sin_photo_cache_dir;
    public static final int sin_photo_msg_faild;
    public static final int working;
    public static final int no_sd_card_available;
    public static final int facebook_app_id;
    public static final int twitter_app_consumer;
    public static final int twitter_app_consumer_secret;
    public static final int flickr_app_key = 2131230739;
    public static final int flickr_app_secret = 2131230740;
    public static final int gallery_name = 2131230743;
    public static final int gen_yes = 2131230746;
    public static final int gen_no = 2131230747;
    public static final int gen_facebook = 2131230748;
    public static final int gen_twitter = 2131230749;
    public static final int gen_sms = 2131230750;
    public static final int gen_email = 2131230751;
    /**
     * gen_ok and gen_close are declared in that order but numbered the other way, gen_close
     * 2131230744 and gen_ok 2131230745, both set in the static block.
     */
    public static final int gen_ok;
    public static final int gen_close;
    public static final int gen_congratulation;
    public static final int gen_network_failed;
    public static final int gen_network_enable_msg;
    public static final int gen_network_settings;
    public static final int gen_sdcard_not_available_msg = 2131230756;
    public static final int gen_not_enough_phone_storage = 2131230757;
    public static final int gen_not_space_at_sdcard = 2131230758;
    public static final int gen_logout_confirm = 2131230759;
    public static final int msg_error_no_network = 2131230768;
    public static final int msg_fb_connect_success = 2131230782;
    public static final int msg_error_fb_connect_fail = 2131230783;
    public static final int msg_please_wait = 2131230780;
    public static final int msg_save_before_closing = 2131230779;
    public static final int si_common_othergames_title;
    public static final int reward_fullscreen_message;
    public static final int si_promo_send_text;
    public static final int si_promo_send_message;
    /**
     * reward_fullscreen_message_use (2131230775) is one above reward_fullscreen_message
     * (2131230774), which is a blank final set in the static block.
     */
    public static final int reward_fullscreen_message_use = 2131230775;
    public static final int still_working = 2131230784;
    public static final int msg_text_no_sdcard = 2131230785;
    public static final int failed_loading_image_resolution = 2131230786;
    public static final int loading_less_resolution = 2131230787;
    public static final int image_dir = 2131230788;
    public static final int msg_loading = 2131230781;
    public static final int upload_tmp_dir = 2131230789;
    /**
     * The four pull_to_refresh labels take consecutive values 2131230790 to 2131230793 in
     * declaration order: pull, release, refreshing, tap.
     */
    public static final int pull_to_refresh_pull_label;
    public static final int pull_to_refresh_release_label;
    public static final int pull_to_refresh_refreshing_label;
    public static final int pull_to_refresh_tap_label;
    public static final int random = 2131230812;
    public static final int renlenex_uid = 2131230813;
    public static final int dropbox_app_consumer_key = 2131230819;
    public static final int dropbox_app_consumer_secret = 2131230820;
    public static final int foursquare_client_id = 2131230821;
    public static final int foursquare_client_secret = 2131230822;
    public static final int gallery_app_id = 2131230823;
    /**
     * fb_cache_dir through download_shop_dir run 2131230824 to 2131230831 in declaration order.
     */
    public static final int fb_cache_dir = 2131230824;
    public static final int image_pre_name = 2131230825;
    public static final int recent_dir = 2131230826;
    public static final int goo_tmp_dir = 2131230827;
    public static final int cache_dir = 2131230828;
    public static final int perm_cache_dir = 2131230829;
    public static final int download_dir = 2131230830;
    public static final int download_shop_dir = 2131230831;
    public static final int renderWaitText = 2131230832;
    /**
     * From here through pref_debug_summary the entries come in title/summary pairs, and the title
     * is always the summary plus one. For example, pref_wave_max_count_summary is 2131230833 and
     * pref_wave_max_count_title is 2131230834. The pairs run 2131230833 to 2131230872 and resume
     * at 2131230874 after pref_physics_inertia_title.
     */
    public static final int pref_wave_max_count_title = 2131230834;
    public static final int pref_wave_max_count_summary = 2131230833;
    public static final int pref_wave_sub_wave_count_title = 2131230836;
    public static final int pref_wave_sub_wave_count_summary = 2131230835;
    public static final int pref_wave_max_radius_title = 2131230838;
    public static final int pref_wave_max_radius_summary = 2131230837;
    public static final int pref_wave_speed_title = 2131230840;
    public static final int pref_wave_speed_summary = 2131230839;
    public static final int pref_wave_power_title = 2131230842;
    public static final int pref_wave_power_summary = 2131230841;
    public static final int pref_wave_form_title = 2131230844;
    public static final int pref_wave_form_summary = 2131230843;
    public static final int pref_rubber_max_time_title = 2131230846;
    public static final int pref_rubber_max_time_summary = 2131230845;
    public static final int pref_rubber_speed_title = 2131230848;
    public static final int pref_rubber_speed_summary = 2131230847;
    public static final int pref_rubber_effect_treshold_title = 2131230850;
    public static final int pref_rubber_effect_treshold_summary = 2131230849;
    public static final int pref_rubber_wave_force_title = 2131230852;
    public static final int pref_rubber_wave_force_summary = 2131230851;
    public static final int pref_rubber_wave_steps_title = 2131230854;
    public static final int pref_rubber_wave_steps_summary = 2131230853;
    public static final int pref_rubber_wave_back_steps_title = 2131230856;
    public static final int pref_rubber_wave_back_steps_summary = 2131230855;
    public static final int pref_wave_detruction_force_title = 2131230858;
    public static final int pref_wave_detruction_force_summary = 2131230857;
    public static final int pref_wave_detruction_radius_title = 2131230860;
    public static final int pref_wave_detruction_radius_summary = 2131230859;
    public static final int pref_accelerometer_sensivity_title = 2131230862;
    public static final int pref_accelerometer_sensivity_summary = 2131230861;
    public static final int pref_max_accelerometer_speed_x_title = 2131230864;
    public static final int pref_max_accelerometer_speed_x_summary = 2131230863;
    public static final int pref_max_accelerometer_speed_y_title = 2131230866;
    public static final int pref_max_accelerometer_speed_y_summary = 2131230865;
    public static final int pref_min_accelerometer_speed_x_title = 2131230868;
    public static final int pref_min_accelerometer_speed_x_summary = 2131230867;
    public static final int pref_min_accelerometer_speed_y_title = 2131230870;
    public static final int pref_min_accelerometer_speed_y_summary = 2131230869;
    public static final int pref_disp_radius_title = 2131230872;
    public static final int pref_disp_radius_summary = 2131230871;
    /**
     * pref_physics_inertia_title, 2131230873, has no matching summary entry. This shifts the later
     * pairs so that their summary values are even, where the earlier ones are odd.
     */
    public static final int pref_physics_inertia_title = 2131230873;
    public static final int pref_physics_inertia_depth_title = 2131230875;
    public static final int pref_physics_inertia_depth_summary = 2131230874;
    public static final int pref_physics_inertia_coef_title = 2131230877;
    public static final int pref_physics_inertia_coef_summary = 2131230876;
    public static final int pref_physics_stop_threshold_title = 2131230879;
    public static final int pref_physics_stop_threshold_summary = 2131230878;
    public static final int pref_disp_limit_title = 2131230881;
    public static final int pref_disp_limit_summary = 2131230880;
    public static final int pref_width_title = 2131230883;
    public static final int pref_width_summary = 2131230882;
    public static final int pref_height_title = 2131230885;
    public static final int pref_height_summary = 2131230884;
    public static final int pref_full_screen_title = 2131230887;
    public static final int pref_full_screen_summary = 2131230886;
    public static final int pref_strong_borders_title = 2131230889;
    public static final int pref_strong_borders_summary = 2131230888;
    public static final int pref_debug_title = 2131230891;
    public static final int pref_debug_summary = 2131230890;
    /**
     * The six pref_category_ entries take 2131230892 to 2131230897 in declaration order, directly
     * after the last pref pair.
     */
    public static final int pref_category_debug = 2131230892;
    public static final int pref_category_accelerometer = 2131230893;
    public static final int pref_category_rubber = 2131230894;
    public static final int pref_category_displacement = 2131230895;
    public static final int pref_category_wave = 2131230896;
    public static final int pref_category_general = 2131230897;
    /**
     * The goo_menu_item_ labels from save to new run 2131230899 through 2131230907.
     * goo_menu_item_open at 2131230911 comes after msg_email_text and the renlenex_ entries.
     */
    public static final int goo_msg_press_menu = 2131230898;
    public static final int goo_menu_item_save = 2131230899;
    public static final int goo_menu_item_edit = 2131230900;
    public static final int goo_menu_item_export = 2131230901;
    public static final int goo_menu_item_play = 2131230902;
    public static final int goo_menu_item_pause = 2131230903;
    public static final int goo_menu_item_refresh = 2131230904;
    public static final int goo_menu_item_rotate = 2131230905;
    public static final int goo_menu_item_clear = 2131230906;
    public static final int goo_menu_item_new = 2131230907;
    public static final int msg_email_text = 2131230908;
    public static final int goo_menu_item_open = 2131230911;
    /**
     * renlenex_install_msg and renlenex_update_need are 2131230909 and 2131230910; renlenex_uid
     * sits apart at 2131230813.
     */
    public static final int renlenex_install_msg = 2131230909;
    public static final int renlenex_update_need = 2131230910;

    static {
        // Assignment order here matches neither the declarations nor the values. It has no effect
        // because each blank final is assigned exactly once and no field is read before the block
        // finishes.
        app_name = 2131230720;
        app_name_short = 2131230721;
        app_type = 2131230724;
        configVersion = 2131230730;
        app_short_url = 2131230726;
        si_app_uid = 2131230722;
        socialType = 2131230725;
        application_crashed = 2131230771;
        sending = 2131230770;
        button_exit = 2131230765;
        button_cancel = 2131230764;
        sin_share_upload_to_twitter_success = 2131230769;
        sin_share_post_failed = 2131230773;
        successful_wall_post = 2131230772;
        gen_cant_open_folder = 2131230760;
        determining_location = 2131230797;
        msg_location_disabled = 2131230794;
        crop_wallpaper = 2131230802;
        crop_savingImage = 2131230801;
        crop_multiface_crop_help = 2131230805;
        crop_runningFaceDetection = 2131230806;
        sin_photo_cache_dir = 2131230807;
        sin_photo_msg_faild = 2131230808;
        working = 2131230809;
        no_sd_card_available = 2131230810;
        // facebook_app_id, twitter_app_consumer and twitter_app_consumer_secret take 2131230738,
        // 2131230741 and 2131230742. The inline flickr_ fields fill 2131230739 and 2131230740
        // between them.
        facebook_app_id = 2131230738;
        twitter_app_consumer = 2131230741;
        twitter_app_consumer_secret = 2131230742;
        gen_ok = 2131230745;
        gen_close = 2131230744;
        gen_congratulation = 2131230752;
        gen_network_failed = 2131230753;
        gen_network_enable_msg = 2131230754;
        gen_network_settings = 2131230755;
        si_common_othergames_title = 2131230778;
        reward_fullscreen_message = 2131230774;
        si_promo_send_text = 2131230776;
        si_promo_send_message = 2131230777;
        pull_to_refresh_pull_label = 2131230790;
        pull_to_refresh_release_label = 2131230791;
        pull_to_refresh_refreshing_label = 2131230792;
        pull_to_refresh_tap_label = 2131230793;
    }
}
