package com.mivaro.smartclient.virtual.oven;

public final class R {
	/**integer* */
	public static final class integer{
		public static final int item_height = 0x7f070000;
		public static final int oven_mode_iconfont_size = 0x7f070001;
		public static final int oven_wifistatus_iconfont_size = 0x7f070002;
		public static final int item_value_padding = 0x7f070003;
	}
	/**style* */
	public static final class style {
		public static final int PluginAppTheme = 0x7f090000;
		public static final int PluginTimeSetDialog = 0x7f090001;
	}

	/**string* */
	public static final class string {
		public static final int plugin_app_name = 0x7f080000;
		public static final int apk_baking_schedule_txt = 0x7f080001;
		public static final int oven_bake_bg = 0x7f080002;
		public static final int apk_bake_fresh_txt = 0x7f080003;
		public static final int apk_bake_fresh_bg = 0x7f080004;
		public static final int apk_bake_pizza_txt = 0x7f080005;
		public static final int apk_bake_pizza_bg = 0x7f080006;
		public static final int apk_bake_bread_txt = 0x7f080007;
		public static final int apk_bake_bread_bg = 0x7f080008;
		public static final int apk_bake_cake_txt = 0x7f080009;
		public static final int apk_bake_cake_bg = 0x7f08000a;
		public static final int apk_bake_fish_txt = 0x7f08000b;
		public static final int apk_bake_fish_bg = 0x7f08000c;
		public static final int apk_bake_cookie_txt = 0x7f08000d;
		public static final int apk_bake_cookie_bg = 0x7f08000e;
		public static final int apk_bake_potato_txt = 0x7f08000f;
		public static final int apk_bake_potato_bg = 0x7f080010;
		public static final int apk_bake_chicken_txt = 0x7f080011;
		public static final int apk_bake_chicken_bg = 0x7f080012;
		public static final int apk_diy_txt  = 0x7f080013;
		public static final int apk_upfire_txt  = 0x7f080014;
		public static final int apk_bake_upfire_bg  = 0x7f080015;
		public static final int apk_belowfire_txt  = 0x7f080016;
		public static final int apk_bake_belowfire_bg  = 0x7f080017;
		public static final int apk_wildfire_txt  = 0x7f080018;
		public static final int apk_bake_wildfire_bg  = 0x7f080019;
		public static final int apk_ufire_txt = 0x7f080023;
		public static final int apk_bfire_txt =  0x7f080022;
		public static final int apk_remote_txt =  0x7f080021;
		public static final int oven_wifi_one_icon = 0x7f08001c;
		public static final int oven_wifi_two_icon = 0x7f08001d;		
		public static final int oven_wifi_three_icon = 0x7f08001e;	
		public static final int oven_wifi_four_icon = 0x7f08001f;	
		public static final int oven_exhaust_icon = 0x7f080020;	
		public static final int apk_order_txt = 0x7f08001a;
		public static final int apk_order_tv_bg = 0x7f08001b;
		public static final int apk_custom_oneset_txt = 0x7f080024;
		public static final int apk_custom_twoset_txt = 0x7f080025;
		public static final int apk_custom_threeset_txt = 0x7f080026;
		public static final int apk_custom_one_txt = 0x7f080027;	
		public static final int apk_custom_two_txt = 0x7f080028;
		public static final int apk_custom_three_txt = 0x7f080029;
		public static final int apk_custom_four_txt = 0x7f08002a;
		public static final int apk_custom_four_noset_txt = 0x7f08002b;
		public static final int apk_custom_four_setted_txt = 0x7f08002c;
		public static final int apk_custom_maxstep_txt = 0x7f08002d;
		public static final int apk_hotwind_txt = 0x7f080035;
		public static final int apk_hotwind_btn_open_txt = 0x7f080036;
		public static final int apk_hotwind_btn_close_txt = 0x7f080037;
		public static final int apk_turnfork_txt = 0x7f080038;
		public static final int apk_turnfork_btn_open_txt = 0x7f080039;
		public static final int apk_turnfork_btn_close_txt = 0x7f08003a;
		public static final int apk_order_btn_txt = 0x7f080034;
		public static final int apk_save_current_setp_txt = 0x7f080032;
		public static final int apk_save_edit_setp_txt = 0x7f080031;
		public static final int apk_save_new_setp_txt = 0x7f080030;
		public static final int apk_start_btn_txt = 0x7f08003b;
		public static final int apk_stop_btn_txt = 0x7f08003c;
		public static final int apk_step_delleft_txt = 0x7f08002f;
		public static final int apk_step_delthis_txt = 0x7f08002e;
		public static final int apk_time_flag_txt = 0x7f080057;
		public static final int apk_time_on_flag_txt = 0x7f080058;
		
		public static final int apk_next_txt = 0x7f080049;
		public static final int apk_prestep_txt = 0x7f080047;
		public static final int apk_nextstep_txt = 0x7f080048;
		public static final int apk_del_this_txt = 0x7f08004a;
		public static final int apk_del_left_txt = 0x7f08004b;
		public static final int apk_reset_txt = 0x7f08004d;
		public static final int apk_save_txt = 0x7f08004c;
		public static final int apk_upload_txt = 0x7f08004e;
		public static final int apk_download_txt = 0x7f08004f;
		public static final int apk_cleartips_txt = 0x7f080050;
		public static final int apk_cleartips_nocustom_txt = 0x7f080051;
		public static final int apk_no_custom_txt = 0x7f080052;
		public static final int apk_select_mode_txt = 0x7f080053;
		public static final int apk_custom_params_txt = 0x7f080054;
		public static final int oven_start_txt = 0x7f080055;
		public static final int oven_stop_txt = 0x7f080056;
		
		/**dialog* */
		public static final int plugin_dialog_tips_txt = 0x7f080033;
		public static final int plugin_ordertime_set = 0x7f08003d;
		public static final int plugin_txt_time_set_title = 0x7f08003e;
		public static final int plugin_txt_temp_set_title = 0x7f08003f;
		public static final int plugin_dialog_sure = 0x7f080040;
		public static final int plugin_dialog_cancel = 0x7f080041;
		public static final int apk_bake_model_txt = 0x7f080042;
		
		public static final int apk_temp_txt = 0x7f080043;
		public static final int apk_time_txt = 0x7f080044;
		public static final int apk_hotfire_txt = 0x7f080045;
		public static final int apk_temp_symbol_txt = 0x7f080046;
	}
	
	/**drawable* */
	public static final class drawable {
		public static final int ic_launcher = 0x7f02001e;
		public static final int wheel_bg = 0x7f02002a;
		public static final int wheel_val = 0x7f02002b;
		public static final int apk_bottom_item_bg = 0x7f020001;
		public static final int oven_bottom_start_bg = 0x7f02001f;
		public static final int oven_wave_top_bg = 0x7f020026;
		public static final int oven_wave_bottom_bg = 0x7f020025;
		public static final int plugin_time_wheel_divider = 0x7f020029;
		public static final int oven_start_bt_normal=0x7f020020;
		public static final int oven_stop_bt_bg = 0x7f020021;
		public static final int oven_time_hour_flag=0x7f020022;
		public static final int device_list_item_bg_selector=0x7f02001d;
		public static final int plugin_device_list_item_bg=0x7f020027;
		public static final int plugin_ic_delete_bg=0x7f020028;
		public static final int apk_operate_btn_normal=0x7f020012;
		public static final int apk_operate_btn_press=0x7f020013;
		public static final int apk_icon_bg=0x7f020005;
		public static final int apk_time_middle_bg_enable=0x7f020017;
		
		public static final int apk_time_left_wheel_select_bg = 0x7f020016;
		public static final int apk_time_right_wheel_select_bg = 0x7f020018;
		public static final int apk_time_wheel_bg = 0x7f020019;
		public static final int oven_time_min_flag2 = 0x7f020024;
		public static final int oven_time_min_flag1 = 0x7f020023;
		
		public static final int apk_number_zero_on = 0x7f020011;
		
		public static final int apk_bg_titlebar = 0x7f020000;
		public static final int apk_toggle_on = 0x7f02001c;
		public static final int apk_toggle_off = 0x7f02001b;
		public static final int apk_split_bg = 0x7f020014;
		public static final int apk_login_btn_selector = 0x7f020006;
		
		public static final int apk_dialog_bottom_bg = 0x7f020002;
		public static final int apk_dialog_top = 0x7f020003;
		public static final int apk_titlebar_right_icon = 0x7f02001a;
		public static final int apk_icon_back = 0x7f020004;
		
		public static final int apk_temp_symbol = 0x7f020015;
		public static final int apk_number_keepwarn_on = 0x7f02000a;
		
		public static final int apk_number_nine = 0x7f02000b;
		public static final int apk_number_eight = 0x7f020007;
		public static final int apk_number_seven = 0x7f02000d;
		public static final int apk_number_six = 0x7f02000e;
		public static final int apk_number_five = 0x7f020008;
		public static final int apk_number_four = 0x7f020009;
		public static final int apk_number_three = 0x7f02000f;
		public static final int apk_number_two = 0x7f020010;
		public static final int apk_number_one = 0x7f02000c;
	}
	/**layout* */
	public static final class layout {
		public static final int activity_plugin_oven = 0x7f030001;
		public static final int plugin_bake_mode_left_layout = 0x7f030007;
		public static final int plugin_wheel_text_item = 0x7f030012;
		public static final int oven_control_layout = 0x7f030005;
		public static final int oven_top_showing_layout = 0x7f030006;
		public static final int oven_center_control_layout = 0x7f030003;
		public static final int oven_control_bottom_layout = 0x7f030004;
		public static final int plugin_order_content_layout = 0x7f03000e;
		public static final int plugin_order_set_dialog = 0x7f03000f;
		public static final int activity_plugin_setting = 0x7f030002;
		public static final int plugin_setting_item_layout = 0x7f030010;
		
		public static final int plugin_dialog_title_layout = 0x7f03000d;
		public static final int plugin_dialog_content_layout = 0x7f03000c;
		public static final int plugin_dialog_bottom_layout = 0x7f03000b;
		
		public static final int plugin_titlebar_layout = 0x7f030011;
		
		public static final int activity_plugin_custom = 0x7f030000;
		public static final int plugin_clear_dialog_layout = 0x7f030008;
		public static final int plugin_custom_content_layout = 0x7f030009;
		public static final int plugin_custom_dialog_layout = 0x7f03000a;
	}
	/**id* */
	public static final class id {
		public static final int apk_bake_model_wheelview1 = 0x7f0a007a;
		public static final int oven_bake_fresh_iv = 0x7f0a0009;
		public static final int oven_bake_fresh_bg = 0x7f0a000a;
		public static final int oven_bake_fresh_view = 0x7f0a0008;
		public static final int oven_bake_fresh_front = 0x7f0a000b;
		
		public static final int oven_top_showing_layout = 0x7f0a0007;	
		public static final int apk_bake_fresh_tv = 0x7f0a000c;
		public static final int oven_bake_pizza_iv = 0x7f0a000e;
		public static final int oven_bake_pizza_bg = 0x7f0a000f;
		public static final int oven_bake_pizza_view = 0x7f0a000d;
		public static final int oven_bake_pizza_front = 0x7f0a0010;
		
		public static final int apk_bake_pizza_tv = 0x7f0a0011;
		public static final int apk_bake_fish_tv = 0x7f0a0016;
		public static final int oven_bake_fish_iv = 0x7f0a0013;
		public static final int oven_bake_fish_bg = 0x7f0a0014;
		public static final int oven_bake_fish_view = 0x7f0a0012;
		public static final int oven_bake_fish_front = 0x7f0a0015;
		
		public static final int oven_bake_cookie_view = 0x7f0a0017;	
		public static final int apk_bake_cookie_tv = 0x7f0a001b;
		public static final int oven_bake_cookie_iv = 0x7f0a0018;
		public static final int oven_bake_cookie_bg = 0x7f0a0019;
		public static final int oven_bake_cookie_front = 0x7f0a001a;
		
		public static final int oven_bake_bread_view = 0x7f0a001c;	
		public static final int apk_bake_bread_tv = 0x7f0a0020;
		public static final int oven_bake_bread_iv = 0x7f0a001d;
		public static final int oven_bake_bread_bg = 0x7f0a001e;
		public static final int oven_bake_bread_front = 0x7f0a001f;
		
		public static final int oven_bake_cake_view = 0x7f0a0021;	
		public static final int apk_bake_cake_tv = 0x7f0a0025;
		public static final int oven_bake_cake_iv = 0x7f0a0022;
		public static final int oven_bake_cake_bg = 0x7f0a0023;
		public static final int oven_bake_cake_front = 0x7f0a0024;
		
		public static final int oven_bake_potato_view = 0x7f0a0026;	
		public static final int apk_bake_potato_tv = 0x7f0a002a;
		public static final int oven_bake_potato_iv = 0x7f0a0027;
		public static final int oven_bake_potato_bg = 0x7f0a0028;
		public static final int oven_bake_potato_front = 0x7f0a0029;
		
		public static final int oven_bake_chicken_view = 0x7f0a002b;	
		public static final int apk_bake_chicken_tv = 0x7f0a002f;
		public static final int oven_bake_chicken_iv = 0x7f0a002c;
		public static final int oven_bake_chicken_bg = 0x7f0a002d;
		public static final int oven_bake_chicken_front = 0x7f0a002e;
		public static final int oven_bake_upfire_view = 0x7f0a0030;	
		
		public static final int apk_upfire_tv = 0x7f0a0034;
		public static final int oven_bake_upfire_iv = 0x7f0a0031;
		public static final int oven_bake_upfire_bg = 0x7f0a0032;
		public static final int oven_bake_upfire_front = 0x7f0a0033;
		
		public static final int oven_bake_downfire_view = 0x7f0a0035;	
		public static final int apk_downfire_tv = 0x7f0a0039;
		public static final int oven_bake_downfire_iv = 0x7f0a0036;
		public static final int oven_bake_downfire_bg = 0x7f0a0037;
		public static final int oven_bake_downfire_front = 0x7f0a0038;
		
		public static final int oven_bake_wildfire_view = 0x7f0a003a;	
		public static final int apk_wildfire_tv = 0x7f0a003e;
		public static final int oven_bake_wildfire_iv = 0x7f0a003b;
		public static final int oven_bake_wildfire_bg = 0x7f0a003c;
		public static final int oven_bake_wildfire_front = 0x7f0a003d;
		
		public static final int oven_order_view = 0x7f0a003f;	
		public static final int oven_order_iv = 0x7f0a0040;
		public static final int oven_order_bg = 0x7f0a0041;
		public static final int oven_order_front = 0x7f0a0042;
		
		public static final int apk_order_btn = 0x7f0a0043;
		public static final int apk_custom_one_view = 0x7f0a0044;	
		public static final int apk_custom_one_tv = 0x7f0a0045;
		public static final int apk_custom_two_view = 0x7f0a0046;	
		public static final int apk_custom_two_tv = 0x7f0a0047;
		public static final int apk_custom_three_view = 0x7f0a0048;
		public static final int apk_custom_three_tv = 0x7f0a0049;
		
		public static final int apk_custom_four_view = 0x7f0a004a;	
		public static final int apk_custom_four_tv = 0x7f0a004b;
		public static final int apk_hotwind_btn = 0x7f0a004c;
		public static final int apk_hotwind_iv = 0x7f0a004d;
		public static final int apk_turnfork_btn = 0x7f0a004e;
		public static final int apk_turnfork_iv = 0x7f0a004f;
		public static final int oven_start_btn = 0x7f0a0050;
		public static final int oven_start_iv = 0x7f0a0051;
		public static final int oven_start_tv = 0x7f0a0052;
		public static final int oven_top_time_layout = 0x7f0a0053;
		
		public static final int apk_remote_view = 0x7f0a0054;	
		public static final int apk_wifi_iv = 0x7f0a0055;
		public static final int apk_remote_tv = 0x7f0a0056;
		public static final int apk_order_view = 0x7f0a0066;	
		public static final int apk_order_status_tv = 0x7f0a0057;
		public static final int apk_time_layout = 0x7f0a0058;	
		public static final int oven_keepwarm_flagview = 0x7f0a0059;
		public static final int oven_keepwarm_flag1 = 0x7f0a005a;
		public static final int oven_keepwarm_flag2 = 0x7f0a005b;
		
		public static final int apk_exhaust_iv = 0x7f0a0067;	
		public static final int apk_upfire_tips_tv = 0x7f0a0068;
		public static final int apk_belowfire_tips_tv = 0x7f0a0069;
		public static final int oven_top_temp_layout = 0x7f0a0065;	
		public static final int oven_time_min_flagview = 0x7f0a005e;
		public static final int apk_time_minute_flag_iv1 = 0x7f0a005f;
		public static final int apk_time_minute_flag_iv2 = 0x7f0a0060;
		public static final int apk_middle_iv = 0x7f0a0061;
		public static final int apk_time_minute_flag_iv3 = 0x7f0a0064;
		public static final int apk_hour_left_iv = 0x7f0a005c;
		public static final int apk_hour_right_iv = 0x7f0a005d;
		
		public static final int apk_minute_left_iv = 0x7f0a0062;
		public static final int apk_minute_right_iv = 0x7f0a0063;
		public static final int apk_temp_layout = 0x7f0a006a;
		public static final int apk_temp_left_iv = 0x7f0a006b;
		public static final int apk_temp_middle_iv = 0x7f0a006c;
		public static final int apk_temp_right_iv = 0x7f0a006d;
		public static final int apk_temp_tips_iv = 0x7f0a006e;
		
		public static final int apk_space_temp = 0x7f0a006f;
		public static final int apk_space_temp1 = 0x7f0a0070;
		public static final int apk_top_anim_iv = 0x7f0a0071;
		public static final int apk_clear_content_view = 0x7f0a0072;
		public static final int apk_cancel_msg_layout = 0x7f0a0073;
		public static final int apk_dialog_tips = 0x7f0a0074;
		
		public static final int apk_next_tips1 = 0x7f0a0075;
		public static final int plugin_bakemodel_tip_tv = 0x7f0a0076;
		public static final int plugin_temp_tip_tv = 0x7f0a0077;
		public static final int plugin_time_tip_tv = 0x7f0a0078;
		public static final int plugin_hotwind_tip_tv = 0x7f0a0079;
		
		public static final int apk_wheelview = 0x7f0a0087;
		public static final int apk_dialog_ok_btn = 0x7f0a0086;
		public static final int apk_dialog_cancel_btn = 0x7f0a0085;
		public static final int apk_dialog_title = 0x7f0a0088;
		
		public static final int apk_hotwind_wheelview1 = 0x7f0a007d;
		public static final int apk_next_btn = 0x7f0a007e;
		public static final int apk_custom_prestep_btn = 0x7f0a0082;
		public static final int apk_custom_nextstep_btn = 0x7f0a0083;
		public static final int apk_editstatus_view = 0x7f0a007f;
		public static final int apk_temp_wheelview1 = 0x7f0a007b;
		public static final int apk_time_wheelview1 = 0x7f0a007c;
		
		public static final int timePicker = 0x7f0a0089;
		public static final int hour = 0x7f0a008a;
		public static final int min = 0x7f0a008b;
		public static final int apk_titlebar_back_layout = 0x7f0a008d;
		public static final int apk_titlebar_back_iv = 0x7f0a008e;
		public static final int apk_titlebar_back_tv = 0x7f0a008f;
		
		public static final int apk_titlebar_power_toggle = 0x7f0a0090;
		public static final int apk_titlebar_right_btn = 0x7f0a0091;
		public static final int apk_titlebar_right_iv = 0x7f0a0092;
		public static final int apk_titlebar_title_tv = 0x7f0a008c;
		public static final int apk_setting_listview = 0x7f0a0000;
		public static final int apk_set_reset_custom = 0x7f0a0001;
		public static final int apk_set_itemname_tv = 0x7f0a0002;
		public static final int apk_set_itemstatus_tv = 0x7f0a0003;
		public static final int apk_updownload_view = 0x7f0a0004;
		public static final int apk_set_upload_btn = 0x7f0a0005;
		public static final int apk_set_download_btn = 0x7f0a0006;
		public static final int apk_custom_del_this_btn = 0x7f0a0080;
		public static final int apk_custom_add_next_btn = 0x7f0a0084;
		public static final int apk_custom_del_left_btn = 0x7f0a0081;
		public static final int plugin_wheel_item_tv = 0x7f0a0093;
	}
	/**dimen* */
	public static final class dimen {
		public static final int apk_bottom_divider = 0x7f060016;
		public static final int apk_bottom_margin_left = 0x7f06001a;
		public static final int apk_bottom_margin_right = 0x7f06001b;
		public static final int apk_bottom_margin_top = 0x7f060019;
		public static final int apk_bottom_radio_margin_left = 0x7f06001c;
		public static final int apk_bottom_radio_margin_right = 0x7f06001d;
		public static final int apk_bottom_radio_module_margin_right = 0x7f06001e;
		public static final int apk_bottom_radio_wind_margin_right = 0x7f06001f;
		public static final int apk_bottom_txt_box_divide = 0x7f060017;
		public static final int apk_bottom_txt_radio_divide = 0x7f060018;
		public static final int apk_center_control_divider = 0x7f060015;
		public static final int apk_center_control_margin_top = 0x7f060014;
		public static final int apk_control_margin_top = 0x7f060012;
		public static final int apk_left_margin = 0x7f060004;
		public static final int apk_margin_bottom = 0x7f06000d;
		public static final int apk_margin_left = 0x7f06000c;
		public static final int apk_margin_right = 0x7f06000e;
		public static final int apk_margin_top = 0x7f06000b;
		public static final int apk_radio_left_margin = 0x7f060005;
		public static final int apk_radiogroup_margin_bottom = 0x7f060002;
		public static final int apk_radiogroup_margin_left = 0x7f060001;
		public static final int apk_radiogroup_margin_right = 0x7f060003;
		public static final int apk_switch_margin = 0x7f060000;
		public static final int apk_tips_divide_height = 0x7f060013;
		public static final int apk_tips_left_txt_size = 0x7f060021;
		public static final int apk_tips_margin_top = 0x7f060011;
		public static final int apk_tips_right_txt_size = 0x7f060022;
		public static final int apk_titlebar_height = 0x7f06000f;
		public static final int apk_titlebar_margin_right = 0x7f060010;
		public static final int apk_titlebar_title_size = 0x7f060020;
		public static final int apk_top_margin_bottom = 0x7f06000a;
		public static final int apk_top_margin_top = 0x7f060009;
		public static final int oven_item_txtsize = 0x7f060042;
		public static final int oven_mode_item_txtsize = 0x7f060043;
		public static final int oven_running_state_height = 0x7f060040;
		public static final int oven_state_tips_txtsize = 0x7f060041;
		public static final int oven_time_margin_top = 0x7f060047;
		public static final int oven_tip_time_margin_right = 0x7f060045;
		public static final int oven_top_margin_right = 0x7f060044;
		public static final int plugin_bake_menu_txtsize = 0x7f060039;
		public static final int plugin_baketype_txtsize = 0x7f06003d;
		public static final int plugin_button_txtsize = 0x7f06003f;
		public static final int plugin_custom_margin_left = 0x7f060030;
		public static final int plugin_custom_margin_top = 0x7f060031;
		public static final int plugin_custom_padding_top = 0x7f060032;
		public static final int plugin_custom_size = 0x7f06002f;
		public static final int plugin_dialog_btn_textsize = 0x7f060024;
		public static final int plugin_dialog_item_height = 0x7f060026;
		public static final int plugin_dialog_item_textsize = 0x7f060023;
		public static final int plugin_dialog_item_vertical_margin = 0x7f060025;
		public static final int plugin_dialog_title_padding = 0x7f060037;
		public static final int plugin_diy_height = 0x7f06003b;
		public static final int plugin_diy_margin_top = 0x7f06002e;
		public static final int plugin_diy_txtsize = 0x7f06003a;
		public static final int plugin_fan_size = 0x7f060035;
		public static final int plugin_list_item_height = 0x7f060027;
		public static final int plugin_margin = 0x7f060029;
		public static final int plugin_order_margin_left = 0x7f060036;
		public static final int plugin_order_size = 0x7f060034;
		public static final int plugin_oven_bake_margin = 0x7f060046;
		public static final int plugin_progress_margin_left = 0x7f06002b;
		public static final int plugin_promargin_left = 0x7f06002c;
		public static final int plugin_setting_item_txtsize = 0x7f06003e;
		public static final int plugin_split_height = 0x7f060033;
		public static final int plugin_temp_margin_top = 0x7f06003c;
		public static final int plugin_time_flag_txtsize = 0x7f060048;
		public static final int plugin_time_on_txtsize = 0x7f060049;
		public static final int plugin_timeiv_margin_left = 0x7f06002d;
		public static final int plugin_top_margin = 0x7f060028;
		public static final int plugin_txt_item_size = 0x7f060006;
		public static final int plugin_txt_title_size = 0x7f060007;
		public static final int plugin_txt_top_item_size = 0x7f060008;
		public static final int plugin_txt_top_margin = 0x7f06002a;
		public static final int plugin_txtsize = 0x7f060038;
	}
	/**color* */
	public static final class color {
		public static final int oven_custom_bg_color = 0x7f050018;
		public static final int oven_custom_split_color = 0x7f05000f;
		public static final int oven_custom_text_color = 0x7f05000e;
		public static final int oven_custom_tips_color = 0x7f050011;
		public static final int oven_ebur_white = 0x7f050010;
		public static final int oven_hotwind_status_color = 0x7f05001a;
		public static final int oven_mode_bg_color = 0x7f050015;
		public static final int oven_mode_front_color = 0x7f050014;
		public static final int oven_mode_item_bg_color = 0x7f05000d;
		public static final int oven_mode_txt_color = 0x7f050013;
		public static final int oven_order_bg_color = 0x7f050016;
		public static final int oven_order_front_color = 0x7f050017;
		public static final int oven_tips_color = 0x7f050012;
		public static final int oven_top_bg_color = 0x7f05000c;
		public static final int oven_wifi_status_color = 0x7f050019;
		public static final int plugin_bg_color = 0x7f050000;
		public static final int plugin_black = 0x7f050004;
		public static final int plugin_default_bg_color = 0x7f050006;
		public static final int plugin_gray_heavy = 0x7f050009;
		public static final int plugin_gray_light = 0x7f05000a;
		public static final int plugin_graywhite = 0x7f050007;
		public static final int plugin_item_color = 0x7f05000b;
		public static final int plugin_selected_txtcolor = 0x7f050005;
		public static final int plugin_tip_left_txt_color = 0x7f050001;
		public static final int plugin_tip_right_txt_color = 0x7f050002;
		public static final int plugin_transparent = 0x7f050008;
		public static final int plugin_white = 0x7f050003;
	}
	/**attr* */
	public static final class attr {
	}
	/**array* */
	public static final class array {
		public static final int oven_bake_modes = 0x7f040001;
		public static final int plugin_bake_mode = 0x7f040000;
	}

}
