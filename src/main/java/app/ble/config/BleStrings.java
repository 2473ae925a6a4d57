/*
 * Holds a flat table of public static final int constants with no methods, so callers read the
 * fields directly. Every field except bleOpen and deviceNoBle is given a literal in its
 * declaration, which makes it a compile-time constant that javac copies into each class that
 * references it. Those two are blank finals set once in the static initializer at the end. They
 * are read from this class at runtime, and their first use from elsewhere triggers this class's
 * initialization.
 */
package app.ble.config;

/**
 * Being final, the class cannot be subclassed. With no constructor declared it still gets the
 * default public one, but an instance carries no state because every field is static.
 */
public final class BleStrings {
    /**
     * This is a blank final: it has no initializer here, so the compiler requires exactly one
     * assignment in the static block below. Its value is not a constant expression, so unlike the
     * literal-initialized fields it cannot be used as a switch case label or an annotation value.
     */
    public static final int bleOpen;
    /**
     * Because it is literal-initialized, a class that uses connectSuccessBle stores the number
     * itself. If this value changes, callers compiled against the old value keep it until they are
     * recompiled.
     */
    public static final int connectSuccessBle = 2131623983;
    public static final int connectFailBle = 2131623982;
    public static final int ok_yue = 2131624079;
    public static final int disConnectBle = 2131623993;
    public static final int onStartConnectDevice = 2131624080;
    public static final int onStartScan = 2131624081;
    public static final int bleInit = 2131623970;
    /**
     * This is a blank final like bleOpen and is assigned in the static block, so a read from
     * another class goes through this class's field rather than an inlined copy.
     */
    public static final int deviceNoBle;
    /**
     * From here on each field is a literal constant. Declaration order does not follow numeric
     * order: bleInit (2131623970) is declared after onStartScan (2131624081), so look values up by
     * name rather than by position.
     */
    public static final int abc_action_bar_home_description = 2131623940;
    public static final int abc_action_bar_up_description = 2131623941;
    public static final int abc_action_menu_overflow_description = 2131623942;
    public static final int abc_action_mode_done = 2131623943;
    public static final int abc_activity_chooser_view_see_all = 2131623944;
    public static final int abc_activitychooserview_choose_application = 2131623945;
    public static final int abc_capital_off = 2131623946;
    public static final int abc_capital_on = 2131623947;
    public static final int abc_menu_alt_shortcut_label = 2131623948;
    public static final int abc_menu_ctrl_shortcut_label = 2131623949;
    public static final int abc_menu_delete_shortcut_label = 2131623950;
    public static final int abc_menu_enter_shortcut_label = 2131623951;
    public static final int abc_menu_function_shortcut_label = 2131623952;
    public static final int abc_menu_meta_shortcut_label = 2131623953;
    public static final int abc_menu_shift_shortcut_label = 2131623954;
    public static final int abc_menu_space_shortcut_label = 2131623955;
    public static final int abc_menu_sym_shortcut_label = 2131623956;
    public static final int abc_prepend_shortcut_label = 2131623957;
    public static final int abc_search_hint = 2131623958;
    public static final int abc_searchview_description_clear = 2131623959;
    public static final int abc_searchview_description_query = 2131623960;
    public static final int abc_searchview_description_search = 2131623961;
    public static final int abc_searchview_description_submit = 2131623962;
    public static final int abc_searchview_description_voice = 2131623963;
    public static final int abc_shareactionprovider_share_with = 2131623964;
    public static final int abc_shareactionprovider_share_with_application = 2131623965;
    public static final int abc_toolbar_collapse_description = 2131623966;
    /**
     * The values are not contiguous: the field above holds 2131623966 and this one holds
     * 2131623969. Arithmetic over the numbers therefore cannot enumerate the fields or find a
     * neighbour.
     */
    public static final int appbar_scrolling_view_behavior = 2131623969;
    public static final int bottom_sheet_behavior = 2131623972;
    public static final int bottomsheet_action_expand_halfway = 2131623973;
    public static final int character_counter_content_description = 2131623974;
    public static final int character_counter_overflowed_content_description = 2131623975;
    public static final int character_counter_pattern = 2131623976;
    public static final int chip_text = 2131623977;
    public static final int clear_text_end_icon_content_description = 2131623978;
    public static final int error_icon_content_description = 2131623994;
    public static final int exposed_dropdown_menu_content_description = 2131623995;
    public static final int fab_transformation_scrim_behavior = 2131623996;
    public static final int fab_transformation_sheet_behavior = 2131623997;
    public static final int hide_bottom_view_on_scroll_behavior = 2131623998;
    public static final int icon_content_description = 2131623999;
    public static final int item_view_role_description = 2131624000;
    public static final int label = 2131624001;
    public static final int m3_ref_typeface_brand_medium = 2131624002;
    public static final int m3_ref_typeface_brand_regular = 2131624003;
    public static final int m3_ref_typeface_plain_medium = 2131624004;
    public static final int m3_ref_typeface_plain_regular = 2131624005;
    public static final int m3_sys_motion_easing_emphasized = 2131624006;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 2131624007;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 2131624008;
    public static final int m3_sys_motion_easing_emphasized_path_data = 2131624009;
    public static final int m3_sys_motion_easing_legacy = 2131624010;
    public static final int m3_sys_motion_easing_legacy_accelerate = 2131624011;
    public static final int m3_sys_motion_easing_legacy_decelerate = 2131624012;
    public static final int m3_sys_motion_easing_linear = 2131624013;
    public static final int m3_sys_motion_easing_standard = 2131624014;
    public static final int m3_sys_motion_easing_standard_accelerate = 2131624015;
    public static final int m3_sys_motion_easing_standard_decelerate = 2131624016;
    public static final int material_clock_display_divider = 2131624023;
    public static final int material_clock_toggle_content_description = 2131624024;
    public static final int material_hour_selection = 2131624025;
    public static final int material_hour_suffix = 2131624026;
    public static final int material_minute_selection = 2131624027;
    public static final int material_minute_suffix = 2131624028;
    public static final int material_motion_easing_accelerated = 2131624029;
    public static final int material_motion_easing_decelerated = 2131624030;
    public static final int material_motion_easing_emphasized = 2131624031;
    public static final int material_motion_easing_linear = 2131624032;
    public static final int material_motion_easing_standard = 2131624033;
    public static final int material_slider_range_end = 2131624034;
    public static final int material_slider_range_start = 2131624035;
    public static final int material_timepicker_am = 2131624036;
    public static final int material_timepicker_clock_mode_description = 2131624037;
    public static final int material_timepicker_hour = 2131624038;
    public static final int material_timepicker_minute = 2131624039;
    public static final int material_timepicker_pm = 2131624040;
    public static final int material_timepicker_select_time = 2131624041;
    public static final int material_timepicker_text_input_mode_description = 2131624042;
    public static final int mtrl_badge_numberless_content_description = 2131624043;
    public static final int mtrl_chip_close_icon_content_description = 2131624044;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131624045;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131624046;
    public static final int mtrl_picker_a11y_next_month = 2131624047;
    public static final int mtrl_picker_a11y_prev_month = 2131624048;
    public static final int mtrl_picker_announce_current_selection = 2131624049;
    public static final int mtrl_picker_cancel = 2131624050;
    public static final int mtrl_picker_confirm = 2131624051;
    public static final int mtrl_picker_date_header_selected = 2131624052;
    public static final int mtrl_picker_date_header_title = 2131624053;
    public static final int mtrl_picker_date_header_unselected = 2131624054;
    public static final int mtrl_picker_day_of_week_column_header = 2131624055;
    public static final int mtrl_picker_invalid_format = 2131624056;
    public static final int mtrl_picker_invalid_format_example = 2131624057;
    public static final int mtrl_picker_invalid_format_use = 2131624058;
    public static final int mtrl_picker_invalid_range = 2131624059;
    public static final int mtrl_picker_navigate_to_year_description = 2131624060;
    public static final int mtrl_picker_out_of_range = 2131624061;
    public static final int mtrl_picker_range_header_only_end_selected = 2131624062;
    public static final int mtrl_picker_range_header_only_start_selected = 2131624063;
    public static final int mtrl_picker_range_header_selected = 2131624064;
    public static final int mtrl_picker_range_header_title = 2131624065;
    public static final int mtrl_picker_range_header_unselected = 2131624066;
    public static final int mtrl_picker_save = 2131624067;
    public static final int mtrl_picker_text_input_date_hint = 2131624068;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131624069;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131624070;
    public static final int mtrl_picker_text_input_day_abbr = 2131624071;
    public static final int mtrl_picker_text_input_month_abbr = 2131624072;
    public static final int mtrl_picker_text_input_year_abbr = 2131624073;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131624074;
    public static final int mtrl_picker_toggle_to_day_selection = 2131624075;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131624076;
    public static final int mtrl_picker_toggle_to_year_selection = 2131624077;
    public static final int mtrl_timepicker_confirm = 2131624078;
    public static final int password_toggle_content_description = 2131624086;
    public static final int path_password_eye = 2131624087;
    public static final int path_password_eye_mask_strike_through = 2131624088;
    public static final int path_password_eye_mask_visible = 2131624089;
    public static final int path_password_strike_through = 2131624090;
    public static final int search_menu_title = 2131624092;
    /**
     * This is the last literal constant. The two blank finals declared above are the only fields
     * whose values come from the static block that follows.
     */
    public static final int status_bar_notification_info_overflow = 2131624095;

    static {
        // This runs once, when the class is initialized. A thread that reads bleOpen from outside
        // waits for initialization to finish, so it sees this value rather than the default 0.
        bleOpen = 2131623971;
        // Each blank final must be assigned exactly once on every path through this block.
        // Dropping this line, or assigning deviceNoBle a second time, is a compile error.
        deviceNoBle = 2131623992;
    }
}
