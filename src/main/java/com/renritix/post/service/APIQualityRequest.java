/*
 * Assembles a page index and the configured page size into a JSON object for a sub-category list.
 */
package com.renritix.post.service;

import android.content.Context;

import com.renritix.post.controllers.Constants;
import com.renritix.post.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APIQualityRequest {

	/**
	 * 子分类列表（只组装分页参数，不发出请求）
	 * @param activity
	 * @param list_index
	 * @param callBack
	 */
	public static void fetchSecondColumnsList(Context activity,int list_index,String category_id, HttpServiceRequestCallBack callBack) {
		
		JSONObject jb = new JSONObject();
		try {
			jb.put("page_index", list_index);
			// The page size comes from Constants.App.pageSize, the same setting the send and
			// storage lists use.
			jb.put("page_size", Constants.App.pageSize);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}
	

}
