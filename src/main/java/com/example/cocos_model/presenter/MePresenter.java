/*
 * Backs MeActivity with login, user info, sign-in, reward order and payout account requests. Each
 * method fires one HttpUtil request and hands the parsed reply to a MeActivity method or toasts
 * it. The login and user info replies both go to activity.toLogin, so that screen method must
 * handle either reply shape. Unlike AppPresenter, the reward order here is sent unsigned, with no
 * device token.
 */
package com.example.cocos_model.presenter;

import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.example.cocos_model.TAPPCont;
import com.example.cocos_model.activity.MeActivity;
import com.example.cocos_model.base.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Held directly as a MeActivity rather than through an interface, so this presenter works with
 * that one screen only.
 */
public class MePresenter {
    MeActivity activity;

    public MePresenter(MeActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the whole login reply, not only its data, to the screen.
     */
    public void toLogin() {
        new HttpUtil().req("api/user/login").res(null, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {
                activity.toLogin(JSONUtil.parseObj(res));
            }
        });


    }

    public void is_sign(HttpUtil.CallBackImpl callBackImpl) {
        new HttpUtil().req("api/user/is_sign").res(null, callBackImpl);
    }

    /**
     * The user info reply also goes through activity.toLogin, so the screen refreshes the same way
     * after a login and after an info reload.
     */
    public void getUserAppInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("unionId", TAPPCont.unionId);
        params.put("openId", TAPPCont.openId);
        params.put("appid", "04");
        new HttpUtil().req("api/user/getUserAppInfo").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                activity.toLogin(JSONUtil.parseObj(res));
            }
        });
    }

    /**
     * Does no request; it just calls the screen's own getUserAppNum.
     */
    public void getUserAppNum() {
        activity.getUserAppNum();
    }

    /**
     * Toasts a fixed success text for code 1, otherwise the server's "info".
     */
    public void sign() {
        Map<String, Object> params = new HashMap<>();
        new HttpUtil().req("api/user/sign").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                JSONObject object = JSONUtil.parseObj(res);
                ToastUtils.showShort(object.getInt("code") == 1 ? "签到成功" : object.getStr("info"));
            }
        });
    }

    /**
     * Sends just coin and type to "api/user/orderAdd", with no time token or signature.
     */
    public void orderAdd(String coin, String type) {

        Map<String, Object> params = new HashMap<>();
        params.put("coin", coin);
        params.put("type", type);
        new HttpUtil().req("api/user/orderAdd").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                // Code 0 shows the server's message; anything else is read as success and must
                // carry data.coin for the reward dialog.
                if (JSONUtil.parseObj(res).getInt("code") == 0) {
                    ToastUtils.showShort(JSONUtil.parseObj(res).getStr("info"));
                } else {
                    JSONObject data = JSONUtil.parseObj(res).getJSONObject("data");
                    activity.showCoinRewardDialog(data.getObj("coin") + "");
                }
            }
        });


    }

    /**
     * The reply is ignored, so the screen is not told whether the account was saved.
     */
    public void updateZfb(String zfbnumber, String zfbname) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("zfbnumber", zfbnumber);
        params.put("zfbname", zfbname);
        new HttpUtil().req("api/user/updateZfb").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {

            }
        });
    }

}
