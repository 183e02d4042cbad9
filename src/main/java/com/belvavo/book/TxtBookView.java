/*
 * Lays out and draws one page of a plain-text book, and highlights the sentence currently being
 * read aloud. BookFactory turns byte ranges of the book into strings and page boundaries.
 * setPageText turns mPageRange into mString and splits it into wrapped mLines, which onDraw paints
 * justified inside the margins. A page turn runs prepareTurn, then drawPrepare, then realUpdate.
 * Player callbacks move mReadRange one sentence at a time, and calcFocusRange maps that byte range
 * to character offsets in mString for the highlight. init must run first, because it sets
 * mActivity and creates mBookFactory.
 */
package com.belvavo.book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belvavo.book.BookFactory.BookRange;
import com.belvavo.book.Player.OnStatusListener;
import com.belvavo.tools.TxtTools;

import java.util.Vector;

public class TxtBookView extends View {
	private static final String TAG = "XYBook.TxtBookView";
	private boolean mDebug = false;

	private ReadActivity mActivity = null;
	private Context mContext = null;
	private TextPaint mPaint = null;
	private int mWidth = 0;
	private int mHeight = 0;

	/**
	 * Extra gap between lines, as a fraction of the text size: with size 18 the line height is
	 * (int)(18 * 1.4) = 25.
	 */
	private float LINE_INTERVAL = 0.4f; // 行间距
	private int mColor = Color.GRAY; // 字颜色
	private int mFocusColor = 0x77FFFFFF; // 字焦点
	private float mTextSize = 18;
	private int mMarginTop = 50;
	private int mMarginBottom = 20;
	private int mMarginLeft = 20;
	private int mMarginRight = 20;

	// background
	private Bitmap mBgBitmap = null;
	private int mBgColor = 0;
	private int mReverseColor = 0; // background反色，用于播放条目显示

	private BookFactory mBookFactory;
	private BookRange mPageRange = new BookRange();
	private BookRange mPrepareRange = new BookRange();
	/**
	 * Byte range of the sentence being read; -1 means nothing has been read yet, so speaking
	 * starts at the page start.
	 */
	private BookRange mReadRange = new BookRange(-1, -1);
	/**
	 * Character offsets into mString (not bytes) to highlight; -1 means no highlight.
	 */
	private BookRange mFocusRange = new BookRange();
	private String mString = null;
	private Vector<String> mLines = new Vector<String>();
	private String mSymbols; // 文字过滤

	// player
	private Player mPlayer = null;

	/**
	 * Only the player and paint are built here; mBookFactory stays null until init.
	 */
	public TxtBookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		mPlayer = new Player();

		mSymbols = context.getString(R.string.read_symbols) + "\n";

		mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG); // new Paint():不能消除字体锯齿,TextView用的TextPaint
		mPaint.setTextAlign(Paint.Align.LEFT);
	}

	/**
	 * 注册语音播放接口
	 */
	private void setPlayer(Context context, ViewGroup viewLyricsController) {
		// This reads mActivity rather than the context argument, so mActivity must already be set.
		mPlayer.init(mActivity, viewLyricsController, true, true);
		mPlayer.setStatusListener(new OnStatusListener() {
			@Override
			public void onBackwardClicked() {
				// 先停止播放
				stopSpeak();

				// Moves mReadRange back one sentence; if that sentence ends at or before the page
				// start, the page is turned back before speaking from its start.
				if (mBookFactory.getPrevSentence(mReadRange)) {
					if (mReadRange.mEnd <= mPageRange.mStart)
						mActivity.doPrev(false);
					doSpeak(false, false);
				}
			}

			@Override
			public void onForwardClicked() {
				// 先停止播放
				stopSpeak();

				// Starting at the old end makes getCurrentSentence find the sentence that follows
				// the one just read.
				mReadRange.mStart = mReadRange.mEnd;
				if (mBookFactory.getCurrentSentence(mReadRange)) {
					doSpeak(false, false);
				}
			}

			@Override
			public void onPrevClicked() {
				stopSpeak();
				if (mActivity.doPrev(true))
					doSpeak(false, false);
			}

			@Override
			public void onNextClicked() {
				stopSpeak();
				if (mActivity.doNext(true))
					doSpeak(false, false);
			}

			@Override
			public void onPauseClicked() {
				stopSpeak();
			}

			@Override
			public void onPlayClicked() {
				doSpeak(false, false);
			}

			@Override
			public void onStopClicked() {
				stopSpeak();

				resetReadRange();
				resetFocusRange();
				invalidate();
			}

			@Override
			public void onPlayCompleted(boolean user, String err) {
				Log.d(TAG,
						"onPlayCompleted, speaking " + mPlayer.isSpeaking()
								+ ", manual " + user);

				if (err != null) {
					mActivity.showErrorDlg(err); // show error
					// On an error the dialog is shown and playback is stopped rather than
					// advanced.
					mPlayer.setStop(false);
				} else {
					if (mPlayer.isSpeaking()) {
						// Automatic completion continues with auto = true, which starts at the
						// previous sentence's end; a user-triggered stop does not chain.
						if (!user)
							doSpeak(true, false);
					}
				}
			}
		});
	}

	/**
	 * init
	 */
	public void init(ReadActivity activity, ViewGroup viewLyricsController,
			int scWidth, int scHeight) {
		mActivity = activity;

		// Must follow the mActivity assignment, since setPlayer hands mActivity to the player.
		setPlayer(activity, viewLyricsController);

		RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) getLayoutParams();

		mBookFactory = new BookFactory(mContext);

		// 计算位置
		mMarginLeft = scWidth / 10;
		mMarginRight = scWidth / 10;
		mMarginTop = scHeight / 10;
		mMarginBottom = scHeight / 15;
		// Text area is 8/10 of the width and 5/6 minus 1/10 of the height; e.g. 480x800 gives
		// margins 48/48/80/53 and a 384x667 area.
		mWidth = scWidth - mMarginLeft - mMarginRight;
		mHeight = scHeight - mMarginTop - mMarginBottom;
	}

	/**
	 * 设置背景图片
	 */
	public void setBgBitmap(Bitmap bgBmp, int bgColor, int reverseColor) {
		if (bgBmp != null) {
			setBackgroundDrawable(new BitmapDrawable(
					mContext.getResources(), bgBmp));
		} else {
			setBackgroundColor(bgColor);
		}

		mBgBitmap = bgBmp;
		mBgColor = bgColor;
		mReverseColor = reverseColor;
	}

	/**
	 * 设置焦点域字颜色
	 */
	public void setFocusColor(int color) {
		mFocusColor = color;
		invalidate(); // call onDraw
	}

	/**
	 * 播放一句！
	 * 
	 * @param auto
	 *            自动（完整的读整页）, 不影响Focus.
	 * @param retry
	 */
	private void doSpeak(boolean auto, boolean retry) {
		// if not auto, should reset auto timer
		if (!auto && !retry)
			mActivity.sendAutoStopMessage();

		// Version 2 speaks the whole page at once; an auto continuation first turns to the next
		// page and stops if there is none.
		if (MainActivity.getVersion() == 2) {
			if (auto) { // 自动播放，调用系统，不能控制
				if (mActivity.doNext(true)) {
					mPlayer.speak(getText().toString());
				} else {
					mPlayer.setStop(false);
				}
			} else {
				mPlayer.speak(getText().toString());
			}
		} else {
			doSpeakSentence(auto);
		}
	}

	private void doSpeakSentence(boolean auto) {
		int start;

		// Auto mode continues after the last sentence, while a manual play repeats from the
		// current sentence start.
		if (auto)
			start = mReadRange.mEnd;
		else
			start = mReadRange.mStart;
		if (start == -1) // 第一次，或重播
			start = mPageRange.mStart;

		// do it
		mReadRange.mStart = start;
		if (mBookFactory.getCurrentSentence(mReadRange)) {
			String str = mBookFactory.getRangeString(mReadRange);
			mPlayer.speak(str);

			// A sentence running past the page end turns the page first, so the focus is computed
			// against the new page range.
			if (mReadRange.mEnd > mPageRange.mEnd) {
				mActivity.doNext(false);
				// 翻页后重新设置焦点
				calcFocusRange(mReadRange.mStart, mReadRange.mEnd);
			} else {
				// 设一下，
				calcFocusRange(mReadRange.mStart, mReadRange.mEnd);
			}
		} else {
			// No further sentence means the end of the text, so speech stops and the highlight is
			// cleared.
			stopSpeak();
			// 清除
			calcFocusRange(-1, -1);
		}
	}

	public void stopSpeak() {
		if (mPlayer.isSpeaking())
			mPlayer.setStop(true);
	}

	public void resetReadRange() {
		mReadRange.set(-1, -1);
	}

	public void resetFocusRange() {
		calcFocusRange(-1, -1);
	}

	public void reload() {
		mBookFactory.reset(mPageRange);
		setPageText();
		resetFocusRange();
	}

	public void setPos(int pos) {
		mPageRange.mStart = pos;
	}

	// 设置进度
	public void setPercent(double percent) {
		mBookFactory.setPercent(percent, mPageRange);
		setPageText();
	}

	public double getPercent() {
		return mBookFactory.getPercent(mPageRange);
	}

	// 当前页起始位置
	public int getPos() {
		return mPageRange.mStart;
	}

	/**
	 * 计算参数
	 */
	public void resetLayoutParams() {
		// Gives the factory the same area and line height that realOnDraw uses, so its pagination
		// matches what is drawn; call again after the text size changes.
		mBookFactory.setParams(mWidth, mHeight, getTextSize(), getLineHeight());

		// reset paint
		mBookFactory.setTextPaint(mPaint);
	}

	/**
	 * open book with the given charset
	 */
	public void refreshTxt(String path, int charset) {
		mBookFactory.openBook(path, charset);
	}

	/**
	 * 计算焦点在当前页字符串中的范围.
	 * 
	 * @param start
	 *            起始位置（字节）
	 * @param end
	 *            结束位置（字节）
	 */
	public void calcFocusRange(int start, int end) {
		// Clamps to the page, with end kept below mPageRange.mEnd, so only the visible part is
		// highlighted.
		if (start < mPageRange.mStart)
			start = mPageRange.mStart;
		if (end > mPageRange.mEnd - 1)
			end = mPageRange.mEnd - 1;

		// calc pos range
		mFocusRange.set(-1, -1);
		if (start >= 0 && start < end) {
			String str0;
			String str1;
			String str2;

			// Converts bytes to characters by measuring decoded strings: a page at byte 100 with
			// focus 110..130, where 100..110 decodes to 5 chars and 100..130 to 15, gives focus
			// 5..15.
			BookRange range = new BookRange(mPageRange.mStart, start);
			str0 = mBookFactory.getRangeString(range);
			range.set(start, end);
			str1 = mBookFactory.getRangeString(range);
			range.set(mPageRange.mStart, end);
			str2 = mBookFactory.getRangeString(range);

			// do it!!!
			if (str1 != null) {
				// A null prefix places the focus at the page start, with the focused string's
				// length as its end.
				if (str0 == null)
					mFocusRange.set(0, str1.length());
				else
					mFocusRange.set(str0.length(), str2.length());
			}
		}
		invalidate();
	}

	/**
	 * getText(), current page text.
	 */
	public String getText() {
		return mString;
	}

	/**
	 * set text size. 使用TextScaleX缩放文字，如此，除了居右居中的字外，一般文字将不变形
	 * 直接使用setTextSize缩放文字是挺好，然而此时居左的字符又变形了，单词太长，将会盖住后面的字符
	 */
	public void setTextSize(float size) {
		mPaint.setTextSize(size);
		mTextSize = size;
		invalidate(); // call onDraw
	}

	public float getTextSize() {
		return mTextSize;
	}

	/**
	 * set text color
	 */
	public void setTextColor(int color) {
		mColor = color;
		invalidate(); // call onDraw
	}

	public int getLineHeight() {
		// Truncated to whole pixels, so realOnDraw and click use the same row height.
		return (int) (getTextSize() * (1.f + LINE_INTERVAL));
	}

	/**
	 * True for null or for text made only of CR, LF, tab and space, so blank stretches get no
	 * highlight box.
	 */
	private boolean isEmpty(String str) {
		if (str != null) {
			for (int i = 0; i < str.length(); ++i) {
				if (str.charAt(i) != '\r' && str.charAt(i) != '\n'
						&& str.charAt(i) != '\t' && str.charAt(i) != ' ')
					return false;
			}
			return true;
		}
		return true;
	}

	private void drawBgColor(Canvas canvas, String str, int startR, int endR,
			int preDrawCharsTotalWidth, int preUndrawCharsTotalWidth, float xs) {

		// not in range, return
		if (mFocusRange.mStart == -1 || mFocusRange.mEnd == -1)
			return;
		if (endR < mFocusRange.mStart)
			return;
		if (startR > mFocusRange.mEnd)
			return;

		// do it
		mPaint.setColor(mFocusColor);
		// startR/endR are the line's character offsets in mString: for a 15-char line at 20..35
		// and focus 25..40, s = 5 and e = 15 - (35 - 40) = 20, which is clamped to 15.
		int s = mFocusRange.mStart - startR;
		int e = str.length() - (endR - mFocusRange.mEnd);
		if (mDebug)
			Log.d(TAG, "from " + s + " to " + e + ", mStart "
					+ mFocusRange.mStart + ", mEnd " + mFocusRange.mEnd);
		if (s < 0)
			s = 0;
		if (e < 0)
			e = 0;
		if (e > str.length())
			e = str.length();
		String ss1 = str.substring(0, s);
		String ss2 = str.substring(0, e);
		String ss = str.substring(s, e);
		if (!isEmpty(ss)) {
			// Edges are prefix widths multiplied by the same xs used for the glyphs; this does not
			// follow the per-character spacing used when xs > 1.
			float left = TxtTools.getStrWidth(ss1, mPaint) * xs;
			float right = TxtTools.getStrWidth(ss2, mPaint) * xs;
			if (mDebug) {
				Log.d(TAG, "area1 " + ss1 + " " + left);
				Log.d(TAG, "area2 " + ss2 + " " + right);
			}
			// Rectangle spans one row: top = margin + (curY - lineHeight), bottom = margin + curY,
			// as passed by realOnDraw.
			canvas.drawRect(mMarginLeft + left, mMarginTop
					+ preUndrawCharsTotalWidth, mMarginLeft + right, mMarginTop
					+ preDrawCharsTotalWidth, mPaint);
		}
	}

	private String regular(String src) {
		// Strips line breaks kept by calcLines so that drawText does not render them; widths were
		// already measured on the raw line.
		String str = src.replace("\r", "");
		str = str.replace("\n", "");
		return str;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		realOnDraw(canvas, mLines, false, true);
	}

	private void realOnDraw(Canvas canvas, Vector<String> vec, boolean fill,
			boolean focus) {
		float lineHeight = getLineHeight();
		int lines = vec.size();
		int start = 0, end = 0;
		int count = 1; // 行号，从1开始
		int yInterval = (int) (LINE_INTERVAL * getTextSize()); // 将行与行间距加了上去

		// clear bg
		if (fill) {
			// Only off-screen page bitmaps need the background painted; onDraw relies on the view
			// background set in setBgBitmap.
			if (mBgBitmap != null)
				canvas.drawBitmap(mBgBitmap, 0, 0, null);
			else
				canvas.drawColor(mBgColor);
		}

		// process
		for (int i = 0; i < lines; ++i) {
			String str = vec.get(i);

			end = start + str.length();

			// each char's width
			float[] widths = new float[str.length()];
			mPaint.getTextWidths(str, widths); // max width: textsize!

			// total width
			float totalWidth = 0;
			for (int j = 0; j < str.length(); ++j)
				totalWidth += widths[j];

			// display lines?
			float xs = 1.0f;

			// 完全错的就不拉伸。
			boolean bConstrainScale = totalWidth == 0
					|| (Math.abs(mWidth - totalWidth) > 3 * lineHeight);
			// 以回车结尾且较短的行不拉伸
			boolean bDrawLastLineScale = Tools.endWithEnter(str)
					&& (totalWidth < mWidth);

			// xs is the target width over the measured width: 300 / 290 ≈ 1.03 stretches, while a
			// value below 1 squeezes.
			if (!bConstrainScale && !bDrawLastLineScale)
				xs = mWidth / totalWidth;

			// draw bg
			int curY = ((int) (count * lineHeight + yInterval));
			if (focus)
				drawBgColor(canvas, str, start, end, curY, (int) (curY
						- lineHeight), xs);

			// draw font
			mPaint.setColor(mColor);
			str = regular(str);
			if (xs < 1.0f) { // need zoom
				mPaint.setTextScaleX(xs);
				canvas.drawText(str, mMarginLeft, mMarginTop + count * lineHeight,
						mPaint);
			} else if (xs == 1.0f) { // 不缩放，直接绘制
				canvas.drawText(str, mMarginLeft, mMarginTop + count * lineHeight,
						mPaint);
			} else {
				// 一个个画
				if (str.length() <= 1) {
					canvas.drawText(str, mMarginLeft, mMarginTop + count
							* lineHeight, mPaint);
				} else {
					// Spare width is spread over the gaps between characters: 300 - 290 over 10
					// chars gives 10 / 9 ≈ 1.11 px each.
					float interval = (mWidth - totalWidth)
							/ (str.length() - 1);
					float xpos = mMarginLeft;

					for (int j = 0; j < str.length(); ++j) {
						canvas.drawText(str.substring(j, j + 1), xpos,
								mMarginTop + count * lineHeight, mPaint);

						xpos += widths[j] + interval;
					}
				}
			}
			// Scale lives on the shared paint, so it must be restored or later lines and
			// measurements would be squeezed too.
			mPaint.setTextScaleX(1.0f); // reset!

			// next line
			count++;
			// start/end carry each line's character offsets into the page string for drawBgColor.
			start = end;
		}
	}

	public boolean click(float x, float y) {
		if (MainActivity.getVersion() == 2)
			return false;

		if (mDebug)
			Log.d(TAG, "user click " + x + ", " + y);

		// Taps are ignored in version 2 and while speaking, so they never move the read position
		// during playback.
		if (mPlayer.isSpeaking()) {
			return false;
		}

		// find for position
		x = x - mMarginLeft;
		y = y - mMarginTop;

		// find the line
		int line = (int) (y / getLineHeight());
		if (line < 0)
			line = 0;
		if (line >= mLines.size())
			return false;

		// at last, find in line
		String str = mLines.get(line);
		if (str != null) {
			float[] widths = new float[str.length()];
			mPaint.getTextWidths(str, widths); // max width: textsize!

			float tmp = 0;
			int pos = -1;
			// Picks the first character whose cumulative width reaches x; a tap past the line end
			// finds none and is rejected.
			for (int i = 0; i < str.length(); ++i) {
				tmp += widths[i];
				if (tmp >= x) {
					pos = i;
					break;
				}
			}

			// 匹配不到
			if (pos == -1)
				return false;

			if (mDebug)
				Log.d(TAG, "now click line " + line + ", pos " + pos);

			// 根据line，pos计算String Index
			int idx = getIdx(line, pos);
			// A tap on the page's first character is treated as no selection.
			if (idx == 0)
				return false;

			// 让mStart = idx（基于mPageRange.mStart）
			int skip = mBookFactory.calcStringBytes(mString.substring(0, idx));

			mReadRange.mStart = mPageRange.mStart + skip;
			// Stepping back then finding the current sentence snaps the position to the start of
			// the tapped sentence; true is returned even if that fails.
			if (mBookFactory.getPrevSentence(mReadRange)) {
				if (mBookFactory.getCurrentSentence(mReadRange))
					calcFocusRange(mReadRange.mStart, mReadRange.mEnd);
			}

			return true;
		}
		return false;
	}

	private int getIdx(int lineN, int posN) {
		int idx = 0;
		for (int i = 0; i < lineN; ++i) {
			String str = mLines.get(i);
			idx += str.length();
		}
		idx += posN;
		return idx;
	}

	public int getReverseColor() {
		return mReverseColor;
	}

	/**
	 * set focus pos and length
	 */
	public void setFocus(int start, String str) {
		// The end is the start plus the byte length of str, in the factory's encoding.
		mReadRange.set(start, start + mBookFactory.calcStringBytes(str));
		calcFocusRange(mReadRange.mStart, mReadRange.mEnd);
	}

	public int getNextPos() {
		// Resumes after the last read sentence only when reading started on or after this page;
		// otherwise it falls back to the page start.
		if (mReadRange.mStart > 0 && mReadRange.mStart >= mPageRange.mStart)
			return mReadRange.mEnd;
		return mPageRange.mStart;
	}

	private void calcLines(String str, Vector<String> vec) {
		if (vec == null)
			return;

		vec.clear();
		if (str == null)
			return;

		// Wraps at mWidth with the drawing paint; each entry keeps its own newline, which
		// realOnDraw uses to detect paragraph ends.
		StaticLayout sl = new StaticLayout(str, mPaint, mWidth,
				Layout.Alignment.ALIGN_NORMAL, 0, 0, false);
		int lines = sl.getLineCount();
		int start = 0;
		int end = 0;

		String substr;
		// Line i-1 is cut at getLineStart(i); the last line is added after the loop from the
		// remaining text.
		for (int i = 1; i < lines; ++i) {
			// 从start到end的字符串，是一行
			end = sl.getLineStart(i);
			substr = str.substring(start, end);
			vec.add(substr);

			// to next
			start = end;

			if (mDebug)
				Log.d(TAG, "line " + i + ", " + sl.getLineForVertical(i)
						+ ", start " + sl.getLineStart(i) + ", " + substr);
		}

		if (start < str.length()) {
			substr = str.substring(start);
			vec.add(substr);
		}
	}

	// 设置当前页文本、生成Lines
	private void setPageText() {
		mString = mBookFactory.getRangeString(mPageRange);

		calcLines(mString, mLines);
	}

	/**
	 * 绘制下一页到bmp上
	 */
	public void drawPrepare(Canvas canvas) {
		String str = mBookFactory.getRangeString(mPrepareRange);

		Vector<String> vec = new Vector<String>();
		calcLines(str, vec);

		realOnDraw(canvas, vec, true, false);
	}

	/**
	 * 绘制当前页到bmp
	 */
	public void drawCurrent(Canvas canvas) {
		realOnDraw(canvas, mLines, true, false);
	}

	/**
	 * 刷新pre|pageRange的PageDown|PageUp
	 */
	public boolean prepareTurn(boolean up) {
		// Only mPrepareRange changes here; the visible page stays until realUpdate commits, so
		// drawPrepare can render the target page first.
		mPrepareRange.set(mPageRange.mStart, mPageRange.mEnd);

		boolean ok = false;
		if (up) {
			ok = mBookFactory.getPrevPage(mPageRange.mStart, mPrepareRange);
		} else {
			ok = mBookFactory.getNextPage(mPageRange.mEnd, mPrepareRange);
		}

		return ok;
	}

	public void realUpdate() {
		// Commits the range computed by prepareTurn and rebuilds mString and mLines; call after a
		// successful prepareTurn.
		mPageRange.set(mPrepareRange.mStart, mPrepareRange.mEnd);

		setPageText();
	}

	public boolean isSpeaking() {
		return mPlayer.isSpeaking();
	}

	public void freeSpeaker() {
		mPlayer.freeSpeaker();
	}

	public boolean playBarShowing() {
		return mPlayer.barShowing();
	}

	public void hidePlayBar() {
		mPlayer.hideBar();
	}
}
