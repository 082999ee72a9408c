/*
 * Adds the Me page's account actions on top of MeActivity's user info: binding or changing the
 * Alipay account, binding an inviter, sharing, opening withdrawals and listing the team. Clicks
 * read mData, which MeActivity fills from the user info. BaseReqPresenter answers through the
 * changeZFB, changeInv and teamList hooks that BaseActivity declares.
 */
package com.example.cocos_model.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.cocos_model.R;
import com.example.cocos_model.bean.TeamListBean;
import com.example.cocos_model.dialog.DialogBindInv;
import com.example.cocos_model.dialog.DialogBindZfb;
import com.example.cocos_model.dialog.DialogInfoShow;
import com.example.cocos_model.dialog.DialogShare;

/** The Me page: user info and sign-in reward, Alipay and inviter binding, the team, sharing, and the way to withdrawals. */
public class MeV2Activity extends MeActivity {
    private LinearLayout mLlTeam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlTeam = findViewById(R.id.llTeam);
        // The Alipay tap goes to updateIsOneZfb on BaseReqPresenter rather than opening a dialog
        // here.
        findViewById(R.id.tvZfb).setOnClickListener(v -> mBaseReqPresenter.updateIsOneZfb());
        findViewById(R.id.tvZfbInfo).setOnClickListener(v ->
                new DialogInfoShow(this).setInfo(mData.getStr("zfbname"), mData.getStr("zfbnumber")).show());
        findViewById(R.id.tvInv).setOnClickListener(v -> {
            // With no superior yet, the first inviter is bound directly; otherwise updateIsOneInv
            // is asked before anything changes.
            if (StrUtil.isBlank(mData.getStr("superior"))) {
                new DialogBindInv(this).setOnBind(code -> mBaseReqPresenter.bindBinv(code)).show();
            } else {
                mBaseReqPresenter.updateIsOneInv();
            }
        });
        findViewById(R.id.tvShare).setOnClickListener(v -> new DialogShare(this).show());
        findViewById(R.id.tvToMoney).setOnClickListener(v -> ActivityUtils.startActivity(MoneyActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume has already asked for the user info; the team list is reloaded after it
        // on each return to the page.
        mBaseReqPresenter.teamList();
    }

    @Override
    public void changeZFB() {
        new DialogBindZfb(this).setOnBind((number, name) -> {
            // After the new account is sent, the user info is asked again so mData gets the new
            // zfbname and zfbnumber.
            mBaseReqPresenter.updateOneZfb(number, name);
            mBaseReqPresenter.getUserAppInfo();
        }).show();
    }

    @Override
    public void changeInv() {
        new DialogBindInv(this).setOnBind(code -> mBaseReqPresenter.bindBinvOne(code)).show();
    }

    @Override
    public void teamList(JSONArray list) {
        // The rows are cleared first, so repeated resumes rebuild the list instead of adding to
        // it.
        mLlTeam.removeAllViews();
        for (TeamListBean bean : list.toList(TeamListBean.class)) {
            TextView tv = new TextView(this);
            // A missing phone shows as empty; a balance of "5000" coins shows as 0.500.
            tv.setText("ID:" + bean.id + "  " + StrUtil.nullToEmpty(bean.phone) + "  余额:" + yuan(bean.balance) + "  团队:" + bean.teamnumber);
            mLlTeam.addView(tv);
        }
    }
}
