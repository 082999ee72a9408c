/*
 * Plain data holder with public fields for one money record and its status.
 */
package com.example.cocos_model.bean;

public class MoneyInfoBean {

    public int status;
    public String amount;
    public String created_at;
    public String zfb_name;
    public String zfb_number;
    public String message;
}
