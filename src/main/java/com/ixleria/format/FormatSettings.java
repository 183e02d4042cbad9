/*
 * Typed getters and setters for reader preferences: font size, background style, charset index,
 * turn type, a press-turn flag and a typeface name, kept through the inherited prefs and editor.
 * Each setter commits at once, and each getter supplies its own default when the key is absent.
 */
package com.ixleria.format;

import android.content.Context;

import com.ixleria.tools.ui.UiUtils;
import com.ixleria.tools.util.BasePreferences;

public class FormatSettings extends BasePreferences {

	public FormatSettings(Context context) {
		super(context, "lyra_format");
	}

	private final static String FONT_SIZE = "font_size";

	public void setFontSize(int size) {
		editor.putInt(FONT_SIZE, size);
		editor.commit();
	}

	public int getFontSize(int viewFontSize) {
		return prefs.getInt(FONT_SIZE, viewFontSize);
	}

	public float getDefaultFontSize() {
		// Uses the stored size when one exists, otherwise the size UiUtils gives for the medium
		// text appearance.
		return getFontSize(UiUtils.getTextSize(context, android.R.attr.textAppearanceMedium));
	}

	private final static String BACKGROUND = "background";// 背景样式

	public void setBackground(int background) {
		editor.putInt(BACKGROUND, background);
		editor.commit();
	}

	public int getStyle() {//获取样式
		return prefs.getInt(BACKGROUND, 0);
	}
	/*
	 * 背景颜色
	 */
	public int getBackgroundColor() {
		int bg = getStyle();
		int ret = 0;
		// Style -1 gives color 0, which is fully transparent; styles 0–3 map to their color
		// resources, and any other value uses the style-0 color.
		if (bg == -1) {
			ret = 0;
		} else if (bg == 0) {
			ret = context.getResources().getColor(ResourceIds.ColorRes.lformat_bg_0);
		} else if (bg == 1) {
			ret = context.getResources().getColor(ResourceIds.ColorRes.lformat_bg_1);
		} else if (bg == 2) {
			ret = context.getResources().getColor(ResourceIds.ColorRes.lformat_bg_2);
		} else if (bg == 3) {
			ret = context.getResources().getColor(ResourceIds.ColorRes.lformat_bg_3);
		} else {
			ret = context.getResources().getColor(ResourceIds.ColorRes.lformat_bg_0);
		}
		return ret;
	}

	private final static String CHARSET = "charset";

	public int getCharset(int value) {
		return prefs.getInt(CHARSET, value);
	}

	public void setCharset(int value) {
		editor.putInt(CHARSET, value);
		editor.commit();
	}

	private final static String TURN_TYPE = "turn_type";

	public void setTurnType(String type) {
		editor.putString(TURN_TYPE, type);
		editor.commit();
	}

	public String getTurnType() {
		return prefs.getString(TURN_TYPE, null);
	}

	private final static String PRESS_TURN = "format_press_turn";

	/**
	 * Stores the press-turn flag read by isPressTurn, which defaults to true.
	 */
	public void setHelpMain(boolean pressTurn) {
		editor.putBoolean(PRESS_TURN, pressTurn);
		editor.commit();
	}

	public boolean isPressTurn() {
		return prefs.getBoolean(PRESS_TURN, true);
	}

	private final static String SHOW_TYPE_FACE = "format_show_typeface";

	public String getFontName() {
		return prefs.getString(SHOW_TYPE_FACE, null);
	}

	/**
	 * Stores the typeface name that getFontName returns.
	 */
	public void setTheme(String typeface) {
		editor.putString(SHOW_TYPE_FACE, typeface);
		editor.commit();
	}

}
