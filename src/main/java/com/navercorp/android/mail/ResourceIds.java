/*
 * Collects Android resource ids into nested holder classes, one per resource type, so other code
 * reads them as plain static fields such as ResourceIds.StringIds.lnb_inbox. The fields come in
 * two kinds. Some copy an entry from the app's generated R class when their holder class is first
 * initialized. The others are set to fixed int literals that are never looked up in R. In this
 * file every field whose name starts with $ is a literal and every other field reads R. There are
 * no methods and no shared logic: callers only read fields, and since none is final, any code can
 * also overwrite one.
 */
package com.navercorp.android.mail;

/**
 * Resource ids compiled into the app, grouped by resource type.
 */
public final class ResourceIds {

    /**
     * Private, so ResourceIds acts only as a namespace: code outside it cannot create an instance,
     * and every id is reached through a nested class name. The nested holders repeat the same
     * pattern below.
     */
    private ResourceIds() {
    }

    /**
     * Color ids, all twelve set from literals, with none taken from R. Being static but not final,
     * these are not constant expressions under Java rules. They cannot be used as switch case
     * labels, and every read fetches the current field value at run time, including a value some
     * other class may have assigned earlier.
     */
    public static final class ColorIds {
        /**
         * The only color field without the $caldroid_ prefix. Like its neighbours it is stored
         * exactly as written; the compiler checks neither that the number exists as a resource nor
         * that it is a color.
         */
        public static int $mainActivityKor = 2131099683;
        public static int $caldroid_gray = 2131099825;
        public static int $caldroid_white = 2131099826;
        public static int $caldroid_sky_blue = 2131099843;
        public static int $caldroid_black = 2131099844;
        public static int $caldroid_holo_blue_bright = 2131100087;
        public static int $caldroid_holo_blue_dark = 2131100088;
        public static int $caldroid_holo_blue_light = 2131100089;
        public static int $caldroid_darker_gray = 2131100149;
        public static int $caldroid_lighter_gray = 2131100150;
        public static int $caldroid_holo_red_light = 2131100153;
        public static int $caldroid_style_default_solid_date_text = 2131100162;

        /**
         * Same private-constructor pattern as the outer class. Code inside ResourceIds could still
         * call it, but nothing shown does.
         */
        private ColorIds() {
        }
    }

    /**
     * Drawable ids, mixing R-backed fields and literals. The R-backed ones are copied when
     * DrawableIds is initialized, which Java does on the first access to any of its static fields.
     * A later change to an R field would not reach these copies, though reassigning a field here
     * does change what later readers see.
     */
    public static final class DrawableIds {
        /** Folder drawer (lnb) icons read by GetLnbMailFoldersUseCase. */
        public static int ic_lnb_total = com.navercorp.android.mail.R.drawable.ic_lnb_total;
        /**
         * Each ic_lnb_ field reads the R.drawable entry with the identical name, so a search for
         * either name finds the other. If the drawable is renamed or deleted, compilation fails on
         * this line rather than at the code that reads the field.
         */
        public static int ic_lnb_inbox = com.navercorp.android.mail.R.drawable.ic_lnb_inbox;
        public static int ic_lnb_sent = com.navercorp.android.mail.R.drawable.ic_lnb_sent;
        public static int ic_lnb_temporary = com.navercorp.android.mail.R.drawable.ic_lnb_temporary;
        public static int ic_lnb_spam = com.navercorp.android.mail.R.drawable.ic_lnb_spam;
        public static int ic_lnb_trash = com.navercorp.android.mail.R.drawable.ic_lnb_trash;
        /**
         * Distinct from ic_lnb_inbox and ic_lnb_sent above. Each folder icon has its own R entry
         * and its own field, so changing one never affects another.
         */
        public static int ic_lnb_send_to_me = com.navercorp.android.mail.R.drawable.ic_lnb_send_to_me;
        public static int ic_lnb_my_mailing_group = com.navercorp.android.mail.R.drawable.ic_lnb_my_mailing_group;
        public static int ic_lnb_folder = com.navercorp.android.mail.R.drawable.ic_lnb_folder;
        /**
         * ic_lnb_folder_more and ic_lnb_sub_item are separate drawables from ic_lnb_folder.
         * Choosing among them happens in the reading code, not here.
         */
        public static int ic_lnb_folder_more = com.navercorp.android.mail.R.drawable.ic_lnb_folder_more;
        public static int ic_lnb_sub_item = com.navercorp.android.mail.R.drawable.ic_lnb_sub_item;
        public static int ic_lnb_smart_mail_group = com.navercorp.android.mail.R.drawable.ic_lnb_smart_mail_group;
        public static int ic_lnb_vip_mail_group = com.navercorp.android.mail.R.drawable.ic_lnb_vip_mail_group;
        public static int ic_lnb_import = com.navercorp.android.mail.R.drawable.ic_lnb_import;
        /** Editor recipient-row toggle and recent-history icons read by EditorTopEndPointComponent. */
        public static int toggleChecked = com.navercorp.android.mail.R.drawable.toggle_checked;
        public static int toggleUnchecked = com.navercorp.android.mail.R.drawable.toggle_unchecked;
        /**
         * recentOpen and recentClosed point at two different drawables, recent_open and
         * recent_closed. Each field holds its own copy, so reassigning one leaves the other
         * untouched.
         */
        public static int recentOpen = com.navercorp.android.mail.R.drawable.recent_open;
        public static int recentClosed = com.navercorp.android.mail.R.drawable.recent_closed;
        /** The write button's (FAB) icon read by NavIconContent: the new-mail write icon. */
        public static int icon = com.navercorp.android.mail.R.drawable.ic_bottom_write;
        /**
         * The first literal-valued drawable id. From here to the end of DrawableIds the literals
         * appear in ascending numeric order. Java does not require that order, and every lookup is
         * by field name, so inserting a new literal out of order changes nothing at run time.
         */
        public static int $caldroidFirstCol = 2131230808;
        public static int $caldroidLastCol = 2131230809;
        public static int $caldroidNormalCol = 2131230810;
        public static int $caldroidCellBg = 2131230813;
        public static int $caldroidCellBgDisabled = 2131230814;
        public static int $caldroidCellBgPressed = 2131230815;
        public static int $caldroidCellBgSelected = 2131230816;
        public static int $caldroidSundayCol = 2131230817;
        public static int $caldroidSundayColDisabled = 2131230818;
        public static int $caldroidSundayColPressed = 2131230819;
        public static int $caldroidSundayColSelected = 2131230832;
        /**
         * $completedBackground and $completed_background are two separate fields with different
         * literal values, not aliases of each other. Code that picks the wrong one gets a
         * different resource and no compile error.
         */
        public static int $completedBackground = 2131230833;
        public static int $completed_background = 2131230834;
        public static int $calendar = 2131230835;
        /**
         * The same situation applies to $cancelBackground and $cancle_backgound: two names, two
         * distinct literals. Keep each name exactly as written, because readers refer to it
         * character for character.
         */
        public static int $cancelBackground = 2131230836;
        public static int $cancle_backgound = 2131230837;
        public static int $checkWhite = 2131230838;
        public static int $completeListItembg = 2131230843;
        public static int $completeListViewbg = 2131230844;
        public static int $container = 2131230846;
        public static int $dr_com = 2131230955;
        public static int $dr_offerwall = 2131230956;
        public static int $droid2_launcher = 2131230959;
        public static int $droid_launcher = 2131230960;
        public static int $drare_launcher = 2131230961;
        public static int $drone_launcher = 2131230962;
        public static int $ic_alarm = 2131230964;
        public static int $empty = 2131230996;
        public static int $file = 2131231007;
        public static int $header_bg = 2131231013;
        public static int $imageBox = 2131231017;
        /**
         * Start of the $imgBigSample series. Its numeric suffixes are only part of the names; the
         * code never parses them and never computes one field from another.
         */
        public static int $imgBigSample1469141518417 = 2131231018;
        public static int $imgBigSample1469141527986 = 2131231019;
        public static int $imgBigSample1469141537529 = 2131231020;
        public static int $imgBigSample1469141549625 = 2131231021;
        public static int $imgBigSample1469141561529 = 2131231022;
        public static int $imgBigSample1469141569008 = 2131231023;
        public static int $imgBigSample1469141585512 = 2131231024;
        public static int $imgBigSample1469141599833 = 2131231025;
        public static int $imgBigSample1469141612970 = 2131231026;
        public static int $imgBigSample1469141623345 = 2131231027;
        public static int $imgBigSample1469141876406 = 2131231028;
        public static int $imgBigSample1469141897528 = 2131231029;
        public static int $imgBigSample1469141909784 = 2131231030;
        public static int $imgBigSample1469141938185 = 2131231031;
        public static int $imgBigSample1469141952553 = 2131231032;
        public static int $imgBigSample1469141961584 = 2131231033;
        public static int $imgBigSample1469141970417 = 2131231034;
        public static int $imgBigSample1469141988624 = 2131231035;
        public static int $imgBigSample1469142001609 = 2131231036;
        public static int $imgBigSample1469142013649 = 2131231037;
        public static int $imgBigSample1469142024856 = 2131231038;
        public static int $imgBigSample1469142039113 = 2131231039;
        public static int $imgBigSample1469142050426 = 2131231040;
        public static int $imgBigSample1469142059329 = 2131231041;
        public static int $imgBigSample1469142090329 = 2131231042;
        public static int $imgBigSample1469142110336 = 2131231043;
        public static int $imgBigSample1469142123266 = 2131231044;
        public static int $imgBigSample1469142141345 = 2131231045;
        public static int $imgBigSample1469142190344 = 2131231046;
        /**
         * The $imgSample fields share suffixes with $imgBigSample fields, but each is an
         * independent literal. For example, $imgBigSample1469141527986 is 2131231019 and
         * $imgSample1469141527986 is 2131231047; nothing ties the two values together in code.
         */
        public static int $imgSample1469141527986 = 2131231047;
        public static int $imgSample1469141537529 = 2131231048;
        public static int $imgSample1469141549625 = 2131231049;
        public static int $imgSample1469141561529 = 2131231050;
        public static int $imgSample1469141569008 = 2131231051;
        public static int $imgSample1469141585512 = 2131231052;
        public static int $imgSample1469141599833 = 2131231053;
        public static int $imgSample1469141612970 = 2131231054;
        public static int $imgSample1469141623345 = 2131231055;
        public static int $imgSample1469141876406 = 2131231056;
        public static int $imgSample1469141897528 = 2131231057;
        public static int $imgSample1469141909784 = 2131231058;
        public static int $imgSample1469141938185 = 2131231059;
        public static int $imgSample1469141952553 = 2131231060;
        public static int $imgSample1469141961584 = 2131231061;
        public static int $imgSample1469141970417 = 2131231062;
        public static int $imgSample1469141988624 = 2131231063;
        public static int $imgSample1469142001609 = 2131231064;
        public static int $imgSample1469142013649 = 2131231065;
        public static int $imgSample1469142024856 = 2131231066;
        public static int $imgSample1469142039113 = 2131231067;
        public static int $imgSample1469142050426 = 2131231068;
        public static int $imgSample1469142059329 = 2131231069;
        public static int $imgSample1469142090329 = 2131231070;
        public static int $imgSample1469142110336 = 2131231071;
        public static int $imgSample1469142123266 = 2131231072;
        public static int $imgSample1469142141345 = 2131231073;
        public static int $imgSample1469142190344 = 2131231074;
        /**
         * Category background images, one literal each. Adding a category means adding a field
         * here by hand, because nothing enumerates this class.
         */
        public static int $img_category_bg_account = 2131231075;
        public static int $img_category_bg_calendar = 2131231076;
        public static int $img_category_bg_config = 2131231077;
        public static int $img_category_bg_etc = 2131231078;
        public static int $img_category_bg_partner = 2131231079;
        public static int $img_category_bg_security = 2131231080;
        public static int $img_category_bg_shurl = 2131231081;
        public static int $img_com_build = 2131231082;
        public static int $img_com_provider_search = 2131231083;
        public static int $img_com_provider_portal = 2131231084;
        public static int $img_com_provider_nate = 2131231085;
        public static int $img_com_provider_facebook = 2131231086;
        public static int $img_com_provider_daeum = 2131231087;
        public static int $img_com_provider_google = 2131231088;
        public static int $img_com_provider_microsoft = 2131231089;
        public static int $img_com_provider_apple = 2131231090;
        public static int $img_com_provider_etc = 2131231091;
        /**
         * $img_com_current_state and its _mobile variant are separate literals. Choosing between
         * them is up to the reader.
         */
        public static int $img_com_current_state = 2131231092;
        public static int $img_com_current_state_mobile = 2131231093;
        public static int $img_com_line = 2131231094;
        public static int $img_com_popup_bg = 2131231095;
        public static int $img_com_popup_close = 2131231096;
        public static int $img_com_title_icon = 2131231097;
        public static int $img_com_title_backgroud = 2131231098;
        public static int $img_com_title_category_bg_line = 2131231099;
        public static int $img_com_contents_account_bg = 2131231100;
        public static int $img_com_selection_bg = 2131231101;
        public static int $img_com_selection_bg_left = 2131231102;
        public static int $img_com_selection_bg_center = 2131231103;
        public static int $img_com_selection_bg_right = 2131231104;
        public static int $img_com_select_005 = 2131231105;
        public static int $img_com_select_008 = 2131231106;
        public static int $img_com_select_009 = 2131231107;
        public static int $img_com_select_arrow = 2131231108;
        public static int $img_com_select_dot = 2131231109;
        public static int $img_com_select_bg_mail = 2131231110;
        public static int $img_com_select_bg = 2131231111;
        public static int $img_com_select_focus_bg = 2131231112;
        public static int $img_com_date_bg = 2131231113;
        public static int $img_com_text_titledot = 2131231114;
        public static int $img_com_text_arrow = 2131231115;
        public static int $img_com_text_desc = 2131231116;
        public static int $img_com_icon_tutorial_1 = 2131231117;
        public static int $img_com_icon_tutorial_2 = 2131231118;
        public static int $img_com_icon_tutorial_3 = 2131231119;
        public static int $img_com_icon_action = 2131231120;
        public static int $img_com_icon_setting_manager = 2131231121;
        public static int $img_com_icon_partner = 2131231122;
        public static int $img_com_icon_setting_calendar = 2131231123;
        public static int $img_com_icon_setting_cs = 2131231124;
        public static int $img_com_icon_setting_appinfo = 2131231125;
        public static int $img_com_icon_share_shurl = 2131231126;
        public static int $img_com_icon_calendar = 2131231127;
        public static int $img_com_icon_mail = 2131231128;
        public static int $img_com_bg_trans = 2131231129;
        public static int $img_com_pin_position = 2131231130;
        public static int $img_com_address_line = 2131231131;
        public static int $img_com_search_bg = 2131231132;
        public static int $img_com_bg_shadow = 2131231133;
        /**
         * An off/on pair stored as two separate literals, with off declared first and holding the
         * lower value. A toggle that reads them must pick the field itself; no boolean-to-id
         * mapping exists here.
         */
        public static int $img_alarm_off = 2131231134;
        public static int $img_alarm_on = 2131231135;
        public static int $img_com_text_service = 2131231136;
        public static int $img_com_arrow = 2131231137;
        public static int $img_com_pin = 2131231138;
        public static int $img_com_map_list_bg = 2131231139;
        public static int $img_com_map_detail_map_bg = 2131231140;
        public static int $img_com_map_detail_map_bg_hd = 2131231141;
        public static int $img_com_navi_li_icon_dim = 2131231142;
        public static int $img_chrometoast_bg = 2131231143;
        public static int $img_menu_profile_bg = 2131231144;
        /**
         * Account menu icons, most of them paired with an _off field. Each variant is an
         * independent literal, so the active and inactive images can differ freely.
         */
        public static int $img_menu_icon_account_01 = 2131231145;
        public static int $img_menu_icon_account_01_off = 2131231146;
        public static int $img_menu_icon_account_02 = 2131231147;
        public static int $img_menu_icon_account_02_off = 2131231148;
        public static int $img_menu_icon_account_03 = 2131231149;
        public static int $img_menu_icon_account_03_off = 2131231150;
        public static int $img_menu_icon_account_04 = 2131231151;
        public static int $img_menu_icon_account_bg = 2131231152;
        public static int $img_menu_icon_calendar_01_off = 2131231153;
        public static int $img_menu_icon_calendar_01 = 2131231154;
        public static int $img_menu_icon_arrow_double = 2131231155;
        public static int $img_menu_icon_bookmark_bg = 2131231156;
        public static int $img_menu_icon_config = 2131231157;
        /**
         * The $img_header_icon_cancel pair sits among $img_menu_ fields. Grouping goes by value
         * order, not by prefix, so search by name rather than by position.
         */
        public static int $img_header_icon_cancel_normal = 2131231158;
        public static int $img_header_icon_cancel_active = 2131231159;
        public static int $img_menu_icon_manager = 2131231160;
        public static int $img_menu_icon_cs = 2131231161;
        public static int $img_menu_icon_info = 2131231162;
        public static int $img_menu_icon_time_left = 2131231163;
        public static int $img_menu_icon_time_center = 2131231164;
        public static int $img_menu_icon_time_right = 2131231165;
        public static int $img_menu_border_bottom = 2131231166;
        public static int $img_menu_bg_shadow_top = 2131231167;
        public static int $img_menu_bg_shadow_bottom = 2131231168;
        public static int $img_menu_icon_arrow = 2131231169;
        public static int $img_menu_chrometoast_bg = 2131231170;
        public static int $img_menu_chrometoast_shawe_bg = 2131231171;
        public static int $img_menu_icon_search_normal = 2131231172;
        public static int $img_menu_icon_search_active = 2131231173;
        public static int $img_menu_partner_logo_03 = 2131231174;
        public static int $img_menu_partner_logo_02 = 2131231175;
        public static int $img_menu_aa = 2131231176;
        public static int $img_menu_partner_logo = 2131231177;
        public static int $img_menu_icon_loading = 2131231178;
        public static int $img_header_icon_menu_normal = 2131231179;
        public static int $img_menu_time_left_bg = 2131231180;
        public static int $img_address_icon_arrow = 2131231183;
        public static int $img_address_icon_arrow_active = 2131231184;
        public static int $img_menu_time_right_bg = 2131231192;
        public static int $img_profile_bg = 2131231200;
        public static int $img_profile_1 = 2131231204;
        public static int $img_profile_2 = 2131231205;
        /**
         * Nine provider fields whose values rise by one per line, from 2131231214 for _01 to
         * 2131231222 for _09. For example, _05 is 2131231214 + 4 = 2131231218. Read the field
         * rather than computing an offset, because the literal, not the arithmetic, is what the
         * code uses.
         */
        public static int $img_provider_01 = 2131231214;
        public static int $img_provider_02 = 2131231215;
        public static int $img_provider_03 = 2131231216;
        public static int $img_provider_04 = 2131231217;
        public static int $img_provider_05 = 2131231218;
        public static int $img_provider_06 = 2131231219;
        public static int $img_provider_07 = 2131231220;
        public static int $img_provider_08 = 2131231221;
        public static int $img_provider_09 = 2131231222;
        public static int $img_search_icon_normal = 2131231223;
        public static int $img_search_icon_active = 2131231224;
        public static int $img_shurl_icon_blind = 2131231226;
        public static int $img_shurl_icon_dim = 2131231227;
        public static int $img_shurl_icon_main_active = 2131231228;
        public static int $img_shurl_icon_main_normal = 2131231229;
        public static int $img_shurl_icon_main1 = 2131231230;
        public static int $img_shurl_icon_share = 2131231231;
        public static int $img_mobile_logo = 2131231233;
        public static int $img_mobile_title_backgroud = 2131231234;
        public static int $img_mobile_commonbox = 2131231235;
        public static int $img_mobile_state_main = 2131231236;
        public static int $img_mobile_btn_menu = 2131231237;
        public static int $img_mobile_shurl_time_top_bg = 2131231238;
        public static int $img_mobile_shurl_time_bottom_bg = 2131231239;
        public static int $img_mobile_shurl_time_title = 2131231240;
        public static int $img_mobile_shurl_time_bg = 2131231241;
        public static int $img_mobile_shurl_like_address_bg = 2131231242;
        public static int $img_mobile_shurl_like_btn_bg_top = 2131231243;
        public static int $img_mobile_shurl_like_btn_bg_bottom = 2131231244;
        public static int $img_mobile_login_tab_arrow = 2131231245;
        public static int $img_mobile_login_tab_bg = 2131231246;
        public static int $img_mobile_shurl_manager_header_left_top_bg = 2131231247;
        public static int $img_mobile_shurl_manager_header_list_icon = 2131231248;
        public static int $img_mobile_shurl_manager_header_date_bg = 2131231249;
        public static int $img_mobile_shurl_manager_header_address_bg = 2131231250;
        public static int $img_mobile_icon_search = 2131231251;
        /**
         * Settings icons arranged as a base field followed by an _off field, for example web,
         * sync, swipe and alarm. Each half of a pair is its own literal.
         */
        public static int $img_mobile_icon_setting_web = 2131231252;
        public static int $img_mobile_icon_setting_web_off = 2131231253;
        public static int $img_mobile_icon_setting_sync = 2131231254;
        public static int $img_mobile_icon_setting_sync_off = 2131231255;
        public static int $img_mobile_icon_setting_swipe = 2131231256;
        public static int $img_mobile_icon_setting_swipe_off = 2131231257;
        public static int $img_mobile_icon_setting_tutorial = 2131231258;
        public static int $img_mobile_icon_setting_partner = 2131231259;
        public static int $img_mobile_icon_setting_cs = 2131231260;
        public static int $img_mobile_icon_setting_info = 2131231261;
        public static int $img_mobile_icon_setting_alarm = 2131231262;
        public static int $img_mobile_icon_setting_alarm_off = 2131231263;
        public static int $img_mobile_icon_header_list = 2131231267;
        public static int $img_mobile_icon_voc_off = 2131231278;
        /**
         * The last drawable literals. There is a visible gap after 2131231278, which only reflects
         * which ids were copied into this file.
         */
        public static int $tablet_homescreen_card_a = 2131231379;
        public static int $tablet_ic_launcher_home = 2131231381;
        /**
         * Private constructor, as in every holder.
         */
        private DrawableIds() {
        }
    }

    /**
     * A single menu id. Adding a menu entry means adding a field here; nothing enumerates this
     * class.
     */
    public static final class MenuIds {
        public static int $shurl_main = 2131559164;
        private MenuIds() {
        }
    }

    /**
     * Despite the holder's name, it holds two kinds of ids. The $ literals come first, and after
     * them are fields read from R.raw, not R.layout. A reader should not assume that every field
     * here can be inflated as a layout.
     */
    public static final class LayoutIds {
        /**
         * Two popup literals, then list-item and settings literals, all in ascending value order.
         */
        public static int $popup_setting_alarm = 2131755010;
        public static int $popup_setting_remind = 2131755011;
        public static int $shurl_main_list_item = 2131755013;
        public static int $shurl_main_list_item4 = 2131755014;
        public static int $shurl_more_setting_left = 2131755015;
        public static int $shurl_more_setting_right = 2131755016;
        public static int $shurl_web = 2131755017;
        public static int $task = 2131755018;
        /** Lottie animations (raw resources) handed down by LottieRawTheme. */
        public static int mailListLight = com.navercorp.android.mail.R.raw.lottie_mail_list_light;
        public static int mailListDark = com.navercorp.android.mail.R.raw.lottie_mail_list_dark;
        public static int readDetailLight = com.navercorp.android.mail.R.raw.lottie_read_detail_light;
        public static int readDetailDark = com.navercorp.android.mail.R.raw.lottie_read_detail_dark;
        public static int sendLineLight = com.navercorp.android.mail.R.raw.lottie_send_line_light;
        public static int sendLineDark = com.navercorp.android.mail.R.raw.lottie_send_line_dark;
        /**
         * Private constructor, as above.
         */
        private LayoutIds() {
        }
    }

    /**
     * The largest holder. R-backed fields come first, followed by a long run of $ literals.
     * Several R-backed fields here share one resource under different names, so the number of
     * fields is larger than the number of distinct strings.
     */
    public static final class StringIds {
        /** Folder drawer (lnb) titles read by GetLnbMailFoldersUseCase. */
        public static int lnb_total = com.navercorp.android.mail.R.string.lnb_total;
        public static int lnb_inbox = com.navercorp.android.mail.R.string.lnb_inbox;
        public static int lnb_sent = com.navercorp.android.mail.R.string.lnb_sent;
        /**
         * Only the sent and send-to-me entries have a _subtitle field. Each subtitle is a separate
         * R string, not derived from its title.
         */
        public static int lnb_sent_subtitle = com.navercorp.android.mail.R.string.lnb_sent_subtitle;
        public static int lnb_temporary = com.navercorp.android.mail.R.string.lnb_temporary;
        public static int lnb_spam = com.navercorp.android.mail.R.string.lnb_spam;
        /**
         * An R string placed among the folder titles but named as a header for the empty-folder
         * case. It has its own entry, so it can change without touching any title.
         */
        public static int lnb_empty_folder_header = com.navercorp.android.mail.R.string.lnb_empty_folder_header;
        public static int lnb_trash = com.navercorp.android.mail.R.string.lnb_trash;
        public static int lnb_send_to_me = com.navercorp.android.mail.R.string.lnb_send_to_me;
        public static int lnb_send_to_me_subtitle = com.navercorp.android.mail.R.string.lnb_send_to_me_subtitle;
        public static int lnb_my_mailing_group = com.navercorp.android.mail.R.string.lnb_my_mailing_group;
        public static int lnb_smart_mail_group = com.navercorp.android.mail.R.string.lnb_smart_mail_group;
        public static int lnb_vip_mail_group = com.navercorp.android.mail.R.string.lnb_vip_mail_group;
        /**
         * A separate string for the VIP group's empty state, next to the group title at
         * lnb_vip_mail_group.
         */
        public static int lnb_vip_mail_group_empty = com.navercorp.android.mail.R.string.lnb_vip_mail_group_empty;
        /**
         * Five font-size labels that follow the folder-drawer fields without a group comment of
         * their own. Each field reads the R string with the snake_case form of its name, for
         * example fontSizeExtraLarge reads font_size_extra_large.
         */
        public static int fontSizeTitle = com.navercorp.android.mail.R.string.font_size_title;
        public static int fontSizeNormal = com.navercorp.android.mail.R.string.font_size_normal;
        public static int fontSizeLarge = com.navercorp.android.mail.R.string.font_size_large;
        public static int fontSizeExtraLarge = com.navercorp.android.mail.R.string.font_size_extra_large;
        public static int fontSizeHuge = com.navercorp.android.mail.R.string.font_size_huge;
        /** Editor recipient-row state descriptions read by EditorTopEndPointComponent. */
        public static int detail = com.navercorp.android.mail.R.string.detail;
        public static int detailClose = com.navercorp.android.mail.R.string.detail_close;
        public static int closeMore = com.navercorp.android.mail.R.string.close_more;
        /** The write button's (FAB) icon description read by NavIconContent. */
        public static int iconContentDescription = com.navercorp.android.mail.R.string.menu_write_new_mail;
        /**
         * The Java name and the R name differ: actionUnavailable reads toast_action_unavailable.
         */
        public static int actionUnavailable = com.navercorp.android.mail.R.string.toast_action_unavailable;
        /**
         * These three fields, markResultMessage, resultUpdateMarkedMessage and
         * update_marked_result_message, all read R.string.action_result_message and start out
         * equal. Each is still its own variable, so reassigning one leaves the other two
         * unchanged.
         */
        public static int markResultMessage = com.navercorp.android.mail.R.string.action_result_message;
        public static int resultUpdateMarkedMessage = com.navercorp.android.mail.R.string.action_result_message;
        public static int update_marked_result_message = com.navercorp.android.mail.R.string.action_result_message;
        /**
         * These hold only the ids of read_count_format and unread_count_format. Any placeholders
         * are defined inside the string resources, so the argument count a caller must pass is not
         * visible here.
         */
        public static int readCountFormat = com.navercorp.android.mail.R.string.read_count_format;
        public static int unreadCountFormat = com.navercorp.android.mail.R.string.unread_count_format;
        /**
         * readDone and unreadDone are separate resources, read_done and unread_done.
         */
        public static int readDone = com.navercorp.android.mail.R.string.read_done;
        public static int unreadDone = com.navercorp.android.mail.R.string.unread_done;
        /**
         * The Java name and the R name match here apart from case style: searchUnavailable reads
         * search_unavailable.
         */
        public static int searchUnavailable = com.navercorp.android.mail.R.string.search_unavailable;
        public static int conversationListTitle = com.navercorp.android.mail.R.string.conversation_list_title;
        /**
         * The Java names differ from the resources: showMessageAndMoveNotice reads
         * network_error_refresh, and resolveMailActionNotice reads network_error_action. Search by
         * the R name when editing the text.
         */
        public static int showMessageAndMoveNotice = com.navercorp.android.mail.R.string.network_error_refresh;
        public static int resolveMailActionNotice = com.navercorp.android.mail.R.string.network_error_action;
        /**
         * Three aliases, toast_network_error_read, toast_network_error_edit and errorToastMessage,
         * all read R.string.toast_network_error. Editing that one string changes all three at
         * once. Reassigning one field, however, does not change the others.
         */
        public static int toast_network_error_read = com.navercorp.android.mail.R.string.toast_network_error;
        public static int toast_network_error_edit = com.navercorp.android.mail.R.string.toast_network_error;
        public static int errorToastMessage = com.navercorp.android.mail.R.string.toast_network_error;
        /**
         * $cache_category_title1 to 39 take consecutive values, so within this run each value is
         * 2131820570 plus the number in the name. For example, title10 is 2131820570 + 10 =
         * 2131820580. This holds only for this run; other series break the pattern.
         */
        public static int $cache_category_title1 = 2131820571;
        public static int $cache_category_title2 = 2131820572;
        public static int $cache_category_title3 = 2131820573;
        public static int $cache_category_title4 = 2131820574;
        public static int $cache_category_title5 = 2131820575;
        public static int $cache_category_title6 = 2131820576;
        public static int $cache_category_title7 = 2131820577;
        public static int $cache_category_title8 = 2131820578;
        public static int $cache_category_title9 = 2131820579;
        public static int $cache_category_title10 = 2131820580;
        public static int $cache_category_title11 = 2131820581;
        public static int $cache_category_title12 = 2131820582;
        public static int $cache_category_title13 = 2131820583;
        public static int $cache_category_title14 = 2131820584;
        public static int $cache_category_title15 = 2131820585;
        public static int $cache_category_title16 = 2131820586;
        public static int $cache_category_title17 = 2131820587;
        public static int $cache_category_title18 = 2131820588;
        public static int $cache_category_title19 = 2131820589;
        public static int $cache_category_title20 = 2131820590;
        public static int $cache_category_title21 = 2131820591;
        public static int $cache_category_title22 = 2131820592;
        public static int $cache_category_title23 = 2131820593;
        public static int $cache_category_title24 = 2131820594;
        public static int $cache_category_title25 = 2131820595;
        public static int $cache_category_title26 = 2131820596;
        public static int $cache_category_title27 = 2131820597;
        public static int $cache_category_title28 = 2131820598;
        public static int $cache_category_title29 = 2131820599;
        public static int $cache_category_title30 = 2131820600;
        public static int $cache_category_title31 = 2131820601;
        public static int $cache_category_title32 = 2131820602;
        public static int $cache_category_title33 = 2131820603;
        public static int $cache_category_title34 = 2131820604;
        public static int $cache_category_title35 = 2131820605;
        public static int $cache_category_title36 = 2131820606;
        public static int $cache_category_title37 = 2131820607;
        public static int $cache_category_title38 = 2131820608;
        public static int $cache_category_title39 = 2131820609;
        /**
         * The _sub, _n and _ap series continue the consecutive numbering straight after title39
         * (2131820609). Each is still a plain literal field.
         */
        public static int $cache_category_title_sub1 = 2131820610;
        public static int $cache_category_title_sub2 = 2131820611;
        public static int $cache_category_title_sub3 = 2131820612;
        public static int $cache_category_title_sub4 = 2131820613;
        public static int $cache_category_title_sub5 = 2131820614;
        public static int $cache_category_title_sub6 = 2131820615;
        public static int $cache_category_title_n1 = 2131820616;
        public static int $cache_category_title_n2 = 2131820617;
        public static int $cache_category_title_n3 = 2131820618;
        public static int $cache_category_title_n4 = 2131820619;
        public static int $cache_category_title_n5 = 2131820620;
        public static int $cache_category_title_ap1 = 2131820621;
        public static int $cache_category_title_ap2 = 2131820622;
        public static int $cache_category_guide_title = 2131820623;
        public static int $cache_category_guide_descript = 2131820624;
        /**
         * $cache_category_desc1 to 35 run consecutively as 2131820624 plus n, so desc35 is
         * 2131820659. The run then breaks: desc36 is 2131820665, not 2131820660. Never compute a
         * desc id from its number.
         */
        public static int $cache_category_desc1 = 2131820625;
        public static int $cache_category_desc2 = 2131820626;
        public static int $cache_category_desc3 = 2131820627;
        public static int $cache_category_desc4 = 2131820628;
        public static int $cache_category_desc5 = 2131820629;
        public static int $cache_category_desc6 = 2131820630;
        public static int $cache_category_desc7 = 2131820631;
        public static int $cache_category_desc8 = 2131820632;
        public static int $cache_category_desc9 = 2131820633;
        public static int $cache_category_desc10 = 2131820634;
        public static int $cache_category_desc11 = 2131820635;
        public static int $cache_category_desc12 = 2131820636;
        public static int $cache_category_desc13 = 2131820637;
        public static int $cache_category_desc14 = 2131820638;
        public static int $cache_category_desc15 = 2131820639;
        public static int $cache_category_desc16 = 2131820640;
        public static int $cache_category_desc17 = 2131820641;
        public static int $cache_category_desc18 = 2131820642;
        public static int $cache_category_desc19 = 2131820643;
        public static int $cache_category_desc20 = 2131820644;
        public static int $cache_category_desc21 = 2131820645;
        public static int $cache_category_desc22 = 2131820646;
        public static int $cache_category_desc23 = 2131820647;
        public static int $cache_category_desc24 = 2131820648;
        public static int $cache_category_desc25 = 2131820649;
        public static int $cache_category_desc26 = 2131820650;
        public static int $cache_category_desc27 = 2131820651;
        public static int $cache_category_desc28 = 2131820652;
        public static int $cache_category_desc29 = 2131820653;
        public static int $cache_category_desc30 = 2131820654;
        public static int $cache_category_desc31 = 2131820655;
        public static int $cache_category_desc32 = 2131820656;
        public static int $cache_category_desc33 = 2131820657;
        public static int $cache_category_desc34 = 2131820658;
        public static int $cache_category_desc35 = 2131820659;
        public static int $cache_category_desc36 = 2131820665;
        public static int $cache_category_desc37 = 2131820667;
        public static int $cache_category_desc38 = 2131820668;
        public static int $cache_category_desc39 = 2131820670;
        /**
         * Mobile title and settings literals, followed by two $btn_ fields placed by value rather
         * than by prefix.
         */
        public static int $cache_mobile_main_title = 2131820671;
        public static int $cache_mobile_more_setting_title = 2131820672;
        public static int $cache_mobile_more_service = 2131820673;
        public static int $btn_associated_mail = 2131820674;
        public static int $btn_read_comments = 2131820675;
        public static int $cache_main_title = 2131820676;
        public static int $cache_main_desc = 2131820677;
        /**
         * The _sub series is not strictly sequential by name. $cache_setting_subtitle2 sits
         * between sub10 and sub11, and values skip in places, for example sub27 is 2131820707
         * while sub28 is 2131820709.
         */
        public static int $cache_setting_title = 2131820678;
        public static int $cache_setting_title_sub1 = 2131820679;
        public static int $cache_setting_title_sub2 = 2131820680;
        public static int $cache_setting_title_sub3 = 2131820681;
        public static int $cache_setting_title_sub4 = 2131820682;
        public static int $cache_setting_title_sub5 = 2131820683;
        public static int $cache_setting_title_sub6 = 2131820684;
        public static int $cache_setting_title_sub7 = 2131820685;
        public static int $cache_setting_title_sub8 = 2131820686;
        public static int $cache_setting_title_sub9 = 2131820687;
        public static int $cache_setting_title_sub10 = 2131820688;
        public static int $cache_setting_subtitle2 = 2131820689;
        public static int $cache_setting_title_sub11 = 2131820690;
        public static int $cache_setting_title_sub12 = 2131820691;
        public static int $cache_setting_title_sub13 = 2131820692;
        public static int $cache_setting_title_sub14 = 2131820693;
        public static int $cache_setting_title_sub15 = 2131820694;
        public static int $cache_setting_title_sub16 = 2131820695;
        public static int $cache_setting_title_sub17 = 2131820696;
        public static int $cache_setting_title_sub18 = 2131820697;
        /**
         * A _desc field attached to sub18 and kept as its own literal. It is not derived from
         * sub18's value.
         */
        public static int $cache_setting_title_sub18_desc = 2131820698;
        public static int $cache_setting_title_sub19 = 2131820699;
        public static int $cache_setting_title_sub20 = 2131820700;
        public static int $cache_setting_title_sub21 = 2131820701;
        public static int $cache_setting_title_sub22 = 2131820702;
        public static int $cache_setting_title_sub23 = 2131820703;
        public static int $cache_setting_title_sub24 = 2131820704;
        public static int $cache_setting_title_sub25 = 2131820705;
        public static int $cache_setting_title_sub26 = 2131820706;
        public static int $cache_setting_title_sub27 = 2131820707;
        public static int $cache_setting_title_sub28 = 2131820709;
        public static int $cache_setting_title_sub29 = 2131820711;
        public static int $cache_setting_title_sub30 = 2131820712;
        public static int $cache_setting_title_sub31 = 2131820713;
        public static int $cache_setting_title_sub32 = 2131820714;
        public static int $cache_setting_title_sub33 = 2131820715;
        public static int $cache_setting_title_sub34 = 2131820716;
        public static int $cache_setting_title_sub35 = 2131820717;
        public static int $cache_setting_title_sub36 = 2131820718;
        public static int $cache_setting_title_sub37 = 2131820719;
        public static int $cache_setting_title_sub38 = 2131820720;
        public static int $cache_setting_title_sub39 = 2131820721;
        public static int $cache_setting_title_sub40 = 2131820722;
        public static int $cache_setting_title_sub41 = 2131820723;
        public static int $cache_setting_title_sub42 = 2131820724;
        public static int $cache_setting_title_sub43 = 2131820732;
        public static int $cache_setting_title_partner = 2131820733;
        public static int $cache_setting_title_calendar = 2131820734;
        public static int $cache_setting_title_cs = 2131820735;
        public static int $cache_setting_title_helpme = 2131820736;
        public static int $cache_setting_title_reschedule = 2131820737;
        public static int $cache_setting_message_title1 = 2131820738;
        public static int $cache_setting_message_title2 = 2131820739;
        public static int $cache_setting_message_sub1 = 2131820740;
        public static int $cache_setting_message_sub2 = 2131820741;
        /**
         * A lone literal with a different prefix inside the cache_ run. Its position follows its
         * value.
         */
        public static int $admin_interest_permission_text = 2131820742;
        public static int $cache_help_info_shurl = 2131820743;
        public static int $cache_help_info_shurl_example = 2131820749;
        public static int $cache_msg_error_retry = 2131820771;
        public static int $cache_popup_infomation = 2131820772;
        public static int $hide_box_ok = 2131820773;
        public static int $cache_share_title = 2131820776;
        public static int $cache_popup_dont_see_text = 2131820780;
        public static int $cache_popup_see = 2131820781;
        public static int $cache_shurl_category_selected = 2131820782;
        public static int $cache_shurl_category_all = 2131820783;
        public static int $sync_fail = 2131820784;
        public static int $sync_folder_fail = 2131820785;
        /**
         * The literal $network_error is a separate id from the R-backed toast_network_error fields
         * above. Changing one does not affect the other.
         */
        public static int $network_error = 2131820786;
        /**
         * $btn_confirm and $confirm further down (2131820906) are two distinct literals, not
         * aliases of one string.
         */
        public static int $btn_confirm = 2131820787;
        public static int $app_version_error = 2131820788;
        /**
         * Date and time unit strings for list rows, with separate am and pm hour fields.
         * $cach_shurl_list_end keeps its spelling exactly as declared.
         */
        public static int $cache_shurl_list_time_month = 2131820789;
        public static int $cache_shurl_list_time_day = 2131820790;
        public static int $cache_shurl_list_time_hour_pm = 2131820791;
        public static int $cache_shurl_list_time_hour_am = 2131820792;
        public static int $cache_shurl_list_time_minute = 2131820793;
        public static int $cache_shurl_list_time_dday = 2131820794;
        public static int $cach_shurl_list_end = 2131820795;
        public static int $cache_shurl_list_past = 2131820796;
        public static int $cache_shurl_list_time_amount = 2131820797;
        public static int $cache_shurl_list_category_tag = 2131820798;
        public static int $cache_shurl_date_format = 2131820799;
        public static int $cache_shurl_more = 2131820801;
        public static int $cache_shurl_bubble = 2131820802;
        /**
         * A second set of time strings for the detail view, kept apart from the list set above.
         * Editing one set leaves the other as it is.
         */
        public static int $cache_shurl_detail_daysbefore = 2131820803;
        public static int $cache_shurl_detail_month = 2131820804;
        public static int $cache_shurl_detail_day = 2131820805;
        public static int $cache_shurl_detail_oclock_am = 2131820806;
        public static int $cache_shurl_detail_oclock_pm = 2131820807;
        public static int $cache_shurl_detail_hour = 2131820808;
        public static int $cache_shurl_detail_minute = 2131820809;
        public static int $cache_shurl_detail_dday = 2131820810;
        public static int $cache_shurl_detail_dday_end = 2131820811;
        public static int $cache_shurl_detail_dday_time = 2131820813;
        public static int $cache_shurl_detail_expired = 2131820814;
        public static int $title_id_open_mobile_setting = 2131820815;
        public static int $content_id_open_mobile_setting = 2131820816;
        /**
         * Permission prompt literals. Value 2131820817 has no field between these two and the
         * fields above.
         */
        public static int $msg_permission_sdcard = 2131820818;
        public static int $ask_permission_open_settings = 2131820819;
        public static int $cache_shurl_sync_failed_bubble = 2131820820;
        public static int $cache_shurl_sync_failed_msg = 2131820821;
        public static int $push_setting_on = 2131820876;
        public static int $push_setting_ready = 2131820882;
        public static int $set_alarm_time = 2131820883;
        public static int $cache_shurl_alarm_failed = 2131820884;
        public static int $set_remind_me = 2131820885;
        public static int $add_new_calendar = 2131820886;
        public static int $url_changed = 2131820887;
        /**
         * Channel-setting failure and content strings, each cause with its own field.
         */
        public static int $channel_setting_fail = 2131820896;
        public static int $btn_setting = 2131820897;
        public static int $channel_setting_unknown_fail = 2131820898;
        public static int $channel_setting_battery_low_fail = 2131820899;
        public static int $channel_setting_unknown_content = 2131820900;
        public static int $channel_setting_battery_low_content = 2131820901;
        public static int $channel_setting_battery_saver_on_content = 2131820902;
        public static int $setting_navigator_date = 2131820903;
        public static int $setting_navigator_minute = 2131820904;
        public static int $setting_navigator_day = 2131820905;
        public static int $confirm = 2131820906;
        public static int $setting_shurl_delete_msg = 2131820907;
        public static int $setting_shurl_delete_dialog_msg = 2131820908;
        public static int $setting_shurl_delete_on_msg = 2131820909;
        public static int $setting_shurl_delete_dialog_msg_all = 2131820910;
        /**
         * Section titles, day/week/time pickers with am and pm, and numbered content titles 1 to
         * 12, all consecutive up to 2131820931.
         */
        public static int $cache_setting_section_title1 = 2131820911;
        public static int $cache_setting_section_title2 = 2131820912;
        public static int $cache_setting_section_title3 = 2131820913;
        public static int $cache_setting_listitem_menu_etc = 2131820914;
        public static int $cache_setting_select_week = 2131820915;
        public static int $cache_setting_select_day = 2131820916;
        public static int $cache_setting_select_time = 2131820917;
        public static int $cache_setting_select_time_am = 2131820918;
        public static int $cache_setting_select_time_pm = 2131820919;
        public static int $cache_setting_content_title1 = 2131820920;
        public static int $cache_setting_content_title2 = 2131820921;
        public static int $cache_setting_content_title3 = 2131820922;
        public static int $cache_setting_content_title4 = 2131820923;
        public static int $cache_setting_content_title5 = 2131820924;
        public static int $cache_setting_content_title6 = 2131820925;
        public static int $cache_setting_content_title7 = 2131820926;
        public static int $cache_setting_content_title8 = 2131820927;
        public static int $cache_setting_content_title9 = 2131820928;
        public static int $cache_setting_content_title10 = 2131820929;
        public static int $cache_setting_content_title11 = 2131820930;
        public static int $cache_setting_content_title12 = 2131820931;
        /**
         * The pxlink, join, manager, mailing and swipe-action series follow. Their values jump in
         * places (2131820943 to 2131820945), so the numbering in the names is not an index.
         */
        public static int $cache_setting_content_pxlink_title = 2131820938;
        public static int $cache_setting_content_pxlink_title_sub1 = 2131820939;
        public static int $cache_setting_content_pxlink_title_sub2 = 2131820940;
        public static int $cache_setting_content_join_title_sub1 = 2131820941;
        public static int $cache_setting_content_join_title_sub2 = 2131820942;
        public static int $cache_setting_content_join_title_sub3 = 2131820943;
        public static int $cache_setting_content_join_title_sub4 = 2131820945;
        public static int $cache_setting_content_join_title_sub5 = 2131820947;
        public static int $cache_setting_content_manager_title_sub1 = 2131820948;
        public static int $cache_setting_content_manager_title_sub2 = 2131820949;
        public static int $cache_setting_content_manager_title_sub3 = 2131820951;
        public static int $cache_setting_content_manager_title_sub4 = 2131820952;
        public static int $cache_setting_content_manager_title_sub5 = 2131820953;
        public static int $cache_setting_content_manager_title_sub6 = 2131820954;
        public static int $cache_setting_content_manager_title_sub7 = 2131820956;
        public static int $cache_setting_content_mailing_title_sub1 = 2131820957;
        public static int $cache_setting_content_mailing_title_sub2 = 2131820958;
        public static int $cache_setting_content_mark_title_sub1 = 2131820959;
        public static int $cache_setting_content_swipeaction_title_sub1 = 2131820960;
        public static int $cache_setting_content_swipeaction_title_sub2 = 2131820961;
        public static int $cache_setting_content_swipeaction_title_sub3 = 2131820962;
        public static int $cache_setting_content_swipeaction_title_sub4 = 2131820963;
        public static int $cache_setting_content_attache_title_sub1 = 2131820964;
        public static int $cache_setting_content_lockmode_title_sub1 = 2131820965;
        public static int $cache_setting_content_tutorial_title_sub1 = 2131820966;
        public static int $cache_setting_content_provider_title_sub1 = 2131820968;
        public static int $cache_setting_content_cs_title_sub1 = 2131820969;
        public static int $cache_setting_content_change_url_title_sub1 = 2131820970;
        public static int $cache_setting_content_alarm_title_sub1 = 2131820971;
        public static int $cache_setting_content_calendar_title_sub1 = 2131820972;
        public static int $cache_setting_content_info_title_sub1 = 2131820973;
        public static int $cache_setting_content_info_title_sub2 = 2131820974;
        /**
         * This non-settings literal lies between info_title_sub2 and sub3 in both position and
         * value. Grouping here follows value, not meaning.
         */
        public static int $update_check_alert_message = 2131820975;
        public static int $cache_setting_content_info_title_sub3 = 2131820976;
        public static int $cache_setting_content_info_title_sub4 = 2131820977;
        public static int $cache_setting_content_info_title_sub5 = 2131820978;
        public static int $cache_setting_content_info_title_sub6 = 2131820979;
        public static int $cache_setting_content_info_title_sub7 = 2131820980;
        public static int $cache_setting_content_info_title_sub8 = 2131820981;
        public static int $cache_setting_content_info_title_sub9 = 2131820982;
        public static int $cache_setting_content_info_title_sub10 = 2131820983;
        /**
         * info_title_sub11 jumps to 2131821041 after sub10 at 2131820983. Later fields carry on
         * upward from this new base.
         */
        public static int $cache_setting_content_info_title_sub11 = 2131821041;
        public static int $cache_setting_content_info_title_sub12 = 2131821042;
        public static int $btn_download = 2131821043;
        public static int $setting_content_info_title_mobile_info_sub1 = 2131821044;
        public static int $setting_content_info_title_mobile_info_sub2 = 2131821045;
        public static int $setting_content_info_title_mobile_info_btn = 2131821046;
        public static int $setting_content_info_title_mobile_info_sub4 = 2131821047;
        public static int $setting_content_info_title_mobile_info_sub5 = 2131821048;
        /**
         * Swipe-action labels in left/right pairs whose order varies: thumbup lists right before
         * left, while archive lists left before right. Pick the side by name, never by position.
         */
        public static int $cache_setting_content_swipeaction_thumbup_right = 2131821049;
        public static int $cache_setting_content_swipeaction_thumbup_left = 2131821050;
        public static int $cache_setting_content_swipeaction_archive_left = 2131821051;
        public static int $cache_setting_content_swipeaction_archive_right = 2131821052;
        public static int $cache_setting_content_swipeaction_read_left = 2131821053;
        public static int $cache_setting_content_swipeaction_read_right = 2131821054;
        public static int $cache_setting_content_swipeaction_move_left = 2131821055;
        public static int $cache_setting_content_swipeaction_move_right = 2131821056;
        public static int $cache_setting_content_swipeaction_off_left = 2131821057;
        public static int $cache_setting_content_swipeaction_off_right = 2131821058;
        public static int $cache_setting_content_swipeaction_dialog_left = 2131821059;
        public static int $cache_setting_content_swipeaction_dialog_right = 2131821060;
        public static int $cache_setting_content_lockmode_img = 2131821061;
        public static int $cache_setting_content_attache_select_title = 2131821062;
        public static int $cache_setting_content_attache_select_sub1 = 2131821063;
        public static int $cache_setting_content_attache_select_sub2 = 2131821064;
        public static int $cache_mainper_content_lockmode_img = 2131821085;
        public static int $cache_maincal_content_lockmode_img = 2131821086;
        public static int $cache_custom_help_swipe_text1 = 2131821087;
        public static int $cache_custom_help_swipe_text2 = 2131821088;
        public static int $cache_custom_help_global_key_textd = 2131821089;
        public static int $cache_custom_help_global_key_text2 = 2131821090;
        /**
         * Dialog titles and messages in numbered series. $cache_dialog_message9 (2131821137) is
         * far from message8 (2131821101).
         */
        public static int $cache_dialog_title1 = 2131821091;
        public static int $cache_dialog_title2 = 2131821092;
        public static int $cache_dialog_title3 = 2131821093;
        public static int $cache_dialog_message1 = 2131821094;
        public static int $cache_dialog_message2 = 2131821095;
        public static int $cache_dialog_message3 = 2131821096;
        public static int $cache_dialog_message4 = 2131821097;
        public static int $cache_dialog_message5 = 2131821098;
        public static int $cache_dialog_message6 = 2131821099;
        public static int $cache_dialog_message7 = 2131821100;
        public static int $cache_dialog_message8 = 2131821101;
        public static int $cache_dialog_message9 = 2131821137;
        /**
         * The two toast literals are also not adjacent in value, 2131821140 and 2131821142.
         */
        public static int $cache_toast_message1 = 2131821140;
        public static int $cache_toast_message2 = 2131821142;
        /**
         * Calendar strings that mix the $tcal_str_ and $tcal_short_str_ prefixes, including an
         * extra _sep_alt field. Use each name exactly as declared.
         */
        public static int $tcal_str_today = 2131821370;
        public static int $this_month = 2131821371;
        public static int $tcal_str_jan = 2131821372;
        public static int $tcal_str_feb = 2131821373;
        public static int $tcal_str_mar = 2131821374;
        public static int $tcal_str_apr = 2131821376;
        public static int $tcal_short_str_may = 2131821377;
        public static int $tcal_short_str_jun = 2131821378;
        public static int $tcal_short_str_jul = 2131821379;
        public static int $tcal_short_str_aug = 2131821380;
        public static int $tcal_short_str_sep = 2131821381;
        public static int $tcal_short_str_sep_alt = 2131821382;
        public static int $tcal_short_str_oct = 2131821383;
        public static int $tcal_short_str_nov = 2131821384;
        public static int $tcal_short_str_dec = 2131821385;
        public static int $menu_24_scoll_bottom = 2131821386;
        public static int $menu_24_swipe_left = 2131821387;
        public static int $menu_24_swipe_right = 2131821388;
        public static int $menu_24_scoll_top = 2131821389;
        public static int $menu_24_maintoday = 2131821390;
        public static int $menu_24_refresh = 2131821391;
        public static int $menu_24_reschedule = 2131821392;
        public static int $menu_24_settings = 2131821393;
        public static int $menu_24_second = 2131821394;
        public static int $menu_24_hour = 2131821395;
        public static int $menu_24_am = 2131821396;
        public static int $menu_24_pm = 2131821397;
        public static int $menu_24_minute = 2131821398;
        /**
         * Hour fields appear in declaration order 16 to 23, then 0 to 9, with 10 to 13 further
         * down, and the values follow that order. $menu_24_16_hours is 2131821412 while
         * $menu_24_0_hour is 2131821421, so no field can be found by adding an hour count to a
         * base value.
         */
        public static int $menu_24_16_hours = 2131821412;
        public static int $menu_24_17_hours = 2131821413;
        public static int $menu_24_18_hours = 2131821414;
        public static int $menu_24_19_hours = 2131821415;
        public static int $menu_24_20_hours = 2131821416;
        public static int $menu_24_21_hours = 2131821417;
        public static int $menu_24_22_hours = 2131821418;
        public static int $menu_24_23_hours = 2131821420;
        public static int $menu_24_0_hour = 2131821421;
        public static int $menu_24_1_hour = 2131821426;
        public static int $menu_24_2_hours = 2131821427;
        public static int $menu_24_3_hours = 2131821428;
        public static int $menu_24_4_hours = 2131821429;
        public static int $menu_24_5_hours = 2131821431;
        public static int $menu_24_6_hours = 2131821432;
        public static int $menu_24_7_hours = 2131821435;
        public static int $menu_24_8_hours = 2131821436;
        public static int $menu_24_9_hours = 2131821437;
        public static int $menu_24_mailhelper_caption = 2131821438;
        public static int $menu_24_sticker = 2131821439;
        public static int $menu_24_content = 2131821440;
        public static int $menu_24_subject = 2131821441;
        public static int $menu_24_address = 2131821442;
        public static int $menu_24_speical_address = 2131821443;
        public static int $menu_24_middle_address = 2131821444;
        /**
         * These hour fields resume after the unrelated address fields at 2131821445, continuing
         * from 2131821444.
         */
        public static int $menu_24_10_hours = 2131821445;
        public static int $menu_24_11_hours = 2131821446;
        public static int $menu_24_12_hours = 2131821447;
        public static int $menu_24_13_hours = 2131821448;
        public static int $menu_24_earlier = 2131821449;
        public static int $menu_24_7_am = 2131821450;
        public static int $menu_24_4_pm = 2131821451;
        public static int $menu_24_after_hours = 2131821452;
        public static int $menu_24_evening = 2131821453;
        public static int $menu_24_tomorrow = 2131821454;
        public static int $menu_24_exact_time = 2131821455;
        /**
         * A run of _addr_ literals that mostly rise by one per line. There are skips, for example
         * 2131821464 is followed directly by 2131821466. A new entry must get its value stated
         * explicitly.
         */
        public static int $menu_24_addr_kakao_bank = 2131821456;
        public static int $menu_24_addr_siheung_bank = 2131821457;
        public static int $menu_24_addr_kyobo_bank = 2131821458;
        public static int $menu_24_addr_gwangju_bank = 2131821459;
        public static int $menu_24_addr_hana_bank = 2131821460;
        public static int $menu_24_addr_busan_bank = 2131821461;
        public static int $menu_24_addr_sc_bank = 2131821462;
        public static int $menu_24_addr_sh_bank = 2131821463;
        public static int $menu_24_addr_nh_bank = 2131821464;
        public static int $menu_24_addr_ibk_bank = 2131821466;
        public static int $menu_24_addr_nfcf_bank = 2131821467;
        public static int $menu_24_addr_kfcc_bank = 2131821468;
        public static int $menu_24_addr_kjb_bank = 2131821469;
        public static int $menu_24_addr_kb_bank = 2131821470;
        public static int $menu_24_addr_wr_bank = 2131821471;
        public static int $menu_24_addr_jb_bank = 2131821472;
        public static int $menu_24_addr_jj_bank = 2131821473;
        public static int $menu_24_addr_jfcc_bank = 2131821474;
        public static int $menu_24_addr_subur_bank = 2131821475;
        public static int $menu_24_addr_shinhan_bank = 2131821476;
        public static int $menu_24_addr_shiniti_bank = 2131821477;
        public static int $menu_24_addr_sbs_bank = 2131821478;
        public static int $menu_24_addr_sbj_bank = 2131821479;
        public static int $menu_24_addr_sb_bank = 2131821480;
        public static int $menu_24_addr_mg_bank = 2131821481;
        public static int $menu_24_addr_sd_shinhan_bank = 2131821482;
        public static int $menu_24_addr_saemaeul_bank = 2131821483;
        public static int $menu_24_addr_forestfcc_bank = 2131821484;
        public static int $menu_24_addr_knbank_bank = 2131821485;
        public static int $menu_24_addr_gb_bank = 2131821486;
        public static int $menu_24_addr_ibkc_bank = 2131821487;
        public static int $menu_24_addr_dgb_bank = 2131821488;
        public static int $menu_24_addr_dbfcc_bank = 2131821489;
        public static int $menu_24_addr_daishin_bank = 2131821490;
        public static int $menu_24_addr_dj_bank = 2131821491;
        public static int $menu_24_addr_discover_bank = 2131821492;
        public static int $menu_24_addr_hkfcc_bank = 2131821493;
        public static int $menu_24_addr_cb_bank = 2131821494;
        public static int $menu_24_addr_jbfcc_bank = 2131821495;
        public static int $menu_24_addr_bnb_bank = 2131821496;
        public static int $menu_24_addr_kakao = 2131821497;
        /**
         * Java identifiers are case sensitive, so $menu_24_SH_bank and $menu_24_addr_sh_bank are
         * two different fields with different values, 2131821498 and 2131821463.
         */
        public static int $menu_24_SH_bank = 2131821498;
        public static int $menu_24_ybk_notice = 2131821499;
        public static int $menu_24_id = 2131821500;
        public static int $menu_24_smtp_general = 2131821501;
        public static int $menu_24_speical = 2131821502;
        public static int $menu_24_comigence = 2131821503;
        public static int $menu_24_financial = 2131821504;
        /**
         * Names ending in digits, such as $menu_24_117, are ordinary identifiers. The digits play
         * no part in any computation here.
         */
        public static int $menu_24_117 = 2131821505;
        public static int $menu_24_118 = 2131821506;
        public static int $menu_24_addr_family_notice = 2131821507;
        public static int $menu_24_travel_notice = 2131821508;
        public static int $menu_24_financeai_notice = 2131821509;
        public static int $menu_24_addr_ybm_bank = 2131821510;
        public static int $menu_24_addr_cga_bank = 2131821511;
        public static int $menu_24_addr_hmc_bank = 2131821512;
        public static int $menu_24_addr_kcct_1599_bank = 2131821513;
        public static int $menu_24_addr_ocns_bank = 2131821514;
        public static int $menu_24_addr_samsungturn_bank_drca = 2131821515;
        public static int $menu_24_addr_skplanet_bank = 2131821516;
        public static int $menu_24_addr_yjmobile_bank = 2131821517;
        public static int $menu_24_addr_korail_bank = 2131821518;
        public static int $menu_24_addr_skt_bank = 2131821519;
        public static int $menu_24_addr_nhn_bank = 2131821520;
        public static int $menu_24_mailhelper_search_btn = 2131821521;
        public static int $menu_24_et_el = 2131821522;
        public static int $menu_24_info_relation = 2131821523;
        public static int $menu_24_et_numeric = 2131821524;
        public static int $menu_24_kor = 2131821525;
        public static int $menu_24_et_big = 2131821526;
        public static int $menu_24_en_small = 2131821527;
        public static int $menu_24_phone_number = 2131821528;
        public static int $menu_24_portal_mail = 2131821529;
        public static int $menu_24_delivery = 2131821530;
        public static int $menu_24_korail = 2131821531;
        public static int $menu_24_ebay = 2131821532;
        public static int $menu_24_postcode = 2131821533;
        public static int $menu_24_hkbank = 2131821534;
        public static int $menu_24_sukbank = 2131821535;
        public static int $menu_24_sib = 2131821536;
        public static int $menu_24_cgb = 2131821537;
        public static int $menu_24_wbank = 2131821538;
        public static int $menu_24_kmbank = 2131821539;
        public static int $menu_24_woori = 2131821540;
        public static int $menu_24_kexim = 2131821541;
        public static int $menu_24_hsbank = 2131821542;
        public static int $menu_24_jccc = 2131821543;
        public static int $menu_24_dga = 2131821544;
        public static int $menu_24_bs = 2131821545;
        public static int $menu_24_hnh = 2131821546;
        public static int $menu_24_ff = 2131821547;
        public static int $menu_24_ibkcc = 2131821548;
        public static int $menu_24_kdb = 2131821549;
        public static int $menu_24_sci = 2131821550;
        public static int $menu_24_hb = 2131821551;
        public static int $menu_24_bso = 2131821552;
        public static int $menu_24_jbc = 2131821553;
        public static int $menu_24_standard = 2131821554;
        public static int $menu_24_gsc = 2131821555;
        public static int $menu_24_sbi = 2131821556;
        public static int $menu_24_nhcard = 2131821557;
        public static int $menu_24_lotte = 2131821558;
        public static int $menu_24_hyundai = 2131821559;
        public static int $menu_24_bc = 2131821560;
        public static int $menu_24_samsung = 2131821561;
        public static int $menu_24_shinhan = 2131821562;
        public static int $menu_24_city_bank = 2131821563;
        public static int $menu_24_keb = 2131821564;
        public static int $menu_24_kbstar = 2131821565;
        public static int $menu_24_nhbank = 2131821566;
        public static int $menu_24_kakaopay = 2131821567;
        public static int $menu_24_toeic = 2131821568;
        public static int $menu_24_seoul_notice = 2131821569;
        public static int $menu_24_osi = 2131821570;
        public static int $menu_24_anl = 2131821571;
        public static int $menu_24_tamnao = 2131821572;
        public static int $menu_24_towing = 2131821573;
        public static int $menu_24_card_notice = 2131821574;
        public static int $menu_24_mt = 2131821575;
        public static int $menu_24_burgerking = 2131821576;
        public static int $menu_24_kyobolife = 2131821577;
        public static int $menu_24_ebik = 2131821578;
        public static int $menu_24_mgfe = 2131821579;
        public static int $menu_24_fmbank = 2131821580;
        public static int $menu_24_tb = 2131821581;
        public static int $menu_24_sjegysoo = 2131821582;
        public static int $menu_24_jworldutil = 2131821583;
        public static int $menu_24_jinjoo = 2131821584;
        public static int $menu_24_jbankc = 2131821585;
        public static int $menu_24_jc = 2131821587;
        public static int $menu_24_dc = 2131821588;
        public static int $menu_24_apt = 2131821589;
        public static int $menu_24_sg = 2131821590;
        public static int $menu_24_min = 2131821591;
        public static int $menu_24_sonmin = 2131821592;
        public static int $menu_24_omi = 2131821593;
        public static int $menu_24_lf = 2131821594;
        public static int $menu_24_cfb = 2131821599;
        public static int $menu_24_kgaia = 2131821600;
        public static int $menu_24_ogsc = 2131821601;
        public static int $menu_24_cmtb = 2131821602;
        public static int $menu_24_ows = 2131821603;
        public static int $menu_24_mrm = 2131821604;
        public static int $menu_24_ifinancial = 2131821605;
        public static int $menu_24_hco = 2131821606;
        public static int $menu_24_fc = 2131821607;
        public static int $menu_24_ibkc = 2131821608;
        public static int $menu_24_pc = 2131821609;
        public static int $menu_24_yubicard = 2131821610;
        public static int $menu_24_kakaobank = 2131821611;
        public static int $menu_24_starcard = 2131821616;
        public static int $menu_24_built = 2131821617;
        public static int $menu_24_dkbank = 2131821618;
        /**
         * Settings-cache literals in section, v22, search, about and numbered series. Their names
         * keep their mixed capitalisation exactly as declared.
         */
        public static int $settingCache_content_list_section_1 = 2131821619;
        public static int $settingCache_content_list_section_2 = 2131821620;
        public static int $settingCache_content_list_section_3 = 2131821621;
        public static int $settingCache_content_list_section_4 = 2131821622;
        public static int $settingCache_content_list_section_5 = 2131821623;
        public static int $settingCache_content_list_section_6 = 2131821624;
        public static int $settingCache_content_v22_title = 2131821625;
        public static int $settingCache_content_v22_menu1 = 2131821626;
        public static int $settingCache_content_v22_menu2 = 2131821627;
        public static int $settingCache_content_v22_search = 2131821628;
        public static int $settingCache_content_v22_summary = 2131821629;
        public static int $settingCache_content_v22_set = 2131821630;
        public static int $settingCache_content_v22_reset = 2131821631;
        public static int $settingCache_content_v22_cachereset = 2131821632;
        public static int $settingCache_content_v22_tutorialreset = 2131821633;
        public static int $settingCache_content_v22_tutorialokmsg = 2131821634;
        public static int $settingCache_content_search_title = 2131821635;
        public static int $settingCache_content_search_menu1 = 2131821636;
        public static int $settingCache_content_search_menu2 = 2131821637;
        public static int $settingCache_content_v22_toastmsg = 2131821638;
        public static int $settingCache_content_v22_toastmenu1 = 2131821639;
        public static int $settingCache_content_v22_toastmenu2 = 2131821640;
        public static int $settingCache_content_v22_sneb_title = 2131821641;
        public static int $settingCache_content_v22_sneb_menu2 = 2131821642;
        public static int $settingCache_content_v22_sneb_menu1 = 2131821643;
        public static int $settingCache_content_v22_sneb_menu3 = 2131821644;
        public static int $settingCache_content_v22_sneb_menu4 = 2131821645;
        public static int $settingCache_content_about_title = 2131821646;
        public static int $settingCache_content_about_1 = 2131821647;
        public static int $settingCache_content_about_2 = 2131821648;
        public static int $settingCache_content_about_3 = 2131821649;
        public static int $settingCache_content_about_4 = 2131821650;
        public static int $settingCache_content_about_5 = 2131821651;
        public static int $settingCache_content_Neoset_1 = 2131821652;
        public static int $settingCache_content_Neoset_2 = 2131821653;
        public static int $settingCache_content_Neoset_3 = 2131821654;
        public static int $settingCache_content_Neoset_4 = 2131821655;
        public static int $settingCache_content_Neoset_5 = 2131821656;
        public static int $settingCache_content_AboutOp = 2131821657;
        /**
         * Several unrelated strings with their own prefixes, placed by value. $object is an
         * ordinary identifier made legal by its $ prefix.
         */
        public static int $secret_mode_setting = 2131821660;
        public static int $channel_cookie_adressbook = 2131821661;
        public static int $channel_cookie_contents = 2131821662;
        public static int $channel_cookie_cs = 2131821663;
        public static int $main_fix_delete = 2131821664;
        public static int $main_fix_status_used = 2131821665;
        public static int $main_fix_status = 2131821666;
        public static int $termofuse_content = 2131821667;
        public static int $object = 2131821668;
        public static int $center_activity_center_search_placehoder = 2131821672;
        /**
         * Attachment and send-warning literals, which run on to the end of StringIds. Values skip
         * 2131821684 and 2131821685.
         */
        public static int $mobile_attach_menu1 = 2131821673;
        public static int $mobile_attach_menu2 = 2131821674;
        public static int $mobile_attach_menu3 = 2131821675;
        public static int $mobile_attach_menu4 = 2131821676;
        public static int $mobile_attach_menu5 = 2131821677;
        public static int $mobile_attach_menu1_error = 2131821678;
        public static int $photo = 2131821679;
        public static int $mobile_attach_addcal_menu1_error = 2131821680;
        public static int $photo_scan_title = 2131821681;
        public static int $mobile_send_video_warring = 2131821682;
        public static int $mobile_send_video_normal_warring = 2131821683;
        public static int $mobile_send_capacity_warring = 2131821686;
        public static int $mobile_send_images_normal_warring = 2131821687;
        public static int $mobile_send_video_normal_file_warring = 2131821688;
        public static int $mobile_send_video_file_warring = 2131821689;
        public static int $mobile_send_video_file_warring_sub = 2131821690;
        public static int $mobile_send_4g_video_warring = 2131821691;
        public static int $mobile_send_4g_video_warring_sub = 2131821692;
        public static int $mobile_send_setting_title = 2131821693;
        public static int $mobile_send_amendfile_message = 2131821694;
        public static int $mobile_send_amendimage_message = 2131821695;
        public static int $mobile_send_amend_nofile_message = 2131821696;
        public static int $mobile_send_amend_noimage_message = 2131821697;
        public static int $mobile_send_video_download_message = 2131821698;
        public static int $mobile_send_video_upload_message = 2131821699;
        public static int $mobile_send_photo_upload_message = 2131821700;
        public static int $mobile_send_printscreen_message1 = 2131821701;
        public static int $mobile_send_printscreen_message2 = 2131821702;
        public static int $mobile_send_printscreen_message3 = 2131821703;
        public static int $mobile_send_webtoon_message = 2131821704;
        public static int $mobile_send_photo_upload_webtoon_message = 2131821705;
        /**
         * Private constructor, as in every holder.
         */
        private StringIds() {
        }
    }

    /**
     * Theme ids, all literals. Some names containing Theme are in StyleIds below, so check both
     * holders when looking for one.
     */
    public static final class ThemeIds {
        public static int $AppTheme = 2131886088;
        public static int $Theme_IAPTheme = 2131886603;
        public static int $mailNOTransColorTheme = 2131886682;
        public static int $mailTransColorTheme = 2131886683;
        public static int $mailTransStatusColor = 2131886684;
        private ThemeIds() {
        }
    }

    /**
     * Style ids, all literals, including $Theme_Transparent and several $CustomAlertDialogTheme
     * variants. Values skip 2131017156 and 2131017159.
     */
    public static final class StyleIds {
        public static int $CustomAlertDialogTheme = 2132017152;
        public static int $CustomAlertDialogTheme_listItem = 2132017153;
        public static int $CustomAlertDialogTheme_progress = 2132017154;
        public static int $CustomAlertDialogTheme_h1 = 2132017155;
        public static int $CustomAlertDialogTheme_select = 2132017157;
        public static int $Theme_Transparent = 2132017158;
        public static int $SelectDialog = 2132017160;

        /**
         * Private constructor, which closes the last holder.
         */
        private StyleIds() {
        }
    }
}
