/*
 * Consent dialog that explains how personal information is handled and links to three agreement
 * pages. initView builds the message with SpanUtils. Each title in book-title marks is a clickable
 * span that opens WebCusActivity with a "url" extra. Closing the dialog finishes every activity,
 * while confirming stores "yinshi" = "1" in SPUtils. setCanClose returns false.
 */
package com.example.cocos_model.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.example.cocos_model.R;
import com.example.cocos_model.activity.WebCusActivity;
import com.example.cocos_model.base.BaseCustomDialog;

public class DialogYinShi extends BaseCustomDialog {
    public DialogYinShi(Context mActivity) {
        super(mActivity);
    }



    @Override
    protected void initView(View v) {
        TextView tvText = v.findViewById(R.id.tvContent);
        // Each setClickSpan, setBackgroundColor and setForegroundColor call styles the append just
        // before it. create() must come last, because it pushes the built spans into tvText.
        SpanUtils.with(tvText)
                .append("欢迎您进入《"+getContext().getResources().getString(R.string.app_name)+"》，我们非常重视您的个人信息和隐私保护，为了更好地保障您的个人权益，请你仔细阅读")
                .append("《用户协议》").setClickSpan(Color.parseColor("#7EB0D8"), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("url","http://web.example/test04.html");
                ActivityUtils.startActivity(bundle, WebCusActivity.class);

            }
        }).setBackgroundColor(Color.parseColor("#ffffff")).setForegroundColor(Color.parseColor("#7EB0D8"))
                .append(" ").append("《隐私政策》").setClickSpan(Color.parseColor("#7EB0D8"), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("url","http://web.example/test04.html");
                ActivityUtils.startActivity(bundle, WebCusActivity.class);
            }
        }).setBackgroundColor(Color.parseColor("#ffffff")).setForegroundColor(Color.parseColor("#7EB0D8"))
                .append("和").append("《第三方SDK共享清单》").setClickSpan(Color.parseColor("#7EB0D8"), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Only this link adds the #sdk fragment, while the other two open the page without
                // it.
                bundle.putString("url","http://web.example/test04.html"+"#sdk");
                ActivityUtils.startActivity(bundle, WebCusActivity.class);
            }
        }).setBackgroundColor(Color.parseColor("#ffffff")).setForegroundColor(Color.parseColor("#7EB0D8")).create();

        // Rejecting dismisses the dialog and ends every activity through ActivityUtils.
        v.findViewById(R.id.tvClose).setOnClickListener(v1 -> {
            dismiss();
            ActivityUtils.finishAllActivities();
        });
        v.findViewById(R.id.tvSure).setOnClickListener(v1 -> {
            dismiss();
            // This key is the only record of acceptance that this dialog writes.
            SPUtils.getInstance().put("yinshi","1");
        });
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_yinshi;
    }

    @Override
    public boolean setCanClose() {
        return false;
    }
}
