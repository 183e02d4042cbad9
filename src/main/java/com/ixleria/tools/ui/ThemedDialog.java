package com.ixleria.tools.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog in the given theme that shows the given view as its whole content.
 */
public class ThemedDialog extends Dialog {

	public ThemedDialog(Context context, View content, int theme) {
		// A theme of 0 takes the context's default dialog theme.
		super(context, theme);
		setContentView(content);
	}
}
