/*
 * Dialog that shows an error message and finishes every activity through ActivityUtils whenever it
 * leaves the window. setCanClose returns false. The only button just dismisses, and that leads to
 * the shutdown in onDetachedFromWindow.
 */
package com.example.cocos_model.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.cocos_model.R;
import com.example.cocos_model.base.BaseCustomDialog;

public class DialogError extends BaseCustomDialog {


    public DialogError(Context mActivity) {
        super(mActivity);
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_error;
    }

    private TextView mTvBindText;

    @Override
    protected void initView(View v) {
        mTvBindText = v.findViewById(R.id.tvBindText);
        v.findViewById(R.id.tvBind).setOnClickListener(v1 -> dismiss());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ActivityUtils.finishAllActivities();
    }

    /**
     * Must be called after initView has bound mTvBindText, otherwise setText is called on a null
     * field.
     */
    public DialogError bindErr(String s) {
        mTvBindText.setText(s);
        return this;
    }
    @Override
    public boolean setCanClose() {
        return false;
    }
}
