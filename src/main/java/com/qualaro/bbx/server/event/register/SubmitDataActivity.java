package com.qualaro.bbx.server.event.register;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.R;
import com.qualaro.bbx.server.event.fragment.IdentityInfoFragment;
import com.qualaro.bbx.server.util.KyTitleBar;

/**
 * First step of the data submission (identity verification): hosts IdentityInfoFragment, which
 * goes on to IdentifyAccountInfoActivity and then EmploymentInfoActivity. The fragment is an
 * android.app.Fragment, so it is added through getFragmentManager(); its camera, gallery and crop
 * results reach it through the activity's default onActivityResult.
 */
public class SubmitDataActivity extends BaseActivity {

    private KyTitleBar mSubmitDataTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_data_activity);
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
        mSubmitDataTitle = (KyTitleBar) findViewById(R.id.title_submit_data);
        mSubmitDataTitle.setTitle(getResources().getString(R.string.submit_data_title));
        mSubmitDataTitle.setLeftOperationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.submit_data_content, new IdentityInfoFragment())
                    .commit();
        }
    }
}
