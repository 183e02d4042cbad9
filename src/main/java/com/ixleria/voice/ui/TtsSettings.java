/*
 * Holds the text-to-speech settings for the voice player as a process-wide singleton and turns
 * them into dialogs and change notifications. Stored values (engine code, package, locale, rates)
 * live in a SpeechConfig; each setter writes there and then calls the matching method on every
 * registered TtsSettingsListener. Engine codes are 0 auto, 1 system, 2 online, 3 baidu, 4 self and
 * 5 offline. resolveEngine maps the stored setting to the engine actually used, which
 * getEngineMode returns. The menus open sub-dialogs through listener classes that call back into
 * the protected show methods and setters, and changes to the system TTS settings arrive through
 * SettingsObserver.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.widget.SeekBar;

import com.ixleria.voice.ResourceIds.StringIds;
import com.ixleria.voice.speech.BaiduSpeech;
import com.ixleria.voice.speech.OnlineSpeech;
import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.voice.speech.SpeechEngineUtils;
import com.ixleria.voice.speech.SpeechIOffline;
import com.ixleria.voice.speech.SpeechLocal;
import com.ixleria.voice.speech.SystemSpeech;
import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.util.LanguageUtils;
import com.ixleria.tools.util.PackageUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TtsSettings {
    /**
     * Lazily creates the single instance with the first caller's Context; contexts passed on later
     * calls are ignored.
     */
    public static TtsSettings getInstance(Context context) {
        if (instance == null) {
            instance = new TtsSettings(context);
        }

        return instance;
    }

    /**
     * Fires onVoiceChanged on every listener, not onVoiceListChanged.
     */
    public void notifyListenersReady() {
        for (int i = 0; i < this.listeners.size(); i++) {
            ((TtsSettingsListener) this.listeners.get(i)).onVoiceChanged();
        }
    }

    /**
     * Notifies only when the resolved engine is 4.
     */
    public void notifyIfDefaultEngine() {
        if (this.getEngineMode() == 4) {
            this.notifyListenersReady();
        }
    }

    public SpeechConfig getSettings() {
        return settings;
    }

    /**
     * A null package keeps the previous default. languages is replaced even when it is null;
     * hasMatchingLocale then returns false and the language menu shows its no-voices message.
     */
    public void setVoiceData(String defaultPackage, List languages) {
        if (defaultPackage != null) {
            this.defaultPackage = defaultPackage;
        }

        this.languages = languages;

        for (int i = 0; i < this.listeners.size(); i++) {
            ((TtsSettingsListener) this.listeners.get(i)).onVoiceListChanged();
        }
    }

    /**
     * Chooses which settings menu to show. Either the system-only condition below or
     * LanguageUtils.isSupported being false leads to the system menu. Otherwise a resolved engine
     * mode other than 1 gets the engine-and-rate menu, and mode 1 gets the full menu with system
     * voice and language entries.
     */
    public void showEngineMenu(Context context) {
        boolean hasNetEngine = SpeechLocal.isEnable(context, this.settings);
        hasNetEngine = hasNetEngine || SpeechIOffline.isEnable(context, this.settings);
        hasNetEngine = hasNetEngine || OnlineSpeech.isEnable(context, this.settings);
        hasNetEngine = hasNetEngine || BaiduSpeech.isEnable(context, this.settings);
        // The variable ends true only when none of the self, offline, online and baidu engines is
        // enabled but the system engine is. Example: only SystemSpeech enabled gives true; any
        // other engine enabled gives false whatever the system one reports.
        hasNetEngine = !hasNetEngine && SystemSpeech.isEnable(context, this.settings);
        if (hasNetEngine || !LanguageUtils.isSupported()) {
            showSystemMenu(context);
        } else {
            if (this.getEngineMode() != 1) {
                this.showRateOnlyMenu(context);
            } else {
                this.showEngineMenuWithLocal(context);
            }
        }
    }

    /**
     * The items are the engine with its current label, system voice, language and rate, passed by
     * position to EngineMenuClickListener.
     */
    private void showEngineMenuWithLocal(final Context context) {
        DialogBuilder dialogBuild = new DialogBuilder(context);
        CharSequence[] optionsMenu = new CharSequence[]
                {
                        context.getString(StringIds.lvoice_set_tts_engine) + " : " + engineLabel(context),
                        context.getString(StringIds.lvoice_set_tts_system),
                        context.getString(StringIds.lvoice_set_tts_language),
                        context.getString(StringIds.lvoice_set_tts_rate),

                };

        dialogBuild.setListItems(optionsMenu, 2, -1, new EngineMenuClickListener(this, context));
        dialogBuild.setTitle(StringIds.lvoice_set_tts);
        dialogBuild.show();
    }

    /**
     * Two-item variant with only the engine entry and rate.
     */
    private void showRateOnlyMenu(final Context context) {
        DialogBuilder dialogBuild = new DialogBuilder(context);
        CharSequence[] optionsMenu = new CharSequence[]
                {
                        context.getString(StringIds.lvoice_set_tts_engine) + " : " + engineLabel(context),
                        context.getString(StringIds.lvoice_set_tts_rate),
                };
        dialogBuild.setListItems(optionsMenu, 2, -1, new RateOnlyMenuClickListener(this, context));
        dialogBuild.setTitle(StringIds.lvoice_set_tts);
        dialogBuild.show();
    }

    /**
     * Menu without an engine entry, used when only the system engine applies or the language check
     * fails.
     */
    private void showSystemMenu(final Context context) {
        DialogBuilder dialogBuild = new DialogBuilder(context);

        CharSequence[] optionsMenu = new CharSequence[]
                {
                        context.getString(StringIds.lvoice_set_tts_system),
                        context.getString(StringIds.lvoice_set_tts_language),
                        context.getString(StringIds.lvoice_set_tts_rate),
                };

        dialogBuild.setListItems(optionsMenu, 2, -1, new SystemMenuClickListener(this, context));
        dialogBuild.setTitle(StringIds.lvoice_set_tts);
        dialogBuild.show();
    }

    /**
     * Maps the stored engine setting, not the resolved mode, to its label; an unknown code gives
     * an empty string. showEngineList relies on this text to find the checked row.
     */
    private String engineLabel(final Context context) {
        String label = "";
        if (this.getEngineSetting() == 0) {
            label += context.getString(StringIds.lvoice_set_tts_auto);
        } else if (this.getEngineSetting() == 1) {
            label += context.getString(StringIds.lvoice_set_tts_system);
        } else if (this.getEngineSetting() == 2) {
            label += context.getString(StringIds.lvoice_set_tts_online);
        } else if (this.getEngineSetting() == 5) {
            label += context.getString(StringIds.lvoice_set_tts_offline);
        } else if (this.getEngineSetting() == 4) {
            label += context.getString(StringIds.lvoice_set_tts_self);
        } else if (this.getEngineSetting() == 3) {
            label += context.getString(StringIds.lvoice_set_tts_baidu);
        }

        return label;
    }

    /**
     * Lists installed TTS engines from SpeechEngineUtils by label. It checks the one whose package
     * equals the saved or default package, ignoring case; -1 leaves nothing checked. With no
     * engines it shows the no-engine dialog instead.
     */
    protected void showSystemVoiceMenu(final Context context) {
        ArrayList engines = SpeechEngineUtils.getEngines(context);
        if (engines != null && engines.size() != 0) {
            DialogBuilder dialogBuild = new DialogBuilder(context);

            CharSequence[] optionsMenu;
            optionsMenu = new CharSequence[engines.size()];

            for (int i = 0; i < engines.size(); ++i) {
                optionsMenu[i] = ((SpeechEngineUtils.EngineInfo) engines.get(i)).label;
            }

            int current = -1;
            String defaultEngine = this.getPackageOrDefault(context);

            if (defaultEngine != null) {
                for (int i = 0; i < optionsMenu.length; ++i) {
                    if (defaultEngine.equalsIgnoreCase(((SpeechEngineUtils.EngineInfo) engines.get(i)).packageName)) {
                        current = i;
                        break;
                    }
                }
            }

            // engines is passed along so the choice listener can map the picked index back to an
            // engine entry.
            dialogBuild.setListItems(optionsMenu, 1, current, new SystemVoiceChoiceListener(this, context, engines));
            dialogBuild.setTitle(StringIds.lvoice_set_tts_system);
            dialogBuild.show();
        } else {
            TtsSetupChecker.getInstance(this).showNoEngineDialog(context);
        }
    }

    /**
     * Builds the language list from the languages last passed to setVoiceData. Entries that
     * parseLocale cannot turn into a Locale are dropped, so menu index i matches validVoices index
     * i. With nothing usable, the dialog shows a message with a button that opens settings.
     */
    protected void showLanguageMenu(final Context context) {
        int current = -1;
        ArrayList<Locale> validVoices;

        DialogBuilder dialogBuild = new DialogBuilder(context);
        validVoices = new ArrayList<Locale>();
        validVoices.clear();

        if (this.languages != null) {
            for (int i = 0; i < this.languages.size(); ++i) {
                Locale locale = SpeechEngineUtils.parseLocale((String) this.languages.get(i));

                if (locale != null) {
                    validVoices.add(locale);
                }
            }
        }

        if (validVoices.size() > 0) {
            CharSequence[] optionsMenu;
            optionsMenu = new CharSequence[validVoices.size()];

            for (int i = 0; i < validVoices.size(); ++i) {
                optionsMenu[i] = ((Locale) validVoices.get(i)).getDisplayName();
            }

            // The current locale is matched against each entry's toString form, and the first
            // match is checked.
            final Locale locale = this.getLocale();

            if (locale != null) {
                for (int i = 0; i < optionsMenu.length; ++i) {
                    if (SpeechEngineUtils.matchesLocale(locale, ((Locale) validVoices.get(i)).toString())) {
                        current = i;
                        break;
                    }
                }
            }

            dialogBuild.setListItems(optionsMenu, 1, current, new LanguageChoiceListener(this, context, validVoices));
        } else {
            dialogBuild.setMessage(StringIds.lvoice_set_tts_none);
            dialogBuild.setPositiveButton(StringIds.lvoice_setting, new OpenSettingsClickListener(this, context));
        }

        dialogBuild.setTitle(StringIds.lvoice_set_tts_language);
        dialogBuild.show();
    }

    public boolean isCustomRate() {
        return this.customRate;
    }

    /**
     * customRate selects the seek-bar dialog; otherwise the preset list is shown.
     */
    public void showRateDialog(Context context) {
        if (this.customRate) {
            this.showRateSeekDialog(context);
        } else {
            this.showRateList(context);
        }
    }

    protected void showRateSeekDialog(final Context context) {
        DialogBuilder dialogBuild = new DialogBuilder(context);
        dialogBuild.setTitle(StringIds.lvoice_set_tts_rate);
        SeekBar seekBar = new SeekBar(context);
        // -1 from getRate means unset, and the bar then starts at 50, the middle of a SeekBar's
        // default 0 to 100 range.
        int val = this.getRate();

        if (val == -1) {
            seekBar.setProgress(50);
        } else {
            seekBar.setProgress(val);
        }

        dialogBuild.setContentView(seekBar);
        // The value is read only when OK is pressed; cancel leaves the rate unchanged.
        dialogBuild.setPositiveButton(android.R.string.ok, new RateSeekOkListener(this, seekBar, context));
        dialogBuild.setNegativeButton(android.R.string.cancel, null);
        dialogBuild.show();
    }

    /**
     * Nine presets from very slow to fastest. The stored rate is used directly as the checked
     * index, so preset rates lie in 0 to 8.
     */
    protected void showRateList(final Context context) {
        DialogBuilder dialogBuild = new DialogBuilder(context);

        CharSequence[] optionsMenu = new CharSequence[]
                {
                        context.getString(StringIds.lvoice_set_tts_very_slow),
                        context.getString(StringIds.lvoice_set_tts_slow),
                        context.getString(StringIds.lvoice_set_tts_normal),
                        context.getString(StringIds.lvoice_set_tts_fast),
                        context.getString(StringIds.lvoice_set_tts_faster),
                        context.getString(StringIds.lvoice_set_tts_very_fast),
                        context.getString(StringIds.lvoice_set_tts_rapid),
                        context.getString(StringIds.lvoice_set_tts_very_rapid),
                        context.getString(StringIds.lvoice_set_tts_fastest),
                };

        dialogBuild.setListItems(optionsMenu, 1, this.getRate(), new RateChoiceListener(this, context));
        dialogBuild.setTitle(StringIds.lvoice_set_tts_rate);
        dialogBuild.show();
    }

    /**
     * Rebuilds engineNames from scratch each time, with auto always first and then each enabled
     * engine, so EngineChoiceListener reads the same list by index. The checked row is the one
     * whose text equals engineLabel for the stored setting; if that engine is no longer enabled,
     * nothing is checked.
     */
    public void showEngineList(final Context context) {
        DialogBuilder dialogBuild = new DialogBuilder(context);
        engineNames.clear();
        engineNames.add(context.getString(StringIds.lvoice_set_tts_auto));

        if (SystemSpeech.isEnable(context, this.settings)) {
            engineNames.add(context.getString(StringIds.lvoice_set_tts_system));
        }

        if (OnlineSpeech.isEnable(context, this.settings)) {
            engineNames.add(context.getString(StringIds.lvoice_set_tts_online));
        }

        if (SpeechIOffline.isEnable(context, this.settings)) {
            engineNames.add(context.getString(StringIds.lvoice_set_tts_offline));
        }

        if (SpeechLocal.isEnable(context, this.settings)) {
            engineNames.add(context.getString(StringIds.lvoice_set_tts_self));
        }

        if (BaiduSpeech.isEnable(context, this.settings)) {
            engineNames.add(context.getString(StringIds.lvoice_set_tts_baidu));
        }

        int current = -1;
        CharSequence[] optionsMenu;
        optionsMenu = new CharSequence[engineNames.size()];
        final int index = this.getEngineSetting();

        for (int i = 0; i < engineNames.size(); ++i) {
            optionsMenu[i] = (CharSequence) engineNames.get(i);

            if (engineLabel(context).equals(optionsMenu[i])) {
                current = i;
            }
        }

        dialogBuild.setListItems(optionsMenu, 1, current, new EngineChoiceListener(this, context));
        dialogBuild.setTitle(StringIds.lvoice_set_tts_engine);
        dialogBuild.show();
    }

    /**
     * Duplicates are not filtered, so adding the same listener twice delivers each event twice.
     */
    public void addListener(TtsSettingsListener l) {
        this.listeners.add(l);
    }

    public void removeListener(TtsSettingsListener l) {
        this.listeners.remove(l);
    }

    /**
     * The resolved engine from the last resolveEngine call, starting at 4.
     */
    public int getEngineMode() {
        return this.engineType;
    }

    /**
     * When LanguageUtils reports no support, the setting is forced to 1 (system) whatever is
     * stored.
     */
    public int getEngineSetting() {
        return LanguageUtils.isSupported() ? this.settings.getEngine() : 1;
    }

    /**
     * Returns the saved package only while it is still installed; otherwise null.
     */
    public String getSavedPackage(Context context) {
        String pkg = this.settings.getPackage();

        if (pkg != null && PackageUtils2.isInstalled(context, pkg)) {
            return pkg;
        }

        return null;
    }

    /**
     * Falls back to the default package from setVoiceData when the saved one is missing or
     * uninstalled.
     */
    public String getPackageOrDefault(Context context) {
        String pkg = this.settings.getPackage();

        if (pkg != null && PackageUtils2.isInstalled(context, pkg)) {
            return pkg;
        }

        return this.defaultPackage;
    }

    public Locale getLocale() {
        return this.settings.getLocale();
    }

    public int getRate() {
        return this.customRate ? this.settings.getCustomRate() : this.settings.getRate();
    }

    /**
     * A null locale means the device default. The locale is stored and onLocaleChanged fires only
     * when language or country differ, ignoring case, so a change in variant alone is not saved.
     */
    public void setLocale(final Context context, Locale newLocale) {
        if (newLocale == null) {
            newLocale = Locale.getDefault();
        }

        Locale oldLocale = this.settings.getLocale();

        if (oldLocale.getCountry().equalsIgnoreCase(newLocale.getCountry()) &&
                oldLocale.getLanguage().equalsIgnoreCase(newLocale.getLanguage())) {
        } else {
            this.settings.setLocale(newLocale);

            for (int i = 0; i < this.listeners.size(); ++i) {
                ((TtsSettingsListener) this.listeners.get(i)).onLocaleChanged();
            }
        }
    }

    /**
     * Stores the seek-bar rate and fires onRateChanged even when the value is unchanged.
     */
    final void setRateCustom(final Context context, int newRate) {
        this.settings.setCustomRate(newRate);

        for (int i = 0; i < this.listeners.size(); ++i) {
            ((TtsSettingsListener) this.listeners.get(i)).onRateChanged();
        }
    }

    /**
     * Stores a preset index and notifies every listener, whether or not the value changed.
     */
    public void setRate(final Context context, int newRate) {
        this.settings.setRate(newRate);

        for (int i = 0; i < this.listeners.size(); ++i) {
            ((TtsSettingsListener) this.listeners.get(i)).onRateChanged();
        }
    }

    /**
     * Ignored for null, or when it equals the saved installed package ignoring case. A saved
     * package that is no longer installed counts as different, so saving it again fires
     * onVoiceChanged.
     */
    public void setPackage(final Context context, final String pkg) {
        if (pkg != null && !pkg.equalsIgnoreCase(this.getSavedPackage(context))) {
            this.settings.setPackage(pkg);

            for (int i = 0; i < this.listeners.size(); ++i) {
                ((TtsSettingsListener) this.listeners.get(i)).onVoiceChanged();
            }
        }
    }

    /**
     * Compares against the raw stored engine rather than getEngineSetting, and notifies only on a
     * change. engineType is not updated here; resolveEngine must run again.
     */
    public void setEngine(final Context context, int engine) {
        if (engine != this.settings.getEngine()) {
            this.settings.setEngine(engine);

            for (int i = 0; i < this.listeners.size(); ++i) {
                ((TtsSettingsListener) this.listeners.get(i)).onEngineChanged();
            }
        }
    }

    /**
     * For auto (0), engines are tried in a fixed order. System comes first if a package is known
     * and it is enabled, then baidu, then online only when networkState is 1 and the network type
     * is 1. After that come offline, self, online on any network, and finally self as the default.
     * Any other setting is used as it is.
     */
    public void resolveEngine(Context context, int networkState) {
        int defaultEngine = this.getEngineSetting();
        int res = 4;
        if (defaultEngine == 0) {
            if (this.getPackageOrDefault(context) != null && SystemSpeech.isEnable(context, this.settings)) {
                res = 1;
            } else if (BaiduSpeech.isEnable(context, this.settings)) {
                res = 3;
            } else if (networkState == 1 && SpeechEngineUtils.getNetworkType(context) == 1 && OnlineSpeech.isEnable(context, this.settings)) {
                res = 2;
            } else if (SpeechIOffline.isEnable(context, this.settings)) {
                res = 5;
            } else if (SpeechLocal.isEnable(context, this.settings)) {
                res = 4;
            } else if (OnlineSpeech.isEnable(context, this.settings)) {
                res = 2;
            } else {
                res = 4;
            }

            // Self wins over online whenever both are available. Example: auto, no system package,
            // baidu off, networkState 1, type 1, online and self both enabled gives 2 above and
            // then 4 here.
            if (res == 2 && SpeechLocal.isEnable(context, this.settings)) {
                res = 4;
            }
        } else {
            res = defaultEngine;
        }

        this.engineType = res;
    }

    /**
     * Same engine query as showSystemVoiceMenu; true only for a non-empty list.
     */
    public boolean hasEngines(Context context) {
        ArrayList engines = SpeechEngineUtils.getEngines(context);
        return engines != null && engines.size() != 0;
    }

    /**
     * True if any language from setVoiceData matches the current locale; false when none were
     * supplied.
     */
    public boolean hasMatchingLocale(Context context) {
        if (this.languages != null) {
            for (int i = 0; i < this.languages.size(); ++i) {
                if (SpeechEngineUtils.matchesLocale(this.getLocale(), (String) this.languages.get(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Set true by openCheckActivity; this setter is the only way to clear it.
     */
    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    public boolean isChecking() {
        return this.checking;
    }

    /**
     * Starts CheckActivity with the engine package, which may be null, and the current locale as
     * extras. 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which startActivity needs when context
     * is not an Activity.
     */
    private void openCheckActivity(Context context, String engine) {
        this.setChecking(true);
        Intent intent = new Intent(context, CheckActivity.class);
        intent.putExtra("package", engine);
        intent.putExtra("locale", this.settings.getLocale());
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    /**
     * For engines other than auto and system, clears the voice data and fires onVoiceListChanged.
     * Otherwise it launches the check activity with the saved package if installed, or with no
     * package.
     */
    public void onSettingClick(Context context) {
        if (this.getEngineSetting() != 0 && this.getEngineSetting() != 1) {
            this.setVoiceData((String) null, (List) null);
        } else {
            String engine = this.settings.getPackage();

            if (engine != null && PackageUtils2.isInstalled(context, engine)) {
                this.openCheckActivity(context, engine);
            } else {
                this.openCheckActivity(context, (String) null);
            }
        }
    }

    /**
     * Callbacks run synchronously on the calling thread from the setters, in the order listeners
     * were added.
     */
    public interface TtsSettingsListener {
        void onEngineChanged();

        void onVoiceChanged();

        void onRateChanged();

        void onLocaleChanged();

        void onVoiceListChanged();
    }

    private static TtsSettings instance = null;
    /**
     * Backing store for every persisted value; package-private so that SettingsObserver can read
     * the package.
     */
    SpeechConfig settings = null;
    ArrayList listeners = new ArrayList();
    /**
     * Labels for the most recent engine list dialog, shared by index with EngineChoiceListener.
     */
    ArrayList engineNames = new ArrayList();
    /**
     * Resolved engine code; stays 4 until resolveEngine runs.
     */
    private int engineType = 4;
    private String defaultPackage = null;  // 系统引擎的包名
    private List languages = null;  // 系统引擎的语言包
    private boolean checking = false;
    /**
     * Chooses between the seek-bar rate (true) and the preset list (false) in getRate and
     * showRateDialog.
     */
    private boolean customRate = false;

    private final ContentObserver settingsObserver;

    /**
     * new Handler() binds to the constructing thread's Looper, so construction needs a thread with
     * a Looper, and observer callbacks run on that thread. The two secure settings are watched
     * without descendants.
     */
    public TtsSettings(Context context) {
        this.settingsObserver = new SettingsObserver(this, new Handler());
        this.settings = new SpeechConfig(context);
        context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("tts_default_synth"), false, this.settingsObserver);
        context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("tts_use_defaults"), false, this.settingsObserver);
    }
}
