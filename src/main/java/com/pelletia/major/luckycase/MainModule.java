/*
 * Main-looper dispatcher: sendMsg queues a numbered message from any thread, and onMsg maps each
 * id to a web-view, ad, event-logging, share or store action. enter starts the web views and the
 * device login, update is driven by MainActivity's tick to refresh ads, and exit hides the web
 * view.
 */
package com.pelletia.major.luckycase;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.pelletia.major.luckycase.fbad.AdManage;
import com.pelletia.major.tools.util.IState;

/*
主模块: 消息在主线程处理 */
public class MainModule implements IState {
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMsg(msg.what, msg.obj);
        }
    };

    @Override
    public void enter() {
        MainWebView.instance.init();
        HttpM.pro10001(); //设备登陆
    }

    @Override
    public void update(int t) {
        AdManage.instance.updateAD();
    }

    @Override
    public void exit() {
        MainWebView.instance.hide();
    }

    //发送消息 (JS线程也可调用)
    public void sendMsg(int id, Object data) {
        // obtainMessage puts id in what and data in obj; sendToTarget queues it, so onMsg runs
        // later on the main thread, never inside the caller.
        mHandler.obtainMessage(id, data).sendToTarget();
    }

    private void onMsg(int id, Object data) {
        MainActivity act = MainActivity.getInstance();
        // Each case casts data to the type it expects (String or Integer); ids not listed are
        // ignored.
        switch (id) {
            case 3:
                MainWebView.instance.showReserveView((String) data);
                break;
            case 4:
                MainWebView.instance.showTitleWebView((String) data);
                break;
            case 5:
                MainWebView.instance.back();
                break;
            case 102: //显示Web
                act.findViewById(R.id.WebViewBox).setVisibility(View.VISIBLE);
                break;
            case 110:
                AdManage.instance.showAd((Integer) data);
                break;
            case 131: //没有广告
                // data is pasted into the JS call as it is, so id 131 with data 2 runs
                // onNativeMsg(131,2) in the page.
                MainWebView.instance.callMainWebJs("onNativeMsg(131," + data + ")");
                break;
            case 300:
                AdManage.instance.showPageAd();
                break;
            case 400:
                act.logEvent((String) data);
                break;
            case 401: //分享图片
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("android.resource://" + act.getPackageName() + "/" + R.drawable.share_fb));
                act.startActivity(Intent.createChooser(share, null));
                break;
            case 500: //跳转GPD
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + data)));
                break;
        }
    }
}
