package com.ixleria.format.book;

import com.ixleria.cache.Book;
import com.ixleria.cache.BookReader;
import com.ixleria.cache.ParamList;
import com.ixleria.tools.util.FileUtils;

/**
 * Receives what a BookFormat reads: text goes to the book's plain text file, each paragraph
 * becomes a data line of the cached Book, and metadata, chapters, cover and images are kept with it.
 */
public class TextSink extends BookReader {
	private int openMode = 0;
	private ParamList paragraph = null;
	private int imageCount = 0;
	private boolean loaded = false;

	/**
	 * @param openMode the charset choice: 0 detect, 1 UTF-8, 2 GB2312, 3 Unicode, 4 UTF-16BE
	 */
	public TextSink(Book book, int openMode) {
		super(book);
		this.openMode = openMode;
	}

	public String getFilePath() {
		return getBookPath();
	}

	public int getOpenMode() {
		return openMode;
	}

	/** Starts a new conversion: clears the book's data and opens a new plain text file. */
	public void beginLoad() {
		// The book is reset and its chapters cleared before the plain text file is reopened, so
		// lines from an earlier load do not stay with the new text.
		book.reset();
		book.getChapterList().clear();
		helper.load(getPlainPath());
		paragraph = null;
		imageCount = 0;
		loaded = false;
	}

	public void endLoad() {
		// Closes the paragraph that is still open so its text is not lost; setLoaded does the
		// same.
		endParagraph();
		loaded = true;
	}

	public void setLoaded(boolean loaded) {
		endParagraph();
		this.loaded = loaded;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void onLoadFailed() {
		loaded = false;
	}

	public void beginParagraph() {
		endParagraph();
		paragraph = new ParamList();
	}

	public void endParagraph() {
		// A paragraph that was never started adds nothing, so calling this twice is harmless.
		if (paragraph != null)
			book.addLine(paragraph);
		paragraph = null;
	}

	/** Adds text of the given kind to the open paragraph. */
	public void addText(String text, int type) {
		addTextWithPinyin(text, null, type);
	}

	public void addTextWithPinyin(String text, String pinyin, int type) {
		if (text == null)
			return;
		// Text added with no paragraph open starts one, which is stored at the next endParagraph,
		// beginParagraph or endLoad.
		if (paragraph == null)
			paragraph = new ParamList();
		// Each item records where its text starts in the plain file and how much was written, as
		// counted by helper.
		int pos = helper.getCount();
		helper.write(text);
		paragraph.addItem(pos, helper.getCount() - pos, type, pinyin);
	}

	/** Adds text as a paragraph of its own; weight is its size relative to normal text. */
	public void appendText(String text, double weight, int type) {
		beginParagraph();
		addText(text, type);
		endParagraph();
	}

	public int getParagraphCount() {
		// The paragraph that is still open counts too.
		return book.getLineCount() + (paragraph != null ? 1 : 0);
	}

	/** File a parser may unpack the text to before reading it. */
	public String getTextPath() {
		return FormatRegistry.getTempDir() + "unzip.txt";
	}

	public String getImageDir() {
		String dir = getConvPath() + "images";
		FileUtils.makeDirs(dir);
		return dir;
	}

	public int getImageCount() {
		return imageCount;
	}

	/**
	 * Adds an image kept in a file as a paragraph of its own. A line break in the plain text stands
	 * for it, so each image has a position of its own.
	 */
	public void addImage(String path) {
		// The open paragraph is closed first so the image is not merged into it.
		endParagraph();
		ParamList line = new ParamList();
		line.addNamed(path, helper.getCount(), -1, true);
		helper.write("\n");
		book.addLine(line);
		imageCount++;
	}

	public void setHasChapters(boolean hasChapters) {
		setDetected(hasChapters);
	}

	public void setChaptersParsed(boolean parsed) {
		setFromBook(parsed);
	}
}
