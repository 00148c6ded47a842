package es.zaltaren.sdk;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130772231;
        public static final int circleCrop = 2130772181;
        public static final int colorScheme = 2130772232;
        public static final int imageAspectRatio = 2130772180;
        public static final int imageAspectRatioAdjust = 2130772179;
        public static final int scopeUris = 2130772233;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131624066;
        public static final int common_google_signin_btn_text_dark_default = 2131623972;
        public static final int common_google_signin_btn_text_dark_disabled = 2131623973;
        public static final int common_google_signin_btn_text_dark_focused = 2131623974;
        public static final int common_google_signin_btn_text_dark_pressed = 2131623975;
        public static final int common_google_signin_btn_text_light = 2131624067;
        public static final int common_google_signin_btn_text_light_default = 2131623976;
        public static final int common_google_signin_btn_text_light_disabled = 2131623977;
        public static final int common_google_signin_btn_text_light_focused = 2131623978;
        public static final int common_google_signin_btn_text_light_pressed = 2131623979;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837587;
        public static final int common_google_signin_btn_icon_dark = 2130837588;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837589;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837590;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837591;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837592;
        public static final int common_google_signin_btn_icon_light = 2130837593;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837594;
        public static final int common_google_signin_btn_icon_light_focused = 2130837595;
        public static final int common_google_signin_btn_icon_light_normal = 2130837596;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837597;
        public static final int common_google_signin_btn_text_dark = 2130837598;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837599;
        public static final int common_google_signin_btn_text_dark_focused = 2130837600;
        public static final int common_google_signin_btn_text_dark_normal = 2130837601;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837602;
        public static final int common_google_signin_btn_text_light = 2130837603;
        public static final int common_google_signin_btn_text_light_disabled = 2130837604;
        public static final int common_google_signin_btn_text_light_focused = 2130837605;
        public static final int common_google_signin_btn_text_light_normal = 2130837606;
        public static final int common_google_signin_btn_text_light_pressed = 2130837607;
    }
    public static final class id {
        public static final int adjust_height = 2131689525;
        public static final int adjust_width = 2131689526;
        public static final int auto = 2131689538;
        public static final int dark = 2131689539;
        public static final int icon_only = 2131689535;
        public static final int light = 2131689540;
        public static final int none = 2131689490;
        public static final int standard = 2131689536;
        public static final int wide = 2131689537;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131492881;
    }
    public static final class plurals {
        public static final int floor = 2131230720;
        public static final int metre = 2131230721;
    }
    public static final class string {
        public static final int common_google_play_services_enable_button = 2131165204;
        public static final int common_google_play_services_enable_text = 2131165205;
        public static final int common_google_play_services_enable_title = 2131165206;
        public static final int common_google_play_services_install_button = 2131165207;
        public static final int common_google_play_services_install_title = 2131165210;
        public static final int common_google_play_services_notification_ticker = 2131165215;
      /**
       * Unknown issue dialog
       */
        public static final int common_google_play_services_unknown_issue = 2131165222;
        public static final int common_google_play_services_unsupported_text = 2131165223;
        public static final int common_google_play_services_update_button = 2131165225;
        public static final int common_google_play_services_update_text = 2131165226;
        public static final int common_google_play_services_update_title = 2131165227;
        public static final int common_google_play_services_updating_text = 2131165228;
        public static final int common_google_play_services_wear_update_text = 2131165230;
      /**
       * Title of a dialog allowing the user to open Google Play Services on their phone from their Android Wear device.
       */
        public static final int common_open_on_phone = 2131165231;
      /**
       * Text for sign-in button.
       */
        public static final int common_signin_button_text = 2131165232;
      /**
       * Text for longer sign-in button.
       */
        public static final int common_signin_button_text_long = 2131165233;
      /**
       * End junction
       * 
       *         Navigation instructions                 
       */
        public static final int end = 2131165235;
      /**
       * Go onward junction
       * 
       *         Navigation instructions - junction
       */
        public static final int go_ahead1 = 2131165236;
        public static final int go_ahead2 = 2131165237;
      /**
       * Go down junction
       * 
       *         Navigation instructions - elevator
       */
        public static final int go_down = 2131165238;
      /**
       * Go up junction
       * 
       *         Navigation instructions - elevator
       */
        public static final int go_up = 2131165239;
        public static final int turn_around = 2131165240;
      /**
       * Turn left junction
       * 
       *         Navigation instructions                 
       */
        public static final int turn_left = 2131165241;
      /**
       * Turn right junction
       * 
       *         Navigation instructions                 
       */
        public static final int turn_right = 2131165242;
      /**
       * Undefined junction
       * 
       *         Navigation instructions
       */
        public static final int undefined = 2131165243;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = { 2130772179, 2130772180, 2130772181 };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 2130772231, 2130772232, 2130772233 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
