/*
 * Holds process-wide settings as static fields: display sizes and colours that code may change at
 * run time, and constant server paths. A helper decodes a drawable resource into a Bitmap.
 */
package com.dalrator.sdk.settings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalrator.apps.shangchengshenghuo.AppConfig;

/**
 * The engine's settings: the home item, text sizes, colours and the server's endpoint paths.
 */
public class DalratorConfSetting {

	/** The home item's id in assets/items.json. */
	public static final long HomePageId = 1;

	public static int window_title_txtsize = 18;
	public static int listview_title_text_size = 16;
	/**
	 * UserInfo requests person images at this size.
	 */
	public static String backGroundImageSize = "640_1136";
	public static int map_state = 0;
	/**
	 * Copied from AppConfig once, when this class is initialised.
	 */
	public static int app_title_color = AppConfig.app_title_color;

	// 用户：短信验证码、登录、注册、找回密码、用户信息、资料修改、资料审核
	public static final String CR_Get_SMS_Code = "/user/sms_code";
	/**
	 * These are paths only, each beginning with "/"; no host is kept here.
	 */
	public static final String CR_Tel_Login = "/user/login";
	public static final String CR_Tel_Register = "/user/register";
	public static final String CR_Reset_Password = "/user/reset_password";
	public static final String CR_Get_UserInfo = "/user/info";
	public static final String CR_Edit_UserInfo_URL_New = "/user/edit";
	public static final String CR_User_Audit = "/user/audit";

	/** Sponsorship: clients of a user by page, my code, bind a code, my recommender. */
	public static final String CR_sponsorship_farm = "/sponsorship/farm";
	public static final String CR_sponsorship_new = "/sponsorship/new";
	public static final String CR_sponsorship_tie = "/sponsorship/tie";
	public static final String CR_sponsorship_who = "/sponsorship/who";

	// 设备注册、定位与图片
	public static final String Send_email = "email";
	/**
	 * Like "email" above, these values are plain keys without a leading slash, unlike the CR_
	 * paths.
	 */
	public static final String Send_registration_id = "registration_id";
	public static final String Send_type = "type";
	public static final String CR_device_register = "/device/register";
	public static final String CR_suyun_location = "/suyun/location";
	public static final String CR_merchants_location = "/merchants/location";
	public static final String CR_image = "/image";

	// 下单（支付宝），答复订单号
	public static final String CR_New_Goods_OrderNumber_Zhifubao = "/order/new_zhifubao";

	public static Bitmap readlLocalBitMap(Context context, int resId) {
		// Decodes the resource at full size with no scaling; BitmapFactory returns null when the
		// data cannot be decoded.
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
