package com.belvavo.book;

import android.app.Activity;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;

/**
 * Base of the explorer and the book screens. Subclasses call the creation hooks at the end of
 * onCreate and the refresh hooks after their content changed, so that accessibility services read
 * the new screen; list rows hand their clicks back to their list through the two listeners.
 */
public class MyActivity extends Activity {

	/**
	 * Runs after the views are set up and before the extras are applied; does nothing here.
	 */
	protected void afterCreate() {
	}

	/**
	 * Announces the finished screen.
	 */
	protected void onCreateFinished() {
		// A window state change makes services read the screen as newly opened, not as changed
		// content.
		getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
	}

	/**
	 * finishCreate and finishSetup both end in onCreateFinished, so overriding that one method
	 * changes both.
	 */
	protected void finishCreate() {
		onCreateFinished();
	}

	protected void finishSetup() {
		onCreateFinished();
	}

	/**
	 * Tells accessibility services that the content of the window changed.
	 */
	public void refreshContent() {
		getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
	}

	/**
	 * The bookmark, tab and list refreshes all end in refreshContent, so overriding it changes all
	 * three.
	 */
	public void refreshBookmarks() {
		refreshContent();
	}

	public void refreshTabs() {
		refreshContent();
	}

	protected void onListRefreshed() {
		refreshContent();
	}

	/**
	 * Set on a row view; a click on the row reaches the list's OnItemClickListener with the row's
	 * position.
	 */
	public static class PositionClickListener implements View.OnClickListener {
		private final int position;
		private final AdapterView<?> list;

		public PositionClickListener(int position, AdapterView<?> list) {
			this.position = position;
			this.list = list;
		}

		@Override
		public void onClick(View v) {
			// The id comes from the list's adapter, so the listener sees the same position and id
			// as a normal click. With no adapter it is INVALID_ROW_ID.
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
	}

	/**
	 * Set on a row view; a long click reaches the list's OnItemLongClickListener, if it has one.
	 */
	public static class PositionLongClickListener implements View.OnLongClickListener {
		private final int position;
		private final AdapterView<?> list;

		public PositionLongClickListener(int position, AdapterView<?> list) {
			this.position = position;
			this.list = list;
		}

		@Override
		public boolean onLongClick(View v) {
			AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
			// Without a long click listener this returns false, so the event is not consumed and
			// normal handling goes on.
			return l != null && l.onItemLongClick(list, v, position, list.getItemIdAtPosition(position));
		}
	}
}
