/*
 * Maps a file name to a list icon by its extension: text, HTML and UMD files get the book-flag
 * icons, other known types get a file-kind icon, and anything else gets the unknown icon.
 * Unzipper.showProperties uses it for files.
 */
package com.ixleria.explorer;

import android.content.Context;

import java.util.Locale;

/**
 * The list icon of a file, chosen by its extension; book formats get the book icons.
 */
class IconResolver {

	static int getIconResId(String name, Context context) {
		// Lowercased text after the last dot, so Book.TXT gives txt; a name without a dot yields
		// the whole name, since lastIndexOf returns -1 and substring then starts at 0.
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		if (ext.equals("txt")) return ResourceIds.Drawable2.lex_book_txt_flag;
		if (ext.equals("htm") || ext.equals("html")) return ResourceIds.Drawable2.lex_book_html_flag;
		if (ext.equals("umd")) return ResourceIds.Drawable2.lex_book_umd_flag;
		if (ext.equals("epub")) return ResourceIds.Drawable2.lex_file_epub;
		if (ext.equals("pdf")) return ResourceIds.Drawable2.lex_file_pdf;
		if (ext.equals("chm")) return ResourceIds.Drawable2.lex_file_chm;
		if (ext.equals("mobi")) return ResourceIds.Drawable2.lex_file_mobi;
		// rar and 7z share the archive icon, though FileOpener.isArchive treats only .zip as an
		// archive.
		if (ext.equals("zip") || ext.equals("rar") || ext.equals("7z")) return ResourceIds.Drawable2.lex_file_zip;
		if (ext.equals("apk")) return ResourceIds.Drawable2.lex_file_pkg;
		if (ext.equals("doc") || ext.equals("docx")) return ResourceIds.Drawable2.lex_file_word;
		if (ext.equals("xls") || ext.equals("xlsx")) return ResourceIds.Drawable2.lex_file_excel;
		if (ext.equals("ppt") || ext.equals("pptx")) return ResourceIds.Drawable2.lex_file_ppt;
		if (ext.equals("mp3") || ext.equals("wav") || ext.equals("ogg") || ext.equals("amr")
				|| ext.equals("aac") || ext.equals("m4a")) return ResourceIds.Drawable2.lex_file_audio;
		if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif")
				|| ext.equals("bmp")) return ResourceIds.Drawable2.lex_file_img;
		if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi") || ext.equals("mkv")) return ResourceIds.Drawable2.lex_file_video;
		// Also reached by names without a dot.
		return ResourceIds.Drawable2.lex_file_unknown;
	}
}
