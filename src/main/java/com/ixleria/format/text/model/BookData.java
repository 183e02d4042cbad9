package com.ixleria.format.text.model;

import com.ixleria.cache.Book;
import com.ixleria.cache.BookMark;
import com.ixleria.cache.ParamList;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The open book: its file, its cached data (metadata, named places) and its paragraphs, which are
 * built from the cached data lines and the plain text on first use.
 */
public class BookData {
	/** Title, author and the other data of the book; null until the book is loaded. */
	public Book metadata = null;
	/** Lookup of named places, find(label) giving a text position; the same cached book. */
	public Book index = null;

	private String path = null;
	private List<Paragraph> paragraphs = new ParagraphList();
	/**
	 * Also the lock for the paragraph cache: every read and clear synchronizes on it, because an
	 * access-ordered map changes its order even on get.
	 */
	private Map<Integer, Paragraph> built = new ParagraphCache();

	public BookData(String path) {
		this.path = path;
	}

	public void setBook(Book book) {
		metadata = book;
		index = book;
		// Drops paragraphs built from the previous book's lines.
		synchronized (built) {
			built.clear();
		}
	}

	public String getPath() {
		return path;
	}

	public String getTitle() {
		return metadata != null ? metadata.getTitle() : Book.getBookName(path);
	}

	/** Size of the plain text in bytes, 0 before the book is loaded. */
	public long getContentSize() {
		return metadata != null ? metadata.getTotalSize() : 0;
	}

	public void reset() {
		if (metadata != null)
			metadata.reset();
		synchronized (built) {
			built.clear();
		}
	}

	public List getParagraphs() {
		return paragraphs;
	}

	/** Percent (0 to 100) of the text before the position. */
	public float getProgress(Position pos) {
		long total = getContentSize();
		if (total <= 0)
			return 0;
		return getCharOffset(pos) * 100f / total;
	}

	public long getCharOffset(Position pos) {
		if (pos == null || pos.isEmpty() || pos.getParagraphIndex() >= paragraphs.size())
			return 0;
		Paragraph para = paragraphs.get(pos.getParagraphIndex());
		if (pos.getWordIndex() >= 0 && pos.getWordIndex() < para.getElementCount())
			return para.getElement(pos.getWordIndex()).offset;
		// A word index of -1 or past the paragraph's elements falls back to the line's first
		// value, the paragraph's start offset as findPosition uses it.
		return ((ParamList) metadata.getLines().get(pos.getParagraphIndex())).getFirstValue();
	}

	/** The element holding the given text offset, or the last one before it. */
	public Position findPosition(long offset) {
		int count = paragraphs.size();
		if (count == 0)
			return new Position();
		// Binary search for the last paragraph whose first value is at most offset; needs those
		// values ascending. An offset before paragraph 0 still gives paragraph 0.
		int low = 0, high = count - 1;
		while (low < high) {
			// Rounds up so that low = mid always moves; rounding down would loop forever once high
			// = low + 1.
			int mid = (low + high + 1) / 2;
			if (((ParamList) metadata.getLines().get(mid)).getFirstValue() <= offset)
				low = mid;
			else
				high = mid - 1;
		}
		Paragraph para = paragraphs.get(low);
		int word = 0;
		// The word starts at 0, so an offset before the first element's still gives element 0.
		for (int i = 1; i < para.getElementCount() && para.getElement(i).offset <= offset; i++)
			word = i;
		return new Position(low, word);
	}

	private Paragraph build(int index) {
		Paragraph para = new Paragraph();
		ArrayList items = ((ParamList) metadata.getLines().get(index)).getItems();
		for (int i = 0; i < items.size(); i++) {
			BookMark mark = (BookMark) items.get(i);
			if (mark.type == 0) {
				para.add(new ImageElement(mark.path, mark.position, mark.scale));
				continue;
			}
			String text = metadata.getProgressText(mark.position, mark.length);
			if (text == null)
				continue;
			// Taken before split so the pinyin goes only to the elements this mark adds.
			int first = para.getElementCount();
			split(para, text, mark.position);
			if (mark.label != null)
				setPinyin(para, first, mark.label);
		}
		return para;
	}

	private static boolean isWordChar(char c) {
		// Letters and digits below U+2E80, where the CJK blocks begin, join into words; from there
		// up, each character stands alone.
		return c < 0x2E80 && Character.isLetterOrDigit(c);
	}

	/** Cuts text into words, single characters, spaces and punctuation marks. */
	private static void split(Paragraph para, String text, long offset) {
		int i = 0;
		while (i < text.length()) {
			int start = i;
			char c = text.charAt(i);
			int kind = TextElement.WORD;
			if (isWordChar(c)) {
				while (i < text.length() && isWordChar(text.charAt(i)))
					i++;
			} else {
				// Steps over a whole surrogate pair so it is not cut in two.
				i += Character.charCount(text.codePointAt(i));
				// Opening brackets and quotes stay WORD, so a line may break before them and they
				// go with the next word.
				if (Character.isWhitespace(c))
					kind = TextElement.SPACE;
				else if (!Character.isLetterOrDigit(c) && "([{\u201c\u2018\u300a\u300c\u300e\u3008\u3010\uff08".indexOf(c) < 0)
					kind = TextElement.PUNCTUATION;
			}
			String str = text.substring(start, i);
			para.add(new TextElement(str, offset, kind));
			// Advances by encoded byte length (UTF-8 on Android), not chars: "中" moves the offset
			// by 3.
			offset += str.getBytes().length;
		}
	}

	/** Spreads space-separated pinyin over the elements when the counts match, else gives it all to the first. */
	private static void setPinyin(Paragraph para, int first, String pinyin) {
		// "ni hao" over 2 elements gives one syllable each; over 3 elements the first gets all of
		// "ni hao".
		String[] parts = pinyin.trim().split("\\s+");
		int count = para.getElementCount() - first;
		for (int i = 0; i < count; i++) {
			TextElement element = (TextElement) para.getElement(first + i);
			if (parts.length == count)
				element.pinyin = parts[i];
			else if (i == 0)
				element.pinyin = pinyin;
		}
	}

	private class ParagraphList extends AbstractList<Paragraph> {
		@Override
		public Paragraph get(int index) {
			// Built under the lock so each paragraph is built once; put may evict the least
			// recently read.
			synchronized (built) {
				Paragraph para = built.get(index);
				if (para == null) {
					para = build(index);
					built.put(index, para);
				}
				return para;
			}
		}

		@Override
		public int size() {
			return metadata == null ? 0 : metadata.getLineCount();
		}
	}

	/** Keeps the most recently used paragraphs. */
	private static class ParagraphCache extends LinkedHashMap<Integer, Paragraph> {
		ParagraphCache() {
			// true makes the order by access, so a get marks the entry as newest.
			super(64, 0.75f, true);
		}

		@Override
		protected boolean removeEldestEntry(Map.Entry<Integer, Paragraph> eldest) {
			// Past 300 entries the least recently read paragraph is dropped and rebuilt on its
			// next get.
			return size() > 300;
		}
	}
}
