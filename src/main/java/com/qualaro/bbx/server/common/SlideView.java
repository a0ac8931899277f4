package com.qualaro.bbx.server.common;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row view a MessageBean keeps a reference to. Nothing calls into it beyond its type.
 */
public class SlideView extends LinearLayout {

	public SlideView(Context context) {
		super(context);
	}
}
