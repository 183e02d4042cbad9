/*
 * Maps a file name to a book icon, checking for HTML, then TXT, then UMD via Tools. It returns -1
 * when none matches, so that the generic file-type icon is kept.
 */
package com.belvavo.explorer;

import android.content.Context;

import com.belvavo.book.R;
import com.belvavo.book.Tools;

public class ExInterface {
	private static final String TAG = "ExInterface";
	private static final boolean mDebug = false;

	public static int
						
	getSpecialRes(String name, Context ctx) {
		int res = -1;//默认就使用文件类型的icon即可
		if (Tools.isHtmlBook(name, ctx)) {
			res = R.drawable.ex_book_html;
		} else if (Tools.isTxtBook(name, ctx)) {
			res = R.drawable.ex_book_txt;
		} else if (Tools.isUmdBook(name, ctx)) {
			res = R.drawable.ex_book_umd;
		}

		return res;
	}

}
