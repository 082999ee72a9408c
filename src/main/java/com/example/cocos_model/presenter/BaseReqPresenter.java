/*
 * Serves the account screens that extend BaseActivity: invite binding, sign-in, payout account
 * changes, balance, withdrawal and team lists. Each method fires one HttpUtil request and either
 * toasts the server's "info" text or passes a parsed part of the reply to a BaseActivity hook.
 * Several flows chain on success: binding an invite code refreshes the user info, and a successful
 * withdrawal reloads the withdrawal list. The one-time change checks ask updateIsOne first and
 * open the matching change screen only when the server says no change has been made yet.
 */
package com.example.cocos_model.presenter;

import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.example.cocos_model.TAPPCont;
import com.example.cocos_model.activity.BaseActivity;
import com.example.cocos_model.base.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The screen that gets every result; it is held for the presenter's whole life and is never
 * checked for null.
 */
public class BaseReqPresenter {
    BaseActivity activity;

    public BaseReqPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The caller's callback handles the sign-in status reply as it is.
     */
    public void is_sign(HttpUtil.CallBackImpl callBackImpl) {
        new HttpUtil().req("api/user/is_sign").res(null, callBackImpl);
    }

    /**
     * Binds an invite code through "api/user/binding". Whatever the outcome, the server's message
     * is toasted and the user info reloaded, so the screen shows the current binding.
     */
    public void bindBinv(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        new HttpUtil().req("api/user/binding").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                ToastUtils.showShort(JSONUtil.parseObj(res).getStr("info"));
                getUserAppInfo();
            }
        });
    }
    /**
     * Same flow as bindBinv but against "binding_superior".
     */
    public void bindBinvOne(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        new HttpUtil().req("api/user/binding_superior").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                ToastUtils.showShort(JSONUtil.parseObj(res).getStr("info"));
                getUserAppInfo();
            }
        });
    }

    /**
     * The whole reply goes to the screen, including its code; checking for success is left to
     * BaseActivity.getUserAppInfo.
     */
    public void getUserAppInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("unionId", TAPPCont.unionId);
        params.put("openId", TAPPCont.openId);
        params.put("appid", "04");
        new HttpUtil().req("api/user/getUserAppInfo").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                activity.getUserAppInfo(JSONUtil.parseObj(res));
            }
        });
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
     * Opens the payout-account change screen only when the "is_zfb" flag is not 1, so the account
     * can be changed once.
     */
    public void updateIsOneZfb() {
        Map<String, Object> params = new HashMap<String, Object>();
        new HttpUtil().req("api/user/updateIsOne").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {
                JSONObject jsonObject = JSONUtil.parseObj(res);
                // A missing "data" object or flag throws inside this block and is turned into a
                // generic data-error toast instead of crashing the callback.
                try {
                    if (jsonObject.getJSONObject("data").getInt("is_zfb") == 1) {
                        ToastUtils.showShort("支付宝已更改过一次");
                    } else {
                        activity.changeZFB();
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("接口数据异常");
                }
            }
        });

    }

    /**
     * Same check as updateIsOneZfb, using the "is_superior" flag to allow one invite code change.
     */
    public void updateIsOneInv() {
        Map<String, Object> params = new HashMap<String, Object>();
        new HttpUtil().req("api/user/updateIsOne").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {
                JSONObject jsonObject = JSONUtil.parseObj(res);
                try {
                    if (jsonObject.getJSONObject("data").getInt("is_superior") == 1) {
                        ToastUtils.showShort("邀请码已更改过一次");
                    } else {
                        activity.changeInv();
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("接口数据异常");
                }
            }
        });

    }

    /**
     * Toasts the server's reply message; unlike MoneyPresenter, this does not reload the user info
     * afterwards.
     */
    public void updateZfb(String zfbnumber, String zfbname) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("zfbnumber", zfbnumber);
        params.put("zfbname", zfbname);
        new HttpUtil().req("api/user/updateZfb").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {
                ToastUtils.showShort(JSONUtil.parseObj(res).getStr("info"));
            }
        });
    }

    /**
     * Uses the one-time change endpoint; the reply is ignored.
     */
    public void updateOneZfb(String zfbnumber, String zfbname) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("zfbnumber", zfbnumber);
        params.put("zfbname", zfbname);
        new HttpUtil().req("api/user/updateOneZfb").res(params, new HttpUtil.CallBackImpl() {

            @Override
            public void onSuccess(String res) {

            }
        });
    }

    public void getbalance() {
        new HttpUtil().req("api/user/getbalance").res(null, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                JSONObject jsonObject = JSONUtil.parseObj(res);
                // Only the "data" part is re-parsed into a JSONObject and passed on, so the screen
                // never sees the code or message.
                activity.getbalance(JSONUtil.parseObj(jsonObject.getObj("data")));
            }
        });
    }

    /**
     * The device token comes from the caller. The fixed app_version 2 and os "1" go along with the
     * amount and type.
     */
    public void withdrawal(String coin, String type, String deviceToken) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("deviceToken", deviceToken);
        params.put("coin", coin);
        params.put("type", type);
        params.put("app_version", 2);
        params.put("os", "1");
        new HttpUtil().req("api/user/withdrawal").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                if (JSONUtil.parseObj(res).getInt("code") == 1) {
                    // On code 1, the full withdrawal list is reloaded so the new request appears;
                    // otherwise the server's message is toasted.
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
        // Page 1 with a limit of 999 loads the whole history in one request instead of paging.
        params.put("limit", 999);
        new HttpUtil().req("api/user/getwithdrawallist").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                // The list sits at data.list; a reply without "data" makes getJSONArray run on a
                // parse of null.
                JSONArray data = JSONUtil.parseObj(JSONUtil.parseObj(res).getObj("data")).getJSONArray("list");
                activity.applyList(data);
            }
        });
    }

    public void teamList() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", 1);
        params.put("limit", 999);
        new HttpUtil().req("api/user/getMyInitList").res(params, new HttpUtil.CallBackImpl() {
            @Override
            public void onSuccess(String res) {
                // Unlike the withdrawal list, the team entries are read straight from "data" as an
                // array.
                JSONArray data = JSONUtil.parseObj(res).getJSONArray("data");
                activity.teamList(data);
            }
        });
    }
}
