/*
 * Wraps the public lookup calls and the feedback submission, each as one ICHttpManager.request
 * call. The lookups are the SMS code, tracking and trace queries, and the province, city and
 * district lists. Parameters go into a JSONObject keyed by the server's field names. All lookups
 * use GET with basic authorization, while feedback uses POST with user authorization. Methods
 * return nothing, and results reach the caller only through the supplied callback.
 */
package com.renritix.post.service;

import android.content.Context;

import com.renritix.post.service.ICHttpManager.AUTH;
import com.renritix.post.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APIPublicRequest {

	/**
	 * 发送验证码
	 * @param ctx
	 * @param mobile
	 */
	public static void getSmsVerifyCode(Context ctx, String mobile) {
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("mobile", mobile);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		String api="common/sms_verify";
		// A null callback is passed, so this method gives its caller no way to see the result.
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.BASIC_AUTH, jo, null);
	}
	
	/**
	 *  查询快递公司及物流信息
	 * @param ctx 
	 * @param callBack
	 */
	public static void  searchTrackingId(Context ctx,String tracking_id , HttpServiceRequestCallBack callBack){
		JSONObject jo =  new JSONObject();
		try {
			// Only the tracking number is sent here. expressDetail sends the same tracking_id
			// together with a company key to a different endpoint.
			jo.put("tracking_id", tracking_id);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		String api="common/query_trace";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.BASIC_AUTH, jo, callBack);
	}
	
	
	/**
	 *  查询快递物流信息
	 * @param ctx 
	 * @param callBack
	 */
	public static void  expressDetail(Context ctx,String tracking_id , String company_code , HttpServiceRequestCallBack callBack){
		JSONObject jo =  new JSONObject();
		try {
			jo.put("tracking_id", tracking_id);
			// The company_code argument is sent under the key company_id.
			jo.put("company_id", company_code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String api="common/traces";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.BASIC_AUTH, jo, callBack);
	}
	
	/**
	 * 获取省份列表
	 * @param ctx
	 * @param callBack
	 */
	public static void getProvList(Context ctx,HttpServiceRequestCallBack callBack){
		// Provinces need no parameters, so null is passed instead of a body. getCityByID and
		// getAreaByID then narrow the results by the id chosen one level up.
		String api="common/provinces";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.BASIC_AUTH, null, callBack);
	}
	
	
	/**
	 * 获取市列表
	 * @param ctx
	 * @param callBack
	 */
	public static void getCityByID(Context ctx,int prov_id,HttpServiceRequestCallBack callBack){
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			// The province id is the only parameter. getAreaByID repeats this step one level down
			// with a city id.
			jo.put("province_id", prov_id);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		String api="common/cities";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.BASIC_AUTH, jo, callBack);
	}
	
	
	/**
	 * 获取城市下的区县列表
	 * @param ctx
	 * @param callBack
	 */
	public static void getAreaByID(Context ctx,int city_id,HttpServiceRequestCallBack callBack){
		JSONObject jo = null;
		try {
			jo = new JSONObject();
			jo.put("city_id", city_id);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		String api="common/areas";
		
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.BASIC_AUTH, jo, callBack);
	}
	

	/**
	 *  意见反馈
	 * @param ctx
	 * @param advice 
	 * @param email 
	 * @param name 
	 * @param callBack
	 */
	public static void  feedback(Context ctx,String advice,String email, String name, HttpServiceRequestCallBack callBack){
		JSONObject jo =  new JSONObject();
		try {
			jo.put("advice", advice);
			jo.put("email", email);
			jo.put("name", name);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}

		String api="common/feedback";
		// In this class only feedback goes out as POST under USER_AUTH rather than BASIC_AUTH.
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_POST,
				AUTH.USER_AUTH, jo, callBack);
	}
	

}
