/*
 * Entry activity: onCreate publishes the static instance, loads the device key, enters MainModule
 * and starts a one-second tick calling its update; onDestroy stops the tick before exiting the
 * module.
 */
package com.pelletia.major.luckycase;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;

/*
启动界面: 加载配置, 运行主模块 */
public class MainActivity extends Activity {
    private static MainActivity _instance;

    private MainModule _mainModule;
    private final Handler _tickHandler = new Handler(Looper.getMainLooper());
    //每秒更新主模块
    private final Runnable _tick = new Runnable() {
        @Override
        public void run() {
            _mainModule.update(1000);
            // Reposting itself keeps the tick going until onDestroy removes it; update always
            // receives 1000 whatever the real delay was.
            _tickHandler.postDelayed(this, 1000);
        }
    };

    public static MainActivity getInstance(){
        return _instance;
    }

    //日志
    public static void echo(String str){
        Log.d("luckycase", "" + str);
    }

    public MainModule mainModule(){
        return _mainModule;
    }

    //上传事件
    public void logEvent(String name){
        AppEventsLogger.newLogger(this).logEvent(name);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before enter, because HttpM looks the activity up through getInstance to read the
        // server URL.
        _instance = this;
        GlobalCfg.getInstance().load(this);
        _mainModule = new MainModule();
        _mainModule.enter();
        _tickHandler.postDelayed(_tick, 1000);
    }

    @Override
    protected void onDestroy() {
        _tickHandler.removeCallbacks(_tick);
        _mainModule.exit();
        super.onDestroy();
    }
}
