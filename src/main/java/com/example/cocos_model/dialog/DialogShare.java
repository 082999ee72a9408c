/*
 * Dialog that shows the dialog_share layout, with initView binding no views or listeners.
 */
package com.example.cocos_model.dialog;

import android.content.Context;
import android.view.View;

import com.example.cocos_model.R;
import com.example.cocos_model.base.BaseCustomDialog;

public class DialogShare extends BaseCustomDialog {
    public DialogShare(Context mActivity) {
        super(mActivity);
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initView(View v) {
    }

}
