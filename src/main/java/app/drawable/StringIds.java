/*
 * Holds a flat table of named int identifiers, one public static final field per entry, with no
 * methods. About half the fields get their value in the declaration, which makes them compile-time
 * constants that other classes copy into their own compiled code. The rest are blank finals that
 * the static block below assigns when the class is first initialized. Every value is fixed once
 * set. Across both groups, values rise strictly in the same order as the field names sort
 * alphabetically, and none repeats, so each name maps to a distinct number.
 */
package app.drawable;

/** @noinspection ALL*/
public final class StringIds {
    /**
     * The first 27 entries run without gaps from 2131820544 to 2131820570, one step per field.
     * Later entries leave gaps, such as the jump from 2131820570 to 2131820586 before
     * additional_fees_colon.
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
     * Declared without a value, so this is a blank final that the static block must assign exactly
     * once, or the class fails to compile. Because it is not a constant expression, code elsewhere
     * reads it from this class at run time, which first triggers class initialization. It also
     * cannot serve as a switch case label.
     */
    public static final int additional_fees_colon;
    /**
     * Inline-initialized entries like this one are interleaved with blank finals in sorted name
     * order: 2131820587 sits between additional_fees_colon at 2131820586 and
     * already_registered_so_verify at 2131820588.
     */
    public static final int alert = 2131820587;
    public static final int already_registered_so_verify;
    public static final int amount_colon;
    public static final int app_name = 2131820590;
    public static final int appbar_scrolling_view_behavior = 2131820591;
    public static final int avail_emi;
    public static final int bottom_sheet_behavior = 2131820597;
    public static final int card_holder_name;
    public static final int cards;
    public static final int change_card;
    public static final int change_number;
    public static final int character_counter_content_description = 2131820605;
    /**
     * Skips 2131820606, so this entry is 2131820607 rather than the next value after 2131820605;
     * values are distinct and ascending but need not be contiguous.
     */
    public static final int character_counter_pattern = 2131820607;
    public static final int custumer_care_text;
    public static final int cvc;
    public static final int delete;
    public static final int delete_card;
    public static final int delete_message;
    public static final int do_you_want_to_pay_with_emi = 2131820660;
    public static final int email_text = 2131820664;
    public static final int emi_bank_list_heading;
    public static final int enter_card_number;
    public static final int enter_expire_date;
    public static final int enter_mobile_number;
    public static final int fab_transformation_scrim_behavior = 2131820730;
    public static final int fab_transformation_sheet_behavior = 2131820731;
    public static final int faq;
    public static final int go_back = 2131820842;
    public static final int guest;
    public static final int hello_blank_fragment = 2131820848;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820849;
    public static final int internet_connection;
    public static final int invalid_card;
    public static final int messenger_text = 2131820865;
    public static final int mobile_banking;
    public static final int mtrl_chip_close_icon_content_description = 2131820896;
    public static final int my_cards;
    public static final int net_banking;
    public static final int no;
    public static final int no_emi;
    public static final int no_offer_message = 2131820940;
    public static final int notification_error_ssl_cert_invalid;
    public static final int offers;
    public static final int other_cards;
    public static final int password_toggle_content_description = 2131820946;
    public static final int path_password_eye = 2131820947;
    public static final int path_password_eye_mask_strike_through = 2131820948;
    public static final int path_password_eye_mask_visible = 2131820949;
    public static final int path_password_strike_through = 2131820950;
    public static final int pay;
    public static final int pay_using_another_card;
    public static final int pin_length_must_be;
    public static final int proceed_without_offer;
    public static final int registered_so_verify;
    public static final int remember_me;
    public static final int remember_me_warning;
    public static final int resend_otp;
    public static final int sdk_login;
    public static final int sdk_logout;
    public static final int search_menu_title = 2131820998;
    public static final int skip = 2131821004;
    public static final int skip_this_step;
    public static final int status_bar_notification_info_overflow = 2131821008;
    public static final int support;
    public static final int support_text = 2131821014;
    public static final int term_condition;
    public static final int verification_code;
    public static final int verify;
    public static final int welcome_back_coma;
    public static final int welcome_coma = 2131821024;
    /**
     * Holds the largest value, 2131821025, one above welcome_coma. Any value added anywhere in the
     * table must differ from all others to keep each name mapped to its own number.
     */
    public static final int yes = 2131821025;

    static {
        // Runs once, when the class is initialized, before any of the blank finals above can be
        // read. Each assignment fixes one field declared without an initializer, in the same
        // alphabetical order as the declarations.
        additional_fees_colon = 2131820586;
        already_registered_so_verify = 2131820588;
        amount_colon = 2131820589;
        avail_emi = 2131820596;
        card_holder_name = 2131820600;
        cards = 2131820601;
        change_card = 2131820602;
        change_number = 2131820603;
        custumer_care_text = 2131820654;
        cvc = 2131820655;
        delete = 2131820657;
        delete_card = 2131820658;
        delete_message = 2131820659;
        emi_bank_list_heading = 2131820665;
        enter_card_number = 2131820666;
        enter_expire_date = 2131820667;
        enter_mobile_number = 2131820668;
        faq = 2131820737;
        guest = 2131820847;
        internet_connection = 2131820851;
        invalid_card = 2131820852;
        mobile_banking = 2131820867;
        my_cards = 2131820930;
        net_banking = 2131820932;
        no = 2131820938;
        no_emi = 2131820939;
        notification_error_ssl_cert_invalid = 2131820941;
        offers = 2131820942;
        other_cards = 2131820945;
        pay = 2131820951;
        pay_using_another_card = 2131820952;
        pin_length_must_be = 2131820954;
        proceed_without_offer = 2131820972;
        registered_so_verify = 2131820991;
        remember_me = 2131820992;
        remember_me_warning = 2131820993;
        resend_otp = 2131820994;
        sdk_login = 2131820996;
        sdk_logout = 2131820997;
        skip_this_step = 2131821005;
        support = 2131821013;
        term_condition = 2131821016;
        verification_code = 2131821021;
        verify = 2131821022;
        // Gets 2131821023, one below the inline 2131821024 of welcome_coma, so the two groups
        // together still form a single ascending sequence.
        welcome_back_coma = 2131821023;
    }
}
