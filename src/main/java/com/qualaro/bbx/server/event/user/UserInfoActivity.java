package com.qualaro.bbx.server.event.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.main.ApiConfig;

import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.modules.InitUserDetailData;
import com.qualaro.bbx.server.util.ImageLoaderManager;
import com.qualaro.bbx.server.util.KyTitleBar;
import com.qualaro.bbx.server.widget.CircleImageView;

/**
 * The user's profile, opened from the user centre's head image with the Serializable extra
 * "userCenterData" (InitUserDetailData): avatar, nickname, phone and auth status. The nickname
 * row opens ChangeNickActivity, whose new name comes back with result code 100 under "ChangeNick".
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final int CHANGE_NICK = 100;

    private KyTitleBar mUserInfoTitle;
    private CircleImageView mImgHead;
    private RelativeLayout mLayNick;
    private TextView mTxtNick, mTxtPhone, mTxtStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_activity);
        mUserInfoTitle = (KyTitleBar) findViewById(R.id.title_user_info);
        mImgHead = (CircleImageView) findViewById(R.id.user_info_head_img);
        mLayNick = (RelativeLayout) findViewById(R.id.lay_user_info_nick);
        mTxtNick = (TextView) findViewById(R.id.txt_user_info_nick);
        mTxtPhone = (TextView) findViewById(R.id.txt_user_info_phone);
        mTxtStatus = (TextView) findViewById(R.id.txt_user_info_status);
        mLayNick.setOnClickListener(this);

        mUserInfoTitle.setTitle(getResources().getString(R.string.user_info_title));
        mUserInfoTitle.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each value the data holds is shown; a missing one leaves the layout's text.
        InitUserDetailData userData = (InitUserDetailData) getIntent().getSerializableExtra("userCenterData");
        if (userData != null) {
            if (userData.getIcon() != null && !userData.getIcon().equals("")) {
                mImgHead.setImageUrl(ApiConfig.fileUrl + userData.getIcon(), ImageLoaderManager.getInstance().getImageLoader(true));
            } else {
                mImgHead.setBackgroundResource(R.drawable.head_login);
            }
            if (userData.getNickname() != null) {
                mTxtNick.setText(userData.getNickname());
            }
            if (userData.getPhone() != null) {
                mTxtPhone.setText(userData.getPhone());
            }
            // The same labels as the user centre's auth row.
            UserCenterActivity.identifyStatus(mTxtStatus, userData.getAuthStatus());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_user_info_nick:
                startActivityForResult(new Intent(this, ChangeNickActivity.class), CHANGE_NICK);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChangeNickActivity answers with result code 100 only when the server took the name.
        if (requestCode == CHANGE_NICK && resultCode == CHANGE_NICK && data != null) {
            mTxtNick.setText(data.getStringExtra("ChangeNick"));
        }
    }
}
