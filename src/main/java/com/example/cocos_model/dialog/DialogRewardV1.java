/*
 * Reward dialog that shows a digit-image row, shows the amount as yuan text, and plays a GIF intro
 * once. initView loads the GIF with Glide and plays it a single time. After a 500 ms sleep on an
 * IO thread, the GIF view is hidden and the clBg container is shown. setEcpm fills both the text
 * and the digit row, so initView must have run first. Taps on ivBtnGet go to the listener set by
 * setGetLisenter.
 */
package com.example.cocos_model.dialog;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hutool.core.util.NumberUtil;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.example.cocos_model.R;
import com.example.cocos_model.base.BaseCustomDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class DialogRewardV1 extends BaseCustomDialog {
    private Get getListener;
    private LinearLayoutCompat mLlReward;
    private List<Integer> mList;
    private TextView mTvMoney;


    public DialogRewardV1(Context mActivity) {
        super(mActivity);
    }

    @Override
    protected void initView(View v) {
        mList = new ArrayList<>();
        mList.add(R.drawable.n0);
        mList.add(R.drawable.n1);
        mList.add(R.drawable.n2);
        mList.add(R.drawable.n3);
        mList.add(R.drawable.n4);
        mList.add(R.drawable.n5);
        mList.add(R.drawable.n6);
        mList.add(R.drawable.n7);
        mList.add(R.drawable.n8);
        mList.add(R.drawable.n9);
        mList.add(R.drawable.nx);
        mLlReward = v.findViewById(R.id.llReward);
        mTvMoney = v.findViewById(R.id.tvMoney);
        v.findViewById(R.id.ivBtnGet).setOnClickListener(view -> {
            if (getListener != null) {
                getListener.onGet();
            }
        });
        ImageView ivBg01 = v.findViewById(R.id.ivBg01);
        View clBg = v.findViewById(R.id.clBg);
        // Glide delivers the decoded resource to this target. A resource that is not a GIF is
        // ignored, so ivBg01 stays as it was and clBg stays unchanged.
        Glide.with(getContext()).load(R.drawable.giff).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                if (resource instanceof GifDrawable) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    // A loop count of 1 makes the animation play a single time instead of
                    // repeating.
                    gifDrawable.setLoopCount(1);
                    ivBg01.setImageDrawable(resource);
                    gifDrawable.start();
                    // The sleep runs on an IO thread so the UI is not blocked. ThreadUtils
                    // delivers onSuccess on the main thread, where changing views is allowed.
                    ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                        @Override
                        public Object doInBackground() throws Throwable {
                            SystemClock.sleep(500);
                            return 1;
                        }

                        @Override
                        public void onSuccess(Object result) {
                            ivBg01.setVisibility(View.GONE);
                            clBg.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }
        });
    }


    /**
     * Uses the same fixed width of 10 as DialogReward, whatever the argument.
     */
    @Override
    public int setWidth(int width) {
        return super.setWidth(10);
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_reward_2;
    }

    public DialogRewardV1 setGetLisenter(Get listener) {
        this.getListener = listener;
        return this;
    }

    public interface Get {
        void onGet();
    }

    /**
     * For example, ecpm "1234" gives 1234 × 0.0001 = 0.1234, which is rounded up to 0.124 and
     * shown as 0.124元. The digit row then shows index 10 followed by 1, 2, 3 and 4.
     */
    public void setEcpm(String ecpm) {
        // Multiplying as BigDecimal avoids binary floating-point error before the rounding to
        // three decimals.
        BigDecimal yuan = NumberUtil.mul(ecpm, "0.0001");
        // CEILING rounds any leftover fraction upward, so 0.1231 also becomes 0.124.
        mTvMoney.setText(yuan.setScale(3, RoundingMode.CEILING).toString()+"元");

        // intValue drops the fraction, so "56.7" gives the digits 5 and 6.
        String money = NumberUtil.toBigDecimal(ecpm).intValue() + "";
        mLlReward.removeAllViews();
        addView("10");
        for (int j = 0; j < money.length(); j++) {
            addView(money.substring(j, j + 1));
        }
    }

    private void addView(String n) {
        ImageView iv = new ImageView(mActivity);
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(30, 30);
        iv.setLayoutParams(lp);
        iv.setImageResource(mList.get(Integer.parseInt(n)));
        if (mLlReward != null) {
            mLlReward.addView(iv);
        }

    }
}
