/*
 * Shows a four-item font size list and applies the chosen scale to the system configuration,
 * reaching the activity manager through reflection. showFontDialog preselects the entry nearest
 * the current scale. FontSizeClickListener then maps the tapped index through fontScales into
 * applyFontScale, which reads the live Configuration, replaces its fontScale and pushes it back.
 * Any reflection failure is printed and swallowed, so the dialog still opens and a failed apply
 * changes nothing.
 */
package com.belvavo.book.setting;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.ixleria.tools.ui.DialogBuilder;
import com.belvavo.book.R;

import java.lang.reflect.Method;

public class FontScaleDialog {
	/**
	 * Scales are in the same order as the dialog's four labels, so a list index selects its scale
	 * directly.
	 */
	float[] fontScales = { 0.8F, 1.0F, 1.25F, 1.5F };
	
	
	private Context context = null;
	public FontScaleDialog(Context context)
	{
		this.context = context;		
	}		
 
	public void showFontDialog()
	{
		DialogBuilder builder = new DialogBuilder(context);
		builder.setListItems(new CharSequence[] {
						context.getString(R.string.setting_font_small),
						context.getString(R.string.setting_font_normal),
						context.getString(R.string.setting_font_large),
						context.getString(R.string.setting_font_xlarge) }, 1,
						currentFontIndex(), new FontSizeClickListener(this));
		builder.setTitle(R.string.lformat_font);
		builder.show();
	}

	// Reads the system font scale through the hidden activity manager API
	// and returns the index of the closest entry in fontScales.
	private int currentFontIndex() {
		// This fallback stays in place if the reflective lookup throws, and it makes the dialog
		// preselect the normal entry at index 1.
		float fontScale = 1.0F;
		try {
			Class<?> paramClass = Class.forName("android.app.IActivityManager");
			Class<?> paramClass2 = Class
					.forName("android.app.ActivityManagerNative");
			Method paramMethod = paramClass2.getDeclaredMethod("getDefault",
					new Class[0]);
			Object paramObject = paramMethod.invoke(paramClass2, new Object[0]);
			Method mm = paramClass.getDeclaredMethod("getConfiguration",
					new Class[0]);
			Configuration config = (Configuration) mm.invoke(paramObject,
					new Object[0]);
			fontScale = config.fontScale;
		} catch (Exception e) {
			e.printStackTrace();
		}

		int sel = 0;
		float minDiff = 10;
		// Nearest match: a scale of 1.15 gives distances 0.35, 0.15, 0.10 and 0.35, so index 2
		// wins. The strict comparison keeps the earlier index on a tie.
		for (int i = 0; i < 4; i++) {
			float delta = Math.abs(fontScale - fontScales[i]);
			if (delta < minDiff) {
				sel = i;
				minDiff = delta;
			}
		}
		return sel;
	}
	
	
	final void applyFontScale(float fontScale) {
		try {
			Class<?> paramClass = Class.forName("android.app.IActivityManager");
			Class<?> paramClass2 = Class
					.forName("android.app.ActivityManagerNative");
			Method paramMethod = paramClass2.getDeclaredMethod("getDefault",
					new Class[0]);
			Object paramObject = paramMethod.invoke(paramClass2, new Object[0]);
			Method mm = paramClass.getDeclaredMethod("getConfiguration",
					new Class[0]);
			Configuration config = (Configuration) mm.invoke(paramObject,
					new Object[0]);
			// Changes only the scale on the configuration just read, so its other settings are
			// sent back unchanged.
			config.fontScale = fontScale;

			Class[] paramsType = new Class[1];
			paramsType[0] = Configuration.class;

			Method mm2;
			// API level 13 and below use updateConfiguration and later levels use
			// updatePersistentConfiguration. Both take the modified Configuration.
			if (Build.VERSION.SDK_INT <= 13) {
				mm2 = paramClass.getDeclaredMethod("updateConfiguration",
						paramsType);
			} else {
				mm2 = paramClass.getDeclaredMethod(
						"updatePersistentConfiguration", paramsType);
			}

			mm2.invoke(paramObject, config);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
