package com.firebase.ui.common;

public final class R
{
    public static final class attr
    {
        public static final int font = 2130903211;
        public static final int fontProviderAuthority = 2130903213;
        public static final int fontProviderCerts = 2130903214;
        public static final int fontProviderFetchStrategy = 2130903215;
        public static final int fontProviderFetchTimeout = 2130903216;
        public static final int fontProviderPackage = 2130903217;
        public static final int fontProviderQuery = 2130903218;
        public static final int fontStyle = 2130903219;
        public static final int fontWeight = 2130903220;
    }
    
    public static final class bool
    {
        public static final int abc_action_bar_embed_tabs = 2130968576;
    }
    
    public static final class color
    {
        public static final int notification_action_color_filter = 2131034215;
        public static final int notification_icon_bg_color = 2131034216;
        public static final int ripple_material_light = 2131034228;
        public static final int secondary_text_default_material_light = 2131034231;
    }
    
    public static final class dimen
    {
        public static final int compat_button_inset_horizontal_material = 2131099732;
        public static final int compat_button_inset_vertical_material = 2131099733;
        public static final int compat_button_padding_horizontal_material = 2131099734;
        public static final int compat_button_padding_vertical_material = 2131099735;
        public static final int compat_control_corner_material = 2131099736;
        public static final int notification_action_icon_size = 2131099804;
        public static final int notification_action_text_size = 2131099805;
        public static final int notification_big_circle_margin = 2131099806;
        public static final int notification_content_margin_start = 2131099807;
        public static final int notification_large_icon_height = 2131099808;
        public static final int notification_large_icon_width = 2131099809;
        public static final int notification_main_column_padding_top = 2131099810;
        public static final int notification_media_narrow_margin = 2131099811;
        public static final int notification_right_icon_size = 2131099812;
        public static final int notification_right_side_padding_top = 2131099813;
        public static final int notification_small_icon_background_padding = 2131099814;
        public static final int notification_small_icon_size_as_large = 2131099815;
        public static final int notification_subtext_size = 2131099816;
        public static final int notification_top_pad = 2131099817;
        public static final int notification_top_pad_large_text = 2131099818;
    }
    
    public static final class drawable
    {
        public static final int notification_action_background = 2131166819;
        public static final int notification_bg = 2131166820;
        public static final int notification_bg_low = 2131166821;
        public static final int notification_bg_low_normal = 2131166822;
        public static final int notification_bg_low_pressed = 2131166823;
        public static final int notification_bg_normal = 2131166824;
        public static final int notification_bg_normal_pressed = 2131166825;
        public static final int notification_icon_background = 2131166826;
        public static final int notification_template_icon_bg = 2131166827;
        public static final int notification_template_icon_low_bg = 2131166828;
        public static final int notification_tile_bg = 2131166829;
        public static final int notify_panel_notification_icon_bg = 2131166830;
    }
    
    public static final class id
    {
        public static final int action_container = 2131230751;
        public static final int action_divider = 2131230753;
        public static final int action_image = 2131230754;
        public static final int action_text = 2131230761;
        public static final int actions = 2131230762;
        public static final int async = 2131230775;
        public static final int blocking = 2131230814;
        public static final int chronometer = 2131230861;
        public static final int forever = 2131230973;
        public static final int icon = 2131230983;
        public static final int icon_group = 2131230985;
        public static final int info = 2131230996;
        public static final int italic = 2131231001;
        public static final int line1 = 2131231029;
        public static final int line3 = 2131231030;
        public static final int normal = 2131231116;
        public static final int notification_background = 2131231120;
        public static final int notification_main_column = 2131231121;
        public static final int notification_main_column_container = 2131231122;
        public static final int right_icon = 2131231165;
        public static final int right_side = 2131231167;
        public static final int text = 2131231312;
        public static final int text2 = 2131231313;
        public static final int time = 2131231322;
        public static final int title = 2131231324;
    }
    
    public static final class integer
    {
        public static final int status_bar_notification_info_maxnum = 2131296266;
    }
    
    public static final class layout
    {
        public static final int notification_action = 2131361938;
        public static final int notification_action_tombstone = 2131361939;
        public static final int notification_template_custom_big = 2131361946;
        public static final int notification_template_icon_group = 2131361947;
        public static final int notification_template_part_chronometer = 2131361951;
        public static final int notification_template_part_time = 2131361952;
    }
    
    public static final class string
    {
        public static final int status_bar_notification_info_overflow = 2131689695;
    }
    
    public static final class style
    {
        public static final int TextAppearance_Compat_Notification = 2131755317;
        public static final int TextAppearance_Compat_Notification_Info = 2131755318;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755320;
        public static final int TextAppearance_Compat_Notification_Time = 2131755323;
        public static final int TextAppearance_Compat_Notification_Title = 2131755325;
        public static final int Widget_Compat_NotificationActionContainer = 2131755443;
        public static final int Widget_Compat_NotificationActionText = 2131755444;
    }
    
    public static final class styleable
    {
        public static final int[] FontFamily = {
            2130903213, 2130903214, 2130903215, 2130903216, 2130903217, 2130903218
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int[] FontFamilyFont = {
            0x1010532, 0x1010533, 0x101053f, 2130903211, 2130903219, 2130903220
        };
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
