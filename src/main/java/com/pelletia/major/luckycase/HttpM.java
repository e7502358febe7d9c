/*
 * Sends each game-server call as a form POST on a new thread, then hands the reply text to the
 * main looper. There, onReply updates GlobalCfg on code 0 and forwards the reply to the page as
 * onNativeMsg(pro, reply). The pro methods only pick the protocol number and field pairs. uid and
 * sign are read from GlobalCfg at call time, so they are 0 and empty until a login reply has set
 * them. A successful 10001 is what loads the game page into the main web view.
 */
package com.pelletia.major.luckycase;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/*
游戏服务器协议: POST 表单, 回复 JSON (code 0 成功) */
public class HttpM {
    //设备登陆
    public static void pro10001(){
        post(10001, "pk", GlobalCfg.getInstance().pk);
    }

    //绑定用户
    public static void pro10002(String user, String pass){
        GlobalCfg cfg = GlobalCfg.getInstance();
        post(10002, "uid", "" + cfg.uid, "sign", cfg.sign, "user", user, "pass", pass);
    }

    //重新登陆
    public static void pro10005(String user, String pass){
        post(10005, "user", user, "pass", pass);
    }

    //广告奖励
    public static void pro10101(int awardId){
        GlobalCfg cfg = GlobalCfg.getInstance();
        post(10101, "uid", "" + cfg.uid, "sign", cfg.sign, "awardId", "" + awardId);
    }

    //在后台线程请求, 回到主线程处理回复 (null: 网络失败)
    private static void post(final int pro, final String... fields){
        // Read on the calling thread before the worker starts, so MainActivity's instance must
        // already be set.
        final String url = MainActivity.getInstance().getString(R.string.server_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                try {
                    StringBuilder body = new StringBuilder("pro=" + pro);
                    // Fields come in name, value pairs; only values are URL-encoded. With uid 5
                    // and sign abc, pro10101(7) builds pro=10101&uid=5&sign=abc&awardId=7.
                    for (int i = 0; i < fields.length; i += 2) {
                        body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
                    }
                    HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
                    // setDoOutput turns HttpURLConnection's request into a POST carrying the
                    // written body.
                    con.setDoOutput(true);
                    OutputStream out = con.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // The \A delimiter matches only at input start, so next() returns the whole
                    // body as one token.
                    reply = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                } catch (IOException e) {
                    MainActivity.echo("pro" + pro + " 网络失败: " + e);
                }
                final String result = reply;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onReply(pro, result);
                    }
                });
            }
        }).start();
    }

    private static void onReply(int pro, String reply){
        MainActivity act = MainActivity.getInstance();
        // A null reply means the request threw, so the page gets no onNativeMsg; at startup this
        // leaves the main view without its page.
        if (reply == null) {
            Toast.makeText(act, R.string.net_error, Toast.LENGTH_SHORT).show();
            return;
        }
        MainActivity.echo("pro" + pro + " 回复: " + reply);
        try {
            JSONObject json = new JSONObject(reply);
            // A reply without code throws JSONException and is only logged.
            boolean ok = json.getInt("code") == 0;
            if (ok) {
                GlobalCfg cfg = GlobalCfg.getInstance();
                // optInt and optString keep the current value when a key is absent, so a reply may
                // carry only some of these fields.
                cfg.uid = json.optInt("uid", cfg.uid);
                cfg.sign = json.optString("sign", cfg.sign);
                cfg.isNew = json.optInt("isNew", cfg.isNew);
                cfg.user = json.optString("user", cfg.user);
            }
            // The reply text is pasted in as a JS object literal, giving for example
            // onNativeMsg(10001,{"code":0,...}).
            MainWebView.instance.callMainWebJs("onNativeMsg(" + pro + "," + reply + ")");
            if (ok && pro == 10001) {
                MainWebView.instance.showMainWebView(act.getString(R.string.page_url));
            }
        } catch (JSONException e) {
            MainActivity.echo("pro" + pro + " 回复错误: " + e.getMessage());
        }
    }
}
