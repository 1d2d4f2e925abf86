/*
 * Groups the account and merchant-settings calls. These cover login, profile read and change,
 * mobile binding, password change and reset, and logistics companies. They also cover freight
 * templates and their special areas, racks, freight price lookup and SMS rules. Each method builds
 * an endpoint under user/ plus an optional JSONObject and hands both to the shared ICHttpManager
 * with an HTTP method and an auth mode. Only login and password reset use BASIC_AUTH; every other
 * call here uses USER_AUTH.
 */
package com.renritix.post.service;

import android.content.Context;
import android.text.TextUtils;

import com.renritix.post.controllers.Constants;
import com.renritix.post.models.Freight;
import com.renritix.post.models.RackBean;
import com.renritix.post.models.SendRegion;
import com.renritix.post.service.ICHttpManager.AUTH;
import com.renritix.post.service.ICHttpManager.HttpMethod;
import com.renritix.post.service.ICHttpManager.HttpServiceRequestCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class APIUserRequest {

	/*
	 *登錄
	 */
	public static void login(Context ctx,String username,String pwd,
			HttpServiceRequestCallBack callBack) {
		JSONObject jo =  new JSONObject();
		try {
			// The username and password are sent in the POST body exactly as given, with no
			// trimming or checks here.
			jo.put("username", username);
			jo.put("password", pwd);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		String api="user/login";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_POST,
				AUTH.BASIC_AUTH, jo, callBack);
	}
	/*
	 *获取用户信息
	 */
	public static void fetchUserInfo(Context ctx,HttpServiceRequestCallBack callBack){
		
		String api="user";
		
		// The profile is fetched with POST and no body. changeUserInfo sends the caller's fields
		// to the same user path with PUT.
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_POST,
				AUTH.USER_AUTH, null, callBack);
	}
	/*
	 *更改用户信息
	 */
	public static void changeUserInfo(Context ctx,JSONObject jb, HttpServiceRequestCallBack callBack){
		String api="user";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_PUT,
				AUTH.USER_AUTH, jb, callBack);
	}
	
	
	/*
	 *  绑定手机号
	 */
	public static void bindMobile(Context ctx,String mobile,String sms_verify, HttpServiceRequestCallBack callBack){
		JSONObject jo =  new JSONObject();
		// The SMS code is sent alongside the mobile number in one PUT body.
		try {
			jo.put("mobile", mobile);
			jo.put("sms_verify", sms_verify);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		String api="user/bind_mobile";
		
		ICHttpManager.getInstance().request(ctx, api,HttpMethod.HTTP_METHOD_PUT, 
				AUTH.USER_AUTH, jo, callBack);
		
	}

	/*
	 *  修改密码
	 */
	public static void changePassword(Context ctx,JSONObject jb,  HttpServiceRequestCallBack callBack){
		// The caller builds the body, so the field names for the old and new password are set
		// outside this class.
		String api="user/modify_password";
		ICHttpManager.getInstance().request(ctx, api,HttpMethod.HTTP_METHOD_PUT, 
				AUTH.USER_AUTH, jb, callBack);
	}	
	/*
	 *  重置密码
	 */
	public static void resetPassword(Context ctx,JSONObject jb,   HttpServiceRequestCallBack callBack){
		// Unlike changePassword, reset goes out under BASIC_AUTH, the same authorization as login.
		String api="user/reset_password";
		ICHttpManager.getInstance().request(ctx, api,HttpMethod.HTTP_METHOD_PUT, 
				AUTH.BASIC_AUTH, jb, callBack);
	}	
	
	
	/**
	 * 获取物流列表
	 * @param ctx
	 * @param callBack 
	 * @param key 
	 */
	public static void fetchExpressList(Context ctx, String key,HttpServiceRequestCallBack callBack){
		JSONObject jo = new JSONObject();
		// The object is always created, so a null or empty key sends an empty object with no
		// keyword key rather than a null body.
		if(!TextUtils.isEmpty(key)){
			try {
				jo.put("keyword", key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		String api="user/logistics_companies";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, jo, callBack);
	}

	/**
	 * 获取运费模版列表
	 * @param ctx
	 * @param page_index
	 * @param keyword 
	 * @param callBack
	 */
	public static void fetchFreightList(Context ctx,int page_index,
			String keyword,HttpServiceRequestCallBack callBack){
		JSONObject jo = new JSONObject();
		try {
			jo.put("page_index", page_index);
			// Freight and rack lists page with Constants.PageSize, a different constant from the
			// Constants.App.pageSize used by the send and storage lists.
			jo.put("page_size", Constants.PageSize);
			// As in fetchExpressList, keyword is added only when it is non-empty.
			if(!TextUtils.isEmpty(keyword)){
				jo.put("keyword", keyword);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String api="user/freights";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, jo, callBack);
	}
	
	/**
	 * 删除多个运费模版
	 * @param ctx
	 * @param ids
	 * @param callBack
	 */
	public static void deleteFreights(Context ctx,HashMap<Integer, Integer> ids,
			HttpServiceRequestCallBack callBack){
		JSONObject jo = new JSONObject();
		try {
		    // Only the map's keys are sent, joined by commas in whatever order the HashMap
		    // iterates. For example, keys 3, 8 and 12 become one comma-separated string of those
		    // three ids. An empty map sends an empty string.
		    String valueString = TextUtils.join(",",ids.keySet());
			jo.put("freight_ids", valueString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String api="user/freights";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_DELETE,
				AUTH.USER_AUTH, jo, callBack);
	}
	
	/**
	 * 新增运费模版
	 * @param ctx
	 * @param jo
	 * @param freight
	 * @param callBack
	 */
	public static void addFreight(Context ctx, JSONObject jo,
			Freight freight,HttpServiceRequestCallBack callBack){
		HttpMethod hm;
		String api = "user/freights";
		// A non-null freight means edit, sent as PUT to user/freights/ plus its freight_id. Null
		// means create, sent as POST. Only the freight's id is read here, and the new values come
		// from jo.
		if(freight!=null){
			hm = HttpMethod.HTTP_METHOD_PUT;
			api += "/"+freight.getFreight_id();
		}else{
			hm = HttpMethod.HTTP_METHOD_POST;
		}
		ICHttpManager.getInstance().request(ctx, api,hm,
				AUTH.USER_AUTH, jo, callBack);
	}
	
	/**
	 * 获取指定地址列表
	 * @param ctx
	 * @param freight_id
	 * @param callBack
	 */
	public static void fetchSendRegionList(Context ctx ,int freight_id,
			HttpServiceRequestCallBack callBack){
		JSONObject jo = new JSONObject();
		try {
			// freight_id is sent twice, once in the path and once as a parameter.
			jo.put("freight_id", freight_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String api="user/freights/"+freight_id+"/special_areas";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, jo, callBack);
	}

	
	/**
	 * 删除发件地址
	 * @param ctx
	 * @param freight_id
	 * @param ids
	 * @param callBack
	 */
	public static void deleteSendRegion(Context ctx, int freight_id,HashMap<Integer, Integer> ids,
			HttpServiceRequestCallBack callBack){
		JSONObject jo = new JSONObject();
		try {
		    // This uses the same comma join as deleteFreights, under the key special_area_ids,
		    // with the freight id in the path.
		    String valueString = TextUtils.join(",",ids.keySet());
			jo.put("special_area_ids", valueString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String api = "user/freights/"+freight_id+"/special_areas";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_DELETE,
				AUTH.USER_AUTH, jo, callBack);
	}
	
	
	/**
	 * 新增指定发货地区
	 * @param ctx
	 * @param jo
	 * @param region
	 * @param freight_id
	 * @param callBack
	 */
	public static void addSendRegion(Context ctx, JSONObject jo,
			SendRegion region,int freight_id,HttpServiceRequestCallBack callBack){
		String api;
		HttpMethod hm = null;
		// This follows the same create-or-edit rule as addFreight. A region object selects PUT on
		// its special_area_id, and null selects POST under the freight's special_areas.
		if(region!=null){
			api = "user/freights/"+freight_id+"/special_areas/"+region.getSpecial_area_id();
			hm = HttpMethod.HTTP_METHOD_PUT;
		}else{
			api = "user/freights/"+freight_id+"/special_areas";
			hm = HttpMethod.HTTP_METHOD_POST;
		}
		ICHttpManager.getInstance().request(ctx, api,hm,
				AUTH.USER_AUTH, jo, callBack);
	}
	
	//我的货架列表
	public static void fetchShelvesList(Context ctx ,int page_index,HttpServiceRequestCallBack callBack){
		JSONObject jo = new JSONObject();
		try {
			// The page index comes from the caller, and the page size is fixed by
			// Constants.PageSize.
			jo.put("page_index", page_index);
			jo.put("page_size", Constants.PageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String api = "user/racks";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, jo, callBack);
	}
	
	/**
	 * 删除多个货架
	 * @param ctx
	 * @param ids
	 * @param callBack
	 */
	public static void deleteShelves(Context ctx,HashMap<Integer, Integer> ids,
			HttpServiceRequestCallBack callBack){
		JSONObject jo = new JSONObject();
		try {
		    // Rack ids are joined from the map keys the same way as freight ids.
		    String valueString = TextUtils.join(",",ids.keySet());
			jo.put("rack_ids", valueString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String api="user/racks";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_DELETE,
				AUTH.USER_AUTH, jo, callBack);
	}
	
	
	
	/**
	 * 新增货架
	 * @param ctx
	 * @param jo
	 * @param rack
	 * @param callBack
	 */
	public static void addRacks(Context ctx, JSONObject jo,
			RackBean rack,HttpServiceRequestCallBack callBack){
		HttpMethod hm;
		String api = "user/racks";
		// A non-null rack selects PUT to user/racks/ plus its rack_id, and null selects POST.
		if(rack!=null){
			hm = HttpMethod.HTTP_METHOD_PUT;
			api += "/"+rack.getRack_id();
		}else{
			hm = HttpMethod.HTTP_METHOD_POST;
		}
		ICHttpManager.getInstance().request(ctx, api,hm,
				AUTH.USER_AUTH, jo, callBack);
	}
	

	/**
	 * 查询运费价格
	 * @param ctx
	 * @param logistics_company_id
	 * @param province_id
	 * @param callBack
	 */
	public static void fetchFreightsReckon(Context ctx,int logistics_company_id,
			int province_id,HttpServiceRequestCallBack callBack){
		JSONObject jo = new JSONObject();
		try {
			// The logistics company id is sent under company_id and the province under
			// province_id.
			jo.put("company_id", logistics_company_id);
			jo.put("province_id", province_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String api="user/freights/query_price";
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, jo, callBack);
	}
	
	
	/*
	 *获取短信规则
	 */
	public static void fetchSmsRule(Context ctx,HttpServiceRequestCallBack callBack){
		
		String api="user/sms_rule";
		
		// The rule is read here with GET and written by setSmsRule with POST on the same path.
		ICHttpManager.getInstance().request(ctx, api,ICHttpManager.HttpMethod.HTTP_METHOD_GET,
				AUTH.USER_AUTH, null, callBack);
	}

	/*
	 *  修改短信规则
	 */
	public static void setSmsRule(Context ctx,String sms_rule,  HttpServiceRequestCallBack callBack){
		JSONObject jo =  new JSONObject();
		try {
			// The rule text is sent as given under the key rule.
			jo.put("rule", sms_rule);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String api="user/sms_rule";
		ICHttpManager.getInstance().request(ctx, api,HttpMethod.HTTP_METHOD_POST, 
				AUTH.USER_AUTH, jo, callBack);
	}	
	
}
