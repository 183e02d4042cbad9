/*
 * Runs book reading aloud for the whole process. A single instance, created through
 * getInstance(Context), owns a text speech controller and an audio player, and sends every play,
 * stop, skip and progress call to one of them according to playerMode. The constructor sets up
 * preferences, speech configuration and support parameters, then init() connects system services,
 * broadcast receivers, the media-button receiver, a shake detector, an accessibility-setting
 * observer and a call-state listener; destroy() undoes that work and clears the singleton.
 * updatePlaybackObserving() decides again whether the shake detector runs whenever the screen, a
 * preference or the playback state changes. The notification and the home-screen widget follow
 * playback: updateNotification() runs after each start or stop, and a reset broadcast reaches
 * ReaderWidget on mode change and on destroy.
 */
package com.belvavo.book;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.ixleria.format.FormatEngine2;
import com.ixleria.format.FormatSettings;
import com.ixleria.support.SupportParams;
import com.ixleria.support.UpdateManager;
import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.voice.ui.TtsSettings;
import com.umeng.analytics.AnalyticsConfig;
import com.belvavo.book.audio.AudioPlayer;
import com.belvavo.book.setting.SettingDialogs;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.support.ReaderPreferences;
import com.belvavo.book.txt.BookActivity;
import com.belvavo.book.txt.SpeechController;

public class ReaderApplication {

    /**
     * Not final, so every logging branch below stays in the code and is tested at run time.
     */
    static boolean DEBUG = false;

    /**
     * Set by getInstance(Context); destroy() clears it only while it still points at the instance
     * being destroyed.
     */
    private static ReaderApplication instance = null;
    Context context = null;
    private ReaderPreferences settings = null;
    private SpeechConfig speechEngine = null;
    private SupportParams appInfo = null;

    private MediaMountReceiver mediaMountReceiver = null;
    private ScreenReceiver screenReceiver = null;
    private boolean notificationShown = false;

    private NotificationManager notificationManager = null;
    private AudioManager audioManager = null;
    private ComponentName mediaButtonReceiver = null;
    private ShakeDetector screenController = null;
    private boolean playbackObserving = false;
    Vibrator vibrator = null;
    private PowerManager powerManager = null;
    private PreferenceChangeListener preferenceListener = null;
    /**
     * Goes up by one on each headset-hook release; every press reposts handler message 2 for 500
     * ms later, so a burst of presses leaves one pending message.
     */
    int keyPressCount = 0;
    /**
     * Event time of the first ACTION_DOWN of the current press, or -1 when no press is open;
     * key-repeat downs do not move it, so press length counts from the first down.
     */
    private long keyDownTime = -1;
    private SpeechController txtPlayer = null;
    private AudioPlayer audioPlayer = null;
    /**
     * 0 sends calls to txtPlayer; any other value sends them to audioPlayer.
     */
    private int playerMode = 0;
    String currentPath = null;
    /**
     * When false, saveProgress() saves nothing for either player.
     */
    private boolean autoPlay = true;

    private PhoneStateListener callStateListener = null;
    /**
     * Declared before accessibilityObserver because field initializers run in textual order, so
     * the observer receives this handler rather than null.
     */
    private Handler handler = new MediaKeyHandler(this);
    private final ContentObserver accessibilityObserver = new ReaderContentObserver(
            this, handler);

    /**
     * Settings get their base path before init() passes them to the SpeechController, and init()
     * runs last because it uses settings and speechEngine built here.
     */
    protected ReaderApplication(Context ct) {
        this.context = ct;

        settings = new ReaderPreferences(this.context);
        // customize
        settings.setBasePath(BookPaths
                .getBasePath());

        speechEngine = new SpeechConfig(this.context);

        // init
        speechEngine.setAppId("");
        speechEngine.setApiKey("");
        speechEngine.setSecretKey("");
        speechEngine.setDataPath(BookPaths
                .getDataPath());

        appInfo = new SupportParams(this.context);
        appInfo
                .setAppUri(System.getProperty("book.server", "http://apps.example") + "/myapps.htm");
        appInfo
                .setRecommendUri(System.getProperty("book.server", "http://apps.example") + "/recommend.php");
        // customize
        appInfo.setTmpDataPath(BookPaths
                .getTmpPath());

        // customize
        AnalyticsConfig.setAppkey("");
        AnalyticsConfig.setChannel("chinaapp");

        init();
    }

    /**
     * Only the first caller's context is stored; later arguments are ignored until destroy()
     * clears the instance and a new one is built.
     */
    public static ReaderApplication getInstance(Context ct) {
        if (instance == null) {
            instance = new ReaderApplication(ct);
        }
        return instance;
    }

    /**
     * Returns null before the first getInstance(Context) and after destroy(); MediaKeyReceiver and
     * ReaderWidget check for that.
     */
    public static ReaderApplication getInstance() {
        return instance;
    }

    public void shareApps() {
        UpdateManager.checkUpdate(context, appInfo);
    }

    public void refreshPlaybackState() {
        updatePlaybackObserving();
    }

    public void onScreenChanged() {
        updatePlaybackObserving();
    }

    /**
     * The listener is kept in a field so destroy() can pass the same object with LISTEN_NONE to
     * stop call-state updates.
     */
    private void registerPhoneListener() {
        TelephonyManager telephonyManager = ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE));
        callStateListener = new CallStateListener(this);
        telephonyManager.listen(callStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Order matters: both players must exist before refreshSpeechMode(), which calls txtPlayer,
     * and screenController must exist before updatePlaybackObserving(), which may start it.
     */
    public void init() {
        if (DEBUG) {
            Log.i("ReaderApplication", "onCreate()");
        }
        FormatEngine2.initTools(BookPaths
                .getDataPath(), BookPaths.getFormatPath());

        // Check Engines
        TtsSettings.getInstance(context);

        // init speech
        txtPlayer = new SpeechController(context, settings, speechEngine);
        // playbackCallback is a field initializer, so it already holds its AppPlaybackCallback
        // when the constructor body reaches init(); both players share it.
        txtPlayer.setCallback(playbackCallback);

        audioPlayer = new AudioPlayer(context);
        audioPlayer.setAppListener(playbackCallback);

        // init
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        powerManager = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);

        audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Points at the static nested MediaKeyReceiver, which receives hardware media keys once
        // this component is registered below.
        mediaButtonReceiver = new ComponentName(context.getPackageName(),
                MediaKeyReceiver.class.getName());
        preferenceListener = new PreferenceChangeListener();
        settings.registerListener(preferenceListener);

        refreshSpeechMode();
        registerReceivers();

        vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);

        // register media button
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
        if (DEBUG) {
            Log.i("ReaderApplication", "register media key recv");
        }

        this.screenController = new ShakeDetector(context, settings);
        screenController
                .setShakeListener(new ShakeStopListener(this));

        // First evaluation; playbackObserving is still false here, so this call can only start the
        // detector.
        updatePlaybackObserving();

        // shouldObserve() checks accessibility state for shake type 0, so changes to
        // ACCESSIBILITY_ENABLED are delivered to accessibilityObserver on handler.
        context
                .getContentResolver()
                .registerContentObserver(
                        Settings.Secure
                                .getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED),
                        false, accessibilityObserver);

        registerPhoneListener();
    }

    @Override
    public void finalize() {

        destroy();

        try {
            // An error from the superclass finalizer is printed and swallowed so it cannot escape
            // the finalizer thread.
            super.finalize();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void destroy() {
        // finalize() runs destroy() again on an old instance: the first run released it all, and
        // a second would unregister the media button that a newer instance has registered
        if (txtPlayer == null) {
            return;
        }
        if (DEBUG) {
            Log.i("ReaderApplication", "onDestroy()");
        }
        // unlistener
        if (preferenceListener != null) {
            settings.unregisterListener(preferenceListener);
            preferenceListener = null;
        }

        // unregister listener
        if (playbackObserving) {
            // The flag is cleared along with stopping the detector, so a later
            // updatePlaybackObserving() does not think it is still running.
            playbackObserving = false;
            screenController.stop();
        }

        // unregister media button
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        if (DEBUG) {
            Log.i("ReaderApplication", "unregister media key recv");
        }

        // Setting txtPlayer to null is what makes a second destroy() return at the first check.
        if (txtPlayer != null) {
            txtPlayer.release();
            txtPlayer = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        unregisterReceivers();
        if (callStateListener != null) {
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                    .listen(callStateListener, PhoneStateListener.LISTEN_NONE);
            callStateListener = null;
        }
        context.getContentResolver().unregisterContentObserver(accessibilityObserver);
        // finalize() runs destroy() again on an old instance, which must not drop a newer one
        if (instance == this) {
            instance = null;
        }

        // reset widget
        context.sendBroadcast(new Intent("com.belvavo.book.READER_RESET_WIDGET", null, context, ReaderWidget.class));
    }

    /**
     * Checks both players whatever playerMode is, and is null-safe, so it still answers after
     * destroy().
     */
    public boolean isSpeaking() {
        return ((txtPlayer != null && txtPlayer.isSpeaking()) || (audioPlayer != null && audioPlayer
                .isPlaying()));
    }

    /**
     * Text mode gives the current book id and audio mode gives the file name; neither player is
     * null-checked, so this holds only between init() and destroy().
     */
    public String getCurrentTitle() {
        return playerMode == 0 ? txtPlayer.getCurrentBookId()
                : audioPlayer.getFileName();
    }

    /**
     * NEXT and PREVIOUS act only on a short press: a down at 1000 and an up at 1400 give 400 <
     * 500, so the page or track skips with a 50 ms vibration, while a 600 ms hold does nothing.
     * Other keys only close the press.
     */
    public void handleMediaKey(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();

        long timestamp = event.getEventTime();
        if (action == KeyEvent.ACTION_DOWN) {
            if (keyDownTime == -1) {
                keyDownTime = event.getEventTime();
                if (DEBUG) {
                    Log.i("ReaderApplication", "now recv down " + keyDownTime
                            + ", key " + keyCode);
                }
            }

        } else if (action == KeyEvent.ACTION_UP) {
            StringBuilder btnName = new StringBuilder();
            if (KeyEvent.KEYCODE_MEDIA_NEXT == keyCode) {
                // An up with no recorded down leaves keyDownTime at -1, so timestamp + 1 is far
                // above 500 and the skip does not fire.
                if (timestamp - keyDownTime < 500) {
                    next(true);
                    vibrator.vibrate(50);
                }
                btnName.append("KEYCODE_MEDIA_NEXT");
            } else if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
                keyPressCount++;
                // Removing the pending message before posting restarts the window: presses at 0,
                // 300 and 600 ms leave one message due at 1100 with keyPressCount at 3.
                handler.removeMessages(2);
                handler.sendMessageDelayed(
                        handler.obtainMessage(2), 500);
                btnName.append("KEYCODE_HEADSETHOOK");
            } else if (KeyEvent.KEYCODE_MEDIA_PREVIOUS == keyCode) {
                if (timestamp - keyDownTime < 500) {
                    previous(true);
                    vibrator.vibrate(50);
                }
                btnName.append("KEYCODE_MEDIA_PREVIOUS");
            }

            // Reset on every up, including keys not handled above, so the next down starts a new
            // measurement.
            keyDownTime = -1;
            if (DEBUG) {
                Log.i("ReaderApplication", btnName.toString()
                        + ", press during " + (timestamp - keyDownTime));
            }
        }
    }

    private void registerReceivers() {
        // boardcast
        if (mediaMountReceiver != null || screenReceiver != null) {
            unregisterReceivers();
        }

        screenReceiver = new ScreenReceiver();
        IntentFilter screenfilter = new IntentFilter();
        screenfilter.addAction(Intent.ACTION_SCREEN_ON);
        screenfilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Locale changes share this receiver and are passed on to the TTS settings listeners.
        screenfilter.addAction("android.intent.action.LOCALE_CHANGED");
        context.registerReceiver(screenReceiver, screenfilter);

        mediaMountReceiver = new MediaMountReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // ACTION_MEDIA_MOUNTED carries a file: data URI, and an IntentFilter with actions but no
        // data scheme does not match intents that carry data.
        filter.addDataScheme("file");
        context.registerReceiver(mediaMountReceiver, filter);

        if (DEBUG) {
            Log.i("ReaderApplication", "register boardcast "
                    + screenReceiver + ", " + screenReceiver);
        }
    }

    /**
     * Unregister the Intent receiver.
     */
    private void unregisterReceivers() {
        if (DEBUG) {
            Log.i("ReaderApplication", "unregister boardcast "
                    + mediaMountReceiver + ", " + screenReceiver);
        }
        // unregisterReceiver throws for a receiver that is not registered; the exception is
        // printed rather than passed on to destroy().
        try {
            if (mediaMountReceiver != null) {
                context.unregisterReceiver(mediaMountReceiver);
                mediaMountReceiver = null;
            }

            if (screenReceiver != null) {
                context.unregisterReceiver(screenReceiver);
                screenReceiver = null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves only for the player chosen by playerMode, and only while autoPlay is set.
     */
    public void saveProgress() {
        if (autoPlay) {
            // update currently progress
            if (playerMode == 0) {
                txtPlayer.saveProgress();
            } else {
                audioPlayer.saveProgress();
            }
        }
    }

    private void showSettings() {
        SettingDialogs settingDialogs = new SettingDialogs(context, settings);
        settingDialogs.showShakeStrengthDialog();
    }

    /**
     * In text mode the result is gotoPrevPage's; audio mode rewinds and always reports true.
     */
    public boolean previous(boolean byUser) {
        boolean readOK = true;
        if (playerMode == 0) {
            readOK = txtPlayer.gotoPrevPage(byUser);
        } else {
            // audio
            audioPlayer.rewind();
        }
        return readOK;
    }

    /**
     * Same pattern as previous(): text mode returns gotoNextPage's result, and audio fast-forwards
     * and returns true.
     */
    public boolean next(boolean byUser) {
        boolean readOK = true;
        if (playerMode == 0) {
            readOK = txtPlayer.gotoNextPage(byUser);
        } else {
            // audio
            audioPlayer.fastForward();
        }
        return readOK;
    }

    /**
     * Stops playback and re-evaluates whether the shake listener is needed.
     */
    private void stopAndRefresh() {
        stopPlayback(true);
        updatePlaybackObserving();
    }

    /**
     * updateNotification() reads isSpeaking(), so it has to follow the player call that changes
     * that state.
     */
    public void startPlayback() {
        if (playerMode == 0) {
            txtPlayer.stopAndContinue(true);
        } else {
            audioPlayer.resume();
        }
        updateNotification();
    }

    /**
     * Audio is paused, not stopped, so startPlayback() can continue it with resume().
     */
    public void stopPlayback(boolean saveProgress) {
        if (playerMode == 0) {
            txtPlayer.stop(saveProgress);
        } else {
            audioPlayer.pause();
        }
        updateNotification();
    }

    /**
     * Toggles rather than only stopping: text uses togglePlay and audio uses togglePlayPause, so
     * the widget play button reaches this through stopSpeechNow() to both start and stop.
     */
    final void stopSpeech() {
        if (playerMode == 0) {
            txtPlayer.togglePlay();
        } else {
            audioPlayer.togglePlayPause();
        }
    }

    /**
     * Setting 0 turns the timer off; 1, 2 and 3 mean 10, 30 and 60 minutes, and any other nonzero
     * value keeps 10. For example, 2 gives 1000 * 60 * 30 = 1,800,000 ms. The old message 3 is
     * removed first, so only one timer is ever pending.
     */
    final void sendAutoStopMessage() {
        if (DEBUG) {
            Log.i("ReaderApplication", "now sendAutoStopMessage, isSpeaking "
                    + isSpeaking());
        }
        int autoPlayTime = settings.getAutoStop();
        handler.removeMessages(3);
        if (autoPlayTime != 0) {
            int delay = 10;
            switch (autoPlayTime) {
            case 1:
                delay = 10;
                break;
            case 2:
                delay = 30;
                break;
            case 3:
                delay = 60;
                break;

            }

            handler.sendMessageDelayed(handler.obtainMessage(3), 1000 * 60
                    * delay);
            if (DEBUG) {
                Log.i("ReaderApplication", "set delay 1000 * 60 * " + delay);
            }
        }
    }

    /**
     * Update the Notification
     */
    final void updateNotification() {

        if (isSpeaking()) {
            showNotification();

        } else {
            cancelNotification();
        }
    }

    /**
     * Show the Notification.
     */
    private void showNotification() {
        // notificationShown stops reposting, so the title shown is the one current at first
        // display until the notification is cancelled and shown again.
        if (!notificationShown) {
            // Returns without setting the flag, so a later call can still show the notification
            // once both players exist.
            if (txtPlayer == null || audioPlayer == null) {
                return;
            }
            notificationShown = true;
            Notification notification = new Notification();
            notification.icon = R.drawable.logo_mini;

            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setClass(context,
                    MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // Tapping opens MainActivity as the launcher entry; RESET_TASK_IF_NEEDED brings an
            // existing task forward rather than stacking a new one.
            PendingIntent contentIntent = PendingIntent
                    .getActivity(context, 0, i, PendingIntent.FLAG_IMMUTABLE);

            notification.setLatestEventInfo(context,
                    context.getString(R.string.app_name), getCurrentTitle(),
                    contentIntent);
            // Id 1 is the same id cancelNotification() removes.
            notificationManager.notify(1, notification);
        }
    }

    /**
     * Cancel the Notification
     */
    private void cancelNotification() {
        if (notificationShown) {
            if (notificationManager != null) {
                notificationManager.cancel(1);
            }
            notificationShown = false;
        }
    }

    /**
     * The new mode is stored before stopping, and both players are stopped if either is active,
     * whichever mode was in use, so no playback carries over from the old mode.
     */
    public void setPlayerMode(int mode) {
        playerMode = mode;
        // reset
        if (isSpeaking()) {
            txtPlayer.stopSpeaking();
            audioPlayer.stop();
        }
        // reset widget
        Intent intent = new Intent("com.belvavo.book.READER_RESET_WIDGET", null, context, ReaderWidget.class);
        context.sendBroadcast(intent);
        refreshSpeechMode();
    }

    public void resumePlayback() {
        startPlayback();
    }

    public void stopPlaybackNow() {
        stopPlayback(true);
    }

    public boolean isPlaying() {
        return isSpeaking();
    }

    /**
     * Both stop variants save progress and then decide again whether shake detection is needed.
     */
    public void stopReading() {
        stopAndRefresh();
    }

    public void stopReadingAndRefresh() {
        stopAndRefresh();
    }

    /**
     * Reports whether the top activity of the newest task has a class name containing
     * BookActivity's simple name; any exception, such as an empty task list, leaves the answer
     * true.
     */
    private boolean isBookActivityTop() {
        boolean isTop = true;
        try {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo info = am.getRunningTasks(1).get(0);
            String activityName = info.topActivity.getClassName();

            isTop = activityName.contains(BookActivity.class.getSimpleName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isTop;
    }

    /**
     * Runs only while BookActivity is on top. Shake type 2 observes even with the screen off, type
     * 1 needs the screen on, and type 0 needs the screen on and accessibility enabled. Any other
     * type or any exception gives false.
     */
    private boolean shouldObserve() {
        boolean should = false;
        try {
            if (!isBookActivityTop()) {
                return should;
            }

            if (settings.getShakeType() == 2) {
                should = true;
            } else if (powerManager.isScreenOn()) {
                if (settings.getShakeType() == 1) {
                    should = true;
                } else if (settings.getShakeType() == 0) {
                    should = BookPaths.isAccessibilityEnabled(context);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return should;
    }

    /**
     * The detector is started or stopped only when the wanted state differs from
     * playbackObserving, so repeated calls do nothing extra.
     */
    final void updatePlaybackObserving() {

        if (playbackObserving && !shouldObserve()) {
            screenController.stop();
            playbackObserving = false;

        } else if (!playbackObserving && shouldObserve()) {
            screenController.start();
            playbackObserving = true;
        }
    }

    private void refreshSpeechMode() {
        txtPlayer.updateSentenceMode();
    }

    public void previousChapter() {
        previous(true);
    }

    public void nextChapter() {
        next(true);
    }

    public void stopSpeechNow() {
        stopSpeech();
    }

    /**
     * The shake-strength dialog is shown only when the keyguard is not restricting input.
     */
    public void resetOnLockScreen() {

        KeyguardManager km = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        boolean inKeyguard = km.inKeyguardRestrictedInputMode();

        if (DEBUG) {
            Log.i("ReaderApplication", "now reset lock screen " + inKeyguard);
        }
        if (!inKeyguard) {
            showSettings();
        }
    }

    public FormatEngine2 getFormatter() {
        return txtPlayer.getReader();
    }

    public SpeechController getTxtPlayer() {
        return txtPlayer;
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * getFormatter() is null-checked here before isSupport2(3) is called.
     */
    public boolean canReadTxt() {
        return (playerMode == 0)
                && (getFormatter() != null && getFormatter().isSupport2(3));
    }

    public FormatSettings getFormatInfo() {
        return getFormatter().getSettings();
    }

    public ReaderPreferences getSettings() {
        return settings;
    }

    public SupportParams getAppInfo() {
        return appInfo;
    }

    public SpeechConfig getSpeechEngine() {
        return speechEngine;
    }

    public interface ControlCallback {

        public void onModeChanged(int mode);

        public void onSkip(boolean next);

        public boolean onSpeakChanged(boolean fromStart, boolean ignoreNetwork);

        public void onPlayChanged(boolean isPlay);
    }

    public interface PlaybackCallback {
        public void onPathChanged(String filePath);

        public void onPlayStart();

        public void onPlayStop();

        public void onPause();

        public void onResume();
    }

    /**
     * A field initializer, so it is set before the constructor body runs init() and hands it to
     * both players.
     */
    PlaybackCallback playbackCallback = new AppPlaybackCallback(this);

    // ////////////////////////////////////////////
    // / Listener: screen
    // ////////////////////////////////////////////

    /**
     * Detect screen state and locale changes.
     * 
     */
    private class ScreenReceiver extends BroadcastReceiver {
        /**
         * Screen on and off both lead to a new decision, because shake types 0 and 1 depend on the
         * screen being on.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (Intent.ACTION_SCREEN_ON.equals(action)) {

                updatePlaybackObserving();

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {

                updatePlaybackObserving();
            } else if ("android.intent.action.LOCALE_CHANGED".equals(action)) {
                TtsSettings.getInstance(ReaderApplication.this.context).notifyListenersReady();
            }

            return;

        }
    }

    /**
     * Detect SD state while playing.
     * 
     */
    private class MediaMountReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {

                TtsSettings.getInstance(ReaderApplication.this.context).notifyIfDefaultEngine();
            }

            return;

        }
    }

    /**
     * Sends each changed key to what depends on it: unit keys change sentence mode, strength
     * reloads the detector threshold, and type re-checks observing.
     */
    private class PreferenceChangeListener implements
            SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

            if (settings.isUnitKey(key)) {
                refreshSpeechMode();
            } else if (settings.isShakeStrengthKey(key)) {
                screenController.loadThreshold();

            } else if (settings.isShakeTypeKey(key)) {

                updatePlaybackObserving();
            } else if (settings.isAutoStopKey(key)) {
                // Rescheduled only while something is speaking; otherwise the new value first
                // takes effect at the next sendAutoStopMessage() call.
                if (isSpeaking()) {
                    sendAutoStopMessage();
                }
            }
        }
    }

    /**
     * Static so the system can create it from the ComponentName registered in init(); it forwards
     * to the live singleton and drops events when there is none.
     */
    public static class MediaKeyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (DEBUG) {
                Log.i("ReaderApplication", "recv " + intent.getAction());
            }
            if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {

                if (getInstance() != null) {
                    KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

                    getInstance().handleMediaKey(event);
                }
            }
        }
    }

}
