package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Stores the chosen language; positions follow the list of valid locales the menu was built from.
 */
class LanguageChoiceListener implements DialogInterface.OnClickListener {
    final TtsSettings manager;
    final Context context;
    final ArrayList locales;

    LanguageChoiceListener(final TtsSettings mgr, final Context ctx, final ArrayList locales) {
        this.manager = mgr;
        this.context = ctx;
        this.locales = locales;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Which indexes the list the menu was built from; a different list would give a wrong
        // locale or an IndexOutOfBoundsException.
        this.manager.setLocale(this.context, (Locale) this.locales.get(which));
    }
}
