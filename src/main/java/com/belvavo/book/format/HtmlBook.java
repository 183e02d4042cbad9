/*
 * Converts an HTML file to plain text: Html.fromHtml drops the markup, and the text is written to
 * "unzip.txt" in dstdir, whose path is returned.
 */
package com.belvavo.book.format;

import android.text.Html;
import android.text.Spanned;

import com.belvavo.tools.FileTools;

public class HtmlBook {
	@SuppressWarnings("deprecation")
	public static String convertHtml(final String srcpath, final String dstdir) {
		// dstdir is concatenated directly, so it needs a trailing separator; this same path is
		// returned even when reading or writing fails.
		String unZipFilePath = dstdir + "unzip.txt";
		try {
			String htmlString = FileTools.readFileContent(srcpath);
			Spanned span = Html.fromHtml(htmlString);
			String str = span.toString();
			FileTools.writeFileContent(unZipFilePath, str);
			return unZipFilePath;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unZipFilePath;
	}
}
