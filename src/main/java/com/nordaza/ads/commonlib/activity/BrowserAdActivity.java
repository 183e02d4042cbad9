/*
 * Shows an ad landing page in a WebView under a title bar built in code, with back and close icons
 * and the page title. The page address and the close callback come from the static fields url and
 * closeListener, which are set before the activity starts; onDestroy clears closeListener. Links
 * that start with "http" and do not end in ".apk" stay in the WebView, while every other link goes
 * to openExternalUrl, which passes it to the system, notifies the listener and finishes. The
 * listener is also notified when the close icon or the back key is used.
 */
package com.nordaza.ads.commonlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordaza.ads.commonlib.listener.AdCloseListener;
import com.nordaza.ads.commonlib.util.AdViewUtil;
import com.nordaza.ads.commonlib.util.Logger;
import com.nordaza.ads.commonlib.util.ResourceLoader;

public class BrowserAdActivity extends Activity {

    private Context context;
    private WebView webView = null;
    private LinearLayout rootLayout = null;
    private RelativeLayout titleBar = null;
    private ImageView backButton = null;
    private ImageView closeButton = null;
    private TextView titleView = null;
    /**
     * Size in dp of both title-bar icons, converted to pixels through AdViewUtil.dpToPx.
     */
    private final int iconSize = 20;
    /**
     * Static, so it is shared by all instances; it is read once, in onCreate, when the page is
     * loaded.
     */
    public static String url = "";
    /**
     * Static callback cleared in onDestroy, so each launch needs it set again.
     */
    public static AdCloseListener closeListener = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context= this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootLayout = new LinearLayout(getApplicationContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        titleBar = new RelativeLayout(getApplicationContext());
        int p = AdViewUtil.dpToPx(AdViewUtil.appContext,5);
        titleBar.setPadding(p,p,p,p);
        titleBar.setBackgroundColor(0xFFFFFFFF);

        // Added first, so in the vertical layout the title bar sits above the WebView.
        rootLayout.addView(titleBar,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
//返回
        backButton = new ImageView(AdViewUtil.appContext);

        BitmapDrawable bitmapDrawable = new BitmapDrawable(ResourceLoader.loadBitmap(this,"mob_back"));
        backButton.setImageDrawable(bitmapDrawable);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AdViewUtil.dpToPx(AdViewUtil.appContext,iconSize),AdViewUtil.dpToPx(AdViewUtil.appContext,iconSize));
        // -1 is RelativeLayout.TRUE, which enables the rule and pins the icon to the left edge.
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,-1);
        titleBar.addView(backButton, lp);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView != null){
                    webView.goBack();
                }
            }
        });
//关闭
        closeButton = new ImageView(AdViewUtil.appContext);

        BitmapDrawable closeBitmapDrawable = new BitmapDrawable(ResourceLoader.loadBitmap(this,"mob_close"));
        closeButton.setImageDrawable(closeBitmapDrawable);
        lp = new RelativeLayout.LayoutParams(AdViewUtil.dpToPx(AdViewUtil.appContext,iconSize),AdViewUtil.dpToPx(AdViewUtil.appContext,iconSize));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
        titleBar.addView(closeButton, lp);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() does not return early, so the listener is still notified after the
                // activity is asked to close.
                BrowserAdActivity.this.finish();
                if(closeListener != null){
                    closeListener.onClose();
                }
            }
        });

        titleView = new TextView(AdViewUtil.appContext);
        titleView.setTextColor(0xFF030303);
        lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centered in the bar, between the left and right icons.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(titleView, lp);

        webView  = new WebView(getApplicationContext());
        configureWebView(webView);
        // The WebView takes the full width and the height left below the title bar.
        rootLayout.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.loadUrl(url);
        //设置Title标题栏文字
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }
        });
        // Stays hidden until a finished page load shows there is history to return to.
        backButton.setVisibility(View.INVISIBLE);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean ret = false;
                // Returning false keeps http and https pages inside the WebView; any other scheme,
                // or any address ending in ".apk", is handed to openExternalUrl and returning true
                // stops the WebView from loading it.
                if(url.startsWith("http") && !url.endsWith(".apk")){
                    Logger.log("shouldOverrideUrlLoading  " + url);
                }else{
                    Logger.log("shouldOverrideUrlLoading   openNativeIntent:" + url);
                    openExternalUrl(url);
                   ret = true;
                }

                return ret;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error instead of continuing.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Re-checked after each page load, so the icon appears only when goBack has
                // somewhere to go.
                backButton.setVisibility(webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
            }

        });
        setContentView(rootLayout);
    }



    /**
     * 配置浏览器信息
     * @param webView
     */
    private void configureWebView(WebView webView) {
        if(webView != null){
            // Pinch zoom works without on-screen zoom buttons, and the wide viewport makes pages
            // use their own viewport meta width.
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Lets page media start without a tap; the version check keeps older devices from
                // calling a method that is not available to them.
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Keeps https pages from loading http sub-resources.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
        }
    }


    @Override
    protected void onDestroy() {
        if(webView != null){
            // The WebView is detached from its parent before destroy(), and the field is set to
            // null so the back-icon handler skips it afterwards.
            ViewParent parent = webView.getParent();
            if(parent != null){
                ((ViewGroup)parent).removeView(webView);
            }
            webView.destroy();
            webView = null;
        }
        closeListener =null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity rather than moving back in WebView
        // history; only the back icon does that.
        super.onBackPressed();
        if(closeListener != null){
            closeListener.onClose();
        }
    }

    /**
     * 打开当前页面 或者app
     * @param launch_url
     */
    private void openExternalUrl(String launch_url){
        // The listener is told the ad closed before the launch is tried, so it fires even if the
        // launch then fails.
        if(closeListener != null){
            closeListener.onClose();
        }
        Uri uri = Uri.parse(launch_url);
        try{
            Logger.log("launch_url " + uri);
            Intent intent = new Intent(Intent.ACTION_VIEW,uri);
            // NEW_TASK lets the target app open in its own task, separate from this activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            AdViewUtil.showToast(context,"Open Error");
        }
        finish();
    }

}
