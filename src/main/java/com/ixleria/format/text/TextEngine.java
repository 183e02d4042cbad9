package com.ixleria.format.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import com.ixleria.cache.Book;
import com.ixleria.cache.BookMark;
import com.ixleria.cache.ChapterList;
import com.ixleria.cache.ParamList;
import com.ixleria.format.CallbackHolder;
import com.ixleria.format.FormatEngine;
import com.ixleria.format.FormatPaths;
import com.ixleria.format.FormatSettings;
import com.ixleria.format.ResourceIds;
import com.ixleria.format.book.BookFormat;
import com.ixleria.format.book.FormatRegistry;
import com.ixleria.format.book.TextSink;
import com.ixleria.format.layout.ImageItem;
import com.ixleria.format.layout.LayoutConfig;
import com.ixleria.format.layout.LayoutItem;
import com.ixleria.format.layout.LayoutPage;
import com.ixleria.format.layout.PageLine;
import com.ixleria.format.text.model.Element;
import com.ixleria.format.text.model.Paragraph;
import com.ixleria.format.text.model.Position;
import com.ixleria.format.text.model.Selection;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * The plugin for text books: a BookFormat from the FormatRegistry parses the file into a TextSink,
 * the result is cached as a com.ixleria.cache.Book, and pages are laid out from a start position
 * with the layout package and drawn into a bitmap. Positions given out (getPos, chapters, find)
 * are byte offsets in the book's plain text; percents run from 0 to 100.
 */
public class TextEngine extends FormatEngine {
	private static final String TAG = "TextEngine";
	private static final boolean DEBUG = false;
	/**
	 * Used with matches(), so the whole trimmed line must fit; the trailing .* allows a title
	 * after the number. Because of the \b, "Chapter 3: Rain" matches but "Chapters" does not. Case
	 * is ignored.
	 */
	private static final Pattern CHAPTER = Pattern.compile(
			"^(\u7b2c[0-9\uff10-\uff19\u96f6\u3007\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u767e\u5343\u4e07\u4e24]+[\u7ae0\u8282\u56de\u5377\u96c6\u90e8\u7bc7]"
					+ "|(chapter|part)\\s*[0-9ivxlc]+\\b|\u5e8f\u7ae0|\u6954\u5b50|\u5e8f\u8a00|\u524d\u8a00|\u540e\u8bb0|\u5c3e\u58f0).*",
			Pattern.CASE_INSENSITIVE);
	/**
	 * endsSentence compares only the last character of an element against these.
	 */
	private static final String SENTENCE_ENDS = "\u3002\uff01\uff1f\uff1b!?;.\u2026";

	private FormatRegistry registry = new FormatRegistry();
	private Book book = null;
	private LayoutConfig config = new LayoutConfig();
	private LayoutPage page = null;
	/** Where the current page starts, kept while the page can not be laid out. */
	private Position current = new Position();
	private Bitmap bitmap = null;
	private Bitmap cursorFrom = null;
	private Bitmap cursorTo = null;
	private Selection selection = new Selection();
	/** The sentence last given out by getSentence. */
	private Selection sentence = new Selection();
	/** The last match of doFind. */
	private Selection found = new Selection();
	private boolean selectSentence = false;
	private volatile boolean findCancelled = false;
	private volatile boolean chapterCancelled = false;
	/**
	 * Stacks for doBackward and doForward; the top is the last element.
	 */
	private ArrayList<Position> backList = new ArrayList<Position>();
	private ArrayList<Position> forwardList = new ArrayList<Position>();

	public TextEngine(Context context, FormatSettings settings, CallbackHolder.FormatCallback callback) {
		super(context, settings, callback);
		mSupportList = registry.getExtensions();
		// Until a book is open the features are those a new Book starts with.
		for (int i = 0; i <= 14; i++)
			mOptData.setOption(i, i != 11);
	}

	@Override
	public void init(int width, int height) {
		super.init(width, height);
		config.pageWidth = width;
		config.pageHeight = height;
		if (cursorFrom == null) {
			cursorFrom = BitmapFactory.decodeResource(mContext.getResources(), ResourceIds.DrawableRes.lformat_cursor_from);
			cursorTo = BitmapFactory.decodeResource(mContext.getResources(), ResourceIds.DrawableRes.lformat_cursor_to);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		// The base part runs outside the lock; the fields here are reset under the lock that the
		// page methods hold.
		synchronized (this) {
			book = null;
			page = null;
			bitmap = null;
			current = new Position();
			selection.clear();
			sentence.clear();
			found.clear();
			backList.clear();
			forwardList.clear();
		}
	}

	/**
	 * Loads the book from its cache, or parses it into the cache when the cache is missing or
	 * older than the file. Returns false for a missing, empty or unreadable file.
	 */
	@Override
	public boolean open(String path) {
		// Called first so that mBookData exists; it is set up even when the checks below fail.
		super.open(path);
		BookFormat format = registry.find(path);
		File file = new File(path);
		if (format == null || !file.isFile() || file.length() == 0)
			return false;
		Book cached = null;
		try {
			String root = FormatPaths.getReadPath();
			cached = new Book(root, path);
			// A cache that is not older than the file is read first; an empty result still leads
			// to a parse.
			if (!Book.isOutdated(path, root))
				cached.reload();
			if (cached.getLineCount() == 0 || cached.getTotalSize() == 0) {
				TextSink sink = new TextSink(cached, mSettings.getCharset(0));
				// The parse counts only when the parser also marked the sink loaded; otherwise the
				// conversion is cleared.
				boolean ok = format.parse(mContext, sink) && sink.isLoaded();
				sink.release(true);
				if (ok && sink.getLineCount() > 0)
					cached.reload();
				else
					cached.clearConv();
			}
		} catch (Exception e) {
			Log.e(TAG, "open " + path, e);
			return false;
		}
		if (cached.getLineCount() == 0) // a picture book has lines but no text
			return false;
		synchronized (this) {
			book = cached;
			// Order matters: the book goes into mBookData before the page reads it, and sizes and
			// colours are set before the first layout. The page starts at the first element,
			// skipping empty paragraphs.
			mBookData.setBook(book);
			page = new LayoutPage(config, mBookData);
			applyFontSize();
			applyStyle();
			Position first = nextFrom(0, 0);
			current = first != null ? first : new Position(0, 0);
			layout();
		}
		return true;
	}

	@Override
	public boolean isSupport(int type) {
		// The field is read once into a local because this method is not synchronized and destroy
		// may clear it.
		Book b = book;
		return b != null ? b.getFlag(type) : super.isSupport(type);
	}

	@Override
	public boolean needRefresh(String filename) {
		// True when there is no book or when the file is a different one.
		return book == null || filename == null || !filename.equals(mBookData.getPath());
	}

	// ------------------------------------------------------------------ layout and drawing

	private Paragraph paragraph(int index) {
		return (Paragraph) mBookData.getParagraphs().get(index);
	}

	/** The first element at or after the given one, skipping empty paragraphs; null past the end. */
	private Position nextFrom(int para, int word) {
		// A word index past the paragraph end moves on to later paragraphs. For example, (2, 5)
		// with a five-element paragraph 2 gives (3, 0), or a later paragraph if 3 is empty.
		int count = mBookData.getParagraphs().size();
		while (para < count) {
			if (word < paragraph(para).getElementCount())
				return new Position(para, word);
			para++;
			word = 0;
		}
		return null;
	}

	/** Start of the screen line holding the position at the current size. */
	private Position alignToLine(Position pos) {
		// Word 0 always starts a line, so no measuring is needed.
		if (pos.isEmpty() || pos.getWordIndex() <= 0)
			return pos;
		// The whole paragraph is measured at the current size, so after a zoom or resize the page
		// starts on a line start rather than mid-line.
		PageLine measured = new PageLine(config);
		measured.measure(paragraph(pos.getParagraphIndex()), pos.getParagraphIndex(), 0, -1);
		return new Position(pos.getParagraphIndex(), measured.getLineStart(pos.getWordIndex()));
	}

	/** Lays out the page from current and draws it into the page bitmap. */
	private synchronized void layout() {
		if (page == null)
			return;
		page.layoutFrom(current);
		// An empty page start leaves current as it was.
		if (!page.getStart().isEmpty())
			current = page.getStart();
		if (mWidgetWidth <= 0 || mWidgetHeight <= 0)
			return;
		// The bitmap is recreated only when the widget size changes.
		if (bitmap == null || bitmap.getWidth() != mWidgetWidth || bitmap.getHeight() != mWidgetHeight)
			bitmap = Bitmap.createBitmap(mWidgetWidth, mWidgetHeight, Bitmap.Config.ARGB_8888);
		drawPage(page, new Canvas(bitmap));
	}

	private void drawPage(LayoutPage target, Canvas canvas) {
		target.draw(canvas, selection, cursorFrom, cursorTo, mSelectMode);
	}

	/** Shows the page starting at pos and tells the callback. */
	private void showPage(Position pos) {
		synchronized (this) {
			if (page == null)
				return;
			current = pos;
			layout();
		}
		// onRefresh runs outside this block's lock, but synchronized callers still hold the engine
		// lock while it runs.
		if (mCallback != null)
			mCallback.onRefresh();
	}

	private Position nextPageStart() {
		Position end = page.getEnd();
		if (end.isEmpty())
			return null;
		// The element after the page end; null when the page is empty or ends the book.
		return nextFrom(end.getParagraphIndex(), end.getWordIndex() + 1);
	}

	private Position prevPageStart() {
		Position start = current;
		Position first = nextFrom(0, 0);
		// There is no previous page at or before the first element.
		if (first == null || start.compareTo(first) <= 0)
			return null;
		// A separate LayoutPage is used so the shown page is left alone. The fallback steps from
		// (7, 12) to (7, 0), and from (7, 0) to (6, 0).
		Position prev = new LayoutPage(config, mBookData).findPageStart(start);
		// A line too big for the page gives no earlier start: step back at least one paragraph part.
		if (prev.compareTo(start) >= 0)
			prev = start.getWordIndex() > 0 ? new Position(start.getParagraphIndex(), 0)
					: new Position(start.getParagraphIndex() - 1, 0);
		return prev;
	}

	private Position lastPageStart() {
		for (int p = mBookData.getParagraphs().size() - 1; p >= 0; p--) {
			int count = paragraph(p).getElementCount();
			// count is one past the last element, so the search ends at the book's end.
			if (count > 0)
				return new LayoutPage(config, mBookData).findPageStart(new Position(p, count));
		}
		return null;
	}

	private void applyFontSize() {
		config.setTextSize(mSettings.getDefaultFontSize());
	}

	private boolean isDark(int color) {
		// Weighted brightness in thousandths, counted as dark below 128 of 255. Mid grey (128,
		// 128, 128) gives 128000 and counts as light; pure blue gives 29070 and counts as dark.
		return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 < 128000;
	}

	private void applyStyle() {
		config.backgroundColor = mSettings.getBackgroundColor();
		int font = isDark(config.backgroundColor) ? ResourceIds.ColorRes.lformat_font_white
				: ResourceIds.ColorRes.lformat_font_black;
		// The text colour follows the background: light text on dark, dark text on light.
		config.textPaint.setColor(mContext.getResources().getColor(font));
		config.pinyinPaint.setColor(config.textPaint.getColor());
		config.selectPaint.setColor(mContext.getResources().getColor(ResourceIds.ColorRes.lformat_focus_other));
		config.selectPaint.setAlpha(0x80);
	}

	@Override
	public void invalidate() {
		showPage(current);
	}

	@Override
	public synchronized void resetLayout(int width, int height) {
		super.resetLayout(width, height);
		config.pageWidth = width;
		config.pageHeight = height;
		// Realigned so that the page starts on a line start at the new size.
		if (page != null)
			showPage(alignToLine(current));
	}

	@Override
	public synchronized void doZoom(float scale) {
		if (page == null || scale <= 0)
			return;
		// scale multiplies the current size, so 20 at scale 1.5 gives 30.
		config.setTextSize(config.textPaint.getTextSize() * scale);
		showPage(alignToLine(current));
	}

	@Override
	public Bitmap getCurrentBitmap() {
		return bitmap;
	}

	/**
	 * Draws the current page (0), the next (1) or the previous (-1) into the canvas.
	 */
	@Override
	public synchronized boolean drawPageBitmap(int pageNo, Canvas canvas) {
		if (page == null)
			return false;
		if (pageNo == 0) {
			drawPage(page, canvas);
			return true;
		}
		Position start = pageNo > 0 ? nextPageStart() : prevPageStart();
		if (start == null)
			return false;
		LayoutPage other = new LayoutPage(config, mBookData);
		other.layoutFrom(start);
		drawPage(other, canvas);
		return true;
	}

	@Override
	public int getBackgroundColor() {
		return config.backgroundColor;
	}

	@Override
	public int getReverseColor() {
		int color;
		// Style 3 has a fixed reverse colour; other styles follow the background brightness.
		if (mSettings.getStyle() == 3)
			color = ResourceIds.ColorRes.lformat_bg_reverse_3;
		else
			color = isDark(config.backgroundColor) ? ResourceIds.ColorRes.lformat_focus_white
					: ResourceIds.ColorRes.lformat_focus_black;
		return mContext.getResources().getColor(color);
	}

	/**
	 * Unknown keys return false without a redraw. The page is redrawn only when runtime is set and
	 * a book is open. For "typeface" the value must be a Typeface or null, or the cast throws.
	 */
	@Override
	public synchronized boolean setParams(String key, Object value, boolean runtime) {
		if (key == null)
			return false;
		// Only Boolean.TRUE counts as true; null or any other value turns a flag off.
		boolean flag = Boolean.TRUE.equals(value);
		if (key.equals("font_size")) {
			// The value is ignored; the size is read from the settings again.
			applyFontSize();
		} else if (key.equals("style")) {
			applyStyle();
		} else if (key.equals("layout_vertical")) {
			config.verticalLayout = flag;
			config.verticalText = flag;
		} else if (key.equals("select_sentence")) {
			selectSentence = flag;
			// Only the next long click uses this, so nothing is redrawn.
			return true;
		} else if (key.equals("with_border")) {
			config.drawBounds = flag;
		} else if (key.equals("show_pinyin")) {
			// Set before applyFontSize, which leaves room for pinyin only when this is on.
			config.showPinyin = flag;
			applyFontSize();
		} else if (key.equals("typeface")) {
			// the font picked in the reader; the line sizes follow its metrics
			config.textPaint.setTypeface((Typeface) value);
			applyFontSize();
		} else {
			return false;
		}
		if (runtime && page != null)
			showPage(alignToLine(current));
		return true;
	}

	// ------------------------------------------------------------------ moving

	@Override
	public synchronized boolean canPrev() {
		return page != null && prevPageStart() != null;
	}

	@Override
	public synchronized boolean canNext() {
		return page != null && nextPageStart() != null;
	}

	@Override
	public synchronized void doPrev(boolean stat) {
		if (page == null)
			return;
		Position start = prevPageStart();
		if (start != null)
			showPage(start);
	}

	@Override
	public synchronized void doNext(boolean stat) {
		if (page == null)
			return;
		Position start = nextPageStart();
		if (start != null)
			showPage(start);
	}

	/** Remembers the current page before a jump, for doBackward. */
	private void jumpTo(Position pos) {
		backList.add(current);
		forwardList.clear();
		showPage(alignToLine(pos));
	}

	@Override
	public boolean canForward() {
		return page != null && forwardList.size() > 0;
	}

	@Override
	public boolean canBackward() {
		return page != null && backList.size() > 0;
	}

	@Override
	public synchronized void doForward() {
		if (!canForward())
			return;
		// The current page moves to the other stack, so backward and forward undo each other.
		backList.add(current);
		showPage(forwardList.remove(forwardList.size() - 1));
	}

	@Override
	public synchronized void doBackward() {
		if (!canBackward())
			return;
		forwardList.add(current);
		showPage(backList.remove(backList.size() - 1));
	}

	@Override
	public synchronized int getPos() {
		return page == null ? 0 : (int) mBookData.getCharOffset(current);
	}

	@Override
	public synchronized boolean setPos(int pos) {
		if (page == null || pos < 0)
			return false;
		// An offset with no position fails without moving.
		Position target = mBookData.findPosition(pos);
		if (target.isEmpty())
			return false;
		// Past the last text (blank lines at the end) the last page is shown.
		Position shown = nextFrom(target.getParagraphIndex(), target.getWordIndex());
		if (shown == null)
			shown = lastPageStart();
		if (shown == null)
			return false;
		jumpTo(shown);
		return true;
	}

	@Override
	public synchronized double getPercent() {
		return page == null ? 0 : mBookData.getProgress(current);
	}

	@Override
	public synchronized boolean setPercent(double percent) {
		if (page == null || percent < 0 || percent > 100)
			return false;
		// A content size of 50000 at 40 gives position 20000. This goes through setPos, so it is a
		// jump that doBackward can undo.
		return setPos((int) (mBookData.getContentSize() * percent / 100));
	}

	/** Size of the plain text: positions run from 0 to this. */
	@Override
	public int getPages() {
		return page == null ? 0 : (int) mBookData.getContentSize();
	}

	// ------------------------------------------------------------------ text

	private String getText(Position start, Position end) {
		StringBuilder sb = new StringBuilder();
		// Word indexes are inclusive at both ends, and paragraphs are joined with a newline.
		for (int p = start.getParagraphIndex(); p <= end.getParagraphIndex(); p++) {
			Paragraph para = paragraph(p);
			if (p > start.getParagraphIndex())
				sb.append('\n');
			sb.append(para.getText(p == start.getParagraphIndex() ? start.getWordIndex() : 0,
					p == end.getParagraphIndex() ? end.getWordIndex() : para.getElementCount() - 1));
		}
		return sb.toString();
	}

	@Override
	public synchronized String getPageText() {
		if (page == null || page.getStart().isEmpty())
			return null;
		return getText(page.getStart(), page.getEnd());
	}

	private boolean endsSentence(Element element) {
		String content = element.getContent();
		// Punctuation must be its own element: "." alone ends a sentence, but "end." does not
		// because it starts with a letter. Elements of type 0 never end one.
		return element.type != 0 && content.length() > 0
				&& SENTENCE_ENDS.indexOf(content.charAt(content.length() - 1)) >= 0
				&& !Character.isLetterOrDigit(content.charAt(0));
	}

	/** The sentence holding the position: from after the previous sentence end to the next one. */
	private Selection sentenceAt(Position pos) {
		Paragraph para = paragraph(pos.getParagraphIndex());
		int start = pos.getWordIndex();
		// start moves back to just after the previous sentence end, and end moves forward onto the
		// next one; both stay inside the paragraph.
		while (start > 0 && !endsSentence(para.getElement(start - 1)))
			start--;
		int end = pos.getWordIndex();
		while (end < para.getElementCount() - 1 && !endsSentence(para.getElement(end)))
			end++;
		Selection result = new Selection();
		result.set(new Position(pos.getParagraphIndex(), start), new Position(pos.getParagraphIndex(), end));
		return result;
	}

	/**
	 * The sentence to speak: the one after the last one given out when next is set, else the
	 * first on the page. Turns the page when it starts on a later page; null at the book end.
	 */
	@Override
	public synchronized String getSentence(boolean next) {
		if (page == null)
			return null;
		Position from;
		// With next set, the sentence starts right after the last one; otherwise it starts at the
		// page start, which may be mid-sentence. Only the end is taken from sentenceAt.
		if (next && !sentence.isEmpty())
			from = nextFrom(sentence.getEnd().getParagraphIndex(), sentence.getEnd().getWordIndex() + 1);
		else
			from = nextFrom(current.getParagraphIndex(), current.getWordIndex());
		if (from == null) {
			sentence.clear();
			return null;
		}
		Selection around = sentenceAt(from);
		sentence.set(from, around.getEnd());
		selection.set(sentence.getStart(), sentence.getEnd());
		Position start = current;
		// Turns pages until the one holding from is laid out, stopping at the last page.
		while (!page.getEnd().isEmpty() && from.compareTo(page.getEnd()) > 0) {
			Position nextStart = nextPageStart();
			if (nextStart == null)
				break;
			synchronized (this) {
				current = nextStart;
				page.layoutFrom(current);
			}
		}
		// If the page could not be laid out, the earlier start is shown again.
		showPage(page.getStart().isEmpty() ? start : page.getStart());
		return getText(sentence.getStart(), sentence.getEnd());
	}

	@Override
	public synchronized boolean doClick(float x, float y, boolean longClick) {
		if (page == null)
			return false;
		LayoutItem item = page.findLineAt(x, y);
		if (item == null)
			return false;
		// Kind 2 is an image item. A short click sends its content to onMessage; a long click on
		// it does nothing.
		if (item.kind == 2) {
			if (longClick || mCallback == null)
				return false;
			mCallback.onMessage(((ImageItem) item).getImage().getContent());
			return true;
		}
		// Text is selected only by a long click, which also enters select mode.
		if (!longClick)
			return false;
		Position pos = new Position(item.paragraphIndex, item.wordIndex);
		if (selectSentence) {
			Selection around = sentenceAt(pos);
			selection.set(around.getStart(), around.getEnd());
		} else {
			selection.set(pos, pos);
		}
		mSelectMode = true;
		showPage(current);
		return true;
	}

	@Override
	public synchronized void setSelectMode(boolean enable) {
		// The page is redrawn only when leaving select mode with a selection to remove.
		boolean redraw = !enable && !selection.isEmpty();
		super.setSelectMode(enable);
		if (!enable)
			selection.clear();
		if (redraw)
			showPage(current);
	}

	@Override
	public synchronized String getSelectedString() {
		if (page == null || selection.isEmpty())
			return null;
		return getText(selection.getStart(), selection.getEnd());
	}

	@Override
	public synchronized RectF getReadRangeRect(boolean start) {
		if (page == null || selection.isEmpty())
			return null;
		LayoutItem item = page.findItemForPosition(start ? selection.getStart() : selection.getEnd());
		// A copy is returned, so callers cannot move the item's rect. The result is null when no
		// item is found for that end.
		return item == null ? null : new RectF(item.hitRect);
	}

	/**
	 * Moves the selection start (side 1) or end (side 2) to the element at x, y; any other side
	 * clears the selection.
	 */
	@Override
	public synchronized void resetSelect(int side, float x, float y) {
		if (page == null)
			return;
		if (side != 1 && side != 2) {
			selection.clear();
			showPage(current);
			return;
		}
		LayoutItem item = page.hitTestClickable(x, y);
		if (item == null || selection.isEmpty())
			return;
		Position pos = new Position(item.paragraphIndex, item.wordIndex);
		// An end may not be dragged past the other: a start after the end, or an end before the
		// start, is ignored.
		if (side == 1 && pos.compareTo(selection.getEnd()) <= 0)
			selection.set(pos, selection.getEnd());
		else if (side == 2 && pos.compareTo(selection.getStart()) >= 0)
			selection.set(selection.getStart(), pos);
		else
			return;
		showPage(current);
	}

	@Override
	public synchronized boolean checkSelectInCurrentPage(int side) {
		// When there is nothing to check, the selection counts as on the page.
		if (page == null || selection.isEmpty() || page.getStart().isEmpty())
			return true;
		Position pos = side == 1 ? selection.getStart() : selection.getEnd();
		return pos.compareTo(page.getStart()) >= 0 && pos.compareTo(page.getEnd()) <= 0;
	}

	/**
	 * Top of a menu of the given height: above the selection when there is room, else below it.
	 */
	@Override
	public synchronized int getDialogPosition(int height, int startx, int starty) {
		RectF top = getReadRangeRect(true);
		RectF bottom = getReadRangeRect(false);
		// A selection top of 300 with height 120 gives 180. With the top at 100 the menu goes
		// under the selection's bottom, and with no selection it goes at starty.
		if (top != null && top.top - height >= 0)
			return (int) (top.top - height);
		if (bottom != null)
			return (int) bottom.bottom;
		return starty;
	}

	// ------------------------------------------------------------------ find and chapters

	/**
	 * Finds str (ignoring case) from the current page, or after the last match when next is set;
	 * shows the page of the match, selects it and returns its position, or -1.
	 */
	@Override
	public int doFind(String str, boolean next) {
		if (page == null || str == null || str.length() == 0)
			return -1;
		// Not synchronized, so cancelFind can stop the search from another thread between
		// paragraphs.
		findCancelled = false;
		String key = str.toLowerCase();
		Position from = next && !found.isEmpty()
				? nextFrom(found.getEnd().getParagraphIndex(), found.getEnd().getWordIndex() + 1)
				: nextFrom(current.getParagraphIndex(), current.getWordIndex());
		int count = mBookData.getParagraphs().size();
		// A null from starts the loop at count, so from is never read when it is null.
		for (int p = from == null ? count : from.getParagraphIndex(); p < count && !findCancelled; p++) {
			Paragraph para = paragraph(p);
			// In the first paragraph the search begins after the text before from, so earlier
			// matches are skipped.
			int first = p == from.getParagraphIndex() ? para.getText(0, from.getWordIndex() - 1).length() : 0;
			int idx = para.getText(0, para.getElementCount() - 1).toLowerCase().indexOf(key, first);
			if (idx >= 0) {
				Position start = new Position(p, para.findElement(idx));
				found.set(start, new Position(p, para.findElement(idx + key.length() - 1)));
				selection.set(found.getStart(), found.getEnd());
				jumpTo(start);
				// Returns the offset of the match's first element, not of the match itself.
				return (int) para.getElement(start.getWordIndex()).offset;
			}
		}
		return -1;
	}

	@Override
	public void cancelFind() {
		findCancelled = true;
	}

	@Override
	public ChapterList getChapter() {
		Book b = book;
		return b == null ? null : b.getChapterList();
	}

	/**
	 * Scans the paragraphs for chapter headings ("第一章", "Chapter 1" ...) unless the book
	 * already has its chapters, and keeps the list with the cached book.
	 */
	@Override
	public ChapterList calcChapter() {
		Book b = book;
		if (b == null)
			return null;
		ChapterList list = b.getChapterList();
		// Detected chapters are reused, but an empty detected list is scanned again.
		if (list.isDetected() && list.chapters.size() > 0)
			return list;
		chapterCancelled = false;
		// The list is cleared before the scan. A cancelled scan returns a partial list and saves
		// nothing, so the next call scans again.
		list.clear();
		long total = b.getTotalSize();
		ArrayList lines = b.getLines();
		for (int i = 0; i < lines.size() && !chapterCancelled; i++) {
			ArrayList items = ((ParamList) lines.get(i)).getItems();
			// Only a line's first item is tested; items of type 0 or longer than 200 are skipped.
			if (items.size() == 0 || ((BookMark) items.get(0)).type == 0 || ((BookMark) items.get(0)).length > 200)
				continue;
			BookMark mark = (BookMark) items.get(0);
			String text = b.getProgressText(mark.position, mark.length);
			if (text == null)
				continue;
			text = text.trim();
			// Trimmed titles of 1 to 40 characters are kept. The fraction is position over total
			// size, so 5000 in 200000 gives 0.025.
			if (text.length() > 0 && text.length() <= 40 && CHAPTER.matcher(text).matches())
				list.addChapter((int) mark.position, text, total > 0 ? (float) mark.position / total : 0, 1);
		}
		if (!chapterCancelled) {
			list.setDetected(true);
			list.saveTo(b.getChapterFile());
		}
		if (DEBUG)
			Log.i(TAG, "chapters found " + list.chapters.size());
		return list;
	}

	@Override
	public void cancelChapter() {
		chapterCancelled = true;
	}

	@Override
	public void clearChapter() {
		Book b = book;
		if (b == null)
			return;
		b.getChapterList().clear();
		// Marking the list undetected makes the next calcChapter scan again.
		b.getChapterList().setDetected(false);
		b.getChapterList().saveTo(b.getChapterFile());
	}
}
