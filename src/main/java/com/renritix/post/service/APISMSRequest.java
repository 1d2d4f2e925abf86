/*
 * Handles SMS package purchases. A GET lists the available packages, and a POST with a chosen
 * goods_id asks the server to create a recharge link. Both calls go through ICHttpManager with
 * user authorization and report back through the caller's callback.
 */
package com.renritix.post.service;

import android.content.Context;

import com.renritix.post.service.ICHttpManager.AUTH;
import com.renritix.post.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APISMSRequest {

	/**
	 *  获取短信套餐
	 * @param ctx
	 * @param callBack
	 */
	public static void fetchSmsGoods(Context ctx,HttpServiceRequestCallBack callBack) {
		String api="sms/goods";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, null, callBack);
	}
	
	/**
	 *  生成充值链接
	 * @param ctx
	 * @param callBack
	 */
	public static void  rechargeSms(Context ctx,int goods_id, HttpServiceRequestCallBack callBack){
		JSONObject jo =  new JSONObject();
		try {
			jo.put("goods_id", goods_id);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		String api="sms/creat";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_POST,
				AUTH.USER_AUTH, jo, callBack);
	}
}
