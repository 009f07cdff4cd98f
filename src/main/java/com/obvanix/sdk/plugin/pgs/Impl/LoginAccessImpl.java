/*
 * Gets a Google Play Games server-side access code for the app key from the login config and
 * reports it through a ThirdLoginCallback, failing after 8 seconds if no answer arrives. doLogin
 * arms a delayed timeout message on a main-thread Handler and then requests the code. Whichever
 * comes first, the timeout or the task completion, decides the result, and the isTimeOut flag and
 * message removal keep the other from reporting again. Success passes the code as the token with
 * code 0; failure or timeout passes code 1 with an empty PDThirdUserInfo.
 */
package com.obvanix.sdk.plugin.pgs.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.LoginPluginInterface;
import com.obvanix.utils.ThirdLoginCallback;
import com.obvanix.utils.config.PDLoginPluginConfig;
import com.obvanix.utils.config.PDThirdUserInfo;

public class LoginAccessImpl implements LoginPluginInterface {
    /**
     * Marks the timeout message so handleMessage can tell it from any other message.
     */
    private static final  int TIMEOUT_HANDLE_MSG = 1111;
    private Activity mActivity;
    /**
     * Set when the timeout fires and reset by each doLogin; the Handler and the Task listener both
     * run on the main thread, so the flag needs no locking.
     */
    private boolean isTimeOut = false;
    private ThirdLoginCallback mThirdCallback;
    private PDLoginPluginConfig mLoginConfig;
    private String  googleId;
    /**
     * Bound to the main looper so the timeout is handled on the same thread as the completion
     * listener.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null&&msg.what==TIMEOUT_HANDLE_MSG) {
                PDLog.d("获取PGS授权码超时");
                isTimeOut = true;
                if(mThirdCallback!=null)
                    mThirdCallback.onFailed(1,new PDThirdUserInfo());
            }
        }
    };
    @Override
    public void init(Context context, boolean isDebug, Bundle bundle) {
        mActivity = (Activity) context;
        mLoginConfig = (PDLoginPluginConfig)bundle.getSerializable("pdloginpluginconfig");
        // The app key from the config is sent as the server client id in the access request.
        googleId = mLoginConfig.getPDLoginPluginAppKey();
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
        if(mHandler!=null){
            // Removing all pending messages cancels an armed timeout so it cannot fire after the
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void initThirdOnFragment(DialogFragment fragment) {
        GoogleSignInOptions googleSignInOptions = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
    }

    @Override
    public void onFragmentResult(DialogFragment fragment, int requestCode, int resultCode, Intent data) {
        // Only request code 8 is handled here; results with any other code are ignored.
        if (requestCode == 8) {
            PDLog.d("onFragmentResult google 回调");
            Auth.GoogleSignInApi.getSignInResultFromIntent(data);
        }
    }

    @Override
    public void doLogin(DialogFragment fragment, Bundle data, ThirdLoginCallback thirdLoginCallback) {
        this.mThirdCallback = thirdLoginCallback;
        // Reset so a timeout from an earlier attempt does not cause this attempt's result to be
        // dropped.
        isTimeOut = false;
        GamesSignInClient gamesSignInClient =  PlayGames.getGamesSignInClient(mActivity);
        // Armed before the request so an answer that never comes still ends in failure after
        // 8*1000 ms, i.e. 8 seconds.
        mHandler.sendEmptyMessageDelayed(TIMEOUT_HANDLE_MSG,8*1000);
        // The second argument is forceRefreshToken, passed as false.
        gamesSignInClient.requestServerSideAccess(googleId, false)
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        PDLog.d("isTimeOut==="+isTimeOut);
                        // After a timeout the failure was already reported, so a late result is
                        // dropped to keep one callback per attempt.
                        if(isTimeOut){
                            //超时处理
                        }else {
                            if (task.isSuccessful()) {
                                String token = task.getResult();
                                PDLog.d("PGS 获取成功======");
                                PDThirdUserInfo userInfo = new PDThirdUserInfo();
                                userInfo.setToken(token);
                                // Cancelling the pending timeout before reporting keeps it from
                                // sending a second, failing result.
                                mHandler.removeMessages(TIMEOUT_HANDLE_MSG);
                                mThirdCallback.onSuccess(0, userInfo);
                            } else {
                                PDLog.d("PGS 获取失败======" + task.getException().getMessage());
                                mHandler.removeMessages(TIMEOUT_HANDLE_MSG);
                                mThirdCallback.onFailed(1, new PDThirdUserInfo());
                            }
                        }
                    }
                });
    }
    @Override
    public void doLogout(Activity activity) {

    }

    /**
     * Maps a GoogleSignInResult to PDThirdUserInfo: the ID token becomes the token, the account id
     * the openId and the display name the openName, sent with code 0.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d("tg", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            //获取google登录信息
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("tg", "display name: " + acct.getDisplayName());
            String personName = acct.getDisplayName();
            acct.getPhotoUrl().toString();
            String idtokenstr = acct.getIdToken();
            String personId = acct.getId();
            acct.getEmail();

            PDThirdUserInfo userInfo = new PDThirdUserInfo();
            userInfo.setToken(idtokenstr);
            userInfo.setOpenId(personId);
            userInfo.setOpenName(personName);
            mThirdCallback.onSuccess(0,userInfo);


        } else {
            String message = result.getStatus().getStatusMessage();
            if (message == null || message.isEmpty()) {

            }
        }
    }
}
