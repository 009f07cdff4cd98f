/*
 * Reads and writes SharedPreferences files for user info, login info, channel config and SDK
 * language, through a static Context that initSPUtils must set before any other call. Writes build
 * a map and pass it to saveSP, which commits only the value types it recognises. String reads go
 * through getSP and return an empty string, with a debug log, when a key is absent or empty. Each
 * group uses its own file, so clearing the login info leaves the other groups intact.
 */
package com.obvanix.utils.PDUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obvanix.utils.LogUtils.PDLog;

import java.util.HashMap;
import java.util.Map;

public class SPUtils {
    /**
     * Null until initSPUtils runs; every helper here dereferences it.
     */
    private static Context mContext;
	public static final String SP_APP_LAUNCH_TYPE = "isFirstLaunch";
	public static final String SP_APP_USERCONFIRM_TYPE = "isConfirmed";
	
	public final static String SP_TOKEN_NAME = "token";
	public final static String SP_UID_NAME = "uid";
	public final static String SP_ACOOUNT_NAME = "account";
	public final static String SP_NICKNAME = "nickname";
	
	public final static String userinfo_sp_name = "pdsdk_userinfo_sp";

    public final static String LOGIN_INFO_SP_USERID = "pdsdk_logininfo_userid";
    public final static String LOGIN_INFO_SP_TOKEN = "pdsdk_logininfo_token";
    public final static String LOGIN_INFO_SP_TYPE = "pdsdk_logininfo_token_type";
    public final static String LOGIN_INFO_SP_ACCOUNT = "pdsdk_logininfo_account";
    public final static String LOGIN_INFO_SP_ACCOUNTTYPE = "pdsdk_logininfo_accounttype";
    public final static String LOGIN_INFO_SP_STATE = "pdsdk_logininfo_state";
    public final static String LOGIN_INFO_SP_NAME = "pdsdk_logininfo_sp_file";

    public final static String LOGIN_GUEST_COMFIRMED_SP_STATE = "pdsdk_logininfo_guest_comfirmed_state";
	public static String PD_LANGUE_TYPE_KEY="pd_langue_type";
	public static String PD_COUNTRY_TYPE_KEY="pd_country_type";

	public final static String config_sp_filename = "pdsdk_config_sp";
	
	public static void initSPUtils(Context context){
		mContext = context;
	}
	
	/**
	 * Merges entries into the named file rather than replacing it; keys not in the map keep their
	 * stored values.
	 */
	private static boolean saveSP(String systemSetName,Map<String, Object> map){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(systemSetName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for(Map.Entry<String, Object> entry : map.entrySet()){
			Object object = entry.getValue();
			// Values of any other type, including null, are skipped, so a null argument leaves the
			// previously stored value in place instead of removing it.
			if(object instanceof Integer)
				editor.putInt(entry.getKey(), (Integer) object);
			else if(object instanceof Float)
				editor.putFloat(entry.getKey(), (Float) object);
			else if(object instanceof Long)
				editor.putLong(entry.getKey(), (Long) object);
			else if(object instanceof Boolean)
				editor.putBoolean(entry.getKey(), (Boolean) object);
			else if(object instanceof String)
				editor.putString(entry.getKey(), (String) object);
		}
		// commit writes synchronously and reports success, but the public setters ignore the
		// result.
		return editor.commit();
	}
	
	private static boolean removeSPFile(String systemSetName){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(systemSetName,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		return editor.commit();
	}
	
	@SuppressWarnings("unchecked")
	private static Map<String, Object> getSP(String systemSetName){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(systemSetName,Context.MODE_PRIVATE);
		// getAll returns every entry in the file, and an empty map when the file has none.
		Map<String, Object> map = (Map<String, Object>) sharedPreferences.getAll();
		return map;
	}


	/**
	 * 保存基本信息
	 */
	public static void setUserInfoSP(String token,String uid,String account,String nickname){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(SP_TOKEN_NAME, token);
		map.put(SP_UID_NAME, uid);
		map.put(SP_ACOOUNT_NAME, account);
		map.put(SP_NICKNAME, nickname);
		saveSP(userinfo_sp_name, map);
	}

	/**
	 * 獲取基本信息
	 * @param key 獲取信息的key
	 * @return Key的值
	 */
	public static String getUserInfoSP(String key){
		Map<String, Object> map = getSP(userinfo_sp_name);
		if(map != null && map.get(key) != null){
			// The cast throws ClassCastException if a non-String value was stored under this key.
			String name = (String) map.get(key);
			if(!TextUtils.isEmpty(name))
				return name;
		}
		PDLog.d("getUserInfoSP Key :" + key +" error");
		return "";
	}

	public static void setLoginInfoSP(String token,String account,String orgid,String type ,String accounttype, String state){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(LOGIN_INFO_SP_TOKEN,token);
		map.put(LOGIN_INFO_SP_ACCOUNT,account);
		map.put(LOGIN_INFO_SP_USERID,orgid);
		map.put(LOGIN_INFO_SP_TYPE,type);
		map.put(LOGIN_INFO_SP_ACCOUNTTYPE,accounttype);
		map.put(LOGIN_INFO_SP_STATE,state);
		saveSP(LOGIN_INFO_SP_NAME,map);
	}
	/**
	 * Changes a single login key while the other login entries stay as they were.
	 */
	public static void updateLoginInfoSP(String key,String value){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(key,value);
		saveSP(LOGIN_INFO_SP_NAME,map);
	}
	public static void removeLoginInfoSPFile(){
		// Clears every key in the login file.
		removeSPFile(LOGIN_INFO_SP_NAME);
	}
	public static String getLoginInfoSP(String key){
		Map<String, Object> map = getSP(LOGIN_INFO_SP_NAME);
		if(map != null && map.get(key) != null){
			String name = (String) map.get(key);
			if(!TextUtils.isEmpty(name))
				return name;
		}
		PDLog.d("getLoginInfoSP Key :" + key +" error");
		return "";
	}

	public static String getSdkLangue(){
		// Uses a separate file from the other groups, so the language setting is not cleared along
		// with the login info.
		String filename="PlatformProperty";
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
		return sharedPreferences.getString(PD_LANGUE_TYPE_KEY,"");
	}

	@SuppressLint("CommitPrefEdits")
	public static  void setSdkLangue(String value){
		String filename="PlatformProperty";
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(filename, Context.MODE_PRIVATE);
		// apply writes in the background and returns no result, unlike the commit used by saveSP.
		sharedPreferences.edit().putString(PD_LANGUE_TYPE_KEY,value).apply();
	}

	/**
	 * 獲取渠道SDK Config配置信息
	 * @param key 獲取信息的key
	 * @return Key的值
	 */
	public static String getConfigSP(String key){
		Map<String, Object> map = getSP(config_sp_filename);
		if(map != null && map.get(key) != null){
			String name = (String) map.get(key);
			if(!TextUtils.isEmpty(name))
				return name;
		}
		PDLog.d("getConfigSP Key :" + key +" error");
		return "";
	}

	/**
	 * 保存渠道SDK配置信息
	 */
	public static void setConfigSP(String key,String value){
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(key, value);
		// Writes one key per call; the other config keys are untouched.
		saveSP(config_sp_filename, map);
	}
	
}
