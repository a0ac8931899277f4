package com.qualaro.bbx.server;

import android.app.Activity;

/**
 * Base of the app's screens; they use only what Activity offers.
 */
public class BaseActivity extends Activity {
}
