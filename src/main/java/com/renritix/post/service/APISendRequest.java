/*
 * Covers the send-record lifecycle through ICHttpManager, always with user authorization. It
 * provides paged lists, a detail fetch by id, create or update, and two PUT status changes for
 * payment received and dispatched. Record ids go into the URL path, while list filters and paging
 * go into a JSONObject. Every method reports back through the caller's callback.
 */
package com.renritix.post.service;

import android.content.Context;

import com.renritix.post.controllers.Constants;
import com.renritix.post.service.ICHttpManager.AUTH;
import com.renritix.post.service.ICHttpManager.HttpMethod;
import com.renritix.post.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APISendRequest {

	/*
	 * 寄件记录列表
	 */
	public static void fetchSendStatusList(Context ctx,int list_index,
			int status,JSONObject jb,HttpServiceRequestCallBack callBack) {
		// A caller-supplied object keeps its extra filters and is filled in place, so reusing it
		// across pages carries earlier keys forward while status and paging are overwritten.
		if(jb==null){
			jb = new JSONObject();
		}
		try {
			// A negative status adds no key, so passing -1 sends no status key and leaves any
			// status the object already holds.
			if(status>=0)
				jb.put("status", status);
			
			jb.put("page_index", list_index);
			jb.put("page_size", Constants.App.pageSize);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		String api="send_records";
		
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, jb, callBack);
	}

	
	/*
	 * 我的寄件记录列表
	 */
	public static void fetchMineSends(Context ctx,int list_index,HttpServiceRequestCallBack callBack) {
		JSONObject jb = new JSONObject();
		try {
			
			jb.put("page_index", list_index);
			jb.put("page_size", Constants.App.pageSize);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		String api="my_send_records";
		
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, jb, callBack);
	}

	
	
	/*
	 * 寄件详情
	 */
	public static void fetchSendDetail(Context ctx,int send_id,HttpServiceRequestCallBack callBack) {
		String api="send_records/"+send_id;
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, null, callBack);
	}
	/*
	 * 发送寄件和修改寄件
	 */
	public static void send(Context ctx,JSONObject jb, boolean put,HttpServiceRequestCallBack callBack) {
		// The put flag chooses both method and path. When true, a PUT goes to send_records/ plus
		// the record_id read from jb, so jb must then be non-null; opt on a missing key returns
		// null and the path becomes send_records/null. When false, a POST goes to send_records.
		HttpMethod hm = put?HttpMethod.HTTP_METHOD_PUT:HttpMethod.HTTP_METHOD_POST;
		String api= put ? "send_records/"+jb.opt("record_id") : "send_records";
		
		ICHttpManager.getInstance().request(ctx, api,hm,
				AUTH.USER_AUTH, jb, callBack);
	}
	

	/*
	 * 确认收款
	 */
	public static void confirmGetPay(Context ctx,int send_id,HttpServiceRequestCallBack callBack) {
		HttpMethod hm = HttpMethod.HTTP_METHOD_PUT;
		String api="send_records/"+send_id+"/paid";
		ICHttpManager.getInstance().request(ctx, api,hm,
				AUTH.USER_AUTH, null, callBack);
	}
	
	/*
	 * 确认寄出
	 */
	public static void sendOut(Context ctx,int send_id,HttpServiceRequestCallBack callBack) {
		HttpMethod hm = HttpMethod.HTTP_METHOD_PUT;
		String api="send_records/"+send_id+"/sended";
		ICHttpManager.getInstance().request(ctx, api,hm,
				AUTH.USER_AUTH, null, callBack);
	}
	

	
	
}
