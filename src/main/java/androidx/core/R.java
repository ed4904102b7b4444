package androidx.core;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034250;
        public static final int notification_icon_bg_color = 2131034251;
        public static final int ripple_material_light = 2131034271;
        public static final int secondary_text_default_material_light = 2131034279;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099648;
        public static final int compat_button_inset_vertical_material = 2131099649;
        public static final int compat_button_padding_horizontal_material = 2131099650;
        public static final int compat_button_padding_vertical_material = 2131099651;
        public static final int compat_control_corner_material = 2131099652;
        public static final int compat_notification_large_icon_max_height = 2131099653;
        public static final int compat_notification_large_icon_max_width = 2131099654;
        public static final int notification_action_icon_size = 2131099662;
        public static final int notification_action_text_size = 2131099663;
        public static final int notification_big_circle_margin = 2131099664;
        public static final int notification_content_margin_start = 2131099665;
        public static final int notification_large_icon_height = 2131099666;
        public static final int notification_large_icon_width = 2131099667;
        public static final int notification_main_column_padding_top = 2131099668;
        public static final int notification_media_narrow_margin = 2131099669;
        public static final int notification_right_icon_size = 2131099670;
        public static final int notification_right_side_padding_top = 2131099671;
        public static final int notification_small_icon_background_padding = 2131099672;
        public static final int notification_small_icon_size_as_large = 2131099673;
        public static final int notification_subtext_size = 2131099674;
        public static final int notification_top_pad = 2131099675;
        public static final int notification_top_pad_large_text = 2131099676;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165615;
        public static final int notification_bg = 2131165616;
        public static final int notification_bg_low = 2131165617;
        public static final int notification_bg_low_normal = 2131165618;
        public static final int notification_bg_low_pressed = 2131165619;
        public static final int notification_bg_normal = 2131165620;
        public static final int notification_bg_normal_pressed = 2131165621;
        public static final int notification_icon_background = 2131165622;
        public static final int notification_template_icon_bg = 2131165623;
        public static final int notification_template_icon_low_bg = 2131165624;
        public static final int notification_tile_bg = 2131165625;
        public static final int notify_panel_notification_icon_bg = 2131165626;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230724;
        public static final int action_divider = 2131230725;
        public static final int action_image = 2131230726;
        public static final int action_text = 2131230727;
        public static final int actions = 2131230728;
        public static final int async = 2131230739;
        public static final int blocking = 2131230742;
        public static final int chronometer = 2131230751;
        public static final int forever = 2131230778;
        public static final int icon = 2131230800;
        public static final int icon_group = 2131230801;
        public static final int info = 2131230804;
        public static final int italic = 2131230805;
        public static final int line1 = 2131231104;
        public static final int line3 = 2131231105;
        public static final int normal = 2131231198;
        public static final int notification_background = 2131231199;
        public static final int notification_main_column = 2131231200;
        public static final int notification_main_column_container = 2131231201;
        public static final int right_icon = 2131231424;
        public static final int right_side = 2131231425;
        public static final int tag_transition_group = 2131231459;
        public static final int tag_unhandled_key_event_manager = 2131231460;
        public static final int tag_unhandled_key_listeners = 2131231461;
        public static final int text = 2131231463;
        public static final int text2 = 2131231465;
        public static final int time = 2131231467;
        public static final int title = 2131231468;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296257;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131361892;
        public static final int notification_action_tombstone = 2131361893;
        public static final int notification_template_custom_big = 2131361894;
        public static final int notification_template_icon_group = 2131361895;
        public static final int notification_template_part_chronometer = 2131361896;
        public static final int notification_template_part_time = 2131361897;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131558559;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131623942;
        public static final int TextAppearance_Compat_Notification_Info = 2131623943;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131623944;
        public static final int TextAppearance_Compat_Notification_Time = 2131623945;
        public static final int TextAppearance_Compat_Notification_Title = 2131623946;
        public static final int Widget_Compat_NotificationActionContainer = 2131623947;
        public static final int Widget_Compat_NotificationActionText = 2131623948;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem = {android.R.attr.color, android.R.attr.alpha, R.attr.alpha};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] GradientColor = {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type, android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode, android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX, android.R.attr.endY};
        public static final int[] GradientColorItem = {android.R.attr.color, android.R.attr.offset};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;

        private styleable() {
        }
    }

    public static final class attr {
        public static final int alpha = 2130968576;
        public static final int font = 2130968593;
        public static final int fontProviderAuthority = 2130968594;
        public static final int fontProviderCerts = 2130968595;
        public static final int fontProviderFetchStrategy = 2130968596;
        public static final int fontProviderFetchTimeout = 2130968597;
        public static final int fontProviderPackage = 2130968598;
        public static final int fontProviderQuery = 2130968599;
        public static final int fontStyle = 2130968600;
        public static final int fontVariationSettings = 2130968601;
        public static final int fontWeight = 2130968602;
        public static final int ttcIndex = 2130968625;

        private attr() {
        }
    }
}
