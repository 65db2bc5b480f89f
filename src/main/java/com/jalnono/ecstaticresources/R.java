package com.jalnono.ecstaticresources;

public final class R {
    public static final class string {
        public static final int ACTION_121 = 2131689472;
        public static final int ACTION_ATTENDEES = 2131689473;
        public static final int ACTION_CHAT = 2131689474;
        public static final int ACTION_EVENTS = 2131689475;
        public static final int ACTION_EXHIBITORS = 2131689476;
        public static final int ACTION_FEED = 2131689477;
        public static final int ACTION_LEADS = 2131689478;
        public static final int ACTION_LOGIN = 2131689479;
        public static final int ACTION_LOGOUT = 2131689480;
        public static final int ACTION_MAIN = 2131689481;
        public static final int ACTION_MAPS = 2131689482;
        public static final int ACTION_MYFAVS = 2131689483;
        public static final int ACTION_MYPROFILE = 2131689484;
        public static final int ACTION_MYSCHEDULE = 2131689485;
        public static final int ACTION_PONENTS = 2131689486;
        public static final int ACTION_POST_SURVEY = 2131689487;
        public static final int ACTION_QA = 2131689488;
        public static final int ACTION_QR = 2131689489;
        public static final int ACTION_SCHEDULE = 2131689490;
        public static final int ACTION_SPONSORS = 2131689491;
        public static final int ACTION_TWITTER = 2131689492;
        public static final int QR = 2131689493;
        public static final int TAB_MYPROFILE_MYPROFILE = 2131689494;
        public static final int TAB_MYPROFILE_MYREGISTRATION = 2131689495;
        public static final int action_settings = 2131689525;
        public static final int addToCalendar = 2131689526;
        public static final int all = 2131689527;
        public static final int app_chat_organizer_name = 2131689529;
        public static final int app_name = 2131689531;
        public static final int app_name_title;
        public static final int attendee_not_found = 2131689534;
        public static final int banner_ad_unit_id = 2131689535;
        public static final int cancel = 2131689537;
        public static final int cause_crash = 2131689538;
        public static final int chat = 2131689540;
        public static final int chat_list_room_noresults = 2131689541;
        public static final int comments_no_results = 2131689544;
        public static final int connect = 2131689564;
        public static final int contacts_permission_rationale = 2131689565;
        public static final int creating_qr = 2131689566;
        public static final int description_speaker_label = 2131689569;
        public static final int description_speaker_session = 2131689570;
        public static final int doing_logout = 2131689571;
        public static final int dummy_button = 2131689572;
        public static final int dummy_content = 2131689573;
        public static final int email = 2131689574;
        public static final int error_email_address = 2131689575;
        public static final int error_empty_feed_post = 2131689576;
        public static final int error_no_connection = 2131689577;
        public static final int error_no_connection_first_time = 2131689578;
        public static final int error_no_events_founds = 2131689579;
        public static final int error_no_hashtag = 2131689580;
        public static final int error_no_share = 2131689581;
        public static final int error_on_login = 2131689582;
        public static final int error_user_not_allow = 2131689583;
        public static final int evaluate = 2131689584;
        public static final int favourito = 2131689585;
        public static final int favs_sessions_noresults = 2131689586;
        public static final int favs_xx_noresults = 2131689587;
        public static final int feed_message_label = 2131689590;
        public static final int feed_no_results = 2131689591;
        public static final int fill_linkedin = 2131689592;
        public static final int filter_all = 2131689593;
        public static final int filter_company = 2131689594;
        public static final int filter_name = 2131689595;
        public static final int filter_role = 2131689596;
        public static final int filter_search_word = 2131689597;
        public static final int filter_stream = 2131689598;
        public static final int filter_stream_none = 2131689599;
        public static final int fresh_config = 2131689601;
        public static final int hello_blank_fragment = 2131689607;
        public static final int hello_link_attendee = 2131689608;
        public static final int incoming = 2131689609;
        public static final int invitation_cta = 2131689610;
        public static final int invitation_message = 2131689611;
        public static final int invitation_title = 2131689612;
        public static final int invite_menu_label = 2131689613;
        public static final int label_attendees = 2131689614;
        public static final int label_exhibitors = 2131689615;
        public static final int label_speakers = 2131689616;
        public static final int label_sponsors = 2131689617;
        public static final int lead_added_succes = 2131689618;
        public static final int linkedin_info_photo = 2131689619;
        public static final int loadingChatList = 2131689620;
        public static final int loadingChatMessages = 2131689621;
        public static final int loadingData = 2131689622;
        public static final int loading_qr = 2131689623;
        public static final int login = 2131689624;
        public static final int maps_no_results = 2131689625;
        public static final int media_label = 2131689626;
        public static final int message = 2131689627;
        public static final int message_hint_note = 2131689628;
        public static final int more = 2131689629;
        public static final int msg_adding_favorite = 2131689630;
        public static final int msg_removing_favorite = 2131689631;
        public static final int my_profile_bio = 2131689632;
        public static final int my_profile_company = 2131689633;
        public static final int my_profile_coose_picture = 2131689634;
        public static final int my_profile_email = 2131689635;
        public static final int my_profile_facebook = 2131689636;
        public static final int my_profile_first_name = 2131689637;
        public static final int my_profile_google = 2131689638;
        public static final int my_profile_last_name = 2131689639;
        public static final int my_profile_linkedn = 2131689640;
        public static final int my_profile_role = 2131689641;
        public static final int my_profile_save = 2131689642;
        public static final int my_profile_selectplace = 2131689643;
        public static final int my_profile_telefono = 2131689644;
        public static final int my_profile_twitter = 2131689645;
        public static final int my_profile_url = 2131689646;
        public static final int navigation_drawer_close = 2131689647;
        public static final int navigation_drawer_open = 2131689648;
        public static final int newmessages = 2131689649;
        public static final int no_data_available = 2131689650;
        public static final int no_data_registration = 2131689651;
        public static final int notes = 2131689653;
        public static final int notes_read = 2131689654;
        public static final int notes_save = 2131689655;
        public static final int notes_txt = 2131689656;
        public static final int null_calendar = 2131689657;
        public static final int num_speakers = 2131689658;
        public static final int numspeakers = 2131689659;
        public static final int ok = 2131689660;
        public static final int opengallery = 2131689661;
        public static final int or = 2131689662;
        public static final int password = 2131689663;
        public static final int past = 2131689665;
        public static final int please_wait = 2131689670;
        public static final int progress_dialog_sending = 2131689672;
        public static final int registration_label = 2131689673;
        public static final int retrieving_info = 2131689674;
        public static final int select_option = 2131689676;
        public static final int send = 2131689677;
        public static final int servces_generic_error = 2131689679;
        public static final int services_generic_server_down = 2131689680;
        public static final int services_no_internet = 2131689681;
        public static final int session_added_to_cal = 2131689682;
        public static final int session_already_exist_in_the_calendar = 2131689683;
        public static final int share = 2131689687;
        public static final int sign_in = 2131689688;
        public static final int sign_out = 2131689689;
        public static final int sign_up = 2131689690;
        public static final int skip = 2131689691;
        public static final int skip_linkedin = 2131689692;
        public static final int sr_isprivate_test = 2131689694;
        public static final int survey = 2131689696;
        public static final int sync = 2131689697;
        public static final int tabs = 2131689698;
        public static final int takepic = 2131689699;
        public static final int textWithHtml = 2131689700;
        public static final int title = 2131689701;
        public static final int title_activity_menu = 2131689702;
        public static final int title_activity_scrolling = 2131689703;
        public static final int title_activity_sponsors_detail = 2131689704;
        public static final int title_activity_tabs = 2131689705;
        public static final int title_section_attendees = 2131689706;
        public static final int title_section_login = 2131689707;
        public static final int title_section_myfavorites = 2131689708;
        public static final int title_section_myprofile = 2131689709;
        public static final int title_section_myschedule = 2131689710;
        public static final int title_section_ponents = 2131689711;
        public static final int title_section_qr = 2131689712;
        public static final int title_section_schedule = 2131689713;
        public static final int title_section_sponsors = 2131689714;
        public static final int update = 2131689733;
        public static final int upload_your_photo_or = 2131689738;
        public static final int use_linkedin = 2131689739;
        public static final int user_attendance_required = 2131689740;
        public static final int user_registration_required = 2131689741;
        public static final int web = 2131689742;
        public static final int welcome_msg = 2131689743;
        public static final int you_must_be_logged = 2131689744;

        static {
            app_name_title = 2131689532;
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131492864;
    }

    public static final class drawable {
        public static final int bg_actionbar = 2131165275;
        public static final int clear_search = 2131165294;
        public static final int ic_add_a_photo_black_24dp = 2131166709;
        public static final int ic_filter_list_black_24dp = 2131166752;
        public static final int ic_notification = 2131166781;
        public static final int ic_profile = 2131166785;
        public static final int ic_save_black_24dp = 2131166792;
        public static final int ic_search_black_24dp = 2131166794;
        public static final int ic_search_close = 2131166795;
        public static final int image_default_map = 2131166810;
        public static final int image_splash_nonine = 2131166811;
        public static final int img_user_default = 2131166812;
        public static final int img_user_logo_default = 2131166813;
    }

    public static final class color {
        public static final int QRbackground = 2131034112;
        public static final int QRforeground = 2131034113;
        public static final int action_bar_bg_color = 2131034140;
        public static final int action_bar_text_color = 2131034141;
        public static final int actionbar_bg = 2131034142;
        public static final int background_material_light = 2131034146;
        public static final int black_overlay = 2131034147;
        public static final int colorAccent = 2131034157;
        public static final int colorPrimary = 2131034158;
        public static final int colorPrimaryDark = 2131034159;
        public static final int colorQR = 2131034160;
        public static final int colorTextInversePrimary = 2131034161;
        public static final int color_foreground_action_bar = 2131034162;
        public static final int color_theme_colorbackground = 2131034164;
        public static final int custom_app_action_bar_bg = 2131034176;
        public static final int custom_app_action_bar_textcolor = 2131034177;
        public static final int lwc1 = 2131034198;
        public static final int lwc2 = 2131034199;
        public static final int lwc3 = 2131034200;
        public static final int lwc4 = 2131034201;
        public static final int notification = 2131034214;
        public static final int primary_text_material_dark = 2131034226;
        public static final int secondary = 2131034229;
        public static final int secondary_text_material_dark = 2131034234;
        public static final int textColorPrimary = 2131034241;
        public static final int third_color = 2131034242;
        public static final int third_color_light = 2131034243;
    }

    public static final class bool {
        public static final int allchats = 2130968581;
        public static final int hasLinkedin;
        public static final int hash;

        public static final int hide_calendar = 2130968584;

        public static final int hide_rate_survey_sessions = 2130968585;

        public static final int hide_rate_survey_speakers = 2130968586;

        public static final int hide_share = 2130968587;

        public static final int push_by_event = 2130968588;

        /**
         * Indicates if the app will have multilanguage menu option
         */
        public static final int show_languages_menu = 2130968589;

        /**
         * Indicats if the quantity of active speakers will be shown in menu
         */
        public static final int show_num_speakers = 2130968590;

        static {
            hash = 2130968583;
            hasLinkedin = 2130968582;
        }
    }
}
