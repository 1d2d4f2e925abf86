/*
 * Keeps the current user's id, username, name, password, mobile and SMS counters in one shared
 * instance backed by Pref storage. getInstance creates the instance once and fills it through
 * initMember. Each save or remove method first writes to Pref and then calls initMember again, so
 * after it returns the public fields match what is stored. Callers then read those fields
 * directly.
 */
package com.renritix.post.models;

import android.content.Context;

import com.renritix.post.utils.LogTagFactory;
import com.renritix.post.utils.Pref;

import org.json.JSONObject;

/**
 * 用户模型
 */

public class Member {

    private static String TAG = LogTagFactory.tagName(Member.class);
    // Member为单件模式
    private static Member mInstance;

    // 一些属性
    public int userId = -1;// 用户id
    public String username = null;// 用户名
    public int sms_remain_count = 0;//短信剩余条数
    public int sms_sended_count = 0;//已发送短信数量
    public String name = null;// 昵称
    public String password = null;// 密码
    public String mobile = null;// 电话

    /**
     * Member 为单件模式
     *
     * @return Member实例
     */
    synchronized public static Member getInstance(Context cxt) {
        // The Context is used only on the first call; later calls return the existing instance and
        // ignore cxt.
        if (mInstance == null) {
            mInstance = new Member();
            mInstance.initMember(cxt);
        }
        return mInstance;
    }

    /**
     * 从shareperferences中读取出保存的用户信息
     *
     * @param cxt 上下文对象
     * @return Member实例
     */
    private Member initMember(Context cxt) {

        // This writes into mInstance rather than this, so getInstance must have assigned mInstance
        // before it runs. It returns that shared instance.
        mInstance.userId = Pref.getInt("user.userId", cxt);// 用户id
        mInstance.sms_remain_count = Pref.getInt("sms_remain_count", cxt);//短信剩余条数
        mInstance.sms_sended_count = Pref.getInt("sms_sended_count", cxt);
        mInstance.name = Pref.getString("member.name", cxt);// 昵称
        mInstance.username = Pref.getString("member.username", cxt);// 用户名
        mInstance.password = Pref.getString("member.password", cxt);// 密码
        mInstance.mobile = Pref.getString("member.Mobile", cxt);// 手机号
        return mInstance;
    }

    public boolean isBindMobile() {
        // mobile must be non-null here, because calling equals on a null field throws
        // NullPointerException. A stored empty string counts as not bound.
        return !mobile.equals("");
    }
    /**
     * 判断用户是否登录
     *
     * @return true为登录状态, false为未登录状态
     */
    public boolean isLogin() {
        // Only a positive id counts as logged in. Both the -1 written on logout and a 0 stored
        // from a missing user_id read as logged out.
        return userId>0;
    };

    /**
     * 清除用户登录信息
     */

    public Member removeMemberInfo(Context cxt) {

        // member.username is not reset, so after this call the username field keeps its last
        // stored value while the other fields are reloaded.
        Pref.saveInt("user.userId", -1, cxt);
        Pref.saveString("member.password", null, cxt);
        Pref.saveString("member.Mobile", null, cxt);
        Pref.saveInt("sms_remain_count", -1, cxt);
        Pref.saveInt("sms_sended_count", -1, cxt);
        Pref.saveString("member.name", null, cxt);
        return initMember(cxt);
    }

    /**
     * 保存用户信息
     *
     * @param cxt Context对象
     * @return Member
     */

    public Member saveMemberInfo(Context cxt, JSONObject userinfo) {

        // optInt and optString return 0 and an empty string when a key is absent. For example, a
        // response without user_id stores 0, and isLogin then returns false.
        Pref.saveInt("user.userId", userinfo.optInt("user_id"), cxt);

        Pref.saveString("member.username", userinfo.optString("username"), cxt);

        Pref.saveString("member.name", userinfo.optString("name"), cxt);

        Pref.saveString("member.Mobile", userinfo.optString("mobile"), cxt);
        // The SMS counters are overwritten only when sms_info is present; otherwise the previously
        // stored counts remain. sms_info must be a JSON object, or optJSONObject returns null
        // before the counters are read.
        if(userinfo.has("sms_info")){
            JSONObject sms_info = userinfo.optJSONObject("sms_info");
            Pref.saveInt("sms_remain_count", sms_info.optInt("sms_remain_count"), cxt);
            Pref.saveInt("sms_sended_count", sms_info.optInt("sms_sended_count"), cxt);
        }
        return initMember(cxt);
    }

    /**
     * 保存用户信息
     *
     * @param cxt Context对象
     * @param password 密码
     * @return Member
     */

    public Member saveMemberInfo(Context cxt, JSONObject userinfo, String password) {

        // Runs the two-argument save first, then stores the password and reloads again so the
        // password field is refreshed as well.
        saveMemberInfo(cxt, userinfo);
        Pref.saveString("member.password", password, cxt);
        return initMember(cxt);
    }

    public Member saveMemberInfo(Context cxt,String key,String value){
    	// Writes any key as a string. The in-memory fields change only when key is one of the
    	// string keys that initMember reads back.
    	Pref.saveString(key, value, cxt);
    	return initMember(cxt);
    }
}
