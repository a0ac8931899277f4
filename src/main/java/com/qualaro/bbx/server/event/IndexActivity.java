package com.qualaro.bbx.server.event;

import android.content.Intent;
import android.os.Bundle;

import com.qualaro.bbx.server.BaseActivity;
import com.qualaro.bbx.server.event.release.ReleaseMainActivity;

/**
 * The launcher and "home". It opens the main screen (ReleaseMainActivity) as the root of a fresh
 * task, as every other way home does, and closes itself. AboutUsActivity passes the int extra
 * "type" = 1 with the function introduction's "url": that page opens in BbWebViewActivity instead.
 */
public class IndexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (getIntent().getIntExtra("type", 0) == 1) {
            intent = new Intent(this, BbWebViewActivity.class);
            intent.putExtra("url", getIntent().getStringExtra("url"));
            intent.putExtra("biaoTitle", "功能介绍");
        } else {
            intent = new Intent(this, ReleaseMainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
        finish();
    }
}
