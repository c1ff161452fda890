/*
 * Gives 23 names fixed int values that run without gaps from 2130903040 to 2130903062. The
 * declaration order matches both the value order and the name order. Seven fields are compile-time
 * constants; the other sixteen are blank finals set in the static block.
 */
package garteto.res;

public final class LayoutIds {
    public static final int alert_dialog_progress = 2130903040;
    public static final int custom_progress_dialog_layout;
    public static final int dialog_cancel = 2130903042;
    public static final int dialog_color_picker = 2130903043;
    public static final int first = 2130903044;
    public static final int list_item;
    public static final int main = 2130903046;
    public static final int pull_to_refresh_header;
    public static final int select_location_based_text;
    public static final int si_common_folder_chooser_layout;
    public static final int si_common_folder_chooser_list_item;
    public static final int si_common_info_dialog;
    public static final int si_common_othergames_layout;
    public static final int si_common_othergames_list_item;
    public static final int si_common_othergames_list_layout;
    public static final int si_common_othergames_row_layout;
    public static final int si_common_panel_header_default = 2130903056;
    public static final int si_common_promo_dialog;
    public static final int si_common_promo_send_options;
    public static final int si_ui_new_folder_dialog_layout;
    public static final int si_ui_profile_message_bar = 2130903060;
    public static final int sin_photo_crop_image;
    /**
     * sin_photo_crop_image_v3 holds the highest value, 2130903062, one above sin_photo_crop_image.
     */
    public static final int sin_photo_crop_image_v3;

    static {
        // These assignments follow neither declaration nor value order; pull_to_refresh_header,
        // 2130903047, comes near the end. This is harmless because each blank final is assigned
        // once and nothing reads them in between.
        custom_progress_dialog_layout = 2130903041;
        list_item = 2130903045;
        select_location_based_text = 2130903048;
        si_common_folder_chooser_layout = 2130903049;
        si_common_folder_chooser_list_item = 2130903050;
        si_common_info_dialog = 2130903051;
        si_common_othergames_layout = 2130903052;
        si_common_othergames_list_layout = 2130903054;
        si_common_othergames_row_layout = 2130903055;
        si_common_promo_dialog = 2130903057;
        si_common_promo_send_options = 2130903058;
        si_ui_new_folder_dialog_layout = 2130903059;
        pull_to_refresh_header = 2130903047;
        si_common_othergames_list_item = 2130903053;
        sin_photo_crop_image = 2130903061;
        sin_photo_crop_image_v3 = 2130903062;
    }
}
