/*
 * Shows a single screen whose WebView, once the question layout is set, loads the question.htm
 * page packaged in the app's assets through a file URL.
 */
package com.belvavo.book;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

public class QuestionActivity extends Activity
{
    final int MENU_ABOUT = Menu.FIRST;
    final int MENU_EXIT = Menu.FIRST + 1; 
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.question);
        
    	WebView webview = (WebView)findViewById(R.id.webview);
    	
    	webview.loadUrl("file:///android_asset/question.htm");
    }
}
