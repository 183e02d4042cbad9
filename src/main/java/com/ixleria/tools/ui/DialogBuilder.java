/*
 * Collects a dialog's title, message, content view, list or grid items, up to three buttons and
 * cancel settings in fields, then turns them into a ThemedDialog. build() inflates a frame layout
 * chosen by theme and hides each section that has no data. It wires item and button clicks to
 * listener objects that hold this builder and read its package-private listener fields. Those
 * listeners dismiss the dialog and set the dialog field back to null, so a later show() builds a
 * fresh one. createDialog is a lighter path that wraps only the content view.
 */
package com.ixleria.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.explorer.ResourceIds;
import com.ixleria.tools.util.TextMeasure;

import java.util.ArrayList;
import java.util.List;

public class DialogBuilder {	

	/**
	 * Shared with the button and item listeners, which dismiss it and reset it to null; show()
	 * builds a new dialog only while this is null.
	 */
	Dialog dialog = null;
	private Context context = null;
	
	private String title = null;
	private String message = null;
	
	/**
	 * Package-private so the button listener classes can read them; each may be null, and then a
	 * click on that button only dismisses.
	 */
	DialogInterface.OnClickListener negativeListener = null;
	DialogInterface.OnClickListener positiveListener = null;
	DialogInterface.OnClickListener neutralListener = null;
	/**
	 * Called on every list or grid item click without a null check, so it must be set whenever
	 * items are given.
	 */
	DialogInterface.OnClickListener itemListener = null;
	private DialogInterface.OnCancelListener cancelListener = null;
	
	/**
	 * String resource ids for the three buttons; -1 hides that button, and the text is resolved
	 * only in applyButtons.
	 */
	private int positiveText = -1;
	private int neutralText = -1;
	private int negativeText = -1;
	
	private View contentView = null;
	/**
	 * Applied both to back-key cancelling and to touches outside the dialog.
	 */
	private boolean cancelable = true;
	
	private CharSequence[] items = null;
	/**
	 * Row to mark as checked in single-choice mode; -1 marks none.
	 */
	private int checkedItem = -1;
	// 0: simple list, 1: single choice list, 3: vertical icon grid, 4: horizontal icon grid, other: goto list
	private int listMode = 0;
	private boolean bottom = false;
	/**
	 * Elements must be IconItem, because the adapter and maxTextWidth cast each one.
	 */
	private List gridItems = null;
	// 0: custom, 1: gray, other: black
	private int theme = 1;
	private boolean dimBackground = true;
	/**
	 * -1 keeps the background of the inflated frame layout.
	 */
	private int backgroundRes = -1;
	/**
	 * -1 lets build() pick the style from bottom and dimBackground; any other value is used as the
	 * dialog style directly.
	 */
	private int style = -1;
	
	public DialogBuilder(Context context){
		this.context = context;
	}
	
	public void setBottom(boolean isBottom){
		bottom = isBottom;
	}
	
	public void setDimBackground(boolean dim){
		dimBackground = dim;
	}
	
	/**
	 * Resolves the string at once through the context, unlike button texts, which stay as ids
	 * until build().
	 */
	public void setTitle(int resId){
		title = context.getString(resId);
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public void setMessage(int resId){
		message = context.getString(resId);
	}
	
	public void setMessage(String str){
		message = str;
	}

	public void setPositiveButton(int resId, DialogInterface.OnClickListener listener){
		positiveText = resId;
		positiveListener = listener;
	}
	
	public void setNeutralButton(int resId, DialogInterface.OnClickListener listener){
		neutralText = resId;
		neutralListener = listener;
	}
	
	public void setNegativeButton(int resId, DialogInterface.OnClickListener listener){
		negativeText = resId;
		negativeListener = listener;
	}
	
	public void setContentView(View view){
		contentView = view;
	}
	
	/**
	 * Clears the text items so only the grid is shown; vertical gives mode 3 and horizontal gives
	 * mode 4.
	 */
	public void setGridItems(List items, boolean vertical, DialogInterface.OnClickListener listener) {
		gridItems = items;
		this.items = null;
		itemListener = listener;
		if (vertical){
			listMode = 3;
		}else{
			listMode = 4;
		}
	}
	
	/**
	 * Clears the grid items so only the list is shown; modes 3 and 4 passed here fall to the
	 * goto-list layout, because setupList treats only 0 and 1 specially.
	 */
	public void setListItems(CharSequence[] items, int mode, int checkedItem, DialogInterface.OnClickListener listener){
		this.items = items;
		gridItems = null;
		itemListener = listener;
		this.checkedItem = checkedItem;
		listMode = mode;		
	}

	/**
	 * Wraps only the content view, using the full-screen or gray style; title, message, items,
	 * buttons, theme and background are not used on this path. The cancel settings are applied,
	 * and the result replaces the dialog field.
	 */
	public Dialog createDialog(boolean fullScreen){
		if (fullScreen){
			dialog = new ThemedDialog(context, contentView, ResourceIds.Style.LToolsFullScreenDlg);
		}else{
			dialog = new ThemedDialog(context, contentView, ResourceIds.Style.LToolsGrayDlg);
		}
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		return dialog;
	}
	
	public void setTheme(int theme){
		this.theme = theme;
	}

	public void setBackgroundResource(int resId) {
		backgroundRes = resId;
	}

	/**
	 * Assembles the full dialog from the collected fields and stores it in the dialog field,
	 * replacing any earlier one; each call inflates a new layout, so the builder can be built
	 * again after a dismiss.
	 */
	public Dialog build(){
		LinearLayout dlgLayout = null;
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Theme 0 and 1 pick the custom and gray frames, and any other value picks the black
		// frame; the same mapping chooses the row layouts in setupList and setupGrid.
		if(theme == 0){
			dlgLayout = (LinearLayout)inflater.inflate(ResourceIds.Layout.ltools_dlg_frame_custom, null);
		}else if(theme == 1){
			dlgLayout = (LinearLayout)inflater.inflate(ResourceIds.Layout.ltools_dlg_frame_gray, null);
		}else{
			dlgLayout = (LinearLayout)inflater.inflate(ResourceIds.Layout.ltools_dlg_frame_black, null);
		}
		if(backgroundRes != -1){
			dlgLayout.setBackgroundResource(backgroundRes);
		}
	
		TextView titleView = (TextView) dlgLayout.findViewById(ResourceIds.Id.txt_title);
		// A section with no data is set to GONE so it takes no space in the frame.
		if(title == null){
			titleView.setVisibility(View.GONE);
		}else{
			titleView.setText(title);
		}
		TextView txtMsg = (TextView) dlgLayout.findViewById(ResourceIds.Id.txt_msg);
		// Lets a long message scroll inside its own text view.
		txtMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
		if(message == null){
			txtMsg.setVisibility(View.GONE);
		}else{
			txtMsg.setText(message);
		}

		FrameLayout contentFramelayout = (FrameLayout) dlgLayout.findViewById(ResourceIds.Id.layout_content);
		if(contentView == null){
			contentFramelayout.setVisibility(View.GONE);
		}else{
			if(contentView != null){
				contentFramelayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}

		ListView list = (ListView) dlgLayout.findViewById(ResourceIds.Id.list);
		if(items == null){
			list.setVisibility(View.GONE);
		}else{
			setupList(list);
		}
		GridView grid = (GridView) dlgLayout.findViewById(ResourceIds.Id.grid);
		if(gridItems == null){
			grid.setVisibility(View.GONE);
		}else{
			setupGrid(grid);
		}

		// applyButtons returns how many of the three buttons it showed; with 0, the divider line
		// and the button row are hidden as well.
		int btnVisible = applyButtons(dlgLayout);
		if(btnVisible == 0){
			dlgLayout.findViewById(ResourceIds.Id.layout_line).setVisibility(View.GONE);
			dlgLayout.findViewById(ResourceIds.Id.layout_btn).setVisibility(View.GONE);
		}

		// An explicit style wins; otherwise bottom gives the bottom style anchored with BOTTOM
		// gravity, and if not bottom, dimBackground picks the dim or the normal style. For
		// example, style -1, bottom false and dimBackground true give LToolsDimBgDlg.
		if(style != -1){
			dialog = new ThemedDialog(context, dlgLayout, style);
		}else{
			if(bottom){
				dialog = new ThemedDialog(context, dlgLayout, ResourceIds.Style.LToolsBottomDlg);
				dialog.getWindow().setGravity(Gravity.BOTTOM);
			}else{
				if(dimBackground){
					dialog = new ThemedDialog(context, dlgLayout, ResourceIds.Style.LToolsDimBgDlg);
				}else{
					dialog = new ThemedDialog(context, dlgLayout, ResourceIds.Style.LToolsNormalDlg);
				}
			}
		}
		// A non-Activity context has no activity window to attach the dialog to, so the window
		// gets the system alert type instead.
		if(!(context instanceof Activity)){
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
    	
		// Cancel settings are applied only once the dialog exists; a later setCancelable also
		// updates a built dialog.
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);

		return dialog;
	}

	/**
	 * Vertical mode keeps the column count from the grid layout. Horizontal mode sets one column
	 * per item so all items sit in one row; for example, 5 items give 5 columns.
	 */
	private void setupGrid(GridView grid) {
		grid.setCacheColorHint(Color.TRANSPARENT);
		if(listMode == 3){
			if(theme == 0){
				grid.setAdapter(new IconItemAdapter(context, ResourceIds.Layout.ltools_item_icon_v_custom, gridItems));
			}else if(theme == 1){
				grid.setAdapter(new IconItemAdapter(context, ResourceIds.Layout.ltools_item_icon_v, gridItems));
			}else{
				grid.setAdapter(new IconItemAdapter(context, ResourceIds.Layout.ltools_item_icon_v_black, gridItems));
			}
		}else if(listMode == 4){
			if(theme == 0){
				grid.setAdapter(new IconItemAdapter(context, ResourceIds.Layout.ltools_item_icon_h_custom, gridItems));
			}else if(theme == 1){
				grid.setAdapter(new IconItemAdapter(context, ResourceIds.Layout.ltools_item_icon_h, gridItems));
			}else{
				grid.setAdapter(new IconItemAdapter(context, ResourceIds.Layout.ltools_item_icon_h_black, gridItems));
			}	
			
			grid.setNumColumns(gridItems.size());
		}

		// The same item listener class serves both the list and the grid.
		grid.setOnItemClickListener(new DialogItemClickListener(this));
	}
	
	private void setupList(ListView list) {
		list.setCacheColorHint(Color.TRANSPARENT);
		if(listMode == 0){
			if(theme == 0){
				list.setAdapter(new ArrayAdapter(context, ResourceIds.Layout.ltools_item_simple_custom, items));
			}else if(theme == 1){
				list.setAdapter(new ArrayAdapter(context, ResourceIds.Layout.ltools_item_simple, items));
			}else{
				list.setAdapter(new ArrayAdapter(context, ResourceIds.Layout.ltools_item_simple_black, items));
			}	
		}else if(listMode == 1){
			if(theme == 0){
				list.setAdapter(new ArrayAdapter(context, ResourceIds.Layout.ltools_item_single_choice_custom, items));
			}else if(theme == 1){
				list.setAdapter(new ArrayAdapter(context, ResourceIds.Layout.ltools_item_single_choice, items));
			}else{
				list.setAdapter(new ArrayAdapter(context, ResourceIds.Layout.ltools_item_single_choice_black, items));
			}	
			// Single-choice mode lets the list draw the checked row.
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if(checkedItem != -1){
				list.setItemChecked(checkedItem, true);
			}
		}else{
			if(theme == 0){
				list.setAdapter(new ArrayAdapter(context, ResourceIds.Layout.ltools_item_goto_custom, items));
			}else if(theme == 1){
				list.setAdapter(new ArrayAdapter(context, ResourceIds.Layout.ltools_item_goto, items));
			}else{
				list.setAdapter(new ArrayAdapter(context, ResourceIds.Layout.ltools_item_goto_black, items));
			}	
			// Goto rows use single-choice mode, but no row is checked beforehand.
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}	

		list.setOnItemClickListener(new DialogItemClickListener(this));
	}

	/**
	 * Builds only when no dialog is held, so calling show again before a dismiss reuses the same
	 * dialog. Exceptions thrown while showing are printed and not passed on.
	 */
	public void show(){
		if (dialog == null){
			build();
		}
		try{
			dialog.show();
		}catch (Exception ex){
			ex.printStackTrace();
		}
    }

	/**
	 * This form also clears any cancel listener, because it passes null.
	 */
	public void setCancelable(boolean cancelable) {
		setCancelable(cancelable, null);
	}

	public void setCancelable(boolean cancelable, DialogInterface.OnCancelListener listener) {
		this.cancelable = cancelable;
		this.cancelListener = listener;
		// A built dialog is updated in place, but only its back-key cancel flag and its listener;
		// the outside-touch flag keeps its old value until the next build.
		if (dialog != null){
			dialog.setCancelable(this.cancelable);
			dialog.setOnCancelListener(cancelListener);
		}
	}
	
	/**
	 * Shows and wires each button whose text id is set and hides the rest; the returned count is
	 * from 0 to 3.
	 */
	private int applyButtons(LinearLayout layout){
		int visible = 0;
		Button btn = (Button)layout.findViewById(ResourceIds.Id.btn_positive);
		if(positiveText == -1){
			btn.setVisibility(View.GONE);
		}else{
			visible++;
			btn.setText(context.getString(positiveText));
			btn.setOnClickListener(new PositiveButtonListener(this));
		}
		btn = (Button)layout.findViewById(ResourceIds.Id.btn_neutral);
		if(neutralText == -1){
			btn.setVisibility(View.GONE);
		}else{
			visible++;
			btn.setText(context.getString(neutralText));
			btn.setOnClickListener(new NeutralButtonListener(this));
		}
		btn = (Button)layout.findViewById(ResourceIds.Id.btn_negative);
		if(negativeText == -1){
			btn.setVisibility(View.GONE);
		}else{
			visible++;
			btn.setText(context.getString(negativeText));
			btn.setOnClickListener(new NegativeButtonListener(this));
		}
		return visible;
	}
	
	/**
	 * Shows a message dialog with one cancel button; that button has no listener, so a click only
	 * dismisses the dialog.
	 */
	public static void showMessage(Activity activity, String title, String message) {
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	/**
	 * A grid cell holds its text and a drawable resource id, where -1 means no icon.
	 */
	public static class IconItem {
		public String text = null;
		public int iconRes = -1;

		public IconItem(String str, int resId){
			text = str;
			iconRes = resId;
		}
	}

	/**
	 * Uses the given layout both as the ArrayAdapter row resource and as the layout it inflates
	 * for each cell; that layout must contain txt_title and img_icon.
	 */
	class IconItemAdapter extends ArrayAdapter {
		private int iconRes;

		public IconItemAdapter(Context context, int textViewResourceId, List items) {
			super(context, textViewResourceId, items);
			iconRes = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			IconItem item = (IconItem)getItem(position);
			LinearLayout layout = new LinearLayout(getContext());
			LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(iconRes, layout, true);

			TextView text = (TextView)layout.findViewById(ResourceIds.Id.txt_title);
			text.setText(item.text);

			ImageView image = (ImageView)layout.findViewById(ResourceIds.Id.img_icon);
			if(item.iconRes != -1){
				image.setImageResource(item.iconRes);
				image.setVisibility(View.VISIBLE);
			}else{
				image.setImageResource(ResourceIds.Drawable2.ltools_none);
				image.setVisibility(View.GONE);
			}

			return layout;
		}

	}

	/**
	 * Returns the widest IconItem text in pixels at the small dialog text size, truncated to int;
	 * an empty list gives 0. For widths 40.7 and 52.3 the result is 52.
	 */
	public static int maxTextWidth(Context context, ArrayList items){
		int width = 0;
		float textWidth = 0;
		float maxWidth = 0;
		IconItem item = null;
		for(int i = 0; i < items.size(); i++){
			item = (IconItem)items.get(i);
			textWidth = TextMeasure.measureText(item.text, context.getResources().getDimensionPixelSize(ResourceIds.Dimen.ltools_dlg_text_small_size)); 
			if(textWidth > maxWidth){
				maxWidth = textWidth;
			}
		}
		width = (int)maxWidth;
		return width;
	}
}
