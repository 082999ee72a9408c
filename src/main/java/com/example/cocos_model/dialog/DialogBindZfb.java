/*
 * Dialog that collects a name and an account number and delivers them to a listener once both are
 * non-blank. The check uses StrUtil.isBlank, so input made only of spaces counts as empty and
 * shows the toast instead of calling the callback.
 */
package com.example.cocos_model.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.hutool.core.util.StrUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.example.cocos_model.R;
import com.example.cocos_model.base.BaseCustomDialog;

public class DialogBindZfb extends BaseCustomDialog {
    private EditText mEdName;
    private EditText mEdNumber;

    public DialogBindZfb(Context mActivity) {
        super(mActivity);
    }

    Bind bindListener;

    @Override
    public int initLayout() {
        return R.layout.dialog_bind;
    }

    public interface Bind {
        /**
         * The number comes first and the name second, so implementers must not swap the
         * parameters.
         */
        void onBind(String number,String name);
    }

    @Override
    protected void initView(View v) {
        mEdName = v.findViewById(R.id.edName);
        mEdNumber = v.findViewById(R.id.edNumber);
        v.findViewById(R.id.tvBind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored and the dialog stays open.
                if (bindListener != null) {
                    String number =mEdNumber.getText().toString();
                    String name = mEdName.getText().toString();
                    if (StrUtil.isBlank(name) || StrUtil.isBlank(number)) {
                        ToastUtils.showShort("请输入姓名和账号");
                    } else {
                        bindListener.onBind(number,name);
                        dismiss();
                    }
                }
            }
        });
    }

    public DialogBindZfb setOnBind(Bind listener) {
        this.bindListener = listener;
        return this;
    }

}
