/*
 * Holds process-wide SDK settings and the current pay user info in one lazily created singleton,
 * exposed through plain getters and setters. The values live only in memory, so they return to the
 * defaults below whenever the process restarts and must be set again.
 */
package com.obvanix.utils.PDUtils;

import com.obvanix.utils.config.PDPayUserInfo;

public class PDAppInfoUtils {
	
	 /**
	  * The holder class is loaded, and the instance built, only on the first getInstance call; JVM
	  * class initialisation ensures this happens once, even across threads.
	  */
	 private  static class SingletonHolder {
	    private static PDAppInfoUtils instance = new PDAppInfoUtils();
	 }
	 
	 public static PDAppInfoUtils getInstance() {
	    return SingletonHolder.instance;
	 }
	 
	 /**
	  * Unlike the other strings, this starts as null rather than empty until setPDAppKey is
	  * called.
	  */
	 private String PDAppKey;//登入Key
	 /**
	  * A boxed Boolean, so the setter accepts null and the getter then returns null.
	  */
	 private Boolean PDDebugFlag = false;// 是否開啟Debug
	 private String PDChannelId = "";//渠道id
	 private String PDExChannelId = "";
	 private String PDDoMainArea = "tw";//PDSDK Domain
	 private int PDPayType = 0; //0正式帳單 ， 1測試帳單
	 private String DomainPlatform = "obvanix";
     private String PDVerifyCodePublicKey = "";
	 private String PDSDKVersionName = "";

	 private String PDSDKVersionCode = "";

	/**
	 * Created eagerly; getPayUserInfo returns this same object, so changes made through it are
	 * seen by every caller until setPayUserInfo replaces the reference.
	 */
	private PDPayUserInfo mPayUserInfo = new PDPayUserInfo();
	
	public String getPDVerifyCodePublicKey() {
		return PDVerifyCodePublicKey;
	}

	public void setPDVerifyCodePublicKey(String pDVerifyCodePublicKey) {
		PDVerifyCodePublicKey = pDVerifyCodePublicKey;
	}


	public PDPayUserInfo getPayUserInfo() {
		return mPayUserInfo;
	}

	public void setPayUserInfo(PDPayUserInfo payUserInfo) {
		this.mPayUserInfo = payUserInfo;
	}
	 
	public Boolean getPDDebugFlag() {
		return PDDebugFlag;
	}
	public void setPDDebugFlag(Boolean pDDebugFlag) {
		PDDebugFlag = pDDebugFlag;
	}
	public String getPDAppKey() {
		return PDAppKey;
	}
	public void setPDAppKey(String pDAppKey) {
		PDAppKey = pDAppKey;
	}
	public String getPDChannelId() {
		return PDChannelId;
	}
	public void setPDChannelId(String pDChannelId) {
		PDChannelId = pDChannelId;
	}
	public String getPDExChannelId() {
		return PDExChannelId;
	}
	public void setPDExChannelId(String pDExChannelId) {
		PDExChannelId = pDExChannelId;
	}
	public int getPDPayType() {
		return PDPayType;
	}
	public void setPDPayType(int pDPayType) {
		PDPayType = pDPayType;
	}
	public String getPDDoMainArea() {
		return PDDoMainArea;
	}
	public void setPDDoMainArea(String pDDoMainArea) {
		PDDoMainArea = pDDoMainArea;
	}
	public String getPDSDKVersionName() {
		return PDSDKVersionName;
	}
	public void setPDSDKVersionName(String pDSDKVersionName) {
		PDSDKVersionName = pDSDKVersionName;
	}

	public String getPDSDKVersionCode() {
		return PDSDKVersionCode;
	}

	public void setPDSDKVersionCode(String PDSDKVersionCode) {
		this.PDSDKVersionCode = PDSDKVersionCode;
	}

	public String getDomainPlatform() {
		return DomainPlatform;
	}

	public void setDomainPlatform(String domainPlatform) {
		DomainPlatform = domainPlatform;
	}
}
