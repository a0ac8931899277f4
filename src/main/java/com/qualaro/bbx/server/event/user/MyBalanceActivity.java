/*
 * Shows the user's balance and lets them request a withdrawal. onCreate calls initView and
 * initData, then wires the title bar so the left action closes and the right one opens
 * MyRecordActivity. initData posts userId and uuid to the balance query URL. On code 200 it shows
 * the returned balance, stores it in the balance field, and enables or disables the submit label.
 * Tapping that label reaches withDrawals through onClick, which reads the same field to choose
 * between a toast and a request to the withdrawal URL. Both replies are parsed as LoginRootBean,
 * and non-200 codes go to ErrorHandler.
 */
package com.qualaro.bbx.server.event.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.modules.LoginRootBean;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.ToastUtils;
import com.qualaro.bbx.server.util.UserSession;

import app.main.ApiClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyBalanceActivity extends BaseActivity implements View.OnClickListener{
   private TextView mTxtBalanceStatus;
   private TextView mSubmitSuccess;
   private KyTitleBar mTitleUserBalance;
   /**
    * Starts at "0.00", so a tap made before the balance reply arrives is refused by withDrawals.
    * Only a successful balance query replaces it; a successful withdrawal does not.
    */
   private String balance = "0.00";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_balance);
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.app_title_bg));
			ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
			View mChildView = mContentView.getChildAt(0);
			if(mChildView != null){
				ViewCompat.setFitsSystemWindows(mChildView, true);
			}
		}
		
		// initView assigns the views used below and in both response handlers, so it runs first.
		initView();
		initData();
		mTitleUserBalance.setTitle(getResources().getString(R.string.submit_data_balance));
		mTitleUserBalance.setLeftOperationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyBalanceActivity.this.finish();
			}
		});
		
		mTitleUserBalance.setRightOperation(getResources().getString(R.string.submit_data_record));
		mTitleUserBalance.setRightOperationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyBalanceActivity.this.startActivity(new Intent(MyBalanceActivity.this, MyRecordActivity.class));
			}
		});
	}
	   
	private void initView() {
		mTitleUserBalance=(KyTitleBar) findViewById(R.id.title_user_balance);
		mSubmitSuccess = (TextView) findViewById(R.id.txt_submit_success);
		mTxtBalanceStatus = (TextView) findViewById(R.id.txt_balance_status);
		// This activity is the label's only click listener; the balance reply later switches its
		// clickability on or off.
		mSubmitSuccess.setOnClickListener(this);
	}
	private void initData() {
		// The request carries only userId and uuid from the UserSession singleton; the balance
		// arrives asynchronously in the listener below.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",UserSession.getInstance().getUserId());
		params.put("uuid",UserSession.getInstance().getUuid());
		
		ApiClient.request(ClientApi.queryMyBalanceUrl(), params,
	            new Response.Listener<JSONObject>() {
	                @Override
	                public void onResponse(JSONObject jsonObject) {
	                    handleResponse(jsonObject);
	                }
	                public void handleResponse(JSONObject jsonObject) {
	                	Gson gson = new Gson();
	                	try {
	                		LoginRootBean rootBean = gson.fromJson(jsonObject.toString(), LoginRootBean.class);
							// A reply that parses to null or has no result block is dropped
							// without feedback, leaving the layout's default text and button
							// state.
							if(rootBean == null || rootBean.getResult() == null)
								return;
							// A null code or data block throws here and is caught below, where it
							// is only logged.
							if(rootBean.getResult().getCode().equals("200")) {
								mTxtBalanceStatus.setText(rootBean.getData().getBalance());
								balance = rootBean.getData().getBalance();
								// This is a string comparison, not a numeric one: "0.00" disables
								// the label and gives it the disabled background, while "12.50"
								// enables it, as does any value not spelled exactly "0.00".
								if (balance.equals("0.00")) {
									mSubmitSuccess.setClickable(false);
									mSubmitSuccess.setBackgroundResource(R.drawable.btn_disabled);
								} else {
									mSubmitSuccess.setClickable(true);
									mSubmitSuccess.setBackgroundResource(R.drawable.btn_emergency_call_nor);
								}
	                		} else {
		                		ErrorHandler.handleError(rootBean.getResult().getCode(), rootBean.getResult().getMsg(), MyBalanceActivity.this);
							}
						} catch (Exception e) {
							// Parse failures end here with a log entry only, so the screen keeps
							// its previous state.
							Log.e("verificationUrl", "Exception  "+e);
							e.printStackTrace();
						}
	                }
	            },
	            new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError volleyError) {
	                	Log.e("verificationUrl", "volleyError"+volleyError.getCause());
	                    if (volleyError != null) {
	                        Log.w("ZLApiUtils", volleyError.toString());
	                    } else {
	                        Log.w("ZLApiUtils", "error");
	                    }
	                }
	            }, this,2);
	}
	/**
	 * Guards on the stored balance field, not the displayed text. A non-zero balance sends the
	 * withdrawal request with the same two identifiers and no amount parameter.
	 */
	private void withDrawals() {
		if (balance.equals("0.00")) {
			ToastUtils.show(this, "余额不足，无法提现！");
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId",UserSession.getInstance().getUserId());
			params.put("uuid",UserSession.getInstance().getUuid());
			
		ApiClient.request(ClientApi.withdrawToAliUrl(), params,
	            new Response.Listener<JSONObject>() {
	                @Override
	                public void onResponse(JSONObject jsonObject) {
	                    handleResponse(jsonObject);
	                }
	                public void handleResponse(JSONObject jsonObject) {
	                	Gson gson = new Gson();
	                	try {
	                		LoginRootBean rootBean = gson.fromJson(jsonObject.toString(), LoginRootBean.class);
							if(rootBean == null || rootBean.getResult() == null)
								return;
							// optString gives "" when "data" is absent, so either branch still runs.
							Log.e("verificationUrl", "jsonObject  "+jsonObject.optString("data"));
							if(rootBean.getResult().getCode().equals("200")) {
								// On success the label is disabled and the displayed balance is
								// set to "0.00" locally, without a new query. The balance field
								// keeps its old value, so the disabled label is what blocks a
								// second tap.
								ToastUtils.show(MyBalanceActivity.this, "提现申请已提交,将在1-3个工作日到账");
								mSubmitSuccess.setClickable(false);
								mSubmitSuccess.setBackgroundResource(R.drawable.btn_disabled);
								mTxtBalanceStatus.setText("0.00");
	                		} else {
		                		ErrorHandler.handleError(rootBean.getResult().getCode(), rootBean.getResult().getMsg(), MyBalanceActivity.this);
							}
						} catch (Exception e) {
							Log.e("verificationUrl", "Exception  "+e);
							e.printStackTrace();
						}
	                }
	            },
	            new Response.ErrorListener() {
	                @Override
	                public void onErrorResponse(VolleyError volleyError) {
	                	Log.e("verificationUrl", "volleyError"+volleyError.getCause());
	                    if (volleyError != null) {
	                        Log.w("ZLApiUtils", volleyError.toString());
	                    } else {
	                        Log.w("ZLApiUtils", "error");
	                    }
	                }
	            }, this,1);
		}
	}

	/**
	 * initView registers only the submit label with this listener, so any other id falls to the
	 * default case.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_submit_success:
			withDrawals();
			break;
		default:
			break;
		}
	}

	
}
