package com.igexin.sdk;

public final class R {
    
    public static final class id {
        public static final int app_logo = 2131690408;
        public static final int app_logo_province = 2131690409;
        public static final int app_name = 2131690410;
        public static final int app_name_title = 2131690407;
        public static final int app_need_size = 2131690413;
        public static final int app_progress = 2131690414;
        public static final int app_size = 2131690412;
        public static final int app_version = 2131690411;
        public static final int click_down = 2131690426;
        public static final int click_down_img = 2131690427;
        public static final int click_upload = 2131690415;
        public static final int close = 2131690454;
        public static final int down_click_linearLayout = 2131690421;
        public static final int downlaod_progress_horizontal = 2131690881;
        public static final int download_app_name = 2131690879;
        public static final int download_app_version = 2131690880;
        public static final int download_layout = 2131690875;
        public static final int getui_big_bigtext_defaultView = 2131690359;
        public static final int getui_big_bigview_defaultView = 2131690358;
        public static final int getui_big_defaultView = 2131690350;
        public static final int getui_big_default_Content = 2131690349;
        public static final int getui_big_imageView_headsup = 2131690347;
        public static final int getui_big_imageView_headsup2 = 2131690342;
        public static final int getui_big_notification = 2131690354;
        public static final int getui_big_notification_content = 2131690357;
        public static final int getui_big_notification_date = 2131690352;
        public static final int getui_big_notification_icon = 2131690351;
        public static final int getui_big_notification_icon2 = 2131690353;
        public static final int getui_big_notification_title = 2131690355;
        public static final int getui_big_notification_title_center = 2131690356;
        public static final int getui_big_text_headsup = 2131690348;
        public static final int getui_bigview_banner = 2131690339;
        public static final int getui_bigview_expanded = 2131690338;
        public static final int getui_headsup_banner = 2131690341;
        public static final int getui_icon_headsup = 2131690343;
        public static final int getui_message_headsup = 2131690346;
        public static final int getui_notification__style2_title = 2131690332;
        public static final int getui_notification_bg = 2131690324;
        public static final int getui_notification_date = 2131690326;
        public static final int getui_notification_download_content = 2131690336;
        public static final int getui_notification_download_progressbar = 2131690337;
        public static final int getui_notification_headsup = 2131690340;
        public static final int getui_notification_icon = 2131690325;
        public static final int getui_notification_icon2 = 2131690327;
        public static final int getui_notification_style1 = 2131690328;
        public static final int getui_notification_style1_content = 2131690330;
        public static final int getui_notification_style1_title = 2131690329;
        public static final int getui_notification_style2 = 2131690331;
        public static final int getui_notification_style3 = 2131690333;
        public static final int getui_notification_style3_content = 2131690334;
        public static final int getui_notification_style4 = 2131690335;
        public static final int getui_time_headsup = 2131690345;
        public static final int getui_title_headsup = 2131690344;
        public static final int m_background = 2131690406;
        public static final int manage_app = 2131690423;
        public static final int maybe = 2131690428;
        public static final int maybe_list = 2131690429;
        public static final int next_time = 2131690425;
        public static final int notification_background = 2131690862;
        public static final int notification_diffsize = 2131690872;
        public static final int notification_fullsize = 2131690871;
        public static final int notification_icon = 2131690864;
        public static final int notification_layout = 2131690863;
        public static final int notification_name = 2131690868;
        public static final int notification_right = 2131690865;
        public static final int notification_right_left = 2131690866;
        public static final int notification_right_top_left = 2131690867;
        public static final int notification_right_under_left = 2131690870;
        public static final int notification_update_icon = 2131690873;
        public static final int notification_update_text = 2131690874;
        public static final int notification_version = 2131690869;
        public static final int other_operation = 2131690422;
        public static final int rec_install1 = 2131690432;
        public static final int rec_install2 = 2131690438;
        public static final int rec_install3 = 2131690444;
        public static final int rec_install4 = 2131690450;
        public static final int recommend1 = 2131690435;
        public static final int recommend2 = 2131690441;
        public static final int recommend3 = 2131690447;
        public static final int recommend4 = 2131690453;
        public static final int recommend_lin1 = 2131690430;
        public static final int recommend_lin2 = 2131690436;
        public static final int recommend_lin3 = 2131690442;
        public static final int recommend_lin4 = 2131690448;
        public static final int recommend_logo1 = 2131690431;
        public static final int recommend_logo2 = 2131690437;
        public static final int recommend_logo3 = 2131690443;
        public static final int recommend_logo4 = 2131690449;
        public static final int recommend_pro1 = 2131690433;
        public static final int recommend_pro2 = 2131690439;
        public static final int recommend_pro3 = 2131690445;
        public static final int recommend_pro4 = 2131690451;
        public static final int setup_app_name = 2131690883;
        public static final int setup_app_version = 2131690884;
        public static final int setup_icon = 2131690886;
        public static final int setup_layout = 2131690882;
        public static final int setup_message = 2131690885;
        public static final int setup_text = 2131690887;
        public static final int status = 2131690876;
        public static final int status1 = 2131690434;
        public static final int status2 = 2131690440;
        public static final int status3 = 2131690446;
        public static final int status4 = 2131690452;
        public static final int status_img = 2131690877;
        public static final int status_txt = 2131690878;
        public static final int update = 2131690417;
        public static final int update_msg = 2131690418;
        public static final int update_msg1 = 2131690419;
        public static final int update_msg2 = 2131690420;
        public static final int upload_status = 2131690416;
        public static final int wifi_download = 2131690424;

    }

    public static final class layout {
        public static final int getui_notification = 2130903267;
        public static final int increment_popup_dialog = 2130903288;
        public static final int notification_inc = 2130903410;

    }

}
