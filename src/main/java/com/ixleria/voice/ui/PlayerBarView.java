/*
 * Builds and drives a media control bar for speech playback. init inflates two view trees: the
 * main bar, and a small support view that holds a show-bar button and a wait indicator. It wires
 * each button to a small click listener class that calls back into the shared PlayerBarListener.
 * Those classes read the package-private fields listener, playButton, activity and collapsed
 * directly, so init must run before any other method, and setListener must run before taps have
 * any effect. Callers place getPlayerBar and getSupportView on screen and push state in through
 * updatePlayButton, setButtonsEnabled, updateWait and the mask and close setters.
 */
package com.ixleria.voice.ui;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ixleria.voice.ResourceIds.DrawableIds;
import com.ixleria.voice.ResourceIds.LayoutIds;
import com.ixleria.voice.ResourceIds.StringIds;
import com.ixleria.voice.ResourceIds.ViewIds;

/**
 * 播放器Bar
 * <p>
 * 用法:
 * 1. 生成PlayerBarView, 调用方法init()进行初始化
 * 2. 通过getPlayerBar()和getSupportView()取得视图, 放到界面上
 */
public class PlayerBarView {
    /**
     * Package-private because PlayPauseClickListener reads its content description to tell play
     * from pause.
     */
    ImageButton playButton;
    private ImageButton playShowBar;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private ImageButton forwardButton;
    private ImageButton backwardButton;

    private ImageButton closeButton;
    private ImageButton settingButton;
    private ViewGroup playerBar = null;
    private ImageView maskView = null;
    private ViewGroup supportView = null;
    Activity activity = null;

    /**
     * When true, updatePlayButton shows the full bar and hides the show-bar button; when false it
     * does the reverse. The value is changed only by expand and ShowBarClickListener, and it is
     * applied only on the next updatePlayButton call.
     */
    boolean collapsed = true;
    /**
     * May be null; every click listener checks it before calling, so taps before setListener are
     * dropped.
     */
    PlayerBarListener listener = null;
    private View waitView = null;

    /**
     * 0 selects the plain forward and backward descriptions; any other value selects the
     * lvoice_desc_*_s ones.
     */
    private int style = 0;

    /**
     * Starts false so that the setMaskVisible(true) call in init actually shows the mask.
     */
    private boolean maskVisible = false;

    /**
     * canNavigate enables both prev and next, and canSeek enables both backward and forward; the
     * play button is always enabled here. pBarStyle is stored before updateDescriptions reads it.
     */
    public void init(final Activity activity, boolean canNavigate, boolean canSeek, int pBarStyle) {
        this.activity = activity;
        this.style = pBarStyle;

        LayoutInflater layoutInflater = this.activity.getLayoutInflater();
        // Both trees are inflated without a parent, so the caller must add them to a layout.
        playerBar = (ViewGroup) layoutInflater.inflate(LayoutIds.lvoice_layout_player_bar, null);
        supportView = (ViewGroup) layoutInflater.inflate(LayoutIds.lvoice_layout_player_support, null);

        playShowBar = (ImageButton) supportView.findViewById(ViewIds.play_show_bar);
        playShowBar.setOnClickListener(new ShowBarClickListener(this));

        prevButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_prev);
        prevButton.setOnClickListener(new PrevClickListener(this));

        backwardButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_backward);
        backwardButton.setOnClickListener(new BackwardClickListener(this));

        playButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_play);
        playButton.setOnClickListener(new PlayPauseClickListener(this));

        forwardButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_forward);
        forwardButton.setOnClickListener(new ForwardClickListener(this));

        settingButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_setting);
        settingButton.setOnClickListener(new SettingClickListener(this));

        nextButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_next);
        nextButton.setOnClickListener(new NextClickListener(this));

        closeButton = (ImageButton) playerBar.findViewById(ViewIds.lvoice_xbtn);
        // Needs style and both seek buttons already set, so it must come after they are looked up.
        updateDescriptions();
        closeButton.setOnClickListener(new CloseClickListener(this));

        maskView = (ImageView) playerBar.findViewById(ViewIds.lvoice_mask);
        setMaskVisible(true);

        waitView = supportView.findViewById(ViewIds.ifly_wait);
        // updateWait reads the TtsSettings singleton and creates it with this activity if it does
        // not exist yet.
        updateWait(false);

        setButtonsEnabled(true, canNavigate, canNavigate, canSeek, canSeek);

        // UI状态设置
        updatePlayButton(false);
    }

    public View getPlayerBar() {
        return this.playerBar;
    }

    public View getSupportView() {
        return this.supportView;
    }

    /**
     * Both arguments are resource ids; the description string is resolved through the activity
     * given to init.
     */
    public void setCloseIcon(int drawableResId, int stringResId) {
        closeButton.setImageResource(drawableResId);
        closeButton.setContentDescription(activity.getString(stringResId));
    }

    /**
     * Called only from init, so changing style later does not refresh the descriptions.
     */
    private void updateDescriptions() {
        if (this.style == 0) {
            this.forwardButton.setContentDescription(this.activity.getString(StringIds.lvoice_desc_forward));
            this.backwardButton.setContentDescription(this.activity.getString(StringIds.lvoice_desc_backward));
        } else {
            this.forwardButton.setContentDescription(this.activity.getString(StringIds.lvoice_desc_forward_s));
            this.backwardButton.setContentDescription(this.activity.getString(StringIds.lvoice_desc_backward_s));
        }

    }

    /**
     * Besides swapping the icon and description, this reapplies the collapsed flag, so this is the
     * call that makes expand or a show-bar tap take effect. Example: after expand,
     * updatePlayButton(true) hides the bar and shows the show-bar button.
     */
    public void updatePlayButton(boolean isPlay) {
        if (isPlay) {
            this.playButton.setImageResource(DrawableIds.lvoice_pause);
            playButton.setContentDescription(activity.getString(StringIds.lvoice_desc_pause));
        } else {
            this.playButton.setImageResource(DrawableIds.lvoice_play);
            playButton.setContentDescription(activity.getString(StringIds.lvoice_desc_play));
        }

        if (this.collapsed) {
            playerBar.setVisibility(View.VISIBLE);
            playShowBar.setVisibility(View.GONE);
        } else {
            playerBar.setVisibility(View.GONE);
            playShowBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each flag sets one button; the close and setting buttons are left alone.
     */
    public void setButtonsEnabled(boolean play, boolean prev, boolean next, boolean backward, boolean forward) {
        this.forwardButton.setEnabled(forward);
        this.backwardButton.setEnabled(backward);

        this.nextButton.setEnabled(next);
        this.prevButton.setEnabled(prev);

        this.playButton.setEnabled(play);
    }

    /**
     * Compares first, so an unchanged state makes no setEnabled call.
     */
    public void setCloseEnabled(boolean enabled) {
        if (closeButton.isEnabled() != enabled) {
            closeButton.setEnabled(enabled);
        }
    }

    /**
     * Only clears the flag; the views change on the next updatePlayButton.
     */
    public void expand() {
        if (this.collapsed) {
            collapsed = false;
        }
    }

    /**
     * The wait view can appear only while the resolved engine mode is 2, the online engine; in any
     * other mode it is hidden whatever isWait says. Any exception is printed and swallowed.
     */
    public void updateWait(boolean isWait) {
        try {
            // The log line runs only when the static debug flag is true.
            if (debug)
                Log.i("PlayerUI", "updateWait ifly " + TtsSettings.getInstance(this.activity).getEngineMode() + ", isLoading() " + isWait);
            if (TtsSettings.getInstance(this.activity).getEngineMode() != 2) {
                waitView.setVisibility(View.GONE);
                return;
            }

            if (isWait) {
                waitView.setVisibility(View.VISIBLE);
            } else {
                waitView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(PlayerBarListener listener) {
        this.listener = listener;
    }

    public void setCloseVisible(boolean isVisible) {
        if (isVisible) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Remembers the last state in maskVisible and touches the view only when the state changes.
     */
    public void setMaskVisible(boolean isVisible) {
        if (maskVisible != isVisible) {
            maskVisible = isVisible;
            if (maskVisible) {
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Implemented by the caller; each method matches one control, and onPlay is also fired by the
     * show-bar button.
     */
    public interface PlayerBarListener {
        void onPrev();
        void onNext();
        void onPlay();
        void onPause();
        void onClose();
        void onForward();
        void onBackward();
        void onSetting();
    }

    /**
     * Static switch for the log line in updateWait; false turns it off.
     */
    private static boolean debug = false;
}
