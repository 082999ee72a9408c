/*
 * Reward dialog that shows an integer amount as a row of digit images and reports taps on its
 * button to a listener. setEcpm cuts off the fraction with BigDecimal.intValue and clears the row.
 * It then adds one image per character, always starting with the drawable at index 10. addView
 * turns each character into a drawable through mList, where the position in the list equals the
 * digit value.
 */
package com.example.cocos_model.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.ImageView;

import cn.hutool.core.util.NumberUtil;

import com.example.cocos_model.R;
import com.example.cocos_model.base.BaseCustomDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogReward extends BaseCustomDialog {
    private Get getListener;
    private LinearLayoutCompat mLlReward;
    private List<Integer> mList;

    public DialogReward(Context mActivity) {
        super(mActivity);
    }

    @Override
    protected void initView(View v) {
        // Index i holds the image for digit i, and index 10 holds the extra leading image added by
        // addView("10").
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
        v.findViewById(R.id.ivBtnGet).setOnClickListener(view -> {
            if (getListener != null) {
                getListener.onGet();
            }
        });
    }

    /**
     * Ignores the requested width and always asks the base class for 10.
     */
    @Override
    public int setWidth(int width) {
        return super.setWidth(10);
    }

    @Override
    public int initLayout() {
        return R.layout.dialog_reward_2;
    }

    public DialogReward setGetLisenter(Get listener) {
        this.getListener = listener;
        return this;
    }

    public interface Get {
        void onGet();
    }

    /**
     * For example, "305.9" becomes 305, which gives the image at index 10 followed by 3, 0 and 5.
     */
    public void setEcpm(String ecpm) {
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
        // n must parse to a value from 0 to 10, because any other index is outside mList.
        iv.setImageResource(mList.get(Integer.parseInt(n)));
        if (mLlReward != null) {
            mLlReward.addView(iv);
        }

    }

}
