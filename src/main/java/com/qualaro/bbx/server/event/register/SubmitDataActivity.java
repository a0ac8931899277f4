package com.qualaro.bbx.server.event.register;

import android.os.Bundle;
import android.view.View;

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
