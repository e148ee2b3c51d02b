/*
 * Maps string field names to fixed int values, grouped by name prefix, for callers that refer to
 * these values by field name. Each value is set exactly once, either where the field is declared
 * or in the static block below. Fields with a value at declaration are compile-time constants that
 * the compiler copies into the classes that use them. Fields assigned in the static block are read
 * at run time, so the class is initialized before their first use, and those fields cannot serve
 * as switch case labels.
 */
package app.resources;

public final class StringResources {
    /**
     * The abc_ block runs without gaps in declaration order, from 2131820544 up to 2131820570 on
     * the last entry, so 27 fields take 27 consecutive values and no two collide.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * The mr_ block continues the pattern on its own range: 2131820870 here through 2131820894 on
     * mr_user_route_category_name, one step per field in declaration order, whether the value is
     * given inline or in the static block.
     */
    public static final int mr_button_content_description = 2131820870;
    /**
     * Declared without a value, so the Java rules for blank finals require the static block to
     * assign it exactly once; leaving it out or assigning it twice is a compile error.
     */
    public static final int mr_cast_button_connected;
    public static final int mr_cast_button_connecting;
    public static final int mr_cast_button_disconnected;
    public static final int mr_cast_dialog_title_view_placeholder;
    public static final int mr_chooser_searching = 2131820875;
    public static final int mr_chooser_title;
    public static final int mr_controller_album_art = 2131820877;
    public static final int mr_controller_casting_screen;
    public static final int mr_controller_close_description = 2131820879;
    public static final int mr_controller_collapse_group;
    public static final int mr_controller_disconnect;
    public static final int mr_controller_expand_group;
    public static final int mr_controller_no_info_available;
    public static final int mr_controller_no_media_selected;
    public static final int mr_controller_pause;
    public static final int mr_controller_play;
    public static final int mr_controller_stop;
    public static final int mr_controller_stop_casting;
    public static final int mr_controller_volume_slider = 2131820889;
    public static final int mr_dialog_default_group_name;
    public static final int mr_dialog_groupable_header;
    public static final int mr_dialog_transferable_header;
    public static final int mr_system_route_name = 2131820893;
    public static final int mr_user_route_category_name;
    public static final int search_menu_title = 2131820998;
    public static final int status_bar_notification_info_overflow = 2131821008;

    static {
        // The assignments follow declaration order and fill the gaps between the inline mr_
        // values: this one is 2131820871, directly after mr_button_content_description at
        // 2131820870, and mr_chooser_title at 2131820876 sits just before the inline
        // mr_controller_album_art at 2131820877.
        mr_cast_button_connected = 2131820871;
        mr_cast_button_connecting = 2131820872;
        mr_cast_button_disconnected = 2131820873;
        mr_cast_dialog_title_view_placeholder = 2131820874;
        mr_chooser_title = 2131820876;
        mr_controller_casting_screen = 2131820878;
        mr_controller_collapse_group = 2131820880;
        mr_controller_disconnect = 2131820881;
        mr_controller_expand_group = 2131820882;
        mr_controller_no_info_available = 2131820883;
        mr_controller_no_media_selected = 2131820884;
        mr_controller_pause = 2131820885;
        mr_controller_play = 2131820886;
        mr_controller_stop = 2131820887;
        mr_controller_stop_casting = 2131820888;
        mr_dialog_default_group_name = 2131820890;
        mr_dialog_groupable_header = 2131820891;
        mr_dialog_transferable_header = 2131820892;
        // This closes the mr_ range at 2131820894, one past the inline mr_system_route_name at
        // 2131820893.
        mr_user_route_category_name = 2131820894;
    }
}
