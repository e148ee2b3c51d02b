/*
 * Holds a flat table of int ids, one per drawable name, so other code can refer to each drawable
 * by name instead of by number. There is no logic here: the class is final, every field is public
 * static final, and most fields are compile-time constants that the compiler copies into each
 * class that reads them. Thirteen fields are blank finals that get their values only when the
 * static initializer runs. Reads of those fields therefore go through this class at run time and
 * cause it to be initialized first.
 */
package app.drawable;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance would carry
 * no state, because every field is static. Being final, the class cannot be subclassed.
 */
public final class DrawableIds
{
	/* -----------------------------------------------------------------------------------------
	 * DRAWABLE FILES
	 * -----------------------------------------------------------------------------------------
	 */
	
	public static final int abc_ab_share_pack_mtrl_alpha=2131230734;
	public static final int abc_action_bar_item_background_material=2131230735;
	public static final int abc_btn_borderless_material=2131230736;
	public static final int abc_btn_check_material=2131230737;
	/**
	 * The numbering is not contiguous: 2131230738 is skipped between abc_btn_check_material and
	 * this field, and 2131230744 is skipped before abc_btn_radio_to_on_mtrl_000. Adding an offset
	 * to one id therefore does not reliably give the next listed drawable.
	 */
	public static final int abc_btn_check_to_on_mtrl_000=2131230739;
	public static final int abc_btn_check_to_on_mtrl_015=2131230740;
	public static final int abc_btn_colored_material=2131230741;
	public static final int abc_btn_default_mtrl_shape=2131230742;
	public static final int abc_btn_radio_material=2131230743;
	public static final int abc_btn_radio_to_on_mtrl_000=2131230745;
	public static final int abc_btn_radio_to_on_mtrl_015=2131230746;
	public static final int abc_btn_switch_to_on_mtrl_00001=2131230747;
	public static final int abc_btn_switch_to_on_mtrl_00012=2131230748;
	public static final int abc_cab_background_internal_bg=2131230749;
	public static final int abc_cab_background_top_material=2131230750;
	public static final int abc_cab_background_top_mtrl_alpha=2131230751;
	public static final int abc_control_background_material=2131230752;
	public static final int abc_dialog_material_background=2131230753;
	public static final int abc_edit_text_material=2131230754;
	public static final int abc_ic_ab_back_material=2131230755;
	public static final int abc_ic_arrow_drop_right_black_24dp=2131230756;
	public static final int abc_ic_clear_material=2131230757;
	public static final int abc_ic_commit_search_api_mtrl_alpha=2131230758;
	public static final int abc_ic_go_search_api_material=2131230759;
	public static final int abc_ic_menu_copy_mtrl_am_alpha=2131230760;
	public static final int abc_ic_menu_cut_mtrl_alpha=2131230761;
	public static final int abc_ic_menu_overflow_material=2131230762;
	public static final int abc_ic_menu_paste_mtrl_am_alpha=2131230763;
	public static final int abc_ic_menu_selectall_mtrl_alpha=2131230764;
	public static final int abc_ic_menu_share_mtrl_alpha=2131230765;
	public static final int abc_ic_search_api_material=2131230766;
	public static final int abc_ic_star_black_16dp=2131230767;
	public static final int abc_ic_star_black_36dp=2131230768;
	public static final int abc_ic_star_black_48dp=2131230769;
	public static final int abc_ic_star_half_black_16dp=2131230770;
	public static final int abc_ic_star_half_black_36dp=2131230771;
	public static final int abc_ic_star_half_black_48dp=2131230772;
	public static final int abc_ic_voice_search_api_material=2131230773;
	public static final int abc_item_background_holo_dark=2131230774;
	public static final int abc_item_background_holo_light=2131230775;
	public static final int abc_list_divider_material=2131230776;
	public static final int abc_list_divider_mtrl_alpha=2131230777;
	public static final int abc_list_focused_holo=2131230778;
	public static final int abc_list_longpressed_holo=2131230779;
	public static final int abc_list_pressed_holo_dark=2131230780;
	public static final int abc_list_pressed_holo_light=2131230781;
	public static final int abc_list_selector_background_transition_holo_dark=2131230782;
	public static final int abc_list_selector_background_transition_holo_light=2131230783;
	public static final int abc_list_selector_disabled_holo_dark=2131230784;
	public static final int abc_list_selector_disabled_holo_light=2131230785;
	public static final int abc_list_selector_holo_dark=2131230786;
	public static final int abc_list_selector_holo_light=2131230787;
	public static final int abc_menu_hardkey_panel_mtrl_mult=2131230788;
	public static final int abc_popup_background_mtrl_mult=2131230789;
	public static final int abc_ratingbar_indicator_material=2131230790;
	public static final int abc_ratingbar_material=2131230791;
	public static final int abc_ratingbar_small_material=2131230792;
	public static final int abc_scrubber_control_off_mtrl_alpha=2131230793;
	public static final int abc_scrubber_control_to_pressed_mtrl_000=2131230794;
	public static final int abc_scrubber_control_to_pressed_mtrl_005=2131230795;
	public static final int abc_scrubber_primary_mtrl_alpha=2131230796;
	public static final int abc_scrubber_track_mtrl_alpha=2131230797;
	public static final int abc_seekbar_thumb_material=2131230798;
	public static final int abc_seekbar_tick_mark_material=2131230799;
	public static final int abc_seekbar_track_material=2131230800;
	public static final int abc_spinner_mtrl_am_alpha=2131230801;
	public static final int abc_spinner_textfield_background_material=2131230802;
	public static final int abc_switch_thumb_material=2131230803;
	public static final int abc_switch_track_mtrl_alpha=2131230804;
	public static final int abc_tab_indicator_material=2131230805;
	public static final int abc_tab_indicator_mtrl_alpha=2131230806;
	public static final int abc_text_cursor_material=2131230807;
	public static final int abc_text_select_handle_left_mtrl_dark=2131230808;
	public static final int abc_text_select_handle_left_mtrl_light=2131230809;
	public static final int abc_text_select_handle_middle_mtrl_dark=2131230810;
	public static final int abc_text_select_handle_middle_mtrl_light=2131230811;
	public static final int abc_text_select_handle_right_mtrl_dark=2131230812;
	public static final int abc_text_select_handle_right_mtrl_light=2131230813;
	public static final int abc_textfield_activated_mtrl_alpha=2131230814;
	public static final int abc_textfield_default_mtrl_alpha=2131230815;
	public static final int abc_textfield_search_activated_mtrl_alpha=2131230816;
	public static final int abc_textfield_search_default_mtrl_alpha=2131230817;
	public static final int abc_textfield_search_material=2131230818;
	public static final int abc_vector_test=2131230819;
	
	/**
	 * This is a blank final with no initializer. The language requires exactly one assignment to
	 * it in a static initializer, and that happens at the top of the static block; deleting that
	 * assignment or adding a second one is a compile error. Because it is not a constant variable,
	 * it cannot be used as a switch case label. Readers also see a changed value without being
	 * recompiled.
	 */
	public static final int amex_card_sslc;
	/**
	 * Here the value 2131230840 is one above the 2131230839 that the static block gives
	 * amex_card_sslc. The blank finals therefore fit into the same rising sequence as the
	 * constants around them.
	 */
	public static final int avd_hide_password=2131230840;
	public static final int avd_show_password=2131230841;
	public static final int badge_background_sslc=2131230843;
	public static final int bangladesh_sslc=2131230844;
	public static final int bg_border_colored_sslc=2131230845;
	public static final int bg_border_gray_filled_sslc=2131230846;
	/**
	 * Like amex_card_sslc, this field is assigned in the static block. Its value 2131230847 falls
	 * between bg_border_gray_filled_sslc at 2131230846 and bg_border_sslc at 2131230848.
	 */
	public static final int bg_border_lochmara_colored_sslc;
	public static final int bg_border_sslc=2131230848;
	public static final int border_color_selector_sslc=2131230849;
	public static final int circle_background_sslc=2131230859;
	public static final int cursor=2131230899;
	public static final int custom_btn_clementine=2131230900;
	public static final int custom_btn_clementine_normal_sslc=2131230901;
	public static final int custom_btn_clementine_pressed_sslc=2131230902;
	public static final int custom_btn_disable_sslc=2131230903;
	public static final int dafault_img=2131230904;
	/**
	 * Later in the static block this is set to 2131230905, which sits between dafault_img at
	 * 2131230904 and design_bottom_navigation_item_background at 2131230906.
	 */
	public static final int default_card;
	public static final int design_bottom_navigation_item_background=2131230906;
	public static final int design_fab_background=2131230907;
	public static final int design_ic_visibility=2131230908;
	public static final int design_ic_visibility_off=2131230909;
	public static final int design_password_eye=2131230910;
	public static final int design_snackbar_background=2131230911;
	public static final int email_icon=2131230914;
	/**
	 * The sequence jumps from 2131230914 for email_icon to 2131231023 here. The ids in between are
	 * not declared in this class.
	 */
	public static final int help=2131231023;
	public static final int ic_amex=2131231024;
	/**
	 * Both this field and ic_amex_new are blank finals. They are set to 2131231025 and 2131231026,
	 * directly after ic_amex at 2131231024, and the mastercard and visa variants follow the same
	 * pattern after ic_master and ic_visa.
	 */
	public static final int ic_amex_grey;
	public static final int ic_amex_new;
	public static final int ic_back_sslc=2131231029;
	public static final int ic_backk=2131231030;
	public static final int ic_bng;
	public static final int ic_card=2131231033;
	public static final int ic_card1_sslc=2131231034;
	public static final int ic_cross=2131231036;
	public static final int ic_cvc_sslc=2131231037;
	public static final int ic_delete=2131231038;
	public static final int ic_eng;
	public static final int ic_headphone_sslc=2131231075;
	public static final int ic_help_sslc=2131231076;
	public static final int ic_info1=2131231077;
	public static final int ic_info_sslc=2131231078;
	public static final int ic_login_sslc=2131231080;
	public static final int ic_master=2131231083;
	public static final int ic_master_grey;
	public static final int ic_mastercard_new;
	/**
	 * Values continue to rise with the names across both constants and blank finals. For example,
	 * ic_mastercard_new at 2131231085 comes before this field's 2131231222.
	 */
	public static final int ic_mtrl_chip_checked_black=2131231222;
	public static final int ic_mtrl_chip_checked_circle=2131231223;
	public static final int ic_mtrl_chip_close_circle=2131231224;
	public static final int ic_notification_sslc=2131231229;
	public static final int ic_offer_new_sslc=2131231230;
	public static final int ic_offer_sslc=2131231231;
	public static final int ic_offers2_sslc=2131231232;
	public static final int ic_offers4_sslc=2131231233;
	public static final int ic_overlay_tick_sslc=2131231234;
	public static final int ic_tap_sslc=2131231238;
	public static final int ic_tick=2131231239;
	public static final int ic_visa=2131231241;
	public static final int ic_visa_grey;
	public static final int ic_visa_new;
	/**
	 * This is a blank final, assigned 2131231257 in the static block. That value lies between
	 * ic_visa_new at 2131231243 and messenger_icon at 2131231265.
	 */
	public static final int master_card;
	public static final int messenger_icon=2131231265;
	public static final int more_info_layout_sslc=2131231268;
	public static final int mtrl_tabs_default_indicator=2131231305;
	public static final int navigation_empty_icon=2131231307;
	public static final int notification_action_background=2131231308;
	public static final int notification_bg=2131231309;
	public static final int notification_bg_low=2131231310;
	public static final int notification_bg_low_normal=2131231311;
	public static final int notification_bg_low_pressed=2131231312;
	public static final int notification_bg_normal=2131231313;
	public static final int notification_bg_normal_pressed=2131231314;
	public static final int notification_icon_background=2131231318;
	public static final int notification_template_icon_bg=2131231320;
	public static final int notification_template_icon_low_bg=2131231321;
	public static final int notification_tile_bg=2131231322;
	public static final int notify_panel_notification_icon_bg=2131231323;
	public static final int recangle_layout_sslc=2131231345;
	public static final int rectangular_corner_shape_round_gallery_inside_sslc=2131231346;
	public static final int rectangular_corner_shape_round_transperent_inside_sslc=2131231347;
	public static final int round_white_background_sslc=2131231351;
	public static final int sample_merchant_logo=2131231352;
	public static final int session_timeout_background_sslc=2131231354;
	public static final int solid_background_sslc=2131231361;
	public static final int spinner_background_sslc=2131231362;
	public static final int support_icon=2131231363;
	public static final int tab_background_sslc=2131231364;
	public static final int tab_selected_sslc=2131231365;
	public static final int tab_unselected_sslc=2131231366;
	public static final int toast_background_sslc=2131231368;
	public static final int tooltip_frame_dark=2131231374;
	public static final int tooltip_frame_light=2131231375;
	/**
	 * This is the last blank final. It is assigned 2131231388, one below visa_card_transperent's
	 * 2131231389, the highest value in the class.
	 */
	public static final int visa_card;
	public static final int visa_card_transperent=2131231389;
	
	// These ids are assigned at class initialization rather than as compile-time constants
	static
	{
		// These assignments run exactly once, when the JVM initializes the class, and that happens
		// before any outside read of a static field completes. None of the statements reads
		// another field, so their order among themselves has no effect on the results. Each blank
		// final must be assigned here exactly once, and only inside this block.
		amex_card_sslc=2131230839;
		bg_border_lochmara_colored_sslc=2131230847;
		default_card=2131230905;
		ic_amex_grey=2131231025;
		ic_amex_new=2131231026;
		ic_bng=2131231032;
		ic_eng=2131231041;
		ic_master_grey=2131231084;
		ic_mastercard_new=2131231085;
		ic_visa_grey=2131231242;
		ic_visa_new=2131231243;
		master_card=2131231257;
		// Once this block finishes, all thirteen blank finals hold their values. From then on they
		// behave like the constants, except that their values are never copied into other classes.
		visa_card=2131231388;
	}
}
