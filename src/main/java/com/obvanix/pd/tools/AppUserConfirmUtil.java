/*
 * Gates login behind a one-time user consent: checkAppUserConfirm either reports success at once
 * or, when the flag is on and no consent value is stored, shows a modal dialog. The dialog holds
 * two checkboxes, two image links that open the agreement and privacy pages in a web view, and a
 * confirm button. Only when both boxes are ticked does confirm store "1" under the consent key,
 * call the callback and dismiss. The back key is intercepted and offers to exit the whole process
 * instead of closing the dialog.
 */
package com.obvanix.pd.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.obvanix.pd.Callback.PDUserConfirmCallback;
import com.obvanix.pd.UI.Base.UserDefinedWebviewBaseImpl;
import com.obvanix.pd.UI.Base.ZlBaseWebViewImpl;
import com.obvanix.utils.LogUtils.PDLog;
import com.obvanix.utils.PDUtils.ResourcesUtil;
import com.obvanix.utils.PDUtils.SPUtils;
import com.obvanix.utils.UI.PDUCUnifiedWebview.PDUCPaymentActivity;

/**
 * 用户进入游戏 授权
 */

public class AppUserConfirmUtil {
	/**
	 * Eager singleton. Views, dialog and callback live in shared fields, which each new dialog
	 * replaces; each dialog's confirm button keeps its own boxes, dialog and callback.
	 */
	private static AppUserConfirmUtil instance = new AppUserConfirmUtil();
	private ImageView btn_1, btn_2;
	private CheckBox cBox_1, cBox_2;
	private Button btnConfirm;
	private PDUserConfirmCallback mCallback;
	private Dialog appConfirmDialog;

	private AppUserConfirmUtil() {
	}

	public static AppUserConfirmUtil getInstance() {
		return instance;
	}

	/**
	 * Reports through callback with code "0" on both skip paths; with the flag on, any non-empty
	 * stored value counts as consent, and only an empty or absent one leads to the dialog, which
	 * reports later or never.
	 */
	public void checkAppUserConfirm(Context context, boolean appUserConfirmFlag, PDUserConfirmCallback callback) {
		// Stored before branching because showAppUserConfirmDialog reads the callback from this
		// field.
		this.mCallback = callback;
		if (appUserConfirmFlag) {
			String isConfirmed = SPUtils.getConfigSP(SPUtils.SP_APP_USERCONFIRM_TYPE);
			PDLog.d("isConfirmed type :" + isConfirmed);
			if (TextUtils.isEmpty(isConfirmed)) {
				//没授权，弹出授权框
				PDLog.d("玩家还没有授权，弹出授权框");
				showAppUserConfirmDialog(context);
			} else {
				//授权，直接调用登陆
				PDLog.d("玩家已授权");
				callback.onSuccess("玩家已授权", "0");
			}
		} else {
			//直接调用登陆
			PDLog.d("没有开启，直接调用登陆");
			callback.onSuccess("没有开启，直接调用登陆", "0");
		}
	}


	//授权弹窗
	private void showAppUserConfirmDialog(final Context context) {
		// Locals captured here pin this dialog and callback in the confirm listener, even if a
		// later call replaces the shared fields.
		final Dialog dialog = appConfirmDialog = new Dialog(context);
		final PDUserConfirmCallback callback = mCallback;
		appConfirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		appConfirmDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		//弹窗大小
		int width = context.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_forbidden_dialog_w"));
		int height = context.getResources().getDimensionPixelSize(ResourcesUtil.getDimen("pd_sdk_forbidden_dialog_h"));

		View view = View.inflate(context,
				ResourcesUtil.getLayout("pd_sdk_dialog_user_login_forbidden", context), null);
		final CheckBox box_1 = cBox_1 = view.findViewById(ResourcesUtil.getId("pd_sdk_user_checkBox_1"));
		final CheckBox box_2 = cBox_2 = view.findViewById(ResourcesUtil.getId("pd_sdk_user_checkBox_2"));
		btn_1 = view.findViewById(ResourcesUtil.getId("pd_sdk_user_imageView_1"));
		btn_2 = view.findViewById(ResourcesUtil.getId("pd_sdk_user_imageView_2"));
		btnConfirm = view.findViewById(ResourcesUtil.getId("pd_sdk_user_comfirm_iv"));

		btn_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Casts context to Activity, so the links only work when the dialog was opened
				// from an Activity; otherwise the cast throws.
				UserDefinedWebviewBaseImpl urlWebviewBase = new UserDefinedWebviewBaseImpl((Activity) context, "agreement", "");
				PDUCPaymentActivity.CreateWebView((Activity) context, urlWebviewBase);
			}
		});

		btn_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UserDefinedWebviewBaseImpl urlWebviewBase = new UserDefinedWebviewBaseImpl((Activity) context, "privacy", "");
				PDUCPaymentActivity.CreateWebView((Activity) context, urlWebviewBase);
			}
		});

		btnConfirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both boxes must be ticked; otherwise a long toast asks again and the dialog
				// stays open, since it cannot be cancelled.
				if (box_1.isChecked() && box_2.isChecked()) {
					PDLog.d("授权成功，记录授权状态，跳转到登陆页面");
					// Writing "1" makes the stored value non-empty, so later checkAppUserConfirm
					// calls skip the dialog.
					SPUtils.setConfigSP(SPUtils.SP_APP_USERCONFIRM_TYPE, "1");
					if (callback != null) {
						callback.onSuccess("玩家同意授权", "0");
					}
					dialog.dismiss();
				} else {
					Toast.makeText(context, ResourcesUtil.getString("pd_sdk_User_need_confirm__tips"), Toast.LENGTH_LONG).show();
				}
			}
		});


		appConfirmDialog.setContentView(view);
		// Fixes the window to the pixel sizes read from the two dimension resources.
		appConfirmDialog.getWindow().setLayout(width, height);
		appConfirmDialog.setCanceledOnTouchOutside(false);
		// With cancel and outside-touch disabled, the confirm button is the only way the dialog
		// closes normally.
		appConfirmDialog.setCancelable(false);
		appConfirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// Back is consumed on both down and up so the dialog never handles it itself; the
				// exit prompt is built only on ACTION_DOWN, giving one prompt per press.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					//返回键：确认是否退出应用
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						new AlertDialog.Builder(context).setMessage(ResourcesUtil.getString(
								"pd_sdk_keyboard_back_tip_msg")).setPositiveButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_ok"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								PDLog.d("关闭应用");
								// Ends the whole process without calling the consent callback.
								System.exit(0);
							}
						}).setNegativeButton(ResourcesUtil.getString("pd_sdk_keyboard_back_btn_cancel"), null)
								.show();
					}
					return true;
				} else {
					//其他按键不拦截
					return false;
				}
			}
		});
		appConfirmDialog.show();

	}

	/**
	 * Opens a URL in the same web view host used by the agreement links, but through a
	 * ZlBaseWebViewImpl instead of UserDefinedWebviewBaseImpl.
	 */
	private void goToWebviewShowUrl(Activity context, String url) {
		ZlBaseWebViewImpl updateWebView = new ZlBaseWebViewImpl(context, url);
		PDUCPaymentActivity.CreateWebView(context, updateWebView);
	}
}
