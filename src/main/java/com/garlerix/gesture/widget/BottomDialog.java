/*
 * Displays a dialog anchored to the bottom of the screen at full screen width, and touches outside
 * it cancel it. toggle() hides it when it is showing; otherwise it calls the subclass's prepare()
 * and then shows it. The window attributes are applied after the dialog is shown.
 */
package com.garlerix.gesture.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.garlerix.gesture.R;
import com.garlerix.gesture.common.SystemUtils;

public abstract class BottomDialog extends Dialog {

    private int width;//显示宽度
    private int animStyle;//动画效果
    private boolean ready;
    private Window window;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BottomDialog(Context context) {
        super(context, R.style.PopMenu);
        this.setCanceledOnTouchOutside(true);
        initDefaults();
        // The width is read once here, so the dialog keeps the screen width measured when it was
        // constructed.
        width = SystemUtils.getScreenWidth(getContext());
        window = getWindow();// 得到对话框
    }


    private void initDefaults() {
        this.ready = true;
        this.animStyle = R.style.DialogShowStyle;
    }



    /**
     * @描述：已显示则关闭，否则以屏幕宽度从底部弹出显示
     */
    public void toggle() {
        if (this.isShowing()) {
            this.dismiss();
        } else {
            this.prepare();
            super.show();
            // These attributes are set after super.show(): height wraps the content, and the
            // animation style is the one set in initDefaults.
            WindowManager.LayoutParams mParams = window.getAttributes(); // 获得对话框的属性
            mParams.windowAnimations = this.animStyle;
            mParams.width = this.width;
            mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(mParams); // 设置生效
            window.setGravity(Gravity.BOTTOM);
        }
    }

    protected abstract void prepare();



}
