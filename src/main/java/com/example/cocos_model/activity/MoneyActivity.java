/*
 * Runs the withdrawal page. The amounts come from a string array with the first one selected, a
 * tap moves the single selection, and the withdraw button gets an Alipay safety token before
 * sending the selected amount. MoneyPresenter loads the user info and the withdrawal records once,
 * in onCreate; toLogin stores the user for the Alipay label and click, and each new record list
 * triggers a balance reload.
 */
package com.example.cocos_model.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.example.cocos_model.R;
import com.example.cocos_model.base.TApp;
import com.example.cocos_model.bean.MoneyInfoBean;
import com.example.cocos_model.bean.MoneySelBean;
import com.example.cocos_model.dialog.DialogBindZfb;
import com.example.cocos_model.presenter.MoneyPresenter;

import java.util.ArrayList;
import java.util.List;

/** Withdrawal page: balance, an amount to pick, the Alipay account, withdrawing, and the records. */
public class MoneyActivity extends BaseActivity {
    private MoneyPresenter mMoneyPresenter;
    /**
     * The amounts and their selection; after onCreate at most one entry has isSel set, the first
     * one unless the user has tapped another.
     */
    private final List<MoneySelBean> mMoneyList = new ArrayList<>();
    /**
     * Starts empty, so before the user info arrives a tap on the Alipay label always opens the
     * binding dialog.
     */
    private JSONObject mUser = new JSONObject();
    private TextView mTvBalance;
    private TextView mTvZfb;
    private LinearLayout mLlMoney;
    private LinearLayout mLlRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        mTvBalance = findViewById(R.id.tvBalance);
        mTvZfb = findViewById(R.id.tvZfb);
        mLlMoney = findViewById(R.id.llMoney);
        mLlRecord = findViewById(R.id.llRecord);
        mMoneyPresenter = new MoneyPresenter(this);
        String[] amounts = getResources().getStringArray(R.array.money_list);
        for (int i = 0; i < amounts.length; i++) {
            // Only index 0 starts selected, so a withdrawal without any tap uses the first amount
            // of the array.
            mMoneyList.add(new MoneySelBean(amounts[i], i == 0));
        }
        showMoneyList();
        mTvZfb.setOnClickListener(v -> {
            // Once an account is bound the label only shows it; this page offers no way to change
            // it.
            if (StrUtil.isBlank(mUser.getStr("zfbnumber"))) {
                new DialogBindZfb(this).setOnBind((number, name) -> mMoneyPresenter.updateZfb(number, name)).show();
            }
        });
        findViewById(R.id.tvWithdraw).setOnClickListener(v ->
                TApp.getAliSafeTokenCallBack(token -> mBaseReqPresenter.withdrawal(selectedMoney(), "1", token)));
        mMoneyPresenter.getUserAppInfo();
        mMoneyPresenter.getwithdrawallist();
    }

    private void showMoneyList() {
        mLlMoney.removeAllViews();
        for (MoneySelBean bean : mMoneyList) {
            TextView tv = new TextView(this);
            tv.setText((bean.isSel ? "✔" : "") + bean.money + "元  ");
            // Every entry's isSel is set, true only for the tapped one, and the whole row is
            // rebuilt to move the check mark.
            tv.setOnClickListener(v -> {
                for (MoneySelBean other : mMoneyList) {
                    other.isSel = other == bean;
                }
                showMoneyList();
            });
            mLlMoney.addView(tv);
        }
    }

    private String selectedMoney() {
        for (MoneySelBean bean : mMoneyList) {
            if (bean.isSel) {
                return bean.money;
            }
        }
        // Reached only when no amount is selected, which happens only when the amount array is
        // empty.
        return null;
    }

    public void toLogin(JSONObject user) {
        mUser = user;
        mTvZfb.setText(StrUtil.isBlank(user.getStr("zfbnumber")) ? "绑定支付宝"
                : "支付宝:" + user.getStr("zfbname") + " " + user.getStr("zfbnumber"));
    }

    @Override
    public void getbalance(JSONObject data) {
        // A balance of "123456" coins is 12.3456 yuan, rounded up to three places: 12.346.
        mTvBalance.setText("余额:" + yuan(data.getStr("balance")) + "元");
    }

    @Override
    public void applyList(JSONArray list) {
        // Clearing first keeps a reloaded list from being added below the old rows.
        mLlRecord.removeAllViews();
        for (MoneyInfoBean bean : list.toList(MoneyInfoBean.class)) {
            TextView tv = new TextView(this);
            tv.setText(bean.amount + "元  " + bean.message + "  " + bean.created_at);
            mLlRecord.addView(tv);
        }
        // the records have changed: the balance with them
        mMoneyPresenter.getbalance();
    }
}
