/*
 * Shows a help page in a WebView, using the "title" and "url" extras of the starting intent. Links
 * on the same host as the starting url stay in the WebView, and links elsewhere go to an external
 * app. initWebView runs once the views are bound. It records that host, configures the WebView,
 * copies the HttpHelper cookies into the WebView cookie store for the url, and then loads the url.
 * The chrome client drives the progress bar and fills in the title when no extra title was given.
 * Page JavaScript can open links through BrowserLauncher by calling jump on the "JSInterfaceJump"
 * object.
 */
package com.talverex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.utils.BrowserLauncher;
import com.prinovik.api.http.HttpHelper;

import java.util.Iterator;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.activity.ActivityStack;

/**
 * The views and app are injected by MeSettingHelpActivity_, whose intent builders target that
 * class, so this activity must be started as MeSettingHelpActivity_.
 */
@EActivity(R.layout.me_setting_help)
public class MeSettingHelpActivity extends BaseActivity {
    /**
     * 帮助页WEBVIEW
     */
    @ViewById
    WebView webView;

    /**
     * 导航栏标题
     */
    @ViewById
    TextView titleView;

    /**
     * 进度条
     */
    @ViewById
    ProgressBar progressBar;

    /**
     * Filled by the generated subclass from MyApplication_.getInstance() before super.onCreate
     * runs.
     */
    @App
    MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStack.getInstance().push(this);
        super.onCreate(savedInstanceState);
    }

    @Click
    void close() {
        finish();
    }

    /**
     * 标题
     */
    private String title;

    /**
     * 帮助页所在的主机
     */
    private String helpHost;

    /**
     * Compares hosts ignoring case, so a target whose host differs from helpHost only in letter
     * case still counts as a help page. A null target or a target with no host matches only when
     * the starting url also had no host, because both sides are then null.
     */
    private boolean isHelpPage(String target) {
        String host = target == null ? null : Uri.parse(target).getHost();
        return helpHost == null ? host == null : helpHost.equalsIgnoreCase(host);
    }

    @AfterViews
    void initWebView() {
        Intent usrlIntent = getIntent();
        // Requires the intent to carry an extras bundle; without one, getExtras() returns null and
        // this line throws a NullPointerException.
        title = usrlIntent.getExtras().getString("title");
        String url = usrlIntent.getExtras().getString("url");
        // Worked out once from the starting url; every later navigation is judged against this
        // host by isHelpPage.
        helpHost = url == null ? null : Uri.parse(url).getHost();
        titleView.setText(title);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Page scripts see a JumpInterface as "JSInterfaceJump". Only its @JavascriptInterface
        // methods can be called from JavaScript.
        webView.addJavascriptInterface(new JumpInterface(), "JSInterfaceJump");
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String arg0, String arg1, String arg2, String arg3, long arg4) {
                // The download url is handed to whatever app handles ACTION_VIEW instead of being
                // downloaded in the WebView; the user agent, disposition, mime type and length
                // arguments are ignored.
                Uri uri = Uri.parse(arg0);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same-host links are loaded again in this WebView. Because the method always
                // returns true, the WebView never handles a navigation on its own.
                if (isHelpPage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        // Links to other hosts open in an external app; if no app handles them,
                        // the exception is logged and the current page stays.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                String errorHtml = "网络错误，请重试";
                // Replaces the failed page with a plain text error message rendered as HTML.
                view.loadDataWithBaseURL(null, errorHtml, "text/html", "UTF-8", null);
                /**************清除cache数据**************/
                try {
                    MeSettingHelpActivity.this.deleteDatabase("webview.db");
                    MeSettingHelpActivity.this.deleteDatabase("webviewCache.db");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is skipped while the activity is finishing, since a dialog cannot be
                // shown on a window that is going away. Its button closes the activity.
                if (!isFinishing()) {
                    new AlertDialog.Builder(MeSettingHelpActivity.this).setTitle("提示").setMessage("网络错误，请重试").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MeSettingHelpActivity.this.finish();
                        }
                    }).show();
                }
            }
        });
        // Cookies must be in place before loadUrl so that the first request already carries them.
        syncCookies(MeSettingHelpActivity.this, url);
        webView.loadUrl(url);
    }

    /**
     * 将当前的cookies注入到将要打开的页面
     */
    public void syncCookies(Context context, String url) {
        try {
            // createInstance must come before the getInstance().sync() call at the end of this
            // method.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Old session cookies are cleared first. Each HttpHelper entry is then written under
            // the target url as "key=value;", so a map {sid: abc} becomes "sid=abc;".
            cookieManager.removeSessionCookie();
            Map<String, String> cookies = HttpHelper.getCookies();
            if (cookies != null && !cookies.isEmpty()) {
                Iterator<String> keyIt = cookies.keySet().iterator();
                String key = "";
                String value = "";
                cookieManager.setAcceptCookie(true);
                while (keyIt.hasNext()) {
                    key = keyIt.next();
                    value = cookies.get(key);
                    cookieManager.setCookie(url, key + "=" + value + ";");
                }
            }
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It steps back through WebView history while there is
        // any, and only then finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.stopLoading();
                webView.goBack();
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 进度条
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page's own title is shown only when the title extra is null or empty.
            if (StringUtils.isEmpty(MeSettingHelpActivity.this.title)) {
                titleView.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar appears on the first progress report and hides at 100. For example, reports
            // of 30 and then 100 show it at 30 and then remove it.
            if (!progressBar.isShown()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Called from page JavaScript as JSInterfaceJump.jump(href, title). WebView delivers these
     * calls on a background thread, not on the UI thread.
     */
    class JumpInterface {
        @JavascriptInterface
        public void jump(String href, String title) {
            BrowserLauncher.openUrl(app, MeSettingHelpActivity.this, href, title, true);
        }
    }

}
