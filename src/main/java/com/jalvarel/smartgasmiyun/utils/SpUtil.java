/*
 * Static helpers that read and write one private SharedPreferences file, "zhrq_sp", plus the key
 * names the app stores there. Every call opens the file through App's context. Reads return the
 * given default when a key is absent, or false and 0 for the overloads without one. Writes,
 * removals and clearing all go through apply.
 */
package com.jalvarel.smartgasmiyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvarel.smartgasmiyun.App;

/**
 * sp 工具类
 */
public class SpUtil {

    //是否需要重新登录
    public static final String IS_NEED_RELOGIN = "is_need_relogin";

    //消息中心是否有未读消息
    public static final String IS_NOT_READED = "is_not_readed";
    //EMQ物联云账号
    public static final String USERNAME = "username";
    //EMQ物联云密码
    public static final String PASSWORD = "password";
    //EMQ物联云地址
    public static final String ADDRESS = "address";
    //EMQ物联云端口
    public static final String EMQ_PORT = "emq_port";
    public static final String EMQ_ADDRESS = "emq_address";

    public static final String DEVICEID = "deviceId";
    public static final String DEVICEIDS = "deviceIds";

    //存放极光推送的别名
    public static final String JPUSH_ALIAS = "jpush_alias";
    //判断别名是否已经绑定成功
    public static final String ISALIASOK = "is_alias_ok";
    public static final String ISLOGIN = "isLogin";
    public static final String USERID = "userId";

    //卡常用提醒时间
    public static final String ALARM_TIME = "alarm_time";

    public static final String PROJECT_ID = "project_id";

    public static final String PHONE_NUMBER = "phone_number";

    //用于存储记忆模块所使用的
    public static final String EXTRA_MQTT_JPUSH_ID = "extra_mqtt_jpush_id";
    public static final String EXTRA_MQTT_TOPICS = "extra_mqtt_topics";

    /**
     * 最后一次接收的数据的数据时间
     */
    public static final String LAST_ALARM_TIME="last_alarm_time";

    /**
     * 数据时间
     */
    public static final String DATA_TIME="data_time";
    /**
     * 事件时间
     */
    public static final String EVENT_TIME="event_time";


    /**
     * Returns defaultValue when the key is missing; a key stored as another type throws
     * ClassCastException.
     */
    public static String getString(String key, String defaultValue){
        return getSharedPreferences().getString(key,defaultValue);
    }

    public static void putString(String key, String value){
        // apply updates the in-memory copy at once, so a following get sees the value, and writes
        // to disk in the background without reporting failure.
        getSharedPreferences().edit().putString(key,value).apply();
    }

    public static boolean getBoolean(String key){
        return getSharedPreferences().getBoolean(key,false);
    }

    public static void putBoolean(String key,boolean value){
        getSharedPreferences().edit().putBoolean(key,value).apply();
    }

    /**
     * Absent keys read as 0, so a stored 0 and a missing key look the same; use the overload below
     * to tell them apart.
     */
    public static int getInt(String key){
        return getSharedPreferences().getInt(key,0);
    }

    public static int getInt(String key, int defaultValue){
        return getSharedPreferences().getInt(key,defaultValue);
    }

    public static void putInt(String key,int value){
        getSharedPreferences().edit().putInt(key,value).apply();
    }

    public static long getLong(String key){
        return getSharedPreferences().getLong(key,0);
    }

    public static void putLong(String key,long value){
        getSharedPreferences().edit().putLong(key,value).apply();
    }

    public static void remove(String key){
        getSharedPreferences().edit().remove(key).apply();
    }

    public static void removeAll(){
        // Clears every key in the file at once, whichever constant it was written under.
        getSharedPreferences().edit().clear().apply();
    }

    public static SharedPreferences getSharedPreferences(){
        // Android caches SharedPreferences per name, so repeated calls return the same object
        // rather than rereading the file.
        return App.getContext().getSharedPreferences("zhrq_sp",Context.MODE_PRIVATE);
    }
}
