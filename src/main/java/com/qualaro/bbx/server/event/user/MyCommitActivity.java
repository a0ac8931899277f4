/*
 * Lists comments and per-tag statistics for the id passed in the mySecurityId extra. onCreate
 * reads the extras and looks up the views. It installs empty CommentTagAdapter and CommentAdapter
 * instances, then calls initCommentData. That method fetches page 1 from the alternate comment
 * list URL and either fills both adapters or shows the no-comments layout. The adapters must exist
 * before the request is sent, because the response handler calls setComments and setTags on them.
 * initTagData sends a similar request to the other list URL, keyed by the session user id, and
 * only fills the adapters.
 */
package com.qualaro.bbx.server.event.user;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import adapters.CommentAdapter;
import adapters.CommentTagAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.common.ErrorHandler;
import com.qualaro.bbx.server.modules.CommentTag;
import com.qualaro.bbx.server.modules.MyComment;
import com.qualaro.bbx.server.modules.QueryCommentsBean;
import com.qualaro.bbx.server.util.ClientApi;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.util.UserSession;
import com.qualaro.bbx.server.widget.MultiGridView;

import app.main.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCommitActivity extends BaseActivity{
	private Context mContext;
	private MultiGridView mCommentTotalList;
	private ListView mCommentList;
	private LinearLayout mLayNoComments;
	private CommentTagAdapter mCommentTagAdapter;
	private CommentAdapter mCommentAdapter;
	private KyTitleBar mKyCommentTitleBar;
	private String       mOrderId;
	/**
	 * This is null if the starting intent lacks the mySecurityId extra; it is sent as the
	 * securityId parameter.
	 */
	private String       mySecurityId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_comment);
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
		mContext = this;
		mOrderId  = getIntent().getStringExtra("myOrder");
		mySecurityId  = getIntent().getStringExtra("mySecurityId");
		initView();
		mKyCommentTitleBar.setTitle(getResources().getString(R.string.user_center_comments));
		mKyCommentTitleBar.setLeftOperationClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyCommitActivity.this.finish();
			}
		});
		// The adapters start with empty lists and are filled in place by the response, so the
		// views can bind before any reply arrives.
		mCommentTagAdapter = new CommentTagAdapter(mContext, new ArrayList<CommentTag>());
		mCommentTotalList.setAdapter(mCommentTagAdapter);
		
		mCommentAdapter  = new CommentAdapter(mContext, new ArrayList<MyComment>());
		mCommentList.setAdapter(mCommentAdapter);
		initCommentData();
	}
	
	private void initView() {
		mKyCommentTitleBar =(KyTitleBar) findViewById(R.id.title_user_comment);
		mCommentTotalList = (MultiGridView) findViewById(R.id.comment_total);
		mCommentList =(ListView) findViewById(R.id.my_comment_list);
		mLayNoComments = (LinearLayout) findViewById(R.id.lay_no_comments);
	}
	
	/**
	 * Requests page 1 with securityId set to the session's user id. Each list is applied only when
	 * it is non-empty, so an empty reply keeps what the adapters already show. This method never
	 * changes visibility.
	 */
	private void initTagData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",UserSession.getInstance().getUserId());
		params.put("uuid", UserSession.getInstance().getUuid());
		params.put("securityId", UserSession.getInstance().getUserId());
		params.put("nowPage", "1");
		ApiClient.request(ClientApi.querySecurityCommentListUrl(), params,
	            new Response.Listener<JSONObject>() {
	                @Override
	                public void onResponse(JSONObject jsonObject) {
	                    handleResponse(jsonObject);
	                }
	                public void handleResponse(JSONObject jsonObject) {
	                	Gson gson = new Gson();
	                	try {
	                		QueryCommentsBean rootBean = gson.fromJson(jsonObject.toString(), QueryCommentsBean.class);
							if(rootBean == null || rootBean.getResult() == null)
								return;
							Log.e("verificationUrl", "jsonObject  "+jsonObject.optString("data"));
							if(rootBean.getResult().getCode().equals("200")) {
								List<MyComment> commments = rootBean.getData().getCommentList();
								if (commments != null && commments.size() >0) {
									mCommentAdapter.setComments(rootBean.getData().getCommentList());
								}
								List<CommentTag> commmentTags = rootBean.getData().getStatisticsList();
								if (commmentTags != null && commmentTags.size() > 0) {
									mCommentTagAdapter.setTags(rootBean.getData().getStatisticsList());
								}
	                		} else {
	                			ErrorHandler.handleError(rootBean.getResult().getCode(), rootBean.getResult().getMsg(), MyCommitActivity.this);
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
	            }, this,2);
	}
	
	/**
	 * Uses the same parameters as initTagData but keys them by mySecurityId and sends them to the
	 * alternate URL. Unlike initTagData, it switches between mCommentList and mLayNoComments
	 * depending on the reply.
	 */
	private void initCommentData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId",UserSession.getInstance().getUserId());
		params.put("uuid", UserSession.getInstance().getUuid());
		params.put("securityId", mySecurityId);
		params.put("nowPage", "1");
		ApiClient.request(ClientApi.querySecurityCommentListAltUrl(), params,
	            new Response.Listener<JSONObject>() {
	                @Override
	                public void onResponse(JSONObject jsonObject) {
	                    handleResponse(jsonObject);
	                }
	                public void handleResponse(JSONObject jsonObject) {
	                	Gson gson = new Gson();
	                	try {
	                		QueryCommentsBean rootBean = gson.fromJson(jsonObject.toString(), QueryCommentsBean.class);
							// && binds tighter than ||, so the empty state is shown for a null
							// bean, a null result, or null data with code 200. Null data with any
							// other code falls through to ErrorHandler. For example, code "500"
							// with no data reaches handleError, while "200" with no data shows the
							// empty layout.
							if(rootBean == null || rootBean.getResult() == null
									|| rootBean.getData() == null && rootBean.getResult().getCode().equals("200")) {
								mLayNoComments.setVisibility(View.VISIBLE);
								mCommentList.setVisibility(View.GONE);
								return;
							}
							if(rootBean.getResult().getCode().equals("200")) {
								// getString throws if "data" is missing, which would jump to the
								// catch block; it is reached only after getData was found
								// non-null.
								Log.e("verificationUrl", "jsonObject  "+jsonObject.getString("data"));
								// A null comment list skips this whole block and leaves visibility
								// as it was. An empty list shows the no-comments layout instead.
								if (rootBean.getData().getCommentList() != null) {
									List<MyComment> myComment = rootBean.getData().getCommentList();
									if (myComment!= null && myComment.size() >0) {
										mLayNoComments.setVisibility(View.GONE);
										mCommentList.setVisibility(View.VISIBLE);
										mCommentAdapter.setComments(rootBean.getData().getCommentList());
									} else {
										mLayNoComments.setVisibility(View.VISIBLE);
										mCommentList.setVisibility(View.GONE);
									}
									
									List<CommentTag> commmentTags = rootBean.getData().getStatisticsList();
									if (commmentTags != null && commmentTags.size() > 0) {
										mCommentTagAdapter.setTags(rootBean.getData().getStatisticsList());
									}
								}
								
								// Tags are applied again here whether or not the comment list was
								// null, so statistics still appear when a reply has tags but no
								// comment list.
								if (rootBean.getData().getStatisticsList() != null && rootBean.getData().getStatisticsList().size() >0) {
									mCommentTagAdapter.setTags(rootBean.getData().getStatisticsList());
								}
								
	                		} else {
	                			// Non-200 codes leave visibility unchanged and hand the code and
	                			// message to ErrorHandler together with this activity.
	                			ErrorHandler.handleError(rootBean.getResult().getCode(), rootBean.getResult().getMsg(), MyCommitActivity.this);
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
	                	// A network failure shows the no-comments layout, so the screen looks the
	                	// same as it does for an empty reply.
	                	mLayNoComments.setVisibility(View.VISIBLE);
						mCommentList.setVisibility(View.GONE);
	                    if (volleyError != null) {
	                        Log.w("ZLApiUtils", volleyError.toString());
	                    } else {
	                        Log.w("ZLApiUtils", "error");
	                    }
	                }
	            }, this,2);
	}
}
