/*
 * Wraps a shared text-to-speech Speaker in an on-screen playback bar and passes the bar's button
 * taps to an OnStatusListener that the host supplies. init builds or reuses the speaker and reads
 * the music-stream volume. When init is given a parent view, it also inflates the controls and
 * wires their clicks. The pair mIsSpeaking and mShowBar decides, inside resetPlayButton, which of
 * the play, pause, show-bar and show-play controls and the speaking mask are visible. A tap that
 * leaves the bar shown schedules a handler message that hides the bar 5000 ms later. Each speak
 * request carries an increasing id, so the completion callback can tell whether the latest request
 * is the one that finished.
 */
package com.belvavo.book;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavo.voice.Speaker;
import com.belvavo.voice.VFaceView;

public class Player
{
	private static final String TAG = "XYBook.Player";
	/**
	 * The only message kind mHandler handles; receiving it turns the full bar off.
	 */
	private static final int MESSAGE_HIDE_BAR = 0;
	
	/**
	 * Gates the verbose Log.d calls in sendHideBarMessage, updateWait and onProgressChanged; the
	 * start and stop tracking logs ignore it.
	 */
	private boolean mDebug = false;
	
	private Activity mActivity;
	
	private VFaceView mFace = null;
	private View mIflyWait = null;
	private View mBarLayout = null;
	private ImageButton mStopBtn;
	private ImageButton mPrevBtn;
	private ImageButton mNextBtn;
	private ImageButton mForwardBtn;
	private ImageButton mBackwardBtn;
	private ImageButton mPlayBtn;
	private ImageButton mPauseBtn;
	private ImageButton mActorBtn;
	private SeekBar mVolumeBar;
	private ImageView mShowBarBtn;
	private ImageView mShowPlayBtn;
	private View mSpeakingMask = null;
	private CheckBox mCheckHide = null;
	
	/**
	 * Changed only through speak, setStop, freeSpeaker and setSpeaking; it is never read back from
	 * the Speaker itself.
	 */
	private boolean mIsSpeaking = false;
	
	private OnStatusListener mListener = null;

	/**
	 * Id of the latest speak request; the completion callback compares the finished id with this
	 * one.
	 */
	private int mId = 0;
    /**
     * Volume in the stream's own steps, from 0 to mMaxVolume, mirrored on mVolumeBar.
     */
    private int mVolume = 50;
    private Params mParams;
    private AudioManager mAudioManager = null;
    private int mMaxVolume = 0;
    
    /**
     * True while the full control bar is shown; false leaves only the small show-bar or show-play
     * button.
     */
    private boolean mShowBar = false;
    /**
     * Both flags are assigned only when init receives a parent; checkPlayer reads them to enable
     * prev/next and backward/forward.
     */
    private boolean mSupportJump = true;
    private boolean mSupportSeek = true;
    
    private HelpMask mHelpPlayer = null;
    
    /**
     * Static, so every Player shares one Speaker that outlives each instance until freeSpeaker
     * clears it.
     */
    private static Speaker mSpeaker = null;

    /**
     * Call this before any other method, because it sets the params, speaker and audio manager.
     * With a null parent only the speaker and the volume receiver are set up and no view field is
     * assigned, so resetPlayButton, checkPlayer and hideBar need a non-null parent first.
     */
    public void init(Activity activity, ViewGroup parent,
    	boolean supportJump, boolean supportSeek)
    {
    	mActivity = activity;
    	mParams = new Params(activity);
    	
        // The speaker is set up before the views because the view setup below asks it
        // isSelfEngine.
        initSpeaker(activity);
        
        mAudioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE); 
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        
        // Lets the seek bar follow volume changes made outside the bar; if registerReceiver
        // throws, the error is only printed and the bar no longer tracks those changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        try
        {
        	activity.registerReceiver(mReceiver, filter);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }

        if (parent != null)
        {
	        mSupportJump = supportJump;
	        mSupportSeek = supportSeek;
	        
	    	LayoutInflater inflater = (LayoutInflater)mActivity.getSystemService
	    		(Context.LAYOUT_INFLATER_SERVICE);
	    	RelativeLayout layout = (RelativeLayout)inflater.inflate(R.layout.player, null);
	    	parent.addView(layout);

	    	
	    	// Version 0 uses a different help layout from the other versions.
	    	if (MainActivity.getVersion() != 0)
	    		mHelpPlayer = new HelpMask(mActivity, layout, R.layout.help_player);
	    	else
	    		mHelpPlayer = new HelpMask(mActivity, layout, R.layout.help_player_easytts);
	    	
	        // Closing the help stores a flag that show-play checks before it shows the help again.
	        mHelpPlayer.setOnCloseClicked(new HelpMask.OnCloseListener()
	        {
				@Override
				public void onCloseClicked()
				{
					mParams.setShowHelpPlayer(false);
				}
	        });

	        mSpeakingMask = layout.findViewById(R.id.speaking_mask);
	        // Tapping the mask toggles playback: while speaking it pauses and shows the bar,
	        // otherwise it plays through realPlay with the bar hidden. The pause toast appears
	        // only when a listener is set, while the play toast always appears.
	        mSpeakingMask.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					if (isSpeaking())
					{
						mShowBar = true;
						resetPlayButton(true);
						if (mListener != null)
						{
							mListener.onPauseClicked();
							Toast.makeText(mActivity,
								mActivity.getString(R.string.player_pause),
								Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						mShowBar = false;
						realPlay();
						Toast.makeText(mActivity,
							mActivity.getString(R.string.player_play),
							Toast.LENGTH_SHORT).show();
					}
				}
	        });
	        
	    	// The face view is used only with the self engine; otherwise mFace stays null and
	    	// every use checks for that.
	    	if (mSpeaker.isSelfEngine())
	    	{
	    		mFace = (VFaceView)layout.findViewById(R.id.face_view);
	    		mFace.setSpeaker(mSpeaker, mParams.getSpeaker());
	    		mFace.setFaceIdx(mParams.getFaceIdx(4));
	    	}

	    	mIflyWait = layout.findViewById(R.id.ifly_wait);
	    	updateWait();
	    	
	        // Visible while speaking with the bar hidden; it only reveals the bar and starts the
	        // hide timer.
	        mShowBarBtn = (ImageView)layout.findViewById(R.id.play_show_bar);
	        mShowBarBtn.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					mShowBar = true;
					resetPlayButton(true);
				}
	        });
	        
	        // Visible when idle with the bar hidden; it starts playback, keeps the bar up and
	        // shows the help overlay if the stored flag still allows it.
	        mShowPlayBtn = (ImageView)layout.findViewById(R.id.play_show_play);
	        mShowPlayBtn.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					mShowBar = true;
					realPlay();
					if (mParams.isShowHelpPlayer(true))
						mHelpPlayer.show();
				}
	        });

	        mBarLayout = layout.findViewById(R.id.bar_layout);
	        // Starts hidden; the resetPlayButton(false) at the end of init sets the rest of the
	        // visibility.
	        mBarLayout.setVisibility(View.GONE);
	        
	        mStopBtn = (ImageButton)layout.findViewById(R.id.player_stop);
	        // Notifies the listener, then hides the bar; because mShowBar is now false,
	        // resetPlayButton(true) schedules no hide message. mIsSpeaking changes only if the
	        // listener calls setStop or setSpeaking.
	        mStopBtn.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					if (mListener != null)
						mListener.onStopClicked();

					mShowBar = false;
					resetPlayButton(true);
				}
	        });
	
	        mPrevBtn = (ImageButton)layout.findViewById(R.id.player_prev);
	        // Prev, backward, forward and next only pass the tap on and restart the 5000 ms hide
	        // timer; none of them changes mIsSpeaking.
	        mPrevBtn.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					if (mListener != null)
						mListener.onPrevClicked();

					resetPlayButton(true);
				}
	        });
	        
	        mBackwardBtn = (ImageButton)layout.findViewById(R.id.player_backward);
	        mBackwardBtn.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					if (mListener != null)
						mListener.onBackwardClicked();

					resetPlayButton(true);
				}
	        });
	        
	        mPlayBtn = (ImageButton)layout.findViewById(R.id.player_play);
	        // Goes through realPlay, so an unavailable engine brings up the dialog instead.
	        mPlayBtn.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					realPlay();
				}
	        });
	        
	        mPauseBtn = (ImageButton)layout.findViewById(R.id.player_pause);
	        // The pause button stays visible after this tap until the listener calls
	        // setSpeaking(false) or setStop, because resetPlayButton reads mIsSpeaking.
	        mPauseBtn.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					if (mListener != null)
						mListener.onPauseClicked();
					resetPlayButton(true);
				}
	        });
	
	        mForwardBtn = (ImageButton)layout.findViewById(R.id.player_forward);
	        mForwardBtn.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					if (mListener != null)
						mListener.onForwardClicked();
					
					resetPlayButton(true);
				}
	        });
	        
	        mNextBtn = (ImageButton)layout.findViewById(R.id.player_next);
	        mNextBtn.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					if (mListener != null)
						mListener.onNextClicked();
					resetPlayButton(true);
				}
	        });
	
	        mActorBtn = (ImageButton)layout.findViewById(R.id.player_actor);
	        // Switches the face only while speaking and when a face exists, and saves the new
	        // index so that init restores it next time.
	        mActorBtn.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					if (isSpeaking() && mFace != null)
					{
						mFace.exchange(true);
						mParams.setFaceIdx(mFace.getFaceIdx());
					}
					resetPlayButton(true);
				}
	        });
	        
	        mVolumeBar = (SeekBar)layout.findViewById(R.id.volume_progress);
	        // The maximum comes from the stream, so progress maps one-to-one onto volume steps; a
	        // stream with 15 steps gives a bar from 0 to 15.
	        mVolumeBar.setOnSeekBarChangeListener(mVolumeListener);
	        mVolumeBar.setMax(mMaxVolume);
	        mVolumeBar.setProgress(mVolume);

	        // false, so the first layout does not start the hide timer.
	        resetPlayButton(false);
	
	        checkPlayer();
        }
    }
    
    /**
     * Builds a Speaker only when none exists or, under version 0, when the stored own-TTS choice
     * no longer matches isSelfEngine of the current one; otherwise the static instance is kept.
     * Under versions 1 and 2 an existing speaker is never rebuilt. The int passed to Speaker is 1
     * for version 1, 2 for version 2, and 0 or 1 under version 0, depending on useOwnTts.
     */
    private void newSpeaker(Context context)
	{
		if (mSpeaker == null ||
			(MainActivity.getVersion() == 0 &&
			mParams.useOwnTts() != mSpeaker.isSelfEngine()))
		{
	    	if (MainActivity.getVersion() == 1)
	    		mSpeaker = new Speaker(context, 1, MainActivity.getDataDir_2());
	    	else if (MainActivity.getVersion() == 2)
	    	{
	    		mSpeaker = new Speaker(context, 2, "YOUR_IFLY_APPID");
	    		// Only the version 2 speaker gets a sample rate and a status listener, and that
	    		// listener refreshes the wait view.
	    		mSpeaker.setSampleRate(mParams.getSampleRate());
	    		mSpeaker.setStatusListener(new Speaker.StatusListener()
	    		{
					@Override
					public void onStatusChanged()
					{
						updateWait();
					}
	    		});
	    	}
	    	else
	    	{
	    		if (mParams.useOwnTts())
	    			mSpeaker = new Speaker(context, 0, MainActivity.getDataDir_2());
	    		else
	    			mSpeaker = new Speaker(context, 1, null);
	    	}
		}
	}
    
    /**
     * Applies the stored rate and voice on every init, even when the speaker is reused, and sets a
     * completion listener bound to this Player.
     */
    private void initSpeaker(Context context)
    {
    	newSpeaker(context);
    	
        mSpeaker.setRateFlag(mParams.getRate());
        mSpeaker.setSpeaker(mParams.getSpeaker());
        
        mSpeaker.setSpeakCompletedListener(new Speaker.OnSpeakCompletedListener()
        {
			@Override
			public void onSpeakCompleted(int id, String info)
			{
				// mIsSpeaking is not cleared here; the listener decides the next state.
				if (mFace != null)
					mFace.clear();
				
				// A completion whose id equals mId is the latest request and counts as automatic;
				// an older id means a newer speak replaced it. For example, two speaks give ids 1
				// and 2, so the callback for 1 arrives while mId is 2 and reports manual.
				boolean isManual = true;
				if (id == mId)
					isManual = false;
				
				if (mListener != null)
				{
					// Version 2 always reports isManual as false.
					if (MainActivity.getVersion() == 2)
						mListener.onPlayCompleted(false, info);
					else
						mListener.onPlayCompleted(isManual, info);
				}

				Log.d(TAG, "now player recv completed");
				updateWait();
			}
        });
    }

    /**
     * Destroys the shared engine and nulls the static field, so the next init on any Player builds
     * a new one.
     */
    public void freeSpeaker()
    {
    	setSpeaking(false);
    	mSpeaker.destroy();
    	mSpeaker = null;
    	System.gc();
    }
    
    /**
     * With real false this only clears the flag and redraws the controls; with true it also stops
     * the engine when one exists.
     */
    public void setStop(boolean real)
    {
    	setSpeaking(false);
    	if (real && mSpeaker != null)
        	mSpeaker.stop();
    }

    /**
     * Does nothing without a speaker. The id wraps from 32767 to 0, so it stays in 0..32767: an
     * mId of 32767 becomes 32768 and is then reset to 0.
     */
    public void speak(String text)
    {
		if (mSpeaker != null)
		{
			setSpeaking(true);
	    	
			mId ++;
			if (mId >= 32768)
				mId = 0;
			
			mSpeaker.speak(text, mId);
		}
    }
    
    public boolean isSpeaking()
    {
    	return mIsSpeaking;
    }
    
    /**
     * Also redraws the controls without starting the hide timer, so it needs the views that init
     * creates.
     */
    public void setSpeaking(boolean flag)
    {
    	mIsSpeaking = flag;
    	resetPlayButton(false);
    }
    
    public void setStatusListener(OnStatusListener listener)
    {
    	mListener = listener;
    }
    
    /**
     * Removing pending messages first restarts the timer, so the bar hides 5000 ms after the last
     * tap, not the first.
     */
    private void sendHideBarMessage()
    {
    	mHandler.removeMessages(MESSAGE_HIDE_BAR);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_HIDE_BAR),
        	5000);
        
        if (mDebug)
        	Log.d(TAG, "now send HIDE BAR Message, 5000");
    }
    
    public boolean barShowing()
    {
    	return mShowBar;
    }
    
    /**
     * Closes the help overlay, then hides the bar only if it is shown; the redraw sends no timer
     * message because mShowBar is already false.
     */
    public void hideBar()
    {
		if (mHelpPlayer.isShowing())
			mHelpPlayer.hide();

        if (mShowBar)
        {
        	mShowBar = false;
        	resetPlayButton(true);
        }
    }
    
    /**
     * The single place that turns mIsSpeaking and mShowBar into visibility: pause or play, face
     * start or end, full bar or else show-bar (speaking) or show-play (idle), and the mask
     * whenever either flag is set. send matters only while the bar is shown, where it restarts the
     * hide timer.
     */
    private void resetPlayButton(boolean send)
    {
        if (isSpeaking())
        {
        	mPauseBtn.setVisibility(View.VISIBLE);
        	mPlayBtn.setVisibility(View.GONE);

        	if (mFace != null)
           		mFace.start();
        }
        else
        {
        	mPauseBtn.setVisibility(View.GONE);
        	mPlayBtn.setVisibility(View.VISIBLE);
        	
        	if (mFace != null)
           		mFace.end();
        }

        if (mShowBar)
        {
        	mBarLayout.setVisibility(View.VISIBLE);
        	mShowBarBtn.setVisibility(View.GONE);
        	mShowPlayBtn.setVisibility(View.GONE);
        	if (send)
        		sendHideBarMessage();
        }
        else
        {
        	mBarLayout.setVisibility(View.GONE);
        	
        	if (isSpeaking())
        	{
        		mShowBarBtn.setVisibility(View.VISIBLE);
        		mShowPlayBtn.setVisibility(View.GONE);
        	}
        	else
        	{
        		mShowBarBtn.setVisibility(View.GONE);
        		mShowPlayBtn.setVisibility(View.VISIBLE);
        	}
        }

        if (mShowBar || isSpeaking())
        	mSpeakingMask.setVisibility(View.VISIBLE);
        else
        	mSpeakingMask.setVisibility(View.GONE);
    }
    
    // enable / disable player buttons;
    public void checkPlayer()
    {
    	// The actor button and face support follow the engine type, prev/next follow mSupportJump,
    	// and backward/forward need mSupportSeek together with a false isIFlyEngine.
    	if (mSpeaker.isSelfEngine())
    	{
            mActorBtn.setEnabled(true);
            if (mFace != null)
            	mFace.setSupport(true);
    	}
    	else
    	{
            mActorBtn.setEnabled(false);
            if (mFace != null)
            	mFace.setSupport(false);
    	}
    	
    	if (mSupportJump)
    	{
    		mPrevBtn.setEnabled(true);
    		mNextBtn.setEnabled(true);
    	}
    	else
    	{
    		mPrevBtn.setEnabled(false);
    		mNextBtn.setEnabled(false);
    	}
  	
    	if (mSupportSeek && (!mSpeaker.isIFlyEngine()))
    	{
    		mBackwardBtn.setEnabled(true);
    		mForwardBtn.setEnabled(true);
    	}
    	else
    	{
    		mBackwardBtn.setEnabled(false);
    		mForwardBtn.setEnabled(false);
    	}
    }
    
    // update wait control for ifly
    private void updateWait()
    {
    	// Any exception is caught and printed; this call can also arrive from the version 2 status
    	// listener.
    	try
    	{
	    	if (mDebug)
	    	{
	    		Log.d(TAG, "updateWait ifly " + MainActivity.getVersion()
		    		+ ", isSpeaking() " + isSpeaking()
		    		+ ", isLoading() " + mSpeaker.isLoading());
	    	}
	    	
	    	if (MainActivity.getVersion() != 2)
	    		mIflyWait.setVisibility(View.GONE);
	    	else
	    	{
	    		// Only version 2 shows the wait view, and only while speaking and while the
	    		// speaker reports loading.
	    		if (isSpeaking() && mSpeaker.isLoading())
	    			mIflyWait.setVisibility(View.VISIBLE);
	    		else
	    			mIflyWait.setVisibility(View.GONE);
	    	}
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * A missing speaker counts as available, so realPlay then goes straight to the listener.
     */
    private boolean isAvailable()
    {
    	if (mSpeaker == null)
    		return true;
    	
    	return mSpeaker.isAvailable();
    }

    /**
     * The dialog cannot be cancelled, so one of its two buttons must close it. Both buttons save
     * the hide choice, and the positive one then opens the system settings through Tools.
     */
    private void showNotSupportDlg()
    {
        View layoutView = LayoutInflater.from(mActivity).inflate(R.layout.check_dlg, null);
        mCheckHide = (CheckBox)layoutView.findViewById(R.id.check_hide);
        TextView text = (TextView)layoutView.findViewById(R.id.txt_info);
        text.setText(mActivity.getString(R.string.check_tts_failed));

        AlertDialog.Builder build = new AlertDialog.Builder(mActivity);
        build.setTitle(mActivity.getString(R.string.info));
        build.setView(layoutView);
        build.setCancelable(false);
        build.setPositiveButton(R.string.menu_setting, new DialogInterface.OnClickListener()
        {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (mCheckHide.isChecked())
					mParams.setShowNotSupport(false);
				
				Tools.startSystemSetting(mActivity);
			}       	
        });
        build.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
        {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (mCheckHide.isChecked())
					mParams.setShowNotSupport(false);
			}
        });
        build.show();
    }
    
    private void realPlay()
    {
    	// When the engine is unavailable but the user has turned the dialog off, play still goes
    	// to the listener.
    	if ((!isAvailable()) && mParams.getShowNotSupport(true))
			showNotSupportDlg();
		else
		{
	    	if (mListener != null)
	    		mListener.onPlayClicked();
	        
	    	resetPlayButton(true);
		}
    }
    
	private final BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	// Reads the stream volume again on each broadcast; the bar is absent when init had no
        	// parent.
        	mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mVolumeBar != null)
            	mVolumeBar.setProgress(mVolume);
        }
    };

    SeekBar.OnSeekBarChangeListener mVolumeListener = new SeekBar.OnSeekBarChangeListener()
    {
		@Override
		public void onProgressChanged(SeekBar seekBar,
			int progress, boolean fromUser)
		{
			if (mDebug)
				Log.d(TAG, "volume change:" + progress);
			// Keeps only user drags of at least 1, so dragging to 0 keeps the last nonzero value
			// and releasing never mutes the stream.
			if (fromUser && progress >= 1)
				mVolume = progress;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			Log.d(TAG, "start...");
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			Log.d(TAG, "stop...");
	    	// The volume is applied once, on release, and then read back so that mVolume matches
	    	// what the system holds.
	    	mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
	    		mVolume, 0);
	    	mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		}
    };
    
    /**
     * Runs on the looper of the thread that builds the Player; its only message hides the bar
     * without scheduling another.
     */
    private Handler mHandler = new Handler()
    {
		@Override  
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MESSAGE_HIDE_BAR:
				mShowBar = false;
				resetPlayButton(false);
				break;
			}
		}
    };
    
    /**
     * isManual is true when the finished id is not the latest one. The Player changes mIsSpeaking
     * only when the host calls speak, setSpeaking or setStop.
     */
    public interface OnStatusListener
    {
    	void onPlayCompleted(boolean isManual, String info);
    	void onForwardClicked();
    	void onBackwardClicked();
    	void onPrevClicked();
    	void onNextClicked();
    	void onPlayClicked();
    	void onPauseClicked();
    	void onStopClicked();
    }
}
