/*
 * A full-screen in-app browser for an ad link. It loads the url extra into a WebView with
 * JavaScript, zoom and wide viewport turned on. The page is driven by a ChromeClient and by a
 * WebClient built from the shared AdView, the ad and the web view. A bottom bar of four text
 * buttons (close, back, forward, open externally) sits under the page, and every click goes to
 * onClick, which switches on the ids given in buttonSetting. Downloads are handed to whatever app
 * views their MIME type. The back key steps through history before closing, and onDestroy stops
 * loading and drops the view references.
 */
package net.talveto;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import net.talveto.entity.Ad;
import net.talveto.utils.ScreenInfo;

public class WebViewActivity extends Activity implements View.OnClickListener
{
	private AdView adView;
	private Ad ad;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// root is only built here; nothing is attached to the window until setContentView at the
		// end, which requestWindowFeature must precede.
		root = new RelativeLayout(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//除去标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 2000);//除去状态栏内容
		// This is the same AdView from the AdLoader singleton that StatisticsActivity reports
		// clicks to, and it is passed on to WebClient.
		adView = AdLoader.getInstance(this).getAdView();
		Intent intent = this.getIntent();

		ad  = (Ad)intent.getSerializableExtra("ad");
		
		buttonBar = new LinearLayout(this);
		
		// The bar's id 100 is what the web view's layout rule refers to further down, so the two
		// values must match.
		buttonBar.setId(100);
		
        try
        {
        	// If creating the WebView throws, one more attempt is made; a second failure is not
        	// caught and ends onCreate.
        	webView = new WebView(this);
        }
        catch (Exception e)
        {
        	Log.e("webView s", "errorMessage > " + e.getMessage());
        	
        	webView = null;
        	
        	webView = new WebView(this);
        }

		closeButton = new Button(this);

		backButton = new Button(this);

		forwardButton = new Button(this);
		
		exitButton = new Button(this);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setGravity(Gravity.CENTER);
		// buttonSetting only configures the bar and buttons, so all four buttons must already
		// exist when it is called.
		buttonSetting();

		
		webView.getSettings().setJavaScriptEnabled(true);
		
		webView.getSettings().setUseWideViewPort(true);
		
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		// Cached pages are used whenever they are present, even when stale, and the network is
		// used only when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		webView.getSettings().setSupportZoom(true);
		
		webView.getSettings().setBuiltInZoomControls(true);
		
		// File access is turned off for this view, so pages cannot read local files through it.
		webView.getSettings().setAllowFileAccess(false);
		
		final Activity activity = WebViewActivity.this;

		webView.setDownloadListener(new DownloadListener() 
		{
			@Override
			public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) 
		    {
		        // A download is not saved here. The url is offered to any app that can view its
		        // MIME type, and if none exists only a warning is logged.
		        Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setDataAndType(Uri.parse(url), mimetype);
		        try 
		        {
		            activity.startActivity(intent);    
		        } catch (ActivityNotFoundException ex) 
		        {
		            Log.w("YourLogTag", "Couldn't find activity to view mimetype: " + mimetype);
		        }
		    }
		});
		
		intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		String url = bundle.getString("url");
		
		this.chromeClient = new ChromeClient();
		webViewClient = new WebClient(this,adView,ad,webView);
		
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		// If loadUrl throws, the error is logged and finish is requested, but the rest of the
		// layout below is still built in this call.
		try
		{
			webView.loadUrl(url);
		}
		catch (Exception e)
		{
			Log.e("webView", "errorMessage > " + e.getMessage());
			finish();
		}
		RelativeLayout.LayoutParams buttonLP ;
		// The bar's height depends on the width ScreenInfo reports. Above 480 it wraps its content
		// (-2 is WRAP_CONTENT); otherwise it is fixed at 40.
		if(ScreenInfo.getInstance(this).getWidth()>480)
		{
			buttonLP = new RelativeLayout.LayoutParams(-1,-2);

		}
		else
		{
			buttonLP = new RelativeLayout.LayoutParams(-1, 40);

		}
		buttonLP.addRule(12);
		root.addView(buttonBar,buttonLP);
		
		// The web view takes the rest of root, and its rule against id 100 places it relative to
		// the bar, so the bar must carry that id before this runs.
		RelativeLayout.LayoutParams webLP = new RelativeLayout.LayoutParams(-1,-1);
		webLP.addRule(2,100);//这里实现了 按钮在webView下面。
		root.addView(webView,webLP);
		
		setContentView(root);
	}
	private void buttonSetting()
	{
		buttonBar.setBackgroundDrawable(buttonImage("bg_bottom3.png"));

		closeButton.setId(991);
		
		closeButton.setBackgroundDrawable(null);
		
		closeButton.setTextColor(Color.WHITE);
		
		closeButton.setText("关闭");
		
		backButton.setId(992);
		backButton.setBackgroundDrawable(null);
		backButton.setTextColor(Color.WHITE);
		backButton.setText("后退");
		forwardButton.setId(993);
		forwardButton.setBackgroundDrawable(null);
		forwardButton.setTextColor(Color.WHITE);
		forwardButton.setText("前进");

		exitButton.setId(994);
		exitButton.setBackgroundDrawable(null);
		exitButton.setTextColor(Color.WHITE);
		exitButton.setText("跳出");
		LinearLayout.LayoutParams closeLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		closeLP.weight=1;
		// The fixed height of 60 replaces the WRAP_CONTENT height given to the constructor; weight
		// 1 spreads the buttons evenly across the bar.
		closeLP.height=60;
		closeLP.setMargins(20,0,10,0);
		LinearLayout.LayoutParams backLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		backLP.weight=1;
		backLP.height=60;
		backLP.setMargins(0,0,10,0);
		LinearLayout.LayoutParams exitLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		exitLP.weight=1;
		exitLP.height=60;
		exitLP.setMargins(0,0,20,0);


		closeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);

		buttonBar.addView(closeButton ,closeLP);
		buttonBar.addView(backButton,backLP);
		// forwardButton shares backLP with backButton, so changing that object changes both
		// buttons.
		buttonBar.addView(forwardButton,backLP);
		buttonBar.addView(exitButton,exitLP);
	}
	/**
	 * Returns null when the asset cannot be opened, which leaves the bar with no background.
	 */
	private Drawable buttonImage(String pName)
	{
		Drawable drawable= null;
		try
		{
			InputStream is = getResources().getAssets().open(pName);
			drawable = new BitmapDrawable(is);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return drawable;
	}
	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event)
  	{
        // Back first walks the page history; only when there is none left does it clear the view
        // and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {//表示按返回键 // 时的操作
        	webView.goBack(); //后退
            return true; //已处理
        }
        else if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
        	if(webView != null)
        	{
        		webView.clearView();
        	}
        	finish();
        	return true;
        }
        return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Loading is stopped before the references are dropped, so no page load keeps running once
		// the activity is gone.
		if(webView != null)
		{
			webView.stopLoading();
			
			webView.clearView();
		}

		webView = null;
		
		chromeClient = null;
		
		webViewClient = null;
		
		root = null;
		
		buttonBar = null;
		
		closeButton = null;
		
		backButton = null;
		
		forwardButton = null;
		
		exitButton = null;
		
		this.adView = null;
		
		ad = null;
	}
	private RelativeLayout root;
	private LinearLayout buttonBar;
	private WebView webView;
	private WebClient webViewClient;
	private ChromeClient chromeClient;
	private Button closeButton;
	private Button backButton;
	private Button forwardButton;
	private Button exitButton;
	
	@Override
	public void onClick(View v)
	{
		// The ids 991 to 994 must match those set in buttonSetting; changing only one side leaves
		// that button doing nothing.
		switch(v.getId())
		{
			case 991:
				if(webView != null)
				{
					webView.clearView();
				}
				finish();
				break;
			case 992:
				if(webView != null && webView.canGoBack())
				{
					webView.goBack();
				}
				break;
			case 993:
				if(webView != null && webView.canGoForward())
				{
					webView.goForward();
				}
				break;
			case 994:
				// Exit hands the current page URL to an external viewer and keeps this activity
				// open; a null or empty URL does nothing.
				if(webView.getUrl()!=null&&!webView.getUrl().equals(""))
					try
				{
					Uri uri = Uri.parse(webView.getUrl()); 
					Intent intent = new Intent(Intent.ACTION_VIEW ,uri);
					startActivity(intent);
				}
				catch (Exception e)
				{
					Log.e("webView", "errorMessage > " + e.getMessage());
				} 
				break;
		}
	}
}
