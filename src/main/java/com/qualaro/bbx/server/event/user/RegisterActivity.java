/*
 * Runs one screen for two phone-based flows, picked by the "tv_register" intent extra: 0 registers
 * a new account and any other value resets a password. The user first asks for an SMS code.
 * sendCheckCode posts the phone number and starts a 60-second CountDownCodeTimer on the code
 * button, which the error listener cancels early. On submit, btnRegisterClickListener checks the
 * fields and calls register or resetPwd. Both hash the password and post through ApiClient, then
 * parse the reply with Gson into LoginRootBean, where a result code of "200" means success.
 * mUserName is kept current by a TextWatcher and read at submit time.
 */
package com.qualaro.bbx.server.event.user;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.main.ApiClient;
import app.main.DigestUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.event.release.ReleaseMainActivity;
import com.qualaro.bbx.server.modules.LoginRootBean;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.SecurityApi;
import com.qualaro.bbx.server.util.StringUtils;
import com.qualaro.bbx.server.util.SystemUrls;
import com.qualaro.bbx.server.util.ToastUtils;
import com.qualaro.bbx.server.util.UserSession;
import com.qualaro.bbx.server.common.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements OnClickListener {
	private KyTitleBar mKyLoginTitleBar;
	private EditText mEditName, mEditPwd, mEditCheckCode;
	private Button btnLogin;
	private TextView tvGetCheckCode;
	private Context mContext;
	/**
	 * Flow selector read once in onCreate: 0 means registration, anything else means password
	 * reset.
	 */
	private int type;
	/**
	 * mUserName mirrors the name field on every edit, and the submit listener reads it instead of
	 * the EditText.
	 */
	private String mUserName = "", userpwd = "";
	private boolean isFirst = false;
	/**
	 * Created once in setListener and shared by the code button handler and the send-code error
	 * listener.
	 */
	private CountDownCodeTimer codeTimer;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		// From Lollipop on, replaces the translucent status bar with the solid title color and
		// makes the content's first child fit system windows, so the layout is not drawn under the
		// bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));
			ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
			View mChildView = mContentView.getChildAt(0);
			if (mChildView != null) {
				ViewCompat.setFitsSystemWindows(mChildView, true);
			}
		}
		mContext = this;
		// A missing extra defaults to 0, which selects the registration flow.
		type = getIntent().getIntExtra("tv_register", 0);
		// initView must run before setListener and the title calls below, because both dereference
		// the views it looks up.
		initView();
		setListener();
		if (type == 0) {
			mKyLoginTitleBar.setTitle(getResources().getString(R.string.user_phone_login));
		} else {
			mKyLoginTitleBar.setTitle(getResources().getString(R.string.user_forget_pwd));
		}
		mKyLoginTitleBar.setLeftOperationClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		mKyLoginTitleBar = (KyTitleBar) findViewById(R.id.login_titlebar);
		mEditName = (EditText) findViewById(R.id.edit_username);
		mEditPwd = (EditText) findViewById(R.id.edit_passwords);
		mEditCheckCode = (EditText) findViewById(R.id.edit_checkcode);
		btnLogin = (Button) findViewById(R.id.login_btn_login);
		tvGetCheckCode = (TextView) findViewById(R.id.tv_getcheckcode);
	}

	private void setListener() {
		// 60 000 ms in total with 1 000 ms ticks, so the button counts down from about 60s to 1s
		// before resetting.
		codeTimer = new CountDownCodeTimer(60 * 1000, 1000);
		btnLogin.setOnClickListener(btnRegisterClickListener);
		mEditName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged fires on every edit, including deletions, so an emptied field
				// leaves mUserName empty.
				mUserName = s.toString();
			}
		});
		tvGetCheckCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed before checking: empty input and input rejected by ValidationUtils each
				// show a prompt, and only a valid number starts the timer and sends the request.
				String phone = mEditName.getText().toString().trim();
				if (phone.length() == 0) {
					ToastUtils.show(RegisterActivity.this, "请输入手机号码!");
				} else if (ValidationUtils.isValidPhone(phone)) {
					// The timer starts before the request is sent, so the button stops being
					// clickable at once and the user cannot fire duplicate requests while one is
					// in flight.
					codeTimer.start();
					sendCheckCode(phone);
				} else {
					ToastUtils.show(RegisterActivity.this, "请输入支持接收短信的手机号码!");
				}
			}
		});
	}

	private void sendCheckCode(String phone) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		ApiClient.request(SystemUrls.getSendMessageCodeUrl(), params, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				handleSendCodeResponse((JSONObject) response);
			}

			public void handleSendCodeResponse(JSONObject response) {
				Gson gson = new Gson();
				LoginRootBean bean = gson.fromJson(response.toString(), LoginRootBean.class);
				// The result code is compared as the string "200", so a numeric code of any other
				// spelling counts as failure.
				if (bean.getResult().getCode().equals("200")) {
					ToastUtils.show(RegisterActivity.this, "验证码已发送");
				} else {
					Toast.makeText(mContext, getResources().getString(R.string.data_e), Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.e("verificationUrl", "volleyError" + volleyError.getCause());
				if (volleyError != null) {
					Log.w("ZLApiUtils", volleyError.toString());
				} else {
					Log.w("ZLApiUtils", "error");
				}
				ToastUtils.show(RegisterActivity.this, getString(R.string.error_network_timeout));
				// cancel stops the ticks but does not call onFinish, so onFinish is called by hand
				// to restore the retry text and make the button clickable again straight away.
				codeTimer.cancel();
				codeTimer.onFinish();
			}
		}, this, 1);
	}

	/**
	 * Drives the code button: each tick keeps it unclickable and shows the whole seconds left, so
	 * 42 500 ms remaining displays "42s". onFinish restores the retry label and clickability.
	 */
	private class CountDownCodeTimer extends CountDownTimer {
		public CountDownCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvGetCheckCode.setClickable(false);
			tvGetCheckCode.setText(millisUntilFinished / 1000 + "s");
		}

		@Override
		public void onFinish() {
			tvGetCheckCode.setText("重新获取");
			tvGetCheckCode.setClickable(true);
		}
	}

	@Override
	public void onClick(View v) {

	}

	// 重置密码
	private void resetPwd(String phone, String messCode, String pwd) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("messageCode", messCode);
		// The new password is sent only as the output of DigestUtil.md5Utf8, the same transform
		// register uses, so the server receives matching forms for both flows.
		params.put("newPassword", DigestUtil.md5Utf8(pwd));
		ApiClient.request(SecurityApi.resetPasswordUrl(), params, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				handleResetPwdResponse((JSONObject) response);
			}

			public void handleResetPwdResponse(JSONObject response) {
				Gson gson = new Gson();
				LoginRootBean bean = null;
				try {
					bean = gson.fromJson(response.toString(), LoginRootBean.class);
					Log.e("verificationUrl", "getCode = " + bean.getResult().getCode());
					if (bean == null && bean.getData() == null) {
						return;
					}
					// On success the reset screen just closes and returns to the previous
					// activity. A failure message of "fail" is replaced by the generic data_e
					// string, and any other message is shown as the server sent it.
					if (bean.getResult().getCode().equals("200")) {
						Log.e("verificationUrl", "userid = " + bean.getData().getUserid());
						Log.e("verificationUrl", "uurid = " + bean.getData().getUuid());
						finish();
					} else {
						if (bean.getResult().getMsg().equals("fail")) {
							Toast.makeText(mContext, getResources().getString(R.string.data_e), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, bean.getResult().getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					// Parse errors and missing fields land here and are only logged, so the user
					// sees no message in this flow.
					Log.e("verificationUrl", "Exception  " + e);
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.e("verificationUrl", "volleyError" + volleyError.getCause());
				if (volleyError != null) {
					Log.w("ZLApiUtils", volleyError.toString());
				} else {
					Log.w("ZLApiUtils", "error");
				}
			}
		}, this, 2);

	}

	// 注册
	private void register(String phone, String messCode, String pwd) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("messageCode", messCode);
		params.put("password", DigestUtil.md5Utf8(pwd));
		Log.e("verificationUrl", "phone ==== " + phone);
		ApiClient.request(SecurityApi.registerSecurityUrl(), params, new Response.Listener() {
			@Override
			public void onResponse(Object response) {
				handleRegisterResponse((JSONObject) response);
			}

			public void handleRegisterResponse(JSONObject response) {
				Gson gson = new Gson();
				LoginRootBean bean = null;
				try {
					bean = gson.fromJson(response.toString(), LoginRootBean.class);
					if (bean == null && bean.getData() == null) {
						return;
					}
					Log.e("verificationUrl", "code ==== " + bean.getResult().getCode() + "  " + bean.getResult().getMsg());
					if (bean.getResult().getCode().equals("200")) {
						Log.e("verificationUrl", "userid = " + bean.getData().getUserid());
						Log.e("verificationUrl", "uurid = " + bean.getData().getUuid());
						// Stores the new userid and uuid in the UserSession singleton before
						// leaving, so the next screen starts logged in.
						UserSession.getInstance().setUserId(bean.getData().getUserid());
						UserSession.getInstance().setUuid(bean.getData().getUuid());
						Intent intent = new Intent(RegisterActivity.this, ReleaseMainActivity.class);
						// NEW_TASK together with CLEAR_TASK empties the back stack, so Back from
						// the release screen cannot return to registration.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					} else {
						if (bean.getResult().getMsg().equals("fail")) {
							Toast.makeText(mContext, getResources().getString(R.string.data_e), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, bean.getResult().getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					Log.e("verificationUrl", "Exception  " + e);
					e.printStackTrace();
					// Unlike resetPwd, registration also shows the data_e toast when parsing or
					// field access throws.
					ToastUtils.show(RegisterActivity.this, getString(R.string.data_e));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.e("verificationUrl", "volleyError" + volleyError.getCause());
				if (volleyError != null) {
					Log.w("ZLApiUtils", volleyError.toString());
				} else {
					Log.w("ZLApiUtils", "error");
				}
			}
		}, this, 2);

	}

	/**
	 * 账号注册或则登录的点击事件 btnLogin Click Listener
	 */
	private final OnClickListener btnRegisterClickListener = new OnClickListener() {
		@Override
		public void onClick(final View v) {
			// The checks run in the order name, code, password, and the first empty one shows its
			// prompt and stops. StringUtils.hasText decides emptiness after trimming.
			final String name = mUserName.trim();
			final String code = mEditCheckCode.getText().toString().trim();
			final String pwds = mEditPwd.getText().toString().trim();
			if (!StringUtils.hasText(name)) {
				ToastUtils.show(mContext, "请输入用户名");
				return;
			}
			if (!StringUtils.hasText(code)) {
				ToastUtils.show(mContext, "请输入验证码");
				return;
			}
			if (!StringUtils.hasText(pwds)) {
				ToastUtils.show(mContext, "请输入密码");
				return;
			}
			// The same three inputs go to either endpoint, and type alone decides which one is
			// called.
			if (type == 0) {
				register(name, code, pwds);
			} else {
				resetPwd(name, code, pwds);
			}
		}
	};
}
