/*
 * Backs MoneyActivity with balance, user info, payout account and withdrawal requests. Replies are
 * reduced to their "data" part or list before reaching the screen. Successful account updates and
 * withdrawals each fire a follow-up request, user info or the withdrawal list, so the screen
 * refreshes without being asked.
 */
package com.example.cocos_model.presenter;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.example.cocos_model.activity.MoneyActivity;
import com.example.cocos_model.base.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Bound to MoneyActivity itself; every result is delivered by calling that activity directly.
 */
public class MoneyPresenter {
    MoneyActivity activity;

    public MoneyPresenter(MoneyActivity activity) {
        this.activity = activity;
    }

    /**
     * Requests the balance with no parameters; the session is left to HttpUtil.
     */
    public void getbalance() {
        new HttpUtil().req("api/user/getbalance").res(null, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                JSONObject jsonObject = JSONUtil.parseObj(res);
                // Only the re-parsed "data" object reaches the screen.
                activity.getbalance(JSONUtil.parseObj(jsonObject.getObj("data")));
            }
        });
    }

    /**
     * Unlike the other presenters, sends no unionId, openId or appid and passes only the "data"
     * part on.
     */
    public void getUserAppInfo() {
        new HttpUtil().req("api/user/getUserAppInfo").res(null, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                JSONObject jsonObject = JSONUtil.parseObj(res);
                activity.toLogin(JSONUtil.parseObj(jsonObject.getObj("data")));
            }
        });
    }

    public void updateZfb(String zfbnumber, String zfbname) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("zfbnumber", zfbnumber);
        params.put("zfbname", zfbname);
        new HttpUtil().req("api/user/updateZfb").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {
                // Toasts a fixed success text and reloads user info whatever the reply says, since
                // the reply code is not checked.
                ToastUtils.showShort("绑定成功");
                getUserAppInfo();
            }
        });
    }

    /**
     * Sends only amount and type, without the device token and version fields that
     * BaseReqPresenter.withdrawal adds.
     */
    public void withdrawal(String coin, String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("coin", coin);
        params.put("type", type);
        new HttpUtil().req("api/user/withdrawal").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                // On code 1 the list is reloaded; on any other code the server's message is
                // toasted.
                if (JSONUtil.parseObj(res).getInt("code") == 1) {
                    getwithdrawallist();
                } else {
                    ToastUtils.showShort(JSONUtil.parseObj(res).getStr("info"));
                }
            }
        });

    }

    public void getwithdrawallist() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", 1);
        params.put("limit", 999);
        new HttpUtil().req("api/user/getwithdrawallist").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                // Page 1 with limit 999 fetches the whole history at once, and the array is read
                // from data.list.
                JSONArray data = JSONUtil.parseObj(JSONUtil.parseObj(res).getObj("data")).getJSONArray("list");
                activity.applyList(data);
            }
        });
    }
}
