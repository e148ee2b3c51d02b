/*
 * Maps drawable names to fixed int identifiers, one public static final int per name, with no
 * methods and no instance state. Fields given a value at their declaration are compile-time
 * constants, so code that reads them gets the number copied in when it is compiled. The remaining
 * blank finals are filled in by the static initializer at the bottom, which runs once when the
 * class is first initialized, so readers fetch those values at run time. Together the abc_ fields
 * use every value from 2131230734 to 2131230819 exactly once, in declaration order, while the
 * btn_, notification and tooltip fields sit in later, separate runs.
 */
package app.resources;

/**
 * Final so it cannot be subclassed; every member is static, so callers reach the values through
 * the class name, for example DrawableIds.abc_btn_check_material.
 */
public final class DrawableIds {
  /**
   * Blank final whose value 2131230734 is set at the top of the static block, so it is not a
   * constant expression and cannot serve as a switch case label, unlike the inline field just
   * below.
   */
  public static final int abc_ab_share_pack_mtrl_alpha;

  /**
   * Initialized inline, so this is a constant variable: the compiler copies 2131230735 into
   * referencing classes, and a change here reaches them only after they are recompiled.
   */
  public static final int abc_action_bar_item_background_material = 2131230735;

  public static final int abc_btn_borderless_material;

  public static final int abc_btn_check_material;

  public static final int abc_btn_check_material_anim;

  /**
   * The _000 and _015 entries take adjacent values 2131230739 and 2131230740, directly between
   * abc_btn_check_material_anim (2131230738) and abc_btn_colored_material (2131230741), both
   * assigned in the static block.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131230739;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230740;

  public static final int abc_btn_colored_material;

  public static final int abc_btn_default_mtrl_shape;

  public static final int abc_btn_radio_material;

  public static final int abc_btn_radio_material_anim;

  /**
   * 2131230745 and 2131230746 follow abc_btn_radio_material_anim (2131230744), and the two switch
   * entries continue with 2131230747 and 2131230748.
   */
  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230745;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230746;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230747;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230748;

  public static final int abc_cab_background_internal_bg;

  public static final int abc_cab_background_top_material;

  public static final int abc_cab_background_top_mtrl_alpha;

  /**
   * 2131230752 fills the slot between abc_cab_background_top_mtrl_alpha (2131230751) and
   * abc_dialog_material_background (2131230753), so inline and static-block values interleave with
   * no gap.
   */
  public static final int abc_control_background_material = 2131230752;

  public static final int abc_dialog_material_background;

  public static final int abc_edit_text_material;

  public static final int abc_ic_ab_back_material = 2131230755;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230756;

  public static final int abc_ic_clear_material = 2131230757;

  public static final int abc_ic_commit_search_api_mtrl_alpha;

  public static final int abc_ic_go_search_api_material = 2131230759;

  public static final int abc_ic_menu_copy_mtrl_am_alpha;

  public static final int abc_ic_menu_cut_mtrl_alpha;

  public static final int abc_ic_menu_overflow_material = 2131230762;

  public static final int abc_ic_menu_paste_mtrl_am_alpha;

  public static final int abc_ic_menu_selectall_mtrl_alpha;

  public static final int abc_ic_menu_share_mtrl_alpha;

  /**
   * Starts an inline run of eleven consecutive values, 2131230766 through 2131230776, ending at
   * abc_list_divider_material.
   */
  public static final int abc_ic_search_api_material = 2131230766;

  public static final int abc_ic_star_black_16dp = 2131230767;

  public static final int abc_ic_star_black_36dp = 2131230768;

  public static final int abc_ic_star_black_48dp = 2131230769;

  public static final int abc_ic_star_half_black_16dp = 2131230770;

  public static final int abc_ic_star_half_black_36dp = 2131230771;

  public static final int abc_ic_star_half_black_48dp = 2131230772;

  public static final int abc_ic_voice_search_api_material = 2131230773;

  public static final int abc_item_background_holo_dark = 2131230774;

  public static final int abc_item_background_holo_light = 2131230775;

  public static final int abc_list_divider_material = 2131230776;

  /**
   * The only value between 2131230776 and 2131230778 in this class; it comes from the static
   * block.
   */
  public static final int abc_list_divider_mtrl_alpha;

  public static final int abc_list_focused_holo = 2131230778;

  public static final int abc_list_longpressed_holo = 2131230779;

  public static final int abc_list_pressed_holo_dark = 2131230780;

  public static final int abc_list_pressed_holo_light = 2131230781;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230782;

  public static final int abc_list_selector_background_transition_holo_light = 2131230783;

  public static final int abc_list_selector_disabled_holo_dark = 2131230784;

  public static final int abc_list_selector_disabled_holo_light = 2131230785;

  public static final int abc_list_selector_holo_dark = 2131230786;

  public static final int abc_list_selector_holo_light = 2131230787;

  /**
   * These five fields, down to abc_ratingbar_small_material, take 2131230788 to 2131230792 in the
   * static block.
   */
  public static final int abc_menu_hardkey_panel_mtrl_mult;

  public static final int abc_popup_background_mtrl_mult;

  public static final int abc_ratingbar_indicator_material;

  public static final int abc_ratingbar_material;

  public static final int abc_ratingbar_small_material;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230793;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230794;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230795;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230796;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230797;

  /**
   * abc_seekbar_thumb_material through abc_tab_indicator_material take the eight values 2131230798
   * to 2131230805; the inline abc_tab_indicator_mtrl_alpha then takes 2131230806.
   */
  public static final int abc_seekbar_thumb_material;

  public static final int abc_seekbar_tick_mark_material;

  public static final int abc_seekbar_track_material;

  public static final int abc_spinner_mtrl_am_alpha;

  public static final int abc_spinner_textfield_background_material;

  public static final int abc_switch_thumb_material;

  public static final int abc_switch_track_mtrl_alpha;

  public static final int abc_tab_indicator_material;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230806;

  /**
   * From here to abc_textfield_search_material, twelve blank finals take 2131230807 to 2131230818
   * in the static block.
   */
  public static final int abc_text_cursor_material;

  public static final int abc_text_select_handle_left_mtrl_dark;

  public static final int abc_text_select_handle_left_mtrl_light;

  public static final int abc_text_select_handle_middle_mtrl_dark;

  public static final int abc_text_select_handle_middle_mtrl_light;

  public static final int abc_text_select_handle_right_mtrl_dark;

  public static final int abc_text_select_handle_right_mtrl_light;

  public static final int abc_textfield_activated_mtrl_alpha;

  public static final int abc_textfield_default_mtrl_alpha;

  public static final int abc_textfield_search_activated_mtrl_alpha;

  public static final int abc_textfield_search_default_mtrl_alpha;

  public static final int abc_textfield_search_material;

  /**
   * 2131230819 ends the abc_ run; the next field jumps to 2131230850, so the class's values do not
   * all lie in one unbroken range.
   */
  public static final int abc_vector_test = 2131230819;

  /**
   * The btn_ fields run from 2131230850 to 2131230857 in step with declaration order, all set
   * inline.
   */
  public static final int btn_checkbox_checked_mtrl = 2131230850;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230851;

  public static final int btn_checkbox_unchecked_mtrl = 2131230852;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230853;

  public static final int btn_radio_off_mtrl = 2131230854;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230855;

  public static final int btn_radio_on_mtrl = 2131230856;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230857;

  /**
   * The notification values climb from 2131231308 to 2131231314, then skip to 2131231318 and
   * 2131231320 before a consecutive run up to 2131231323, so neighbouring names need not hold
   * neighbouring numbers.
   */
  public static final int notification_action_background = 2131231308;

  public static final int notification_bg = 2131231309;

  public static final int notification_bg_low = 2131231310;

  public static final int notification_bg_low_normal = 2131231311;

  public static final int notification_bg_low_pressed = 2131231312;

  public static final int notification_bg_normal = 2131231313;

  public static final int notification_bg_normal_pressed = 2131231314;

  public static final int notification_icon_background = 2131231318;

  public static final int notification_template_icon_bg = 2131231320;

  public static final int notification_template_icon_low_bg = 2131231321;

  public static final int notification_tile_bg = 2131231322;

  public static final int notify_panel_notification_icon_bg = 2131231323;

  /**
   * The two tooltip frames take 2131231374 and 2131231375, the highest values in the class.
   */
  public static final int tooltip_frame_dark = 2131231374;

  public static final int tooltip_frame_light = 2131231375;

  static {
    // Runs once during class initialization, before any other code can read these blank finals;
    // each must be assigned exactly once here, so dropping or repeating a line is a compile error.
    // Order does not matter, because no assignment reads another field.
    abc_ab_share_pack_mtrl_alpha = 2131230734;
    abc_btn_borderless_material = 2131230736;
    abc_btn_check_material = 2131230737;
    abc_btn_check_material_anim = 2131230738;
    abc_btn_colored_material = 2131230741;
    abc_btn_default_mtrl_shape = 2131230742;
    abc_btn_radio_material = 2131230743;
    abc_btn_radio_material_anim = 2131230744;
    abc_cab_background_internal_bg = 2131230749;
    abc_cab_background_top_material = 2131230750;
    abc_cab_background_top_mtrl_alpha = 2131230751;
    abc_dialog_material_background = 2131230753;
    abc_edit_text_material = 2131230754;
    abc_ic_commit_search_api_mtrl_alpha = 2131230758;
    abc_ic_menu_copy_mtrl_am_alpha = 2131230760;
    abc_ic_menu_cut_mtrl_alpha = 2131230761;
    abc_ic_menu_paste_mtrl_am_alpha = 2131230763;
    abc_ic_menu_selectall_mtrl_alpha = 2131230764;
    abc_ic_menu_share_mtrl_alpha = 2131230765;
    abc_list_divider_mtrl_alpha = 2131230777;
    abc_menu_hardkey_panel_mtrl_mult = 2131230788;
    abc_popup_background_mtrl_mult = 2131230789;
    abc_ratingbar_indicator_material = 2131230790;
    abc_ratingbar_material = 2131230791;
    abc_ratingbar_small_material = 2131230792;
    abc_seekbar_thumb_material = 2131230798;
    abc_seekbar_tick_mark_material = 2131230799;
    abc_seekbar_track_material = 2131230800;
    abc_spinner_mtrl_am_alpha = 2131230801;
    abc_spinner_textfield_background_material = 2131230802;
    abc_switch_thumb_material = 2131230803;
    abc_switch_track_mtrl_alpha = 2131230804;
    abc_tab_indicator_material = 2131230805;
    abc_text_cursor_material = 2131230807;
    abc_text_select_handle_left_mtrl_dark = 2131230808;
    abc_text_select_handle_left_mtrl_light = 2131230809;
    abc_text_select_handle_middle_mtrl_dark = 2131230810;
    abc_text_select_handle_middle_mtrl_light = 2131230811;
    abc_text_select_handle_right_mtrl_dark = 2131230812;
    abc_text_select_handle_right_mtrl_light = 2131230813;
    abc_textfield_activated_mtrl_alpha = 2131230814;
    abc_textfield_default_mtrl_alpha = 2131230815;
    abc_textfield_search_activated_mtrl_alpha = 2131230816;
    abc_textfield_search_default_mtrl_alpha = 2131230817;
    // 2131230818 is the last value set here; with the inline 2131230819 that follows it in the
    // field list, the abc_ run is complete.
    abc_textfield_search_material = 2131230818;
  }
}
