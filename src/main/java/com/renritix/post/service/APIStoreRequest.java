/*
 * Wraps the storage-record endpoints under warehousing_records through ICHttpManager, always with
 * user authorization. It provides paged status lists, detail, create or update, refusal with a
 * remark, pickup, an SMS send, deletion and the current user's own list. The record id is placed
 * in the URL path, and bodies are JSONObjects built here or passed in by the caller. Results come
 * back only through the callback.
 */
package com.renritix.post.service;

import android.content.Context;

import com.renritix.post.controllers.Constants;
import com.renritix.post.service.ICHttpManager.AUTH;
import com.renritix.post.service.ICHttpManager.HttpMethod;
import com.renritix.post.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APIStoreRequest {
	/*
	 * 寄存记录列表
	 */
	public static void fetchStorageStatusList(Context ctx,int list_index,
			int status,JSONObject jb,HttpServiceRequestCallBack callBack) {
		// As in the send-record list, a caller's object is filled in place. A negative status
		// leaves any status key it already holds untouched.
		if(jb==null){
			jb = new JSONObject();
		}
		try {
			if(status>=0)
				jb.put("status", status);
			jb.put("page_index", list_index);
			jb.put("page_size", Constants.App.pageSize);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		String api="warehousing_records";
		
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, jb, callBack);
	}

	
	
	/*
	 * 寄存详情
	 */
	public static void fetchStorageDetail(Context ctx,int store_id,HttpServiceRequestCallBack callBack) {
		String api="warehousing_records/"+store_id;
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, null, callBack);
	}
	/*
	 * 发送寄存和修改寄存
	 */
	public static void putStorage(Context ctx,int record_id,JSONObject jb, HttpServiceRequestCallBack callBack) {
		// A positive record_id means update, sent as PUT to warehousing_records/ plus the id. Zero
		// or a negative id means create, sent as POST to the collection. For example, 0 creates a
		// record and 17 updates record 17.
		HttpMethod hm = record_id > 0 ? HttpMethod.HTTP_METHOD_PUT:HttpMethod.HTTP_METHOD_POST;
		String api= record_id >0 ? "warehousing_records/"+record_id : "warehousing_records";
		
		ICHttpManager.getInstance().request(ctx, api,hm,
				AUTH.USER_AUTH, jb, callBack);
	}
	
	/*
	 * 拒绝保管
	 */
	public static void   putRejection(Context ctx,int record_id,String cause, HttpServiceRequestCallBack callBack) {
		
		JSONObject jo = new JSONObject();
		try {
			// The refusal reason is sent as remark, the only body field.
			jo.put("remark", cause);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		HttpMethod hm =  HttpMethod.HTTP_METHOD_PUT;
		String api= "warehousing_records/"+record_id+"/refuse" ;
		
		ICHttpManager.getInstance().request(ctx, api,hm,
				AUTH.USER_AUTH,jo, callBack);
	}
	
	/*
	 * 确认取货
	 */
	public static void   putTakeGoods(Context ctx,int record_id,JSONObject jb, HttpServiceRequestCallBack callBack) {
		// The caller builds the pickup body, and only the record id in the path is set here.
		HttpMethod hm =  HttpMethod.HTTP_METHOD_PUT;
		String api= "warehousing_records/"+record_id+"/take" ;
		
		ICHttpManager.getInstance().request(ctx, api,hm,
				AUTH.USER_AUTH,jb, callBack);
	}
	/*
	 * 发送短信
	 */

	public static void   sendSms(Context ctx,int storage_id, HttpServiceRequestCallBack callBack) {
		// No body is sent, so the record id in the path is the only input for the SMS.
		String api="warehousing_records/"+storage_id+"/send_sms";
		
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_POST,
				AUTH.USER_AUTH, null, callBack);
	}
	
	/*
	 * 删除寄存记录
	 */
	public static void delete(Context ctx,int record_id,HttpServiceRequestCallBack callBack) {
		// Deletion uses the same path as fetchStorageDetail and differs only in the HTTP method.
		String api="warehousing_records/"+record_id; 
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_DELETE, AUTH.USER_AUTH, null, callBack);
	}
	
	/*
	 * 我的申请寄存
	 */
	public static void fetchMineStore(Context ctx,int list_index, HttpServiceRequestCallBack callBack) {
		JSONObject jb = new JSONObject();
		try {
			jb.put("page_index", list_index);
			jb.put("page_size", Constants.App.pageSize);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		String api="my_warehousing_records";
		
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, jb, callBack);
	}

	
}
