/*
 * Sends payment-related server calls through the shared ICHttpManager instance, each with user
 * authorization and the caller's callback. One POST carries a tracking id, and two GETs carry no
 * parameters. Each method only builds the endpoint path and the optional JSON parameters, and then
 * hands off to ICHttpManager.request.
 */
package com.renritix.post.service;

import android.content.Context;

import com.renritix.post.service.ICHttpManager.AUTH;
import com.renritix.post.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APIPayRequest {

	/**
	 *  获取收款二维码地址
	 * @param ctx
	 * @param callBack
	 */
	public static void  fetchPayQrcode(Context ctx,String tracking_id, HttpServiceRequestCallBack callBack){
		JSONObject jo =  new JSONObject();
		try {
			jo.put("tracking_id", tracking_id);
			
		} catch (JSONException e) {
			
			// A JSONException from put is only printed, so the request is still sent with whatever
			// the object already holds.
			e.printStackTrace();
		}
		String api="pay/pay_qrcode";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_POST,
				AUTH.USER_AUTH, jo, callBack);
	}
	/**
	 *  获取收款设置
	 * @param ctx
	 * @param callBack
	 */
	public static void  fetchPaySet(Context ctx,HttpServiceRequestCallBack callBack){
		String api="pay/pay_set";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, null, callBack);
	}
	/**
	 *  注销用户
	 * @param ctx
	 * @param callBack
	 */
	public static void  deleteUser(Context ctx,HttpServiceRequestCallBack callBack){
		String api="user/delete_user";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, null, callBack);
	}
}
