/*
 * Dialog that collects one invitation code and hands it to a listener supplied by the caller. The
 * click handler reads only the edName field and shows a toast when it is blank. Otherwise it calls
 * Bind.onBind and then dismisses. If no listener is registered, the button does nothing and the
 * dialog stays open.
 */
package com.example.cocos_model.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import cn.hutool.core.util.StrUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.example.cocos_model.R;
import com.example.cocos_model.base.BaseCustomDialog;

public class DialogBindInv extends BaseCustomDialog {
    private EditText mEdName;
    private EditText mEdNumber;

    public DialogBindInv(Context mActivity) {
        super(mActivity);
    }

    Bind bindListener;

    @Override
    public int initLayout() {
        return R.layout.dialog_bind_inv;
    }

    public interface Bind {
        void onBind(String code);
    }

    @Override
    protected void initView(View v) {
        mEdName = v.findViewById(R.id.edName);
        mEdNumber = v.findViewById(R.id.edNumber);
        v.findViewById(R.id.tvBind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bindListener != null) {
                    String code = mEdName.getText().toString();
                    if (StrUtil.isBlank(code)) {
                        ToastUtils.showShort("请输入团队邀请码");
                    } else {
                        bindListener.onBind(code);
                        dismiss();
                    }
                }
            }
        });
    }

    /**
     * Returns this so it can be chained after the constructor, as in new
     * DialogBindInv(ctx).setOnBind(listener).
     */
    public DialogBindInv setOnBind(Bind listener) {
        this.bindListener = listener;
        return this;
    }

}
