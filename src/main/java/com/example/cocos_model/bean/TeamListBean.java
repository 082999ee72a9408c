/*
 * Plain data holder for one team member row with public fields.
 */
package com.example.cocos_model.bean;

public class TeamListBean {

    public String id;
    public String phone;
    public String balance;
    public String avatar;
    public int teamnumber;
}
