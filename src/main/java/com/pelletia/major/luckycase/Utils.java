/*
 * Builds an ID from the device manufacturer, model, the current time in milliseconds, "_" and a
 * random integer from 0 to 99999.
 */
package com.pelletia.major.luckycase;

import android.os.Build;

public class Utils {
    static public String getRandomID() {
        StringBuilder builder = new StringBuilder();
        builder.append(Build.MANUFACTURER);//设备厂商
        builder.append(Build.MODEL);//设备型号
        builder.append(System.currentTimeMillis());//当前系统时间
        builder.append("_");
        builder.append((int) (Math.random() * 100000));//获取随机数
        return builder.toString();
    }
}
