/*
 * Defines the callbacks through which AppPresenter passes parsed server replies and reward amounts
 * back to the screen that owns it.
 */
package com.example.cocos_model.presenter;

import cn.hutool.json.JSONObject;

public interface ActivityHelper {
    void toLogin(JSONObject jsonObject);

    void userInfo(JSONObject jsonObject);

    void getUserAppNum(JSONObject data);

    void showCoinRewardDialog(String coin);
}
