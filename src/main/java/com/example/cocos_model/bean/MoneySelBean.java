/*
 * Pairs a money string with a selection flag, and the constructor sets both.
 */
package com.example.cocos_model.bean;

public class MoneySelBean {

   public boolean isSel;
    public String money;

    public MoneySelBean(String money, boolean isSel){
        this.money=money;
        this.isSel=isSel;
    }

}
