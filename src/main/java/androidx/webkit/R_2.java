/*
 * Holds integer resource identifiers in nested holder classes, one per resource kind, plus
 * styleable arrays of attribute identifiers with int fields that give positions in those arrays.
 * Callers read a field such as attr.font to name a resource, or pair a styleable array with one of
 * its index fields to reach a single attribute entry. Nothing is computed here: every nested class
 * carries only static fields and a private constructor, so none is ever instantiated.
 */
package androidx.webkit;

public final class R_2 {
    /**
     * Private so the holder is never instantiated; the nested classes are reached only through
     * their static fields.
     */
    private R_2() {
    }

    /**
     * Attribute identifiers, several of which reappear as entries of the styleable arrays: alpha
     * equals ColorStateListItem[3] and ttcIndex equals FontFamilyFont[9]. A change here must be
     * mirrored in those arrays.
     */
    public static final class attr {
        /**
         * These fields are static but not final, so they are not compile-time constants. They are
         * read at run time and cannot serve as switch case labels, and the same holds for every
         * int field in R_2.
         */
        public static int alpha = 2130968629;
        public static int font = 2130969020;
        public static int fontProviderAuthority = 2130969022;
        public static int fontProviderCerts = 2130969023;
        public static int fontProviderFetchStrategy = 2130969025;
        public static int fontProviderFetchTimeout = 2130969026;
        public static int fontProviderPackage = 2130969027;
        public static int fontProviderQuery = 2130969028;
        public static int fontStyle = 2130969030;
        public static int fontVariationSettings = 2130969031;
        public static int fontWeight = 2130969032;
        public static int ttcIndex = 2130969754;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100042;
        public static int notification_icon_bg_color = 2131100043;
        public static int ripple_material_light = 2131100092;
        public static int secondary_text_default_material_light = 2131100094;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165273;
        public static int compat_button_inset_vertical_material = 2131165274;
        public static int compat_button_padding_horizontal_material = 2131165275;
        public static int compat_button_padding_vertical_material = 2131165276;
        public static int compat_control_corner_material = 2131165277;
        public static int compat_notification_large_icon_max_height = 2131165278;
        public static int compat_notification_large_icon_max_width = 2131165279;
        public static int notification_action_icon_size = 2131165629;
        public static int notification_action_text_size = 2131165630;
        public static int notification_big_circle_margin = 2131165631;
        public static int notification_content_margin_start = 2131165632;
        public static int notification_large_icon_height = 2131165633;
        public static int notification_large_icon_width = 2131165634;
        public static int notification_main_column_padding_top = 2131165635;
        public static int notification_media_narrow_margin = 2131165636;
        public static int notification_right_icon_size = 2131165637;
        public static int notification_right_side_padding_top = 2131165638;
        public static int notification_small_icon_background_padding = 2131165639;
        public static int notification_small_icon_size_as_large = 2131165640;
        public static int notification_subtext_size = 2131165641;
        public static int notification_top_pad = 2131165642;
        public static int notification_top_pad_large_text = 2131165643;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131231355;
        public static int notification_bg = 2131231356;
        public static int notification_bg_low = 2131231357;
        public static int notification_bg_low_normal = 2131231358;
        public static int notification_bg_low_pressed = 2131231359;
        public static int notification_bg_normal = 2131231360;
        public static int notification_bg_normal_pressed = 2131231361;
        public static int notification_icon_background = 2131231362;
        public static int notification_template_icon_bg = 2131231364;
        public static int notification_template_icon_low_bg = 2131231365;
        public static int notification_tile_bg = 2131231366;
        public static int notify_panel_notification_icon_bg = 2131231367;

        private drawable() {
        }
    }

    /**
     * The accessibility_custom_action fields are listed in string order (0, 1, 10, 11 … 19, 2, 20
     * …), so their values do not rise with the numeric suffix. For example, _19 is 2131361820 and
     * _2 is 2131361821. Code that maps an action number to an id must read the named field rather
     * than add the number to _0.
     */
    public static final class id {
        public static int accessibility_action_clickable_span = 2131361808;
        public static int accessibility_custom_action_0 = 2131361809;
        public static int accessibility_custom_action_1 = 2131361810;
        public static int accessibility_custom_action_10 = 2131361811;
        public static int accessibility_custom_action_11 = 2131361812;
        public static int accessibility_custom_action_12 = 2131361813;
        public static int accessibility_custom_action_13 = 2131361814;
        public static int accessibility_custom_action_14 = 2131361815;
        public static int accessibility_custom_action_15 = 2131361816;
        public static int accessibility_custom_action_16 = 2131361817;
        public static int accessibility_custom_action_17 = 2131361818;
        public static int accessibility_custom_action_18 = 2131361819;
        public static int accessibility_custom_action_19 = 2131361820;
        public static int accessibility_custom_action_2 = 2131361821;
        public static int accessibility_custom_action_20 = 2131361822;
        public static int accessibility_custom_action_21 = 2131361823;
        public static int accessibility_custom_action_22 = 2131361824;
        public static int accessibility_custom_action_23 = 2131361825;
        public static int accessibility_custom_action_24 = 2131361826;
        public static int accessibility_custom_action_25 = 2131361827;
        public static int accessibility_custom_action_26 = 2131361828;
        public static int accessibility_custom_action_27 = 2131361829;
        public static int accessibility_custom_action_28 = 2131361830;
        public static int accessibility_custom_action_29 = 2131361831;
        public static int accessibility_custom_action_3 = 2131361832;
        public static int accessibility_custom_action_30 = 2131361833;
        public static int accessibility_custom_action_31 = 2131361834;
        public static int accessibility_custom_action_4 = 2131361835;
        public static int accessibility_custom_action_5 = 2131361836;
        public static int accessibility_custom_action_6 = 2131361837;
        public static int accessibility_custom_action_7 = 2131361838;
        public static int accessibility_custom_action_8 = 2131361839;
        public static int accessibility_custom_action_9 = 2131361840;
        public static int action_container = 2131361853;
        public static int action_divider = 2131361855;
        public static int action_image = 2131361856;
        public static int action_text = 2131361862;
        public static int actions = 2131361863;
        public static int async = 2131361886;
        public static int blocking = 2131361901;
        public static int chronometer = 2131362032;
        public static int dialog_button = 2131362089;
        public static int forever = 2131362210;
        public static int icon = 2131362741;
        public static int icon_group = 2131362744;
        public static int info = 2131362758;
        public static int italic = 2131362763;
        public static int line1 = 2131362776;
        public static int line3 = 2131362777;
        public static int normal = 2131362897;
        public static int notification_background = 2131362899;
        public static int notification_main_column = 2131362900;
        public static int notification_main_column_container = 2131362901;
        public static int right_icon = 2131362959;
        public static int right_side = 2131362960;
        public static int tag_accessibility_actions = 2131363049;
        public static int tag_accessibility_clickable_spans = 2131363050;
        public static int tag_accessibility_heading = 2131363051;
        public static int tag_accessibility_pane_title = 2131363052;
        public static int tag_screen_reader_focusable = 2131363057;
        public static int tag_transition_group = 2131363060;
        public static int tag_unhandled_key_event_manager = 2131363061;
        public static int tag_unhandled_key_listeners = 2131363062;
        public static int text = 2131363068;
        public static int text2 = 2131363069;
        public static int time = 2131363089;
        public static int title = 2131363090;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131427363;

        private integer() {
        }
    }

    public static final class layout {
        public static int custom_dialog = 2131558720;
        public static int notification_action = 2131559145;
        public static int notification_action_tombstone = 2131559146;
        public static int notification_template_custom_big = 2131559153;
        public static int notification_template_icon_group = 2131559154;
        public static int notification_template_part_chronometer = 2131559158;
        public static int notification_template_part_time = 2131559159;

        private layout() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2131821598;

        private string() {
        }
    }

    /**
     * Field names use underscores in place of dots, so TextAppearance_Compat_Notification_Info
     * names the style TextAppearance.Compat.Notification.Info.
     */
    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131886562;
        public static int TextAppearance_Compat_Notification_Info = 2131886563;
        public static int TextAppearance_Compat_Notification_Line2 = 2131886565;
        public static int TextAppearance_Compat_Notification_Time = 2131886568;
        public static int TextAppearance_Compat_Notification_Title = 2131886570;
        public static int Widget_Compat_NotificationActionContainer = 2131886811;
        public static int Widget_Compat_NotificationActionText = 2131886812;

        private style() {
        }
    }

    /**
     * Each int[] lists attribute identifiers, and each int field named Array_attr gives a position
     * in that array. For example, ColorStateListItem_alpha is 3, and ColorStateListItem[3] is
     * 2130968629, the same value as attr.alpha.
     */
    public static final class styleable {
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_android_alpha = 1;
        /**
         * Has no initializer, so it holds Java's default 0 and selects the first entry, 16843173.
         */
        public static int ColorStateListItem_android_color;
        /**
         * lStar appears twice: android_lStar at 2 reads 16844359 and lStar at 4 reads 2130969142,
         * so the two fields point at different attributes that share a short name.
         */
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_lStar = 4;
        /**
         * Entries are in ascending numeric order, and the index fields depend on that exact order:
         * inserting an entry shifts every later position.
         */
        public static int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130968629, 2130969142};
        /**
         * The eight FontFamily_ index fields take positions 0 to 7. Position 0 is 2130969022,
         * equal to attr.fontProviderAuthority, while position 2, 2130969024, has no matching field
         * in attr.
         */
        public static int[] FontFamily = {2130969022, 2130969023, 2130969024, 2130969025, 2130969026, 2130969027,
                2130969028, 2130969029};
        /**
         * Left at Java's default 0, so it selects FontFamilyFont[0], 16844082.
         */
        public static int FontFamilyFont_android_font;
        /**
         * Fields are declared alphabetically, not by position: fontWeight is 1, fontStyle 2,
         * ttcIndex 3 and fontVariationSettings 4.
         */
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        /**
         * The five android_ fields use positions 0 to 4 and these five use 5 to 9.
         * FontFamilyFont_font is 5, and FontFamilyFont[5] is 2130969020, the value of attr.font.
         */
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        /**
         * Default 0, selecting FontFamily[0], 2130969022, which matches
         * attr.fontProviderAuthority.
         */
        public static int FontFamily_fontProviderAuthority;
        public static int FontFamily_fontProviderCerts = 1;
        /**
         * Position 2 holds 2130969024, which has no field in attr. Position 7, used by
         * FontFamily_fontProviderSystemFontFamily, holds 2130969029 and is likewise unmatched.
         */
        public static int FontFamily_fontProviderFallbackQuery = 2;
        public static int FontFamily_fontProviderFetchStrategy = 3;
        public static int FontFamily_fontProviderFetchTimeout = 4;
        public static int FontFamily_fontProviderPackage = 5;
        public static int FontFamily_fontProviderQuery = 6;
        public static int FontFamily_fontProviderSystemFontFamily = 7;
        /**
         * Ten entries, positions 0 to 9, one for each of the ten FontFamilyFont_ index fields.
         */
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969020, 2130969030,
                2130969031, 2130969032, 2130969754};
        /**
         * Default 0, selecting GradientColorItem[0], 16843173, the same value as
         * ColorStateListItem[0].
         */
        public static int GradientColorItem_android_color;
        public static int GradientColorItem_android_offset = 1;
        /**
         * Positions run from 0 to 11 across twelve fields. For example, startColor defaults to 0
         * and reads 16843165, endColor 1 reads 16843166, and centerColor 7 reads 16843275.
         */
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        /**
         * Twelve entries, one per GradientColor_ index field, so endY at 11 reads the last entry,
         * 16844051.
         */
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        /**
         * Two entries: color at position 0 and offset at position 1.
         */
        public static int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
