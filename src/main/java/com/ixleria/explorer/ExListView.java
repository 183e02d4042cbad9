package com.ixleria.explorer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The file list view of the explorer screen and of the book search; its body is ExListViewBase.
 */
public class ExListView extends ExListViewBase {

	/**
	 * The constructor used when the view is inflated from a layout.
	 */
	public ExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
