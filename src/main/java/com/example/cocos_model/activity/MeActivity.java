/*
 * Shows the signed-in user's name, ID and balance on the Me page and runs the daily sign-in
 * reward. Each resume asks MePresenter for the user info, which returns through getUserAppInfo
 * into toLogin and fills mData. A sign-in tap first asks whether today is signed; if not, a
 * rewarded video plays and its eCPM goes to orderAdd, and showCoinRewardDialog's button then
 * records the sign-in.
 */
package com.example.cocos_model.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.example.cocos_model.R;
import com.example.cocos_model.TAPPCont;
import com.example.cocos_model.base.ADUtils;
import com.example.cocos_model.base.HttpUtil;
import com.example.cocos_model.dialog.DialogReward;
import com.example.cocos_model.presenter.MePresenter;

/** The Me page's user info and its daily sign-in reward. */
public abstract class MeActivity extends BaseActivity {
    protected MePresenter mPresenter;
    /**
     * The last accepted user data; it starts empty, so subclass clicks read null fields until the
     * first good answer.
     */
    protected JSONObject mData = new JSONObject();
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvMoney;
    private DialogReward mDialogReward;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        mTvName = findViewById(R.id.tvName);
        mTvId = findViewById(R.id.tvId);
        mTvMoney = findViewById(R.id.tvMoney);
        mPresenter = new MePresenter(this);
        findViewById(R.id.tvSign).setOnClickListener(v -> mPresenter.is_sign(new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                // A data of 1 means today is already signed; any other value goes on to the video.
                if (JSONUtil.parseObj(res).getInt("data") == 1) {
                    ToastUtils.showShort("今日已签到");
                } else {
                    mPresenter.getUserAppNum();
                }
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getUserAppInfo();
    }

    public void toLogin(JSONObject res) {
        // Any code other than 1 toasts the server's info and leaves mData and the labels as they
        // were.
        if (res.getInt("code") != 1) {
            ToastUtils.showShort(res.getStr("info"));
            return;
        }
        mData = res.getJSONObject("data");
        mTvName.setText(mData.getStr("name"));
        mTvId.setText("ID:" + mData.getStr("id"));
        mTvMoney.setText("余额:" + yuan(mData.getStr("balance")));
    }

    @Override
    public void getUserAppInfo(JSONObject res) {
        toLogin(res);
    }

    /**
     * Only a completed reward sends the order, with the ad's eCPM and the current TAPPCont.adType;
     * a load failure just toasts its message.
     */
    public void getUserAppNum() {
        new ADUtils(new ADUtils.AdCallBack() {
            @Override
            public void onError(String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onReward(String ecpm) {
                mPresenter.orderAdd(ecpm, TAPPCont.adType);
            }
        }).loadReward();
    }

    public void showCoinRewardDialog(String coin) {
        // The dialog's get button records the sign-in, closes the dialog and then reloads the user
        // info, so the balance label shows the new coins.
        mDialogReward = new DialogReward(this).setGetLisenter(() -> {
            mPresenter.sign();
            mDialogReward.dismiss();
            mPresenter.getUserAppInfo();
        });
        mDialogReward.setEcpm(coin);
        mDialogReward.show();
    }
}
