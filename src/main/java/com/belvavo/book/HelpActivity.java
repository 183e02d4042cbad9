/*
 * Shows a help text read from an asset file chosen by UI language and app edition, and can read it
 * aloud through a Player bar. Play speaks the whole displayed text; pause, stop, leaving the
 * screen and destruction end speech through stopSpeak. If speaking ends with an error, a dialog
 * offers to install a speech package through InstallPkg, and the activity result for that request
 * makes InstallPkg show its alarm. Back hides the player bar first when it is showing.
 */
package com.belvavo.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

public class HelpActivity extends Activity {
    private static final String TAG = "XYBook.HelpActivity";
    public final static String ENCODING = "UTF-8";
    
    private TextView mTitle;
    private TextView mTxt;
    private Params mParams;
    private boolean mDebug = BuildConfig.DEBUG;

    private InstallPkg mInstallPkg = null;
    private Player mPlayer = null;
    private static final String EASYTTS_NAME = Define.EASYTTS_PKG_NAME;
    private static final int REQUEST_INSTALL_EASYTTS = 2;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        
        mInstallPkg = new InstallPkg(this);
        mParams = new Params(this);
        getApplicationContext().getPackageName();
 
        final Intent intent = getIntent();

        mTitle = (TextView) findViewById(R.id.txt_title);
        mTxt = (TextView) findViewById(R.id.txt_content);
        
        mTitle.setText(R.string.setting_help);
        
        // All four locales share the language code "zh", so any Chinese UI gets the _zh files. The
        // edition then picks plain, ifly or data text, and any version other than BASE_VERSION and
        // IFLY_VERSION falls to data.
        if (Locale.PRC.getLanguage().equals(Locale.getDefault().getLanguage())
        		|| Locale.SIMPLIFIED_CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())
        		|| Locale.TAIWAN.getLanguage().equals(Locale.getDefault().getLanguage())
        		|| Locale.TRADITIONAL_CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
        	if (MainActivity.getVersion() == Define.BASE_VERSION) {
        		setTxtContent("help_zh.txt");
        	} else if (MainActivity.getVersion() == Define.IFLY_VERSION) {
        		setTxtContent("help_ifly_zh.txt");
        	} else {
        		setTxtContent("help_data_zh.txt");
        	}
        } else {
        	if (MainActivity.getVersion() == Define.BASE_VERSION) {
        		setTxtContent("help_en.txt");
        	} else if (MainActivity.getVersion() == Define.IFLY_VERSION) {
        		setTxtContent("help_ifly_en.txt");
        	} else {
        		setTxtContent("help_data_en.txt");
        	}
        }
        
        setPlayer(this);
    }
	
	public void onPause() {
	if (mDebug) Log.i(TAG, "onPause()");
		
		stopSpeak();
		
		super.onPause();
	}
	
	protected void onDestroy() {
		stopSpeak();
	    
	    super.onDestroy();
	}
	
	private void setTxtContent(String filename) {
		String result = "";

		try {
			InputStream in = getResources().getAssets().open(filename); // 得到资源中的Raw数据流
			// The buffer is sized from available() and filled by one read; on any exception result
			// stays empty, so the view shows no text.
			int lenght = in.available(); // 获取字节数

			byte[] buffer = new byte[lenght]; // 创建byte数组

			in.read(buffer); // 将从in中读取到的数据写入到buffer中

			result = EncodingUtils.getString(buffer, ENCODING); // 将字节数组转换为String
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mTxt.setText(result);
	}
	
	private void showErrorDlg(String error) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.read_speak_error);
		dialog.setMessage(error + "\n"
						+ getString(R.string.read_speak_error_ifly));
		dialog.setPositiveButton(R.string.read_to_easytts,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// install easy tts
						mInstallPkg.checkPkg(EASYTTS_NAME, REQUEST_INSTALL_EASYTTS, false);
					}
				});
		dialog.setNegativeButton(android.R.string.cancel, null);
		
		dialog.show();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mDebug) Log.d(TAG, "onActivityResult " + requestCode + ", " + resultCode);
    
        switch (requestCode) {
            case REQUEST_INSTALL_EASYTTS:
        		// Only this request code is handled; the result code and returned intent are not
        		// examined.
        		mInstallPkg.showAlarm();
                break;
        }
    }
	
	private void setPlayer(Context context) {
		ViewGroup parentLayout = (ViewGroup) findViewById(R.id.help_player_layout);

		mPlayer = new Player();
    	// This runs from onCreate, which gives stopSpeak and onKeyDown a player to call.
    	mPlayer.init(this, parentLayout, false, false);
    	mPlayer.setStatusListener(new Player.OnStatusListener() {
				
			@Override
			public void onStopClicked() {
				stopSpeak();
			}
			
			@Override
			public void onPrevClicked() {
				
			}
			
			@Override
			public void onPlayClicked() {
				// The full displayed text is spoken from its start on each play.
				String content = mTxt.getText().toString();
				
				mPlayer.speak(content);
			}
			
			@Override
			public void onPauseClicked() {
				stopSpeak();
			}
			
			@Override
			public void onNextClicked() {
				
			}
			
			@Override
			public void onForwardClicked() {
				
			}
			
			@Override
			public void onBackwardClicked() {
				
			}

			@Override
			public void onPlayCompleted(boolean manual, String error) {
				if (error != null) {
					showErrorDlg(error);
				}
				// Clears the stop flag that stopSpeak may have set, whether the run ended
				// normally, manually or with an error.
				mPlayer.setStop(false);
			}
		});
	}

	// stop speaking if currently speaking
    public void stopSpeak() {
		if (mDebug) Log.d(TAG, "call stopSpeak()");
		
		// The stop flag is set only while speaking, so the calls from onPause and then onDestroy
		// do nothing extra.
		if (mPlayer.isSpeaking()) {
			mPlayer.setStop(true);
		}
	}
    
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Only the first back event is intercepted; repeats and other keys get default handling,
        // and returning true keeps the activity open.
        if ( (keyCode == KeyEvent.KEYCODE_BACK) && 
        		event.getRepeatCount() ==0 ) { 
        	// hide the player bar first if it is shown
        	if (mPlayer.barShowing()) {
        		mPlayer.hideBar();
        		return true;
        	}
        } 
        
        return super.onKeyDown(keyCode, event);
    }
}
