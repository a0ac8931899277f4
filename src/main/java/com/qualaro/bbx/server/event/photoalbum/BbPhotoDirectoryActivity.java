/*
 * Declares an empty activity that takes all its behaviour from BaseActivity.
 */
package com.qualaro.bbx.server.event.photoalbum;

import com.qualaro.bbx.server.BaseActivity;

public class BbPhotoDirectoryActivity extends BaseActivity {
}
