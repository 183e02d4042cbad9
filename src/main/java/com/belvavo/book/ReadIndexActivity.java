/*
 * Builds a two-tab screen, with bookmarks first and chapters second. Each tab hosts its own
 * activity, started with the extras this activity received. The bookmarks tab is selected on open.
 */
package com.belvavo.book;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

public class ReadIndexActivity extends TabActivity
{
	private static final String TAG = "XYBook.ReadIndexActivity"; 
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.tab); 
	    
	    Intent intent = this.getIntent();
    	Bundle bundle = intent.getExtras();
    	
    	Resources res = getResources(); // Resource object to get Drawables
    	TabHost tabHost = getTabHost();	// The activity TabHost
    	
    	TabHost.TabSpec spec;	// Reusable TabSpec for each tab
    	Intent intent1;
    	
    	intent1 = new Intent(this, BookmarksActivity.class);
    	// Both tabs get the same extras bundle, so whatever the caller passed reaches
    	// BookmarksActivity and ChapterActivity alike.
    	intent1.putExtras(bundle);
    	spec = tabHost.newTabSpec("tab1").setIndicator(
    		getString(R.string.read_bookmarks),	res.getDrawable(R.drawable.read1_menu_add_bookmark))
    	    .setContent(intent1);
    	tabHost.addTab(spec);
    	
    	Intent intent2 = new Intent(this, ChapterActivity.class);
    	intent2.putExtras(bundle);
    	spec = tabHost.newTabSpec("tab2").setIndicator(
    		getString(R.string.read_chapter), res.getDrawable(R.drawable.read1_menu_chapter))
    		.setContent(intent2);
    	tabHost.addTab(spec);
    	
    	// Index 0 is the bookmarks tab because it was added first.
    	tabHost.setCurrentTab(0);
    }
}
