/*
 * Adds a selection menu to the engine's page view. When the base view starts a selection, five
 * actions are laid out near the touch point. While the menu is open it gets touches first, and the
 * picks go through BookViewCallback. The view registers itself with an engine in setFormatEngine
 * and unregisters in destroy. While speech runs, no selection can start. For notes, showNoteDialog
 * keeps the selected text, and saveNote later stores that text with the engine's position at the
 * time of saving.
 */
package com.belvavo.book.txt;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.ixleria.format.CallbackHolder;
import com.ixleria.format.FormatEngine2;
import com.ixleria.format.FormatPaths;
import com.ixleria.format.ResourceIds;
import com.ixleria.format.view.FormatView;
import com.ixleria.tools.ui.DialogBuilder;
import com.belvavo.book.R;
import com.belvavo.book.txt.note.NoteStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The reading view: the engine's page with the selection menu (copy, append, share text, share
 * image, note) drawn over it. It redraws on the engine's refresh callbacks.
 */
public class BookView extends FormatView implements CallbackHolder.FormatCallback {

	/**
	 * Drawn over the page in onDraw; whether it is enabled stands for whether the menu is showing,
	 * which onTouchEvent and setSpeaking check.
	 */
	TextChoiceBar selectMenu = null;
	/**
	 * Package-visible and replaced on each showNoteDialog, so they always refer to the latest note
	 * dialog.
	 */
	EditText noteInput = null;
	RatingBar noteRating = null;
	/**
	 * While false, the engine's refresh callbacks skip onContentChanged; setShow(true) redraws at
	 * once to catch up.
	 */
	private boolean shown = true;
	private boolean speaking = false;
	/**
	 * The selection the note dialog was opened for; the selection ends when the dialog opens.
	 */
	private String noteExtract = null;

	public BookView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectMenu = new TextChoiceBar(context);
		selectMenu.setListener(new BookViewCallback(this));
	}

	public void setDefaultBgColor(int color) {
		bgColor = color;
		invalidate();
	}

	public void setFormatEngine(FormatEngine2 engine) {
		// Unregisters from the previous engine first, so that engine stops calling back into this
		// view.
		if (controller != null && controller != engine) {
			controller.unregisterCallback(this);
		}
		controller = engine;
		if (controller != null) {
			controller.registerCallback(this);
		}
		invalidate();
	}

	public void destroy() {
		if (controller != null) {
			controller.unregisterCallback(this);
		}
		choiceBar.reset();
	}

	public void setShow(boolean show) {
		shown = show;
		if (shown) {
			invalidate();
		}
	}

	/**
	 * While speech runs the sentence being read is the selection, so no selection is started.
	 */
	public void setSpeaking(boolean speaking) {
		this.speaking = speaking;
		// Closes an open menu and resets the inherited choice bar, so a selection already under
		// way ends when speech starts.
		if (speaking && selectMenu.isEnabled()) {
			selectMenu.setEnabled(false);
			choiceBar.reset();
		}
		invalidate();
	}

	public void applyStyle(int style, boolean runtime, FormatEngine2 engine) {
		// runtime is passed to the engine with the style; the view itself only redraws.
		engine.setParams("style", Integer.valueOf(style), runtime);
		invalidate();
	}

	public void setTypeface(Typeface typeface, boolean runtime, FormatEngine2 engine) {
		engine.setParams("typeface", typeface, runtime);
		invalidate();
	}

	@Override
	protected boolean startSelect(float x, float y) {
		// Refused while speaking or when the base view declines, and the menu is not laid out
		// then.
		if (speaking || !super.startSelect(x, y)) {
			return false;
		}
		// Items in the order they are shown: copy, append, share text, share image, note.
		String[] items = new String[] { getContext().getString(R.string.read_copy),
				getContext().getString(R.string.read_copy_append), getContext().getString(R.string.read_share_txt),
				getContext().getString(ResourceIds.StringRes.lformat_share_img), getContext().getString(R.string.read_note) };
		// The engine chooses the menu's top from its height and the touch point; the menu then
		// spans the full view width.
		int top = controller.getDialogPosition((int) selectMenu.getHeight(), (int) x, (int) y);
		selectMenu.layoutItems(items, top, getWidth());
		selectMenu.setEnabled(true);
		invalidate();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch the open menu consumes never reaches the base view.
		if (selectMenu.isEnabled() && selectMenu.handleTouch(event)) {
			invalidate();
			return true;
		}
		boolean result = super.onTouchEvent(event);
		// a touch away from the handles leaves select mode, and the menu goes with it
		if (selectMenu.isEnabled() && controller != null && !controller.inSelectMode()) {
			selectMenu.setEnabled(false);
			invalidate();
		}
		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after the page so that it sits on top.
		selectMenu.draw(canvas);
	}

	private String getSelectedText() {
		// Null when no engine is attached, and then the copy and share methods do nothing.
		return controller != null ? controller.getSelectedString() : null;
	}

	/**
	 * Copies the selection; with append it goes after what the clipboard already holds.
	 */
	public void copyText(boolean append) {
		String text = getSelectedText();
		if (text == null) {
			return;
		}
		ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		// Example: the clipboard holds "abc" and the selection is "def", so append stores "abcdef"
		// with no separator; with an empty or missing clip only the selection is copied.
		if (append && cm.hasPrimaryClip() && cm.getPrimaryClip().getItemCount() > 0) {
			text = cm.getPrimaryClip().getItemAt(0).coerceToText(getContext()) + text;
		}
		cm.setPrimaryClip(ClipData.newPlainText(getContext().getString(R.string.read_copy), text));
		Toast.makeText(getContext(), R.string.read_copy_success, Toast.LENGTH_SHORT).show();
	}

	public void shareText() {
		String text = getSelectedText();
		if (text == null) {
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, text);
		getContext().startActivity(Intent.createChooser(share, getContext().getString(R.string.read_share_txt)));
	}

	/**
	 * Shares the current page as a PNG written to the format temp folder.
	 */
	public void shareImage() {
		Bitmap bmp = controller != null ? controller.getCurrentBitmap() : null;
		if (bmp == null) {
			return;
		}
		// The fixed file name means each share overwrites the previous image.
		File file = new File(FormatPaths.getTmpPath(), "share.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/png");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		getContext().startActivity(Intent.createChooser(share,
				getContext().getString(ResourceIds.StringRes.lformat_share_img)));
	}

	public void showNoteDialog() {
		// Taken now because saveNote runs after the dialog and reads this field, not the engine's
		// selection.
		noteExtract = getSelectedText();
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.dlg_note, null);
		noteInput = (EditText) layout.findViewById(R.id.edit_note);
		noteRating = (RatingBar) layout.findViewById(R.id.rating_bar);
		DialogBuilder builder = new DialogBuilder(getContext());
		builder.setTitle(R.string.read_note);
		builder.setContentView(layout);
		builder.setPositiveButton(android.R.string.ok, new NoteSaveClickListener(this));
		// Cancel just closes the dialog, and the typed note is discarded.
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/**
	 * Adds the selection with its review and rating to the book's notes (NoteStore kind 1).
	 */
	public void saveNote(String review, float rating) {
		// Without an engine or a book path, the note is dropped with no message.
		if (controller == null || controller.getBookPath() == null) {
			return;
		}
		NoteStore store = new NoteStore(controller.getBookPath(), 1);
		// The whole store is loaded before the add, so the save writes the earlier notes back
		// along with the new one.
		store.load();
		// The time, position and percent are taken when the note is saved, not when the text was
		// selected.
		store.addNote(new NoteStore.NoteItem(noteExtract, review, rating, System.currentTimeMillis(),
				controller.getPos(), controller.getPercent()));
		store.save();
		Toast.makeText(getContext(), R.string.note_saved, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRefresh() {
		// Skipped while hidden; setShow(true) invalidates to catch up.
		if (shown) {
			onContentChanged();
		}
	}

	@Override
	public void onFinish() {
		invalidate();
	}

	/**
	 * This view does nothing with the remaining engine callbacks.
	 */
	@Override
	public void onStateChanged(boolean result) {
	}

	@Override
	public void onEnableChanged(boolean enabled) {
	}

	@Override
	public void onMessage(String message) {
	}
}
