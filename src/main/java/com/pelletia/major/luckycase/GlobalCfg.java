/*
 * Single shared holder of login state for the game server; load must run before pk is sent, and
 * uid, sign, isNew and user keep their zero or empty start values until a successful reply sets
 * them.
 */
package com.pelletia.major.luckycase;

import android.content.Context;
import android.content.SharedPreferences;

/*
全局配置 */
public class GlobalCfg {
    private static final GlobalCfg _instance = new GlobalCfg();

    //Facebook 广告位 (奖励视频, 插屏)
    public static String fbADStr = "YOUR_PLACEMENT_ID";
    public static String fbIntersAd = "YOUR_PLACEMENT_ID";

    public int uid = 0;
    public String sign = "";
    public String pk = ""; //设备KEY
    public int isNew = 0;
    public int showPageAdC = 2500; //插屏几率 万分之
    String user = "";

    public static GlobalCfg getInstance(){
        return _instance;
    }

    public String getUser(){
        return user;
    }

    //读取设备KEY 没有则生成并保存
    public void load(Context context){
        SharedPreferences sp = context.getSharedPreferences("GlobalCfg", Context.MODE_PRIVATE);
        pk = sp.getString("pk", "");
        // An empty stored value counts as missing, so a fresh install gets a new random key that
        // later launches reuse.
        if(pk.equals("")){
            pk = Utils.getRandomID();
            sp.edit().putString("pk", pk).apply();
        }
    }
}
