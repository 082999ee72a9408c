/*
 * Holds a name and a time string, both set by the constructor.
 */
package com.example.cocos_model.bean;

public class RedBean {
    public String name;
    public String time;
    public RedBean(String name,String time){
        this.name=name;
        this.time=time;
    }
}
