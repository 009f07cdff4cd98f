/*
 * Signs the user in through the Naver OAuth SDK and hands the result to a ThirdLoginCallback. init
 * reads the client id and secret from the PDLoginPluginConfig in the bundle and sets up the shared
 * OAuthLogin instance, so it must run before doLogin. doLogin starts the Naver login activity with
 * mOAuthLoginHandler. On success the handler stores the URL-encoded token and starts
 * RequestApiTask, which fetches the profile in the background and reports success with code 0. A
 * failed login reports code 1 with an empty PDThirdUserInfo.
 */
package com.obvanix.sdk.plugin.naver.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDThirdUserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LoginAccessImpl implements LoginPluginInterface {

    private int REQUEST_CODE = 1076;
    //NAVER 登录
    private String naver_oauth_client_id ;
    private String naver_oauth_client_secret ;
    private String naver_oauth_client_name ;
    private OAuthLogin mOAuthLoginInstance;
    private String  accessToken;
    private String  tokenType;

    private ThirdLoginCallback mThirdCallback;
    private Activity mActivity;

    private PDLoginPluginConfig mLoginConfig;

    /**
     * Runs when the Naver login activity finishes. Both paths report through mThirdCallback, so
     * doLogin must set it before the login starts.
     */
    private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler(){

        @Override
        public void run(boolean success) {
            if (success) {
                accessToken = mOAuthLoginInstance.getAccessToken(mActivity);
                try {
                    // UTF-8 is a charset every Java platform must support, so the catch is not
                    // expected to run; if it did, accessToken would keep the raw value. The
                    // encoded form is what reaches the caller, e.g. a '+' in the token becomes
                    // "%2B".
                    accessToken = URLEncoder.encode(accessToken,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                mOAuthLoginInstance.getRefreshToken(mActivity);
                mOAuthLoginInstance.getExpiresAt(mActivity);
                tokenType = mOAuthLoginInstance.getTokenType(mActivity);
                // The profile request does network I/O, so it runs on a background thread, and its
                // onPostExecute sends the final result.
                new RequestApiTask().execute();

            } else {
                // Error details come from the SDK's last recorded error and are only logged; the
                // caller sees just failure code 1.
                String errorCode = mOAuthLoginInstance.getLastErrorCode(mActivity).getCode();
                String errorDesc = mOAuthLoginInstance.getLastErrorDesc(mActivity);
                PDLog.e(String.format("errorCode :[%s],errorDesc:[%s]",errorCode,errorDesc));

                mThirdCallback.onFailed(1,new PDThirdUserInfo());
            }
        }
    };

    @Override
    public void init(Context context, boolean isDebug, Bundle bundle) {
        // The context must be an Activity, because the login activity is started from it; any
        // other Context throws ClassCastException here.
        mActivity = (Activity) context;
        // The config is read under the key "pdloginpluginconfig"; if the bundle lacks it, the next
        // line throws.
        mLoginConfig = (PDLoginPluginConfig)bundle.getSerializable("pdloginpluginconfig");
        naver_oauth_client_id = mLoginConfig.getPDLoginPluginAppId();
        naver_oauth_client_secret = mLoginConfig.getPDLoginPluginAppSecret();
        // The app's package name is passed to the SDK as the client name.
        naver_oauth_client_name = context.getPackageName();
        mOAuthLoginInstance = OAuthLogin.getInstance();
        mOAuthLoginInstance.init(context, naver_oauth_client_id, naver_oauth_client_secret, naver_oauth_client_name);
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void initThirdOnFragment(DialogFragment fragment) {

    }

    @Override
    public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void doLogin(DialogFragment fragment, Bundle data, ThirdLoginCallback thirdLoginCallback) {
        // Stored before the login starts because mOAuthLoginHandler and RequestApiTask both report
        // through this field.
        this.mThirdCallback = thirdLoginCallback;
        try {
            mOAuthLoginInstance.startOauthLoginActivity(mActivity, mOAuthLoginHandler);
        }catch (Exception e ){
            // If starting the login throws, for example a NullPointerException when init never
            // ran, the caller gets failure code 1 at once.
            PDLog.e(e.toString());
            mThirdCallback.onFailed(1,new PDThirdUserInfo());
        }
    }
    @Override
    public void doLogout(Activity activity) {
       // The null check lets logout be called even if init never ran.
       if(mOAuthLoginInstance!=null)
        mOAuthLoginInstance.logout(activity);
    }


    /**
     * NAVER API 获取用户信息
     */
    private class RequestApiTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(Void... params) {
            String url = "https://openapi.naver.com/v1/nid/me";
            String returnString;
            // The request uses the raw token from the SDK, not the URL-encoded copy kept in
            // accessToken.
            String at = mOAuthLoginInstance.getAccessToken(mActivity);
            returnString = mOAuthLoginInstance.requestApi(mActivity, at, url);
            PDLog.e("res : " + returnString);
            return returnString;
        }
        @Override
        protected void onPostExecute(String content) {
            // The token is set before parsing, so it still reaches the caller if the profile JSON
            // fails. The openId is the account id from the profile.
            PDThirdUserInfo userInfo = new PDThirdUserInfo();
            userInfo.setToken(accessToken);

            try {
                JSONObject loginResult = new JSONObject(content);
                JSONObject responseInfo = loginResult.getJSONObject("response");
                // getString throws when "id" is missing, which leaves the openId and name unset.
                // optString falls back to "".
                String id = responseInfo.getString("id");
                userInfo.setOpenId(id);
                String nickName = responseInfo.optString("nickname","");
                // With no nickname, the name is "User" plus the first two characters of the id: id
                // "ab1234" gives "Userab", while a one-character id gives just "User".
                userInfo.setOpenName(  TextUtils.isEmpty(nickName)?("User"+ (!TextUtils.isEmpty(id)&&id.length()>=2?id.substring(0,2):"")):nickName);

            } catch (Exception e) {
               PDLog.e(e.toString());
            }
            // Code 0 is sent even when parsing failed, so the caller can get a token with no
            // openId or name.
            mThirdCallback.onSuccess(0, userInfo);
        }
    }


}
