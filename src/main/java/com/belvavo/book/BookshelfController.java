/*
 * Drives the bookshelf screen. init inflates the shelf layout, wires its buttons and list, and
 * loads the reading history into the list. Taps, long presses, menu items and dialog buttons go
 * through small listener classes back into this controller. The controller opens books by starting
 * an image, audio or text activity, or starts the explorer, search and recorder screens. Their
 * results come back through handleActivityResult, keyed by request code, and onResume reloads the
 * list each time. selectedIndex is the shared state that share and delete act on later; it is set
 * when the properties dialog opens.
 */
package com.belvavo.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.explorer.ExActivity;
import com.ixleria.format.view.LImageActivity;
import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.ui.HelpPopup;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.LanguageUtils;
import com.ixleria.tools.util.NetworkUtils;
import com.ixleria.tools.util.PathUtils;
import com.ixleria.tools.util.ScoreHelper;
import com.ixleria.tools.util.FileSizeFormatter;
import com.belvavo.book.audio.AudioActivity;
import com.belvavo.book.record.RecordActivity;
import com.belvavo.book.support.BookPaths;
import com.belvavo.book.support.ReaderPreferences;
import com.belvavo.book.txt.BookActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 书架
 */
public class BookshelfController {
	private static boolean debugLogging = false;
	/**
	 * Reading history as returned by BookPaths.getHistory. Each entry is a Map read by the keys
	 * path, name and timestr. It is null until the first refreshList, which replaces it each time.
	 */
	List bookList = null;
	private ShelfListView shelfView = null;
	/**
	 * Row chosen in the properties dialog. shareBook, canDeleteBook, deleteBook and
	 * DeleteConfirmListener2 all index bookList with it, so it must be set before they run.
	 */
	int selectedIndex = -1;
	ReaderPreferences callback = null;
	private String pendingPath = null;
	private TextView emptyView = null;
	/**
	 * Set once the recommend message is posted and never cleared here, so onResume posts it at
	 * most once per controller.
	 */
	private boolean handlerPending = false;
	MainActivity activity = null;
	private View rootView = null;
	private CheckBox checkBox = null;
	private Dialog dialog = null;
	private boolean returningFromBook = false;
	/**
	 * Kept from the delete dialog so DeleteConfirmListener2 can check whether the file itself
	 * should also be removed.
	 */
	CheckBox deleteCheckBox = null;
	private ScoreHelper scoreHelper = null;
	/**
	 * Must run before any other method. It stores the activity and callback that every other
	 * method uses, builds rootView, and ends by loading the list through setupViews.
	 */
	public void init(MainActivity act, ReaderPreferences cb){
		this.activity = act;
		this.callback = cb;
		scoreHelper = new ScoreHelper(BookPaths.getUserDataDir());
		rootView = (View)activity.getLayoutInflater().inflate(R.layout.layout_shelf_book,null);
		ImageButton openButton = (ImageButton)rootView.findViewById(R.id.btn_open);
		openButton.setContentDescription(activity.getString(R.string.desc_help_open_file));
		openButton.setOnClickListener(new OpenButtonListener(this));
		ImageButton markButton=(ImageButton)rootView.findViewById(R.id.btn_mark);
		markButton.setContentDescription(activity.getString(R.string.desc_help_search_file));
		markButton.setOnClickListener(new ReaderOptionClickListener(this));
		// The mark, search and paste buttons are wired but hidden, so only the open and setting
		// buttons show.
		markButton.setVisibility(View.GONE);
		ImageButton searchButton=(ImageButton)rootView.findViewById(R.id.btn_search);
		searchButton.setContentDescription(activity.getString(R.string.desc_help_search_file));
		searchButton.setOnClickListener(new ReaderMenuClickListener(this));
		searchButton.setVisibility(View.GONE);
		ImageButton pasteButton=(ImageButton)rootView.findViewById(R.id.btn_paste);
		pasteButton.setContentDescription(activity.getString(R.string.menu_paste));
		pasteButton.setOnClickListener(new ReaderPlayClickListener(this));
		pasteButton.setVisibility(View.GONE);
		ImageButton setButton=(ImageButton)rootView.findViewById(R.id.btn_setting);
		setButton.setContentDescription(activity.getString(R.string.desc_right_top_2)+activity.getString(R.string.desc_more));
		setButton.setOnClickListener(new ReaderStartClickListener(this));
		TextView titleText=(TextView)rootView.findViewById(R.id.txt_title);
		titleText.setContentDescription(activity.getString(R.string.desc_title)+activity.getString(R.string.main_bookshelf));
		setupViews();
		// The score prompt is shown last, after the list exists; handleActivityResult dismisses it
		// when a book viewer returns.
		scoreHelper.show(activity,R.string.score_desc,R.string.score_agree,R.string.score_disagree);
	}
	ArrayList<DialogBuilder.IconItem> items = new ArrayList<DialogBuilder.IconItem>();;
	/**
	 * Pops up a grid menu at the top right, just under the top bar, with item taps going to
	 * ReaderMenuDialogListener. The shared items list is cleared first so the four entries never
	 * pile up.
	 */
	@SuppressLint("NewApi")
	protected void showMainMenu(){
		DialogBuilder builder = new DialogBuilder(activity);
		builder.setTheme(0);
		builder.setBackgroundResource(R.drawable.dlg_main_menu);
		builder.setDimBackground(false);
		items.clear();
		items.add(new DialogBuilder.IconItem(activity.getString(R.string.menu_paste),-1));
		items.add(new DialogBuilder.IconItem(activity.getString(R.string.menu_search_sdcard),-1));
		items.add(new DialogBuilder.IconItem(activity.getString(R.string.menu_recorder),-1));
		items.add(new DialogBuilder.IconItem(activity.getString(R.string.menu_setting_help),-1));
		builder.setGridItems(items, true, new ReaderMenuDialogListener(this));
		Dialog dialog = builder.build();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.RIGHT|Gravity.TOP);
	     WindowManager.LayoutParams lp = window.getAttributes();
    	 // The width is the widest item label plus the dialog's left and right padding, e.g. 200 +
    	 // 16 + 16 = 232 px.
    	 lp.width = DialogBuilder.maxTextWidth(activity,items)
    			 +activity.getResources().getDimensionPixelSize(R.dimen.ltools_dlg_padding_left)
    			 +activity.getResources().getDimensionPixelSize(R.dimen.ltools_dlg_padding_right);
	     // Offsetting y by the top bar height drops the menu just below the bar rather than over
	     // it.
	     lp.y = activity.getResources().getDimensionPixelSize(R.dimen.top_bar_height);
	     window.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Returns the explorer filter list with a single trailing comma removed, e.g. "a,b," becomes
	 * "a,b". An empty filter stays empty.
	 */
	private String getExplorerExtensions(){
		String extensions = BookPaths.getFileFilter(false);
		if(extensions.length()>0 && extensions.charAt(extensions.length()-1) == ',')
			extensions = extensions.substring(0,extensions.length()-1);
		return extensions;
	}
	
	/**
	 * Uses request code 0, so the picked file comes back through handleActivityResult.
	 */
	final void openExplorer(){
		Intent intent = new Intent();
		intent.putExtra("explorer_ext", getExplorerExtensions());
		intent.putExtra("home", BookPaths.getHomePath());
		intent.putExtra("data_dir", BookPaths.getUserDataDir());
		intent.setClass(activity, ExActivity.class);
		activity.startActivityForResult(intent, 0);
	}
	
	private List loadBooks() {
		return BookPaths.getHistory(null);
	}
	/**
	 * Opens the picked path only if its extension is in the explorer filter; any other file gets
	 * an unknown-type toast.
	 */
	private void openPickedFile(String path, boolean save) {
		String[] extensions = getExplorerExtensions().split(",");
		if(PathUtils.matchesExtension(path, extensions)){
			openBook(path,true);
		}else{
			Toast.makeText(activity, activity.getString(R.string.lex_unknown_type), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Dispatches on request code: 0 is an explorer pick, 1 a search result, 2 a return from a book
	 * viewer, and 4 a result that may report a clear. Other codes do nothing here.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent intent){
		if(requestCode==0 && intent!=null){ //read from exploer
    		Bundle ex = intent.getExtras();
			if( resultCode == Activity.RESULT_OK ) { 
				Uri uri = intent.getData();
				String type = intent.getType();
				if(debugLogging)Log.d("SlelfBookActivity", "Pick completed: "+uri+" "+type);
				// The uri's path is turned into a file, which is opened only if it exists; a
				// missing file is dropped without a message.
				if( uri != null ) { 
					File file = new File(uri.getPath());
					String  path = file.getAbsolutePath();
					if(file.exists())
						openPickedFile(path, 
								(ex!=null)?ex.getBoolean("read"):true);
				}
			}
		}
		else if(requestCode==2){//from book view
			scoreHelper.dismiss();
		}else if(requestCode == 4){
			if(resultCode == Activity.RESULT_OK){
				Bundle bundle = intent.getExtras();
				boolean cleared = bundle.getBoolean("clear");
				// The list is reloaded only when the returning screen set clear to true.
				if(cleared){
					refreshList();
				}
			}
		}else if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			// The search screen hands back the chosen book under bookpath; a null value opens
			// nothing.
			String bookpath = intent.getExtras().getString("bookpath");
			if(bookpath != null)
				openBook(bookpath,true);
		}
	}
	/**
	 * Picks the viewer by type: images are tested first, then audio, and everything else goes to
	 * the text reader, all started with request code 2. A path that no longer exists is instead
	 * removed from history and the list reloaded, so the dead entry disappears.
	 */
	private void openBook(String path, boolean save){
		File f = new File(path);
		if(!f.exists()){
			Toast.makeText(activity,activity.getString(R.string.main_file_not_exist),
	    				Toast.LENGTH_LONG).show();
			BookPaths.removeHistory(activity.getApplicationContext(),path,-1L);
			refreshList();
			return;
		}
		for (int i = 0; bookList != null && i < bookList.size(); i++) {
			Map item = (Map) bookList.get(i);
			String p0 = (String) item.get("path");
			if (path.equals(p0)) {
			}
		}
		Intent intent = new Intent();
		if(BookPaths.isImageFile(path)){
			intent.setClass(activity, LImageActivity.class);
		}else if(BookPaths.isAudioFile(path)){
			intent.setClass(activity, AudioActivity.class);
		}else{
			intent.setClass(activity, BookActivity.class);
		}
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		bundle.putBoolean("save", save);
		intent.putExtras(bundle);
		// Read and cleared by the next onResume, which then posts the recommend message.
		returningFromBook = true;
		activity.startActivityForResult(intent,2);
	}
	
	/**
	 * Writes the trimmed clipboard text to the temporary text path and opens it with save false. A
	 * null or empty clipboard only shows a toast. Text made only of whitespace passes that check
	 * and is written as an empty file.
	 */
	@SuppressLint("NewApi")
	final void pasteFromClipboard(){
		
		String path = BookPaths.getTmpTxtPath();
		String text ="";
		// Above API 11 the content ClipboardManager is read; otherwise the older text
		// ClipboardManager is used, both taken from the same clipboard service.
		if(Build.VERSION.SDK_INT>(11)){ 
			ClipboardManager cmb = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);  
	        if(cmb.getText()!=null)
	        	text = cmb.getText().toString();
		}else{
			android.text.ClipboardManager ccmb =(android.text.ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
	        if(ccmb.getText()!=null)
	        	text = ccmb.getText().toString();
		}
		if(text==null || text.length()==0){
			Toast.makeText(activity, activity.getString(R.string.main_clipboard_empty), Toast.LENGTH_SHORT).show();
		}else{
			FileUtils.writeText(path,text.trim());
			// The engine may still hold the last pasted text under this same path.
			if(path.equals(ReaderApplication.getInstance().getFormatter().getBookPath())){
				ReaderApplication.getInstance().getFormatter().closePlugin();
			}
			openBook(path, false);
		}
	}
	
	/**
	 * Uses request code 1, so handleActivityResult opens whatever book the search screen returns.
	 */
	final void startSearch(){
		// Without storage the call does nothing and shows no message.
		if(NetworkUtils.isAvailable(activity)){
			Intent intent = new Intent();
			intent.setClass(activity, SearchActivity.class);
			activity.startActivityForResult(intent,1);
		}
	}
	
	/**
	 * Starts the recorder with request code 7, under the same availability check as search.
	 */
	final void startRecorder(){
		if(NetworkUtils.isAvailable(activity)){
			Intent intent = new Intent();
			intent.setClass(activity, RecordActivity.class);
			activity.startActivityForResult(intent,7);
		}
	}
	
	/**
	 * Shows the row's name, path, size, last access time and cover. It stores position in
	 * selectedIndex first, because the share, delete and clear buttons act on that index after
	 * this method returns.
	 */
	void showBookProperties(int position){
		selectedIndex = position;
		DialogBuilder builder = new DialogBuilder(activity);
		LayoutInflater factory = (LayoutInflater)activity.getSystemService("layout_inflater");
        LinearLayout view = (LinearLayout)factory.inflate(R.layout.lex_dlg_prop, null);
        TextView t_title = (TextView)view.findViewById(R.id.search_title);
        TextView t_desc = (TextView)view.findViewById(R.id.search_desc);
        TextView t_size = (TextView)view.findViewById(R.id.search_size);
        TextView t_date = (TextView)view.findViewById(R.id.search_date);
        ImageView img = (ImageView)view.findViewById(R.id.img_icon);
        String filePath = (String) ((Map) bookList.get(position)).get("path");
        File f = new File(filePath);
        // File.length gives 0 for a missing file, so a vanished book shows a zero size.
        long size = f.length();
        String sizeString = FileSizeFormatter.formatSize(size);
        t_title.setText((String) ((Map) bookList.get(position)).get("name"));
        t_desc.setText((String) f.getPath());
        t_size.setText(activity.getString(R.string.lex_prop_size)+sizeString);
        t_date.setText(activity.getString(R.string.search_access_date)+(String) ((Map) bookList.get(position)).get("timestr"));
        BookPaths.showCover(img, filePath,activity);
        builder.setContentView(view);
        builder.setNegativeButton(R.string.main_share, new ShareClickListener(this));
        	builder.setPositiveButton(R.string.common_delete, new DeleteClickListener(this));
        	builder.setNeutralButton(R.string.common_clear, new ClearClickListener(this));
       	builder.show();
	}
	/**
	 * OK hands off to ClearConfirmListener; cancel just closes the dialog.
	 */
	protected void confirmClear(){
		DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(R.string.common_clear);
        builder.setMessage(R.string.note_clear_or_not);
        builder.setPositiveButton(android.R.string.ok, new ClearConfirmListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.show();
	}
	/**
	 * Sends the selected book's file as a generic byte stream through the system chooser.
	 */
	protected void shareBook(){
		Intent share = new Intent(Intent.ACTION_SEND);
		
		String filePath = (String) ((Map) bookList.get(selectedIndex)).get("path");
		share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
		share.setType("application/octet-stream");//此处可发送多种文件  
		activity.startActivity(Intent.createChooser(share, activity.getString(R.string.main_share))); 
	}
	/**
	 * 
	 * @return true if delete is allowed
	 */
	private boolean canDeleteBook(){
		// Only the book the application currently holds needs care. While it plays, deletion is
		// refused with a message naming the file; otherwise its formatter plugin is closed before
		// returning true.
		String filePath = (String) ((Map) bookList.get(selectedIndex)).get("path");
		if(filePath.equals(ReaderApplication.getInstance().getCurrentPath())){
			if(ReaderApplication.getInstance().isPlaying()){
				String msg = String.format(activity.getString(R.string.read_reading), 
						FileUtils.getFileName(filePath));
				DialogBuilder.showMessage(activity, 
						activity.getString(R.string.ltools_info), msg);
				
				return false;
			}else{
				ReaderApplication.getInstance().getFormatter().closePlugin();
			}
		}
		return true;
	}
	/**
	 * Shows the confirmation only when canDeleteBook allows it. The dialog's checkbox decides
	 * whether the file itself is deleted, or only its history entry and converted data.
	 */
	protected void deleteBook(){
		if(canDeleteBook()){
			DialogBuilder builder = new DialogBuilder(activity);
			builder.setTitle(R.string.common_delete);
			
	        LayoutInflater factory = (LayoutInflater)activity.getSystemService("layout_inflater");
	        LinearLayout view = (LinearLayout)factory.inflate(R.layout.dlg_shelf_delete, null);
	        TextView tInfo = (TextView)view.findViewById(R.id.txt_delete_info);
            String name = (String) ((Map) bookList.get(selectedIndex)).get("name");
	        tInfo.setText(activity.getString(R.string.common_delete_or_not)+" "+name);

			
			builder.setContentView(view);
			deleteCheckBox = (CheckBox)view.findViewById(R.id.check_delete_book);
		    builder.setPositiveButton(R.string.common_delete, new DeleteConfirmListener2(this));
		    builder.setNegativeButton(android.R.string.cancel, null);
			builder.show();
		}
	}
	final void openBookAt(int position) {
		// Opening a shelf book needs storage; without it the tap is ignored. Positions past the
		// list end are also ignored.
		if (!NetworkUtils.isAvailable(activity))
			return;
		if (position >= bookList.size())
			return;
		if (debugLogging)
			Log.i("SlelfBookActivity", "now position " + position);
		// openBook receives the history entry's path key and handles files that have since
		// vanished.
		String path = (String) ((Map) bookList.get(position)).get("path");

		if (debugLogging)
			Log.d("SlelfBookActivity", "path " + path);
		openBook(path,true);
	}	

	/**
	 * Reloads history and hands it to the list view. It shows the empty label in place of the list
	 * when there are no entries, a null list included, then tells the activity to update its shelf
	 * state.
	 */
	public void refreshList(){
		List list = loadBooks();
		bookList = list;
		shelfView.setBooks(list);
		
		System.gc();
		if(list==null || list.size()==0){
			emptyView.setVisibility(View.VISIBLE);
			shelfView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.GONE);
			shelfView.setVisibility(View.VISIBLE);
			
		}
		activity.updateShelfState();
	}

	/**
	 * Field initializers run at construction, before init, so this listener and the handler below
	 * exist by the time setupViews and onResume use them.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new BookItemClickListener(this);


	private void setupViews() {
		emptyView = (TextView) rootView.findViewById(R.id.list_none);
		shelfView = (ShelfListView) rootView.findViewById(android.R.id.list);
		
		shelfView.setContentDescription(activity.getString(R.string.desc_center)+activity.getString(R.string.desc_recent_shelf));
		shelfView.setOnItemClickListener(itemClickListener);
		shelfView.initSizes(activity);
		// refreshList toggles both views found above, so it must stay after those lookups.
		refreshList();
		shelfView.setOnItemLongClickListener(new ReaderItemLongClickListener(this));
	}
	

	/**
	 * Shows the main help popup only when callback.isHelpMain(true) returns true. It picks the
	 * Chinese layout when LanguageUtils reports Chinese and the English one otherwise.
	 */
	public void showHelp(){
		if(callback.isHelpMain(true)){
			 HelpPopup help = new HelpPopup(activity);
			 if(LanguageUtils.isChinese()){
				 help.showHelp(R.layout.help_main_zh,false);
			 }else{
				 help.showHelp(R.layout.help_main_en,false);
			 }
			 help.setCallback(new HelpDismissListener(this));
		}
	}
	public View getRootView() {
		return rootView;
	}
	private Handler handler = new ShelfHandler(this);
	/**
	 * Reloads the list on every resume. When returning from a book viewer, it also posts message 0
	 * to ShelfHandler, at most once because handlerPending stays set.
	 */
	public void onResume(){

		refreshList();
		if(returningFromBook){
			returningFromBook = false;
			if (!handlerPending) {
				handlerPending = true;
				handler.sendMessage(handler.obtainMessage(0));
			}
		}
	}
	/**
	 * Opens the book named in the intent's path extra after resolving it to an absolute path, with
	 * save defaulting to true. A null intent or missing extras do nothing.
	 */
	public void openFromIntent(Intent intent){
		if(intent!=null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				String path = bundle.getString("path");
				// Without "path" (the widget and the lock screen send none when the last book failed
				// to open) only the shelf shows.
				if (path == null)
					return;
				path = BookPaths.resolveAbsolutePath(path);
				boolean save = bundle.getBoolean("save", true);
				openBook(path,save);
			}
		}
	}
}
