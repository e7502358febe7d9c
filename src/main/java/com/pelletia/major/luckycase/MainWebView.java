/*
 * Hosts three WebViews inside one container from the activity layout: a main view for the game
 * page, a reserve view for pages outside its origin, and a title view shown in its own box with a
 * back control. Each show method loads a URL into one view, attaches that view or its box if it is
 * detached, resumes it, and detaches the others. Page scripts reach native code through objects
 * registered as "luck_m", and most of their calls become numbered messages to mainModule().
 * callMainWebJs sends script the other way. init must run first because it fills the view fields,
 * and after hide the main view is null.
 */
package com.pelletia.major.luckycase;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/*
显示内容管理器 */
public class MainWebView {
    /**
     * Created eagerly, but its view fields stay null until init runs on the activity.
     */
    public static final MainWebView instance = new MainWebView(); //单例

    private WebView _mainView; //首页
    private WebView _reserveView; //从首页进入其他
    private RelativeLayout _box; //主窗口



    private WebView _titleView;
    private LinearLayout _titleViewBox;

    /**
     * Set by showTitleWebView and cleared by the back button, so the button sends its message only
     * once for each title view shown.
     */
    private boolean _inTitle = false;

    private Context mContext;
    /**
     * The handler reaches this object only through a weak reference, so the handler does not keep
     * it alive.
     */
    private final Handler mHandler = new MyHandler(this);
    static private class MyHandler extends Handler {
        private WeakReference<MainWebView> mWeakView;
        MyHandler(MainWebView m){
            this.mWeakView = new WeakReference<MainWebView>(m);
        }
    }
    //初始化
    public void init(){
        // The layout must be set before the findViewById calls below, which look up views in it.
        MainActivity.getInstance().setContentView(R.layout.activity_web); //加载WEB窗口
        _box = MainActivity.getInstance().findViewById(R.id.WebViewBox); //找到主窗口于其中
        _titleViewBox = MainActivity.getInstance().findViewById(R.id.titleWebViewBox);
        View backV = MainActivity.getInstance().findViewById(R.id.backView);
        backV.setOnClickListener(_onClickBack);
        initWebView(); //初始化WEBVIEW
    }
    //初始化WEBVIEW
    private void initWebView(){
        _mainView = MainActivity.getInstance().findViewById(R.id.MainWebView);
        // Kept for copyToClipboard, which needs it for the clipboard service and the toast.
        mContext = _mainView.getContext();
        _reserveView = MainActivity.getInstance().findViewById(R.id.ReserveWebView);
        _titleView = MainActivity.getInstance().findViewById(R.id.titleWebView);

        initView(_mainView);
        initView(_reserveView);
        initView(_titleView);

        // All three views use the same bridge name but get different objects, so only pages in the
        // main view can call getUD and the other main methods; the other two views offer only
        // returnMain.
        _mainView.addJavascriptInterface(new MainViewJs(), "luck_m");//主窗口JS交互
        _reserveView.addJavascriptInterface(new reserveViewJs(),"luck_m");
        _titleView.addJavascriptInterface(new titleViewJs(),"luck_m");
    }

    private void initView(WebView v){
        v.getSettings().setBuiltInZoomControls(true);
        v.requestFocus();
        v.getSettings().setDomStorageEnabled(true);
        v.getSettings().setAppCacheEnabled(true);
        v.getSettings().setJavaScriptEnabled(true);
        v.getSettings().setUseWideViewPort(true);
        v.getSettings().setTextZoom(100);
        v.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许JS自动打开窗口
        v.getSettings().setUseWideViewPort(true);
        v.getSettings().setLoadWithOverviewMode(true);


        v.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        v.setWebViewClient(new WebViewClient(){
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            //主窗口只留在游戏页面的源上(它的JS交互能读uid和sign), 其他地址在从WEBVIEW中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only scheme and authority (host, port and any user info) are compared, and the
                // path is ignored. A main-view link to the same host and port as page_url loads in
                // place, while a link to another host opens in the reserve view, and returning
                // true stops the main view from navigating.
                Uri u = Uri.parse(url), page = Uri.parse(MainActivity.getInstance().getString(R.string.page_url));
                if (view == _mainView && !(TextUtils.equals(u.getScheme(), page.getScheme())
                        && TextUtils.equals(u.getAuthority(), page.getAuthority()))) {
                    showReserveView(url);
                    return true;
                }
                // The reserve and title views, and same-origin main-view links, get default
                // handling, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            //本地资源从assets中读取
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url){
                try {
                    // The text after the marker is the asset path. For example,
                    // ".../egretlib/lib/a.js" is served from asset "lib/a.js", always as
                    // JavaScript whatever its extension.
                    if(url.indexOf("//egretlib/")!=-1) {
                        String[] s0 = url.split("//egretlib/");
                        if (s0.length >= 2) {
                            InputStream is = MainActivity.getInstance().getAssets().open(s0[1]);
                            return new WebResourceResponse("application/javascript", "UTF-8", is);
                        }
                    }else if(url.indexOf("//client/2019062401/")!=-1){
                        // Only URLs holding the exact folder marker get here, but the split is on
                        // "//client/", so the asset path keeps the folder name that follows it.
                        // Files of a type getTypeByUrl does not know go to the network.
                        String[] s0 = url.split("//client/");
                        String type = getTypeByUrl(s0[1]);
                        if(!type.equals("")){
                            InputStream is = MainActivity.getInstance().getAssets().open(s0[1]);
                            return new WebResourceResponse(type,"UTF-8", is);
                        }
                    }
                }catch (Throwable e){
                    MainActivity.echo(e.getMessage());
                }
                MainActivity.echo(url);
                return super.shouldInterceptRequest(view,url);
            }

        });

    }

    private String getTypeByUrl(String url){
        // Checks are substring tests taken in order, and the first match wins. For example,
        // "a.json" must be caught by ".json" before ".js" would match it, and "a.jpg.txt" gives
        // image/jpeg.
        if(url.indexOf(".jpg")!=-1){
            return "image/jpeg";
        }else if (url.indexOf(".png")!=-1){
            return "image/png";
        }else if (url.indexOf(".json")!=-1){
            return "application/json";
        }else if (url.indexOf(".js")!=-1){
            return "application/javascript";
        }else if (url.indexOf(".mp3")!=-1){
            return "audio/mp3";
        }else if (url.indexOf(".fnt")!=-1){
            return "application/octet-stream";
        }else if (url.indexOf(".txt")!=-1){
            return "text/plain";
        }

        // An empty result tells the caller to skip the asset lookup.
        return "";
    }

    //返回按钮
    private View.OnClickListener _onClickBack = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!_inTitle) return;
            _inTitle = false;
            MainActivity.echo("点击了返回按钮!!!");
            // Message 5 is the same one the reserve and title pages send through returnMain.
            MainActivity.getInstance().mainModule().sendMsg(5,null);
        }
    };

    //返回上一级
    public void back(){
        // If the reserve view holds a page whose URL contains "http", the title view is blanked
        // and the reserve view is shown again. A null URL or "about:blank" has no "http", so it
        // returns to the main view.
        if(_reserveView.getUrl()!=null){
            if(_reserveView.getUrl().contains("http")){
                pauseView(_titleView);
                _box.removeView(_titleViewBox);
                _titleView.removeAllViews();
                _titleView.loadUrl("about:blank");

                if(_reserveView.getParent()==null){
                    _box.addView(_reserveView);
                }
                _reserveView.onResume();
            }else{
                returnMainView();
            }
        }else{
            returnMainView();
        }

    }

    /***
     * 显示主要WEBVIEW ****************************************************************/
    public void showMainWebView(String url){
        // After hide the main view is null, so a reply arriving after the window has closed does
        // nothing.
        if (_mainView==null) return; //hide之后(界面已关闭)迟到的回复
        MainActivity.echo("进入主WEBVIEW");
        _mainView.loadUrl(url);
        // The parent check stops the view from being added twice; addView throws if a child
        // already has a parent.
        if(_mainView.getParent()==null){
            _box.addView(_mainView);
        }
        _mainView.onResume();
        _box.removeView(_titleViewBox);
        _box.removeView(_reserveView);
    }

    /***
     * 显示标题WEBVIEW ****************************************************************/
    public void showTitleWebView(String url ){
        MainActivity.echo("进入标题WEBVIEW");
        _inTitle = true;
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // The title page request carries a fixed Referer header.
        extraHeaders.put("Referer","http://pay.example");
        _titleView.loadUrl(url,extraHeaders);
        _titleView.onResume();
        if(_titleViewBox.getParent()==null){
            _box.addView(_titleViewBox);
        }
        _box.removeView(_mainView);
        _box.removeView(_reserveView);
    }

    /***
     * 显示从WEBVIEW ****************************************************************/
    public void showReserveView(String url ){
        MainActivity.echo("进入从WEBVIEW");
        // This is also reached from the main view's URL filter for links outside its origin.
        _reserveView.loadUrl(url);
        _reserveView.onResume();
        if(_reserveView.getParent()==null){
            _box.addView(_reserveView);
        }
        _box.removeView(_mainView);
        _box.removeView(_titleViewBox);
    }

    /*
    返回首个WEBVIEW */
    public void returnMainView(){
        // Both hidden views are blanked and paused before they are detached, so their pages stop
        // running while off screen.
        pauseView(_reserveView); //把从WEBVIEW已经停止
        pauseView(_titleView);
        _box.removeView(_reserveView);
        _box.removeView(_titleViewBox);
        _titleView.removeAllViews();
        _reserveView.removeAllViews();
        _reserveView.loadUrl("about:blank");
        _titleView.loadUrl("about:blank");
        if(_mainView.getParent()==null){
            _box.addView(_mainView);
        }
        _mainView.onResume();
    }

    //停止指定WEBVIEW
    private void pauseView(WebView view){
        view.clearHistory();
        view.loadUrl("about:blank");
        view.onPause();
    }

    /*
    消失窗口 */
    public void hide(){
        // The main view is destroyed and cannot be reused. Setting it to null makes
        // showMainWebView and callMainWebJs do nothing afterwards.
        _box.removeAllViews();
        _mainView.clearHistory();
        _mainView.loadUrl("about:blank");
        _mainView.destroy();
        _mainView = null;
    }


    //调用主页面JS
    public void callMainWebJs(String js) {
        // Script runs only while the main view is attached, and the null callback discards any
        // result.
        if (_mainView!=null&&_mainView.getParent()!=null) {
            _mainView.evaluateJavascript(js, null);
        }
    }
    /*MainViewJs */
    public class MainViewJs{
        //日志
        @JavascriptInterface
        public void showLog(String log){
            MainActivity.echo(log);
        }
        //view跳转 GPD
        @JavascriptInterface
        public void go2GPD(String pkg){
            MainActivity.echo("请求跳转GPD 包名:"+pkg);
            MainActivity.getInstance().mainModule().sendMsg(500,pkg);
        }
        //view得到UD
        @JavascriptInterface
        public String getUD(){
            // The fields are joined with "#" in a fixed order, and an empty user becomes 0. For
            // example, with uid 7, sign "s", pk "k", isNew 1 and no user, the result is
            // "7#s#k#1#0".
            String str = ""+GlobalCfg.getInstance().uid+"#"+GlobalCfg.getInstance().sign
                    +"#"+GlobalCfg.getInstance().pk+"#"+GlobalCfg.getInstance().isNew+"#"+(GlobalCfg.getInstance().getUser().equals("")?0:GlobalCfg.getInstance().getUser());
            MainActivity.echo("请求了结果:"+str);
            return str;
        }
        //客户端绑定用户
        @JavascriptInterface
        public void bangD(String user,String pass){
            MainActivity.echo("请求绑定 用户:"+user);
            HttpM.pro10002(user,pass);
        }
        //view端显示初始化完毕
        @JavascriptInterface
        public void onShowBaseUi(){
            MainActivity.echo("页面已经初始化完成 显示Web");
            MainActivity.getInstance().mainModule().sendMsg(102,null);
        }
        //请求显示广告
        @JavascriptInterface
        public void loadAdVideo(int prizeId){
            MainActivity.echo("请求视频广告 奖品ID:"+prizeId);
            MainActivity.getInstance().mainModule().sendMsg(110,prizeId);
        }
        //view请求重新登陆
        @JavascriptInterface
        public void reLogin(String user,String pass){
            MainActivity.echo("请求重新登陆 用户名:" + user);
            HttpM.pro10005(user,pass);
        }
        //客户端刮卡已经完成
        @JavascriptInterface
        public void onPlayed(){
            MainActivity.echo("客户端刮卡一局已完成");
            MainActivity.getInstance().mainModule().sendMsg(300,null); //刮卡完成
        }
        //打开新的WEBVIEW
        @JavascriptInterface
        public void go2Url(String url,boolean bl){
            MainActivity.echo("申请从浏览器"+(bl?"需要状态栏":"不需要状态栏"));
            // True sends message 4 and false sends message 3; both carry the URL.
            MainActivity.getInstance().mainModule().sendMsg(bl?4:3,url);
        }
        //复制到粘贴板
        @JavascriptInterface
        public void copyToClipboard(String txt) {
            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText(null, txt));
            // Empty text still replaces the clipboard, but no toast is shown.
            if (!TextUtils.isEmpty(txt)) {
                Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
            }
        }
        //上传事件名称
        @JavascriptInterface
        public void uploadEvent(String event){
            MainActivity.echo("上传事件："+event);
            MainActivity.getInstance().mainModule().sendMsg(400,event);

        }
        //点击fb 申请显示图片
        @JavascriptInterface
        public void shareFbImg(){
            // Message 401 always carries 0.
            MainActivity.getInstance().mainModule().sendMsg(401,0);
        }

    }

    //返回view事件
    private class reserveViewJs{
        @JavascriptInterface
        public void returnMain(){
            MainActivity.echo("点击了返回!!!");
            MainActivity.getInstance().mainModule().sendMsg(5,null);
        }
    }

    //返回view事件
    private class titleViewJs{
        @JavascriptInterface
        public void returnMain(){
            MainActivity.echo("点击了返回!!!");
            MainActivity.getInstance().mainModule().sendMsg(5,null);
        }
    }
}
