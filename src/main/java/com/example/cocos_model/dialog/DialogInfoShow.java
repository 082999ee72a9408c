/*
 * Read-only dialog that shows a name and a phone number in two text views and closes on its single
 * button. setInfo writes to views found in initView, so it must run after the view has been built.
 * It returns this for chaining.
 */
package com.example.cocos_model.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.cocos_model.R;
import com.example.cocos_model.base.BaseCustomDialog;

public class DialogInfoShow extends BaseCustomDialog {
    private TextView mTvName;
    private TextView mTvPhone;
    public DialogInfoShow(Activity mActivity) {
        super(mActivity);
    }

    @Override
    protected void initView(View v) {
        mTvName=v.findViewById(R.id.edName);
        mTvPhone=v.findViewById(R.id.edNumber);
        v.findViewById(R.id.tvBind).setOnClickListener(v1 -> dismiss());
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_bind_info;
    }

    public DialogInfoShow setInfo(String name,String phone){
        mTvName.setText(name);
        mTvPhone.setText(phone);
        return this;
    }

}
