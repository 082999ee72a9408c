package com.example.cocos_model.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.example.cocos_model.presenter.BaseReqPresenter;

import java.math.RoundingMode;

/** Base of the Me and withdrawal pages: the answers of BaseReqPresenter, for each page to take up those it asks for. */
public abstract class BaseActivity extends Activity {
    protected BaseReqPresenter mBaseReqPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made right after super.onCreate, so a subclass's onCreate can use it as soon as its own
        // super call returns.
        mBaseReqPresenter = new BaseReqPresenter(this);
    }

    public void getUserAppInfo(JSONObject res) {
    }

    public void changeZFB() {
    }

    public void changeInv() {
    }

    public void getbalance(JSONObject data) {
    }

    public void applyList(JSONArray list) {
    }

    public void teamList(JSONArray list) {
    }

    /** A balance in coins as yuan, as the game shows it. */
    protected static String yuan(String balance) {
        // One coin is 0.0001 yuan, rounded up to three places: "100" gives 0.010 and "15" gives
        // 0.002. Blank or null counts as 0 and gives 0.000.
        return NumberUtil.mul(StrUtil.isBlank(balance) ? "0" : balance, "0.0001").setScale(3, RoundingMode.CEILING).toString();
    }
}
