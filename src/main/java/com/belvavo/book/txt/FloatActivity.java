/*
 * Shows the book named by the launching intent in a floating window, using the formatter that the
 * application shares. onCreate and onNewIntent read the "path" extra. loadDocument then either
 * asks the formatter to open the file or, when it is already current, posts a success message
 * straight away. When the formatter reports a state change, display parameters are applied and the
 * result goes through the handler, which hands the document to the TxtReader or shows an error and
 * finishes. The callback registered in onCreate is removed in onDestroy, and page-count changes
 * reported by the formatter trigger a progress save.
 */
package com.belvavo.book.txt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixleria.format.CallbackHolder;
import com.ixleria.format.FormatEngine2;
import com.ixleria.support.Analytics;
import com.belvavo.book.R;
import com.belvavo.book.ReaderApplication;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.support.ReaderPreferences;

/**
 * Shows one book in a floating window: it loads the shared document and hands it to a TxtReader,
 * and tapping outside the content finishes the activity.
 */
public class FloatActivity extends Activity {
    private ReaderPreferences settings = null;
    private TxtReader reader = null;
    private FrameLayout contentLayout = null;
    /**
     * Set only by the back-key listener and read in onStop, so a normal background move still
     * reaches the reader's toast.
     */
    private boolean finishRequested = false;
    private String filePath = null;
    /**
     * Obtained from the application rather than created here, so onDestroy only unregisters the
     * listener and does not release it.
     */
    private FormatEngine2 document = null;
    private ReaderApplication readerApp = null;
    /**
     * Last nonzero page count seen in onFinish; -1 means none yet, so the first nonzero count
     * always saves progress.
     */
    private int lastValue = -1;
    
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries a load result (arg1 1 on success); what 1 reruns loadDocument when a
            // path is known.
            switch (msg.what) {
            case 0:
                if (msg.arg1 == 1) {
                    // arg2 becomes setBook's third argument: true when posted by postLoadResult,
                    // false for the immediate path in loadDocument.
                    reader.setBook(filePath, document, msg.arg2 == 1);
                    // Auto start runs only after a successful open, and never twice, because of
                    // the isPlaying check.
                    if (settings.isAutoStartEnabled()) {
                        if (!readerApp.isPlaying()) {
                            readerApp.startPlayback();
                        }
                    }
                } else {
                    Toast.makeText(FloatActivity.this, getString(R.string.read_failed), Toast.LENGTH_LONG).show();
                    FloatActivity.this.finish();
                }
                break;
            case 1:
                if (filePath != null) {
                    loadDocument();
                }
                break;
            }
            
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_float);

        contentLayout = (FrameLayout)findViewById(R.id.layout_content);

        readerApp = ReaderApplication.getInstance(getApplicationContext());
        
        document = readerApp.getFormatter();
        // The listener is registered before any load starts, so the openFile result below reaches
        // onStateChanged.
        document.registerCallback(listener);
        
        System.gc();
        settings = readerApp.getSettings();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // finish() does not end onCreate, so the reader is still built, with a null path;
        // onDestroy relies on it being non-null.
        boolean comefromLauncher = loadPathFromIntent();
        if (!comefromLauncher){
            Toast.makeText(FloatActivity.this, getString(R.string.main_clipboard_empty), Toast.LENGTH_LONG).show();
            finish();
        }
        reader = new TxtReader(FloatActivity.this, settings, filePath);
        reader.setBackListener(finishListener);
        contentLayout.addView(reader.getRootView());
        FrameLayout emptyLayout = (FrameLayout)findViewById(R.id.layout_empty);
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FloatActivity.this.finish();
            }
        });
        
        // Loading starts only when a path was read; otherwise the activity is already finishing.
        if (comefromLauncher) {
            loadDocument();
        }
    }

    /**
     * Returns true whenever the intent has any extras bundle, even one without "path"; filePath is
     * then whatever resolveAbsolutePath returns for a missing string.
     */
    private boolean loadPathFromIntent(){
        boolean comefromLauncher = false;
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            String action = intent.getAction();
            if (bundle != null) {
                comefromLauncher = true;
                // Overwritten on each call, so a new intent replaces the book being shown.
                filePath = BookPaths.resolveAbsolutePath(bundle.getString("path"));
            }
        }
        return comefromLauncher;
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // loadPathFromIntent reads getIntent(), so the new intent must be stored first or the old
        // path would be loaded again.
        setIntent(intent);
        boolean comefromLockScreen = loadPathFromIntent();
        if (comefromLockScreen){
            loadDocument();
        } else {
            Toast.makeText(FloatActivity.this, getString(R.string.main_clipboard_empty), Toast.LENGTH_LONG).show();
            finish();
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        ReaderApplication.getInstance().refreshPlaybackState();
    }
    
    @Override
    protected void onStop() {
        if (!finishRequested) {
            if (reader != null) {
                reader.showSpeakInBgToast();
            }
        }
        super.onStop();
        ReaderApplication.getInstance().onScreenChanged();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackResume(this);
        if (reader != null)
            reader.onResume();
    }

    @Override
    public void onPause() {
        // Records the current day on every pause, before the reader view is hidden.
        recordCurrentDay(this,settings);
        Analytics.trackPause(this);
        synchronized(this) {
            if( reader != null )
                reader.hideReader();
        }
        super.onPause();
    }
    
    private static int currentDay()
    {
        // Whole days since the epoch in UTC, by integer division by 86,400,000 ms; for example,
        // 172,800,000 ms gives day 2.
        return (int) ( System.currentTimeMillis() / (1000*60*60*24) );
    }       
    
    public static void recordCurrentDay(Context context, ReaderPreferences settings) 
    {
        // Any exception from the settings is printed and swallowed so that onPause still reaches
        // super.onPause().
        try {
            int currentDay = currentDay();
            if (currentDay > settings.getReadTime())
            {
                
            }
            settings.setReadTime(currentDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDestroy() {
        if (document != null) {
            document.unregisterCallback(listener);
        }
        reader.onDestroy();
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }
    
    private void applyDisplaySettings() {
        
        {
            // Each parameter is set with a false third argument; the style below is likewise
            // applied with persistent false.
            document.setParams("layout_vertical", false, false);
            // Sentence selection is on, as on the reading screen (the settings have no word mode).
            document.setParams("select_sentence", true, false);
            document.setParams("with_border", false, false);
            document.setParams("show_pinyin", settings.isShowPinyin(), false);
            document.setParams("show_page_info", false, false);
            document.setParams("tmp_style", -1, false);
        }
        
        boolean persistent = false;
        
        reader.getBookView().applyStyle(ReaderApplication.getInstance().getFormatInfo().getStyle(), persistent, document);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The reader sees keys first; only keys it does not consume fall through to the default
        // Activity handling.
        if (reader.handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override 
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private CallbackHolder.FormatCallback listener = new CallbackHolder.FormatCallback() {
        @Override
        public void onFinish() { 
            // The reader is resumed before the page count is read.
            reader.onResume();
            int newValue = document.getPages();
            // A page count of 0 is ignored, and only a real change saves the reading progress, once
            // per new count. For example, going from 12 to 12 pages saves nothing.
            if (lastValue != newValue && newValue != 0) {
                ReaderApplication.getInstance().saveProgress();
                lastValue = newValue;
            }
        }
        
        @Override
        public void onRefresh() {
        }
        
        @Override
        public void onMessage(String path) {
        }
        
        @Override
        public void onStateChanged(boolean success) {
            // Display parameters are applied before the result is posted, so they are in place
            // when the handler calls setBook.
            applyDisplaySettings();
            postLoadResult(success);
        }

        @Override
        public void onEnableChanged(boolean success) {
            
        }
    };
    
    /**
     * Installed on the reader in onCreate; it is the only place that sets finishRequested.
     */
    TxtReader.BackKeyListener finishListener = new  TxtReader.BackKeyListener() {

        @Override
        public void onBackPressed() {
            // This is set before finish() so that onStop skips reader.showSpeakInBgToast().
            finishRequested = true;
            FloatActivity.this.finish();
        }
    };
    
    public void loadDocument() {
        // Open the file when it differs from the current one or needs reloading; otherwise show it at once
        if (filePath != null && document != null && !filePath.equals(ReaderApplication.getInstance().getCurrentPath())) {
            document.openFile(filePath);
        } else if (document.needRefresh(filePath)) {
            document.openFile(filePath);
        } else {
            // Handler messages run after loadDocument returns on the main thread, so
            // applyDisplaySettings on the next line still runs before setBook.
            handler.sendMessage(handler.obtainMessage(0, 1, 0));
            applyDisplaySettings();
        }
    }

    public void postLoadResult(boolean success) {
        // arg1: 1 on success; arg2: 1 when posted from the load callback
        handler.sendMessage(handler.obtainMessage(0, success ? 1 : 0, 1));
    }
}
