package com.example.cocos_model.activity;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.cocos_model.presenter.CheckPresenter;

import org.cocos2dx.javascript.AppActivity;

/** Launcher: the device check first, then the game; a refused check shows DialogError, which closes the app. */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CheckPresenter().bindCheckListener(() -> {
            ActivityUtils.startActivity(AppActivity.class);
            finish();
        }).checkRdid();
    }
}
