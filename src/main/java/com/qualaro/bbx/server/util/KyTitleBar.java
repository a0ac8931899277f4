/*
 * Title bar view that inflates its layout into itself and exposes setters for a left button and
 * image, a title with subtitle, second and third lines, a right operation area, a progress bar and
 * update badges. By default the left button finishes the Activity given to setCurActivity, and
 * callers can replace that with their own listeners. The right side has two levels, a container
 * and the operation view inside it, and both must be visible for the operation to show. The
 * operation view can be swapped for any custom view.
 */
package com.qualaro.bbx.server.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualaro.bbx.server.R;

/**
 * 自定义Title View
 */
public class KyTitleBar extends LinearLayout {

    ViewGroup titleLayout;
    TextView leftOperationView;
    TextView titleView;
    TextView subtitleView;
    View thirdTitleView;
    ProgressBar progressBar;
    ViewGroup rightOperationLayout;
    View rightOperationView;
    View updateView;
    TextView updateNumView;
    Context context;
    Activity curActivity;
    private TextView titleLine2View;
    // 左侧图片
    private ImageView leftImageView;
    // 右侧图片
    private ImageView rightImageView;

    /**
     * Only this constructor with an AttributeSet exists, so the bar is built as when inflated from
     * a layout.
     */
    public KyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        this.context = context;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true the returned view is this bar, so each lookup searches the
        // inflated children. An id missing from ky_title_bar leaves a null field, and later calls
        // on it fail.
        View titlebar = inflater.inflate(R.layout.ky_title_bar, this, true);
        leftOperationView = (TextView) titlebar.findViewById(R.id.title_leftOperation);
        titleLayout = (ViewGroup) titlebar.findViewById(R.id.title_layout);
        titleView = (TextView) titlebar.findViewById(R.id.title_title);
        subtitleView = (TextView) titlebar.findViewById(R.id.title_subtitle);
        thirdTitleView = titlebar.findViewById(R.id.title_thirdtitle);
        progressBar = (ProgressBar) titlebar.findViewById(R.id.title_probar);
        rightOperationLayout = (ViewGroup) titlebar.findViewById(R.id.title_rightOperation_layout);
        rightOperationView = titlebar.findViewById(R.id.title_rightOperation);
        rightImageView = (ImageView) titlebar.findViewById(R.id.img_rightOperation);
        updateView = titlebar.findViewById(R.id.img_update);
        updateNumView = (TextView) titlebar.findViewById(R.id.tv_update_num);
        titleLine2View = (TextView) titlebar.findViewById(R.id.title_line2);
        leftImageView = (ImageView) titlebar.findViewById(R.id.left_image);

        // This default listener does nothing until setCurActivity is called.
        // setLeftOperationClickListener and the WithListener variants replace it, since a view
        // keeps only one click listener.
        leftOperationView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (curActivity != null) {
                    curActivity.finish();
                }
            }
        });

        this.context = context;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // A title that StringUtils.isNotEmpty rejects is ignored and the previous text stays, so
        // this method cannot clear the title.
        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * 设置需要格式化的标题
     */
    public void setFormattedTitle(String title, int maxLength) {
        titleView.setText(TextFormatUtils.formatTitle(title, maxLength));
    }

    public void setTitleListener(OnClickListener listener) {
        titleLayout.setOnClickListener(listener);
    }

    public void setTitleClickable(boolean clickable) {
        titleLayout.setClickable(clickable);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /**
     * 设置子标题
     */
    public void setSubTitle(String title) {

        subtitleView.setText(title);
        // The subtitle is made visible here, and no method in this class hides it again.
        subtitleView.setVisibility(View.VISIBLE);

    }

    public String getSubTitle() {
        return subtitleView.getText().toString();
    }

    /**
     * 设置标题第二行
     */
    public void setTitleLine2(String title) {
        titleLine2View.setText(title);
        titleLine2View.setVisibility(View.VISIBLE);

    }

    /**
     * 获取标题第2行
     */
    public String getTitleLine2() {
        if (titleLine2View != null) {
            return titleLine2View.getText().toString();
        }
        return null;
    }

    public void setThirdTitleVisible(boolean visible) {
        if (visible) {
            thirdTitleView.setVisibility(View.VISIBLE);
        } else {
            thirdTitleView.setVisibility(View.GONE);
        }
    }

    public void setCurActivity(Activity activity) {
        this.curActivity = activity;
    }

    /**
     * 设置左侧操作按钮
     */
    public void setLeftOperation(String operation) {
        leftOperationView.setText(operation);
    }

    /**
     * 设置左侧按钮点击监听器
     */
    public void setLeftOperationClickListener(OnClickListener listener) {
        leftOperationView.setOnClickListener(listener);
    }

    /**
     * 设置左侧按钮操作及点击监听器
     */
    public void setLeftOperationWithListener(String operation, OnClickListener listener) {
        leftOperationView.setText(operation);
        leftOperationView.setOnClickListener(listener);
    }

    /**
     * 控制左侧按钮的可视状态
     */
    public void setLeftOperationVisible(boolean visible) {
        if (visible) {
            leftOperationView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            leftOperationView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置左边图片
     */
    public void setLeftOperationImage(int resId) {
        // Resource id 0 is not valid, so it is skipped and the current image stays.
        if (resId != 0) {
            leftImageView.setImageResource(resId);
        }
    }

    public void setLeftOperationBackgroundResource(int resId) {
        leftOperationView.setBackgroundResource(resId);
    }

    public void setLeftOperationImage(boolean visible) {
        if (visible) {
            leftImageView.setVisibility(View.VISIBLE);
        } else {
            leftImageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setLeftImageClickListener(OnClickListener listener) {
        leftImageView.setOnClickListener(listener);
    }

    public void setLeftOperationWithBackground(String operation, OnClickListener listener, int resId) {
        setLeftOperationWithListener(operation, listener);
        setLeftOperationBackgroundResource(resId);
    }

    /**
     * 设置右侧操作按钮的可视状态
     */
    public void setRightOperationVisibility(int visibility) {
        rightOperationView.setVisibility(visibility);
    }

    public void setRightOperationImageVisible(boolean visible) {
        if (visible) {
            rightImageView.setVisibility(View.VISIBLE);
        } else {
            rightImageView.setVisibility(View.INVISIBLE);
        }
    }

    public void setRightOperationImage(int resId) {
        if (resId != 0) {
            rightImageView.setImageResource(resId);
        }
    }

    public void setRightImageClickListener(OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }

    /**
     * 设置右侧操作按钮名称
     */
    public void setRightOperation(String operation) {
        // Non-empty text shows both the operation view and its container. Empty text is still
        // written to the view but leaves visibility unchanged.
        if (StringUtils.isNotEmpty(operation)) {
            rightOperationView.setVisibility(View.VISIBLE);
            setRightOperationVisible(true);
        }
        // Text is set only when the current operation view is a TextView, Button included. After a
        // custom view such as an ImageView is installed, the text is dropped.
        if (rightOperationView instanceof Button) {
            ((Button) rightOperationView).setText(operation);
        } else if (rightOperationView instanceof TextView) {
            ((TextView) rightOperationView).setText(operation);
        }
    }

    /**
     * 设置右侧按钮可点击时的监听器
     */
    public void setRightOperationClickListener(OnClickListener listener) {
        rightOperationView.setOnClickListener(listener);
    }

    /**
     * 设置右侧按钮名称和点击监听器
     */
    public void setRightOperationWithListener(String operation, OnClickListener listener) {
        setRightOperation(operation);
        setRightOperationClickListener(listener);
    }

    public void clickRightOperation() {
        // isShown is true only when this view and all its ancestors are visible and attached, so a
        // hidden operation is never clicked from code.
        if (rightOperationView != null && rightOperationView.isShown()) {
            rightOperationView.performClick();
        }
    }

    public void setRightOperation(View operation) {
        if (operation != null) {
            // Removes everything in the container, including the view from the layout, and points
            // rightOperationView at the new one. Later text, listener and visibility calls then
            // act on the new view; a null argument is ignored.
            rightOperationLayout.removeAllViews();
            rightOperationView = operation;
            rightOperationLayout.addView(rightOperationView);
            rightOperationLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setRightOperationVisible(boolean visible) {
        if (visible) {
            // This toggles the container, while setRightOperationVisibility toggles the view
            // inside it.
            rightOperationLayout.setVisibility(View.VISIBLE);
        } else {
            rightOperationLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void setRightOperationDisabled(boolean disabled) {
        if (disabled) {
            // Only the container's enabled state changes. Android does not pass setEnabled down to
            // child views, so the operation view itself stays enabled.
            rightOperationLayout.setEnabled(false);
        } else {
            rightOperationLayout.setEnabled(true);
        }
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void showUpdateBadge() {
        updateView.setVisibility(VISIBLE);
    }

    public void hideUpdateBadge() {
        updateView.setVisibility(INVISIBLE);
    }

    public void showUpdateDot() {
        // Replaces the badge's layout params with FrameLayout params pinned to the top right, with
        // a top margin from ToastUtils.dipToPx(context, 12.0f). This assumes the badge's parent is
        // a FrameLayout, and any earlier margins are lost.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        params.topMargin = ToastUtils.dipToPx(context, 12.0f);
        updateView.setLayoutParams(params);
        updateView.setVisibility(VISIBLE);
    }

    /**
     * 设置更新的数量
     */
    public void setUpdateNum(String num) {
        int number = TextFormatUtils.parseCount(num);
        // A parsed count of 5 shows "5"; a count of 0 or below hides the number with GONE.
        if (number > 0) {
            updateNumView.setVisibility(VISIBLE);
            updateNumView.setText("" + number);
        } else {
            updateNumView.setVisibility(GONE);
        }
    }

    public void setBgColor(int color) {
        if (getChildCount() > 0) {
            // Colours the first child of the bar, not the bar itself; nothing happens while the
            // bar has no children.
            getChildAt(0).setBackgroundColor(color);
        }
    }

    /**
     * 获取返回按钮，实现自定义事件参用
     */
    public TextView getLeftButton() {
        if (leftOperationView != null) {
            return leftOperationView;
        }
        return null;
    }

    /**
     * 获取右侧图片
     */
    public ImageView getRightImageView() {
        if (rightImageView != null) {
            return rightImageView;
        }
        return null;
    }

}
