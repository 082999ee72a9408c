package com.example.cocos_model.base;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public abstract class BaseCustomDialog extends Dialog {
    protected Context mActivity;

    public BaseCustomDialog(Context context) {
        super(context);
        mActivity = context;
        View v = LayoutInflater.from(context).inflate(initLayout(), null);
        setContentView(v);
        setCancelable(setCanClose());
        getWindow().setLayout(setWidth(30), WindowManager.LayoutParams.WRAP_CONTENT);
        initView(v);
    }

    public abstract int initLayout();

    protected abstract void initView(View v);

    /** Whether back and a touch outside close the dialog. */
    public boolean setCanClose() {
        return true;
    }

    /** The window width: the screen's, less a margin of the given dp on each side. */
    public int setWidth(int width) {
        return ScreenUtils.getScreenWidth() - 2 * SizeUtils.dp2px(width);
    }
}
