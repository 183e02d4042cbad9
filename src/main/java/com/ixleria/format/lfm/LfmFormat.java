/*
 * Turns the JSON entry list that LfmList reads into calls on the TextSink, between beginLoad and
 * endLoad: paragraph markers open or close paragraphs, and every other entry adds its text, with
 * pinyin when it has any.
 */
package com.ixleria.format.lfm;

import android.content.Context;

import com.ixleria.format.book.BookFormat;
import com.ixleria.format.book.FormatRegistry;
import com.ixleria.format.book.TextSink;

public class LfmFormat extends BookFormat {
	private static final String tag = LfmFormat.class
			.getSimpleName();

	public LfmFormat(FormatRegistry.FormatOptions options) {
		super(options);
		extensions = new String[] { "lfm" };
	}

	@Override
	public boolean parse(Context context, TextSink sink) {

		LfmList list = new LfmList();
		// The load result is ignored, so an unreadable file leaves the list empty or partial and
		// the sink may get only beginLoad and endLoad.
		list.load(sink.getFilePath());
		sink.beginLoad();
		LfmList.Entry entry;
		for (int i = 0; i < list.entries.size(); i++) {
			entry = (LfmList.Entry) list.entries.get(i);

			if (entry.type == 3) {
				sink.beginParagraph();
			} else if (entry.type == 4) {
				sink.endParagraph();
			} else if (entry.type == 1) {
				if (entry.pinyin == null)
					sink.addText(entry.str, 1);
				else
					sink.addTextWithPinyin(entry.str, entry.pinyin, 1);
			} else if (entry.type == 2) {
				if (entry.pinyin == null)
					sink.addText(entry.str, 3);
				else
					sink.addTextWithPinyin(entry.str, entry.pinyin, 3);
			} else {
				if (entry.pinyin == null)
					sink.addText(entry.str, 0);
				else
					sink.addTextWithPinyin(entry.str, entry.pinyin, 0);
			}
		}

		sink.endLoad();
		return true;
	}
}
