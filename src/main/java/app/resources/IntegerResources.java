/*
 * Declares named int constants that other code refers to by field name rather than by literal
 * value. Fields given a value where they are declared are compile-time constants, so the compiler
 * copies their values into any class that uses them; the mr_ fields are set in the static block
 * instead.
 */
package app.resources;

public final class IntegerResources {
    public static final int abc_config_activityDefaultDur = 2131427328;
    public static final int abc_config_activityShortDur = 2131427329;
    public static final int cancel_button_image_alpha = 2131427332;
    public static final int config_tooltipAnimTime = 2131427333;
    public static final int mr_cast_volume_slider_layout_animation_duration_ms;
    public static final int mr_controller_volume_group_list_animation_duration_ms;
    public static final int mr_controller_volume_group_list_fade_in_duration_ms;
    public static final int mr_controller_volume_group_list_fade_out_duration_ms;
    public static final int mr_update_routes_delay_ms;
    public static final int status_bar_notification_info_maxnum = 2131427357;

    static {
        // Because these five are assigned here, readers load them at run time, which first
        // initializes the class, and none of them can serve as a switch case label.
        mr_cast_volume_slider_layout_animation_duration_ms = 2131427341;
        mr_controller_volume_group_list_animation_duration_ms = 2131427342;
        mr_controller_volume_group_list_fade_in_duration_ms = 2131427343;
        mr_controller_volume_group_list_fade_out_duration_ms = 2131427344;
        mr_update_routes_delay_ms = 2131427345;
    }
}
