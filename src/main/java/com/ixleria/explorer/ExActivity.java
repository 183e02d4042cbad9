/*
 * Runs a file-browser screen that can also act as a file picker. onCreate reads the launching
 * intent's extras and data URI into a title, an extension filter, a home path, a root directory
 * and a pending start path. It then wires the title-bar buttons and the list, and builds a
 * LocalDiskBrowser navigator with a BrowserListener attached. The shared fields searchMode,
 * restorePosition, items, sourceMode and navigator decide what the status line, empty view, bottom
 * bar and menus show, so the matching update methods are called after they change. Chosen files go
 * through handleFile, which in pick mode hands the path back to the caller and finishes.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavo.book.MyActivity;
import com.ixleria.support.Analytics;
import com.ixleria.tools.net.NetUtils;
import com.ixleria.tools.ui.DialogBuilder;
import com.ixleria.tools.ui.UiUtils;
import com.ixleria.tools.util.NetworkUtils;
import com.ixleria.tools.util.PackageUtils2;
import com.ixleria.tools.util.PathUtils;

import java.io.File;
import java.util.ArrayList;

public class ExActivity extends MyActivity {

  /**
   * Shows the navigator's display path while browsing, or a result count in search mode;
   * updateStatus is the only method here that rewrites it.
   */
  private TextView statusText = null;
  EditText searchEdit = null;
  CheckBox caseCheck = null;
  CheckBox subdirCheck = null;

  Unzipper fileOps = null;
  ExListView fileList = null;
  /**
   * Rows of FileBrowser.FileEntry indexed by list position; null until a listing is passed to
   * setItems, and null is treated like an empty list.
   */
  ArrayList items = null;

  /**
   * Comma-split values of the "explorer_ext" extra; null means no filter, which lets handleFile
   * fall back to system viewers and turns on the first flag given to fileList.setup.
   */
  private String[] extFilter = null;

  /**
   * Row index of the item whose context menu was opened last by showItemMenu.
   */
  int menuPosition = 0;

  ArrayList<DialogBuilder.IconItem> contextMenuItems = new ArrayList<DialogBuilder.IconItem>();
  ArrayList<DialogBuilder.IconItem> menuItems = new ArrayList<DialogBuilder.IconItem>();

  /**
   * True while items hold search results; openNavigator and handleBack clear it.
   */
  boolean searchMode = false;

  private TextView emptyView = null;

  /**
   * Start folder for a new navigator, replaced by the "home" extra when one is given.
   */
  String homePath = NetworkUtils.getStorageRoot();

  FileBrowser navigator = null;

  /**
   * One-shot flag: when set, setItems scrolls back to the navigator's saved position, then clears
   * it after a non-null listing.
   */
  boolean restorePosition = false;

  ExplorerPrefs sourceMode = null;

  /**
   * Path taken from the intent's data URI, applied once by openNavigator and then cleared so later
   * reopens start at homePath.
   */
  private String pendingPath = null;

  private boolean pickMode = false;

  private LinearLayout bottomBar = null;

  /**
   * Reassigned each time the add dialog is shown, so it always points at the field of the newest
   * dialog.
   */
  EditText addEdit = null;
  EditText renameEdit = null;

  /**
   * One listener shared by every button that createBottomButton makes.
   */
  View.OnClickListener clickListener = new SelectionActionListener(this);

  /**
   * Compares the intent action case-insensitively against four pick actions; a null action matches
   * none of them and gives false.
   */
  private boolean isPickIntent() {
    String action = getIntent().getAction();
    return "com.estrongs.action.PICK_FILE".equalsIgnoreCase(action)
        || "android.intent.action.PICK".equalsIgnoreCase(action)
        || "android.intent.action.GET_CONTENT".equalsIgnoreCase(action)
        || "android.intent.action.RINGTONE_PICKER".equalsIgnoreCase(action);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(ResourceIds.Layout.lex_activity_main);

    this.pickMode = isPickIntent();
    // When embedded in another app, always act as a file picker
    if (!getPackageName().equals("com.ixleria.explorer")) {
      this.pickMode = true;
    }

    prepareState();

    // Must exist before initListView and openNavigator, which both read sourceMode.
    sourceMode = new ExplorerPrefs(this);

    Intent intent = getIntent();

    Bundle extras = intent.getExtras();
    // Extras are read before initListView so extFilter is already set when fileList.setup decides
    // its first flag.
    if (extras != null) {
      String explorerTitle = extras.getString("explorer_title");
      if (explorerTitle != null) {
        setTitle(explorerTitle);
      }

      String ext = extras.getString("explorer_ext");
      if (ext != null) {
        // For example "txt,log" gives {"txt", "log"}; parts are not trimmed, so "txt, log" keeps a
        // leading space on the second.
        extFilter = ext.split(",");
      }

      homePath = extras.getString("home");
      // A missing "home" extra returns null, so the storage root is restored as the default.
      if (homePath == null) homePath = NetworkUtils.getStorageRoot();

      String dirs = extras.getString("data_dir");
      if (dirs != null) {
        FileUtils.setRootDir(dirs);
      }
    }

    Uri uri = intent.getData();
    if (uri != null) {
      String path = uri.getPath();
      // Only a path that PathUtils accepts becomes pendingPath; anything else leaves the navigator
      // at homePath.
      if (PathUtils.isValidPath(path)) {
        pendingPath = path;
      }
    }

    ImageButton returnBtn = (ImageButton)findViewById(ResourceIds.Id.btn_return);

    returnBtn.setOnClickListener(new BackClickListener(this));

    ImageButton exit = (ImageButton)findViewById(ResourceIds.Id.ex_exit);
    exit.setOnClickListener(new RefreshClickListener2(this));

    TextView titleTxt = (TextView)findViewById(ResourceIds.Id.txt_title);
    titleTxt.setText(ResourceIds.String.lex_app_name);
    titleTxt.setContentDescription(getString(ResourceIds.String.lex_app_name));

    statusText = ((TextView)findViewById(ResourceIds.Id.ex_status));

    ImageButton menuButton = (ImageButton)findViewById(ResourceIds.Id.ex_menu);
    menuButton.setOnClickListener(new ActionClickListener(this));

    this.bottomBar = ((LinearLayout)findViewById(ResourceIds.Id.layout_bottom));

    // The list must exist before openNavigator, which calls fileList.setMultiSelect and
    // updateBottomBar, both of which read fileList.
    initListView();

    this.fileOps = new Unzipper(this);
    this.fileOps.setListener(new AuthResultListener(this));

    openNavigator();

    // updateStatus reads the navigator's display path, so it has to follow openNavigator.
    updateStatus();
    updateBottomBar();

    afterCreate();

    onExtrasLoaded();

    finishCreate();
  }

  private void prepareState() {
  }

  @Override
  public void onDestroy() {
    // Releases the navigator's resources before the activity goes away; the null check covers an
    // activity that never reached openNavigator.
    if (this.navigator != null) {
      this.navigator.release();
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();

    Analytics.trackResume(this);
  }

  @Override
  public void onPause() {
    Analytics.trackPause(this);
    super.onPause();
  }

  /**
   * Builds the grid menu from the current state: layout mode picks the layout entry, source and
   * login decide add, search and home, and multi-select is offered only when the navigator
   * supports feature 2, multi-select is off and no search is active.
   */
  protected void showMainMenu() {
    DialogBuilder builder = new DialogBuilder(this);
    builder.setBackgroundResource(ResourceIds.Drawable2.lex_dlg_bg_blue);
    builder.setTheme(2);
    builder.setCancelable(false);
    menuItems.clear();

    if ((sourceMode.getSource() != 0) || searchMode) {
      if (sourceMode.getSource() == 1) {
      }
      if (sourceMode.getSource() == 2) {
      }
    }
    if (sourceMode.getLayoutMode() == 1) {
      menuItems.add(new DialogBuilder.IconItem(getString(ResourceIds.String.lex_layout_table), ResourceIds.Drawable2.lex_menu_table));
    }
    else {
      menuItems.add(new DialogBuilder.IconItem(getString(ResourceIds.String.lex_layout_list), ResourceIds.Drawable2.lex_menu_list));
    }

    if (!this.searchMode) {
      if (sourceMode.getSource() == 0) {
        menuItems.add(new DialogBuilder.IconItem(getString(ResourceIds.String.lex_add), ResourceIds.Drawable2.lex_menu_add));
      }

      // Search and home are offered for the local source (0), or for any other source once the
      // navigator reports a login.
      if ((sourceMode.getSource() == 0) || (navigator.isLoggedIn())) {
        menuItems.add(new DialogBuilder.IconItem(getString(ResourceIds.String.lex_search), ResourceIds.Drawable2.lex_menu_find));
        menuItems.add(new DialogBuilder.IconItem(getString(ResourceIds.String.lex_home), ResourceIds.Drawable2.lex_menu_home));
      }
    }

    if ((this.navigator.supports(2)) && (!this.fileList.getMultiSelect()) && (!this.searchMode)) {
      menuItems.add(new DialogBuilder.IconItem(getString(ResourceIds.String.lex_multi_select), ResourceIds.Drawable2.lex_menu_select));
    }
    if (menuItems.size() == 0) return;
    builder.setGridItems(menuItems, true, new MenuDialogListener(this));

    Dialog dlg = builder.build();

    Window window = dlg.getWindow();
    // 53 = Gravity.TOP | Gravity.RIGHT
    window.setGravity(53);
    WindowManager.LayoutParams lp = window.getAttributes();
    int maxWidth = DialogBuilder.maxTextWidth(this, menuItems);
    // Width is icon size plus left and right padding plus the normal margin plus the widest label,
    // so the dialog fits its longest entry.
    lp.width = (getResources().getDimensionPixelSize(ResourceIds.Dimen.ltools_dlg_icon_size) + getResources().getDimensionPixelSize(ResourceIds.Dimen.ltools_dlg_padding_left) + getResources().getDimensionPixelSize(ResourceIds.Dimen.ltools_dlg_padding_right) + getResources().getDimensionPixelSize(ResourceIds.Dimen.ltools_margin_normal) + maxWidth);
    // Shifts the dialog down by the title-bar menu height so it opens below the title bar.
    lp.y = getResources().getDimensionPixelSize(ResourceIds.Dimen.lex_title_show_menu_height);
    window.setAttributes(lp);

    dlg.show();
  }

  /**
   * Prefills the last path component, e.g. "/sdcard/a/b.txt" shows "b.txt", while
   * RenameConfirmListener receives the original full path.
   */
  public void showRenameDialog(String path) {
    DialogBuilder builder = new DialogBuilder(this);

    builder.setTitle(getString(ResourceIds.String.lex_rename));

    LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    LinearLayout layout = (LinearLayout)inflater.inflate(ResourceIds.Layout.lex_dlg_rename, null);
    this.renameEdit = ((EditText)layout.findViewById(ResourceIds.Id.edit_name));

    File file = new File(path);
    this.renameEdit.setText(file.getName());

    builder.setContentView(layout);
    builder.setPositiveButton(17039370, new RenameConfirmListener(this, path));
    builder.setNegativeButton(17039360, new RenameCancelListener(this));
    builder.show();
  }

  public void showAddDialog()
  {
    DialogBuilder builder = new DialogBuilder(this);

    LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

    LinearLayout layout = (LinearLayout)inflater.inflate(ResourceIds.Layout.lex_dlg_add, null);
    this.addEdit = ((EditText)layout.findViewById(ResourceIds.Id.add_edit));

    builder.setTitle(getString(ResourceIds.String.lex_add_title));
    builder.setContentView(layout);

    builder.setPositiveButton(17039370, new AddConfirmListener(this));
    builder.setNegativeButton(17039360, null);
    builder.show();
  }

  /**
   * Replaces any previous navigator, releasing it first, and resets search mode; a fresh
   * LocalDiskBrowser always starts from homePath.
   */
  final void openNavigator() {
    if (this.navigator != null) {
      this.navigator.release();
    }

    this.searchMode = false;

    if (sourceMode.getSource() == 2) {
    }
    if (sourceMode.getSource() == 1) {
    }

    this.navigator = new LocalDiskBrowser(this, sourceMode, this.homePath);

    if (this.pendingPath != null) {
      // The pending path overrides homePath for this navigator only.
      this.navigator.setPath(this.pendingPath);
      this.pendingPath = null;
    }

    // Multi-select is turned off before updateBottomBar so the bar reflects only the clipboard.
    this.fileList.setMultiSelect(false);

    updateBottomBar();

    this.navigator.setListener(new BrowserListener(this));

    // A navigator that is not logged in goes through loadContent; one that is logged in just lists
    // again.
    if (!this.navigator.isLoggedIn())
      loadContent();
    else
      this.navigator.refresh();
  }

  /**
   * When NetUtils reports network type 3, shows the network-error toast and refreshes instead of
   * calling login.
   */
  final void loadContent()
  {
    if (NetUtils.getNetworkType(this) == 3) {
      Toast.makeText(this, getString(ResourceIds.String.lex_net_error), 1).show();
      this.navigator.refresh();
    } else {
      this.navigator.login();
    }
  }

  /**
   * Stores the new listing and rebuilds the list; the saved scroll position is passed only when
   * restorePosition is set, otherwise -1. The flag is cleared only for a non-null listing, so
   * after a null one the restore still waits for the next listing.
   */
  protected void setItems(ArrayList items)
  {
    this.items = items;

    if (this.items == null) {
      updateEmptyView(-1);
    }
    else {
      if (this.restorePosition) {
        updateEmptyView(this.navigator.getSavedPosition());
      } else {
        updateEmptyView(-1);
      }

      this.restorePosition = false;
    }

    updateStatus();
  }

  private void finishWithResult(String path, boolean copy)
  {
    Intent intent = new Intent();
    if (path == null) {
      setResult(0, intent);
    }
    else {
      intent.setDataAndType(Uri.fromFile(new File(path)), "*/*");

      setResult(-1, intent);

      intent.putExtra("read", copy);
    }

    finish();
  }

  /**
   * Back steps out of one state at a time: first search mode (restoring the saved scroll
   * position), then multi-select, then one folder level via goBack, and only when goBack returns
   * false does the screen finish with no file chosen.
   */
  final void handleBack() {
    if (this.searchMode) {
      this.searchMode = false;
      this.restorePosition = true;
      this.navigator.refresh();

      updateStatus();
    } else {
      if (this.fileList.getMultiSelect()) {
        this.fileList.setMultiSelect(false);
        updateBottomBar();
      }
      else if (this.navigator == null || !this.navigator.goBack())
      {
        finishWithResult(null, false);
      }
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean ret = false;
    // A repeat count of 0 limits handling to the first event, so holding the key does not run
    // handleBack over and over.
    if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
      handleBack();
      ret = true;
    }
    else if (keyCode == 82) {
      // Menu key is consumed
      ret = true;
    } else {
      ret = super.onKeyDown(keyCode, event);
    }
    return ret;
  }

  private void initListView()
  {
    this.emptyView = ((TextView)findViewById(ResourceIds.Id.ex_none));

    this.fileList = ((ExListView)findViewById(ResourceIds.Id.ex_list));

    this.fileList.setContentDescription(getString(ResourceIds.String.lex_desc_file_list));

    // The first argument is true exactly when no extension filter was given.
    this.fileList.setup(this.extFilter == null, this.sourceMode);

    this.fileList.setOnItemLongClickListener(new ItemLongClickListener(this));

    this.fileList.setOnItemClickListener(new ItemClickListener(this));

    this.fileList.setMoreClickListener(new ItemTapListener(this));
  }

  /**
   * In search mode a tap opens the entry through fileOps; otherwise the scroll position is saved
   * and the item's context menu is shown.
   */
  protected void onItemClick(int position)
  {
    if (this.searchMode)
      this.fileOps.openEntry(this, (FileBrowser.FileEntry)this.items.get(position));
    else {
      this.navigator.savePosition(this.fileList.getFirstVisiblePosition());
      showItemMenu(position);
    }
  }

  /**
   * The entry's kind string is parsed as an int: 2 means a file to open, and any other value is a
   * location whose full path becomes the navigator's new path.
   */
  final void openItem(int position)
  {
    // Positions past the end of items are ignored.
    if (position >= this.items.size()) {
      return;
    }
    int type = Integer.valueOf(((FileBrowser.FileEntry)this.items.get(position)).kind).intValue();
    if (type == 2) {
      String path = ((FileBrowser.FileEntry)this.items.get(position)).name;
      // With a filter, a file must match an extension or be an archive; e.g. filter {"txt"} and
      // "a.pdf" that is not an archive shows the unknown-type toast.
      if ((this.extFilter != null) && 
        (!PathUtils.matchesExtension(path, this.extFilter)) && 
        (!FileOpener.isArchive(path, this))) {
        Toast.makeText(this, getString(ResourceIds.String.lex_unknown_type), 1).show();

        return;
      }
      this.navigator.openFile((FileBrowser.FileEntry)this.items.get(position));
    }
    else {
      if (type == 1) {
        // Kind 1 saves the scroll position before leaving the current listing.
        this.navigator.savePosition(this.fileList.getFirstVisiblePosition());
      }
      this.navigator.setPath(((FileBrowser.FileEntry)this.items.get(position)).getFullPath());

      // Only kind 0 asks setItems to restore the saved scroll position.
      if (type == 0) this.restorePosition = true;
      else this.restorePosition = false;

      this.navigator.refresh();
      updateStatus();
    }
  }

  /**
   * Tests file.path as an archive and opens it, but matches extensions against file.name. Archives
   * are unzipped whatever the filter is; matching files are returned in pick mode or opened as
   * text; with no filter a system viewer is tried, else an info dialog; any other file shows the
   * unknown-type toast.
   */
  void handleFile(FileBrowser.FileEntry file) {
    String extracted = file.path;
    String path = file.name;
    if (FileOpener.isArchive(extracted, this)) {
      this.fileOps.unzip(extracted, getString(ResourceIds.String.lex_unzip_desc));
    }
    else if (PathUtils.matchesExtension(path, this.extFilter)) {
      if (this.pickMode)
        finishWithResult(extracted, true);
      else
        openAsText(this, extracted);
    }
    else if (this.extFilter == null) {
      Intent intent = FileOpener.getOpenIntent(this, new File(extracted));
      if (intent != null) {
        startActivity(intent);
      }
      else {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle(ResourceIds.String.ltools_info);
        builder.setMessage(ResourceIds.String.lex_without_software);
        builder.setPositiveButton(17039360, null);
        builder.show();
      }
    }
    else {
      Toast.makeText(this, getString(ResourceIds.String.lex_unknown_type), 1).show();
    }
  }

  /**
   * Targets the first of two reader packages that is installed; if neither is, no package is set
   * and any app that handles text/plain can take the intent.
   */
  protected void openAsText(Activity dlg, String file)
  {
    Intent intent = new Intent("android.intent.action.VIEW");
    if (PackageUtils2.isInstalled(dlg, "com.belvavo.book")) {
      intent.setPackage("com.belvavo.book");
    }
    else if (PackageUtils2.isInstalled(dlg, "com.ixleria.reader")) {
      intent.setPackage("com.ixleria.reader");
    }

    intent.putExtra("save", false);
    intent.addFlags(268435456);
    intent.addCategory("android.intent.category.DEFAULT");
    intent.setDataAndType(Uri.fromFile(new File(file)), "text/plain");
    startActivity(intent);
  }

  /**
   * Kind 0 rows get no menu. The local source adds rename, delete, copy and cut; properties is
   * added for every source, and the dialog is placed just below the touched row.
   */
  private void showItemMenu(int position) {
    int type = Integer.valueOf(((FileBrowser.FileEntry)this.items.get(position)).kind).intValue();
    if (type == 0) {
      return;
    }

    this.menuPosition = position;
    this.contextMenuItems.clear();
    final String filename = ((FileBrowser.FileEntry)this.items.get(position)).name;
    String path = ((FileBrowser.FileEntry)this.items.get(position)).getFullPath();
    File tempFile = new File(path);

    DialogBuilder builder = new DialogBuilder(this);

    if (sourceMode.getSource() == 0) {
      this.contextMenuItems.add(new DialogBuilder.IconItem(getString(ResourceIds.String.lex_rename), ResourceIds.Drawable2.lex_menu_rename));
      this.contextMenuItems.add(new DialogBuilder.IconItem(getString(ResourceIds.String.ltools_delete), ResourceIds.Drawable2.lex_menu_delete));
      this.contextMenuItems.add(new DialogBuilder.IconItem(getString(ResourceIds.String.lex_copy), ResourceIds.Drawable2.lex_menu_copy));
      this.contextMenuItems.add(new DialogBuilder.IconItem(getString(ResourceIds.String.lex_cut), ResourceIds.Drawable2.lex_menu_cut));
    }

    this.contextMenuItems.add(new DialogBuilder.IconItem(getString(ResourceIds.String.lex_prop), ResourceIds.Drawable2.lex_menu_prop));
    if (this.contextMenuItems.size() == 0) return;
    builder.setGridItems(this.contextMenuItems, false, new ContextMenuListener(this));

    Dialog dlg = builder.build();

    Window window = dlg.getWindow();
    window.setGravity(48);
    WindowManager.LayoutParams lp = window.getAttributes();

    lp.width = -1;
    // Child views are indexed from the first visible row, e.g. position 12 with first visible 10
    // gives child 2; a row that is not on screen gives null and no menu is shown.
    View view = this.fileList.getChildAt(position - this.fileList.getFirstVisiblePosition());
    Rect outRect2 = new Rect();
    if (view == null) return;
    view.getGlobalVisibleRect(outRect2);
    Rect outRect = new Rect();
    // The frame's top is subtracted so the row bottom becomes an offset from the visible area,
    // e.g. a bottom of 500 with a top of 50 gives y = 450.
    getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
    int paddingTop = outRect.top;

    // Place the menu just below the touched row
    if (view != null) {
      try {
        lp.y = (outRect2.bottom - paddingTop);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    window.setAttributes(lp);

    dlg.show();
  }

  /**
   * Both options start checked; each checkbox is hidden when the navigator lacks the matching
   * feature, 0 for case and 1 for subfolders.
   */
  final void showSearchDialog() {
    DialogBuilder builder = new DialogBuilder(this);

    LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

    LinearLayout layout = (LinearLayout)inflater.inflate(ResourceIds.Layout.lex_dlg_search, null);
    this.searchEdit = ((EditText)layout.findViewById(ResourceIds.Id.search_edit));

    this.caseCheck = ((CheckBox)layout.findViewById(ResourceIds.Id.check_case));
    this.caseCheck.setChecked(true);

    if ((this.navigator != null) && 
      (!this.navigator.supports(0))) {
      this.caseCheck.setVisibility(8);
    }

    this.subdirCheck = ((CheckBox)layout.findViewById(ResourceIds.Id.check_subdir));
    this.subdirCheck.setChecked(true);

    if ((this.navigator != null) && 
      (!this.navigator.supports(1))) {
      this.subdirCheck.setVisibility(8);
    }

    builder.setTitle(getString(ResourceIds.String.lex_search_title));
    builder.setContentView(layout);

    builder.setPositiveButton(17039370, new SearchClickListener(this));
    builder.setNegativeButton(17039360, null);
    builder.show();
  }

  final void updateBottomBar()
  {
    // The bar is rebuilt from scratch on each call, so old buttons are removed first to avoid
    // duplicates.
    this.bottomBar.removeAllViews();

    // Multi-select shows delete, copy and cut, plus paste when the navigator has a clipboard and
    // no search is active; outside multi-select only paste can appear, and with no clipboard the
    // bar is hidden.
    if (this.fileList.getMultiSelect()) {
      this.bottomBar.setVisibility(0);

      this.bottomBar.addView(createBottomButton(ResourceIds.String.ltools_delete, ResourceIds.Drawable2.lex_menu_delete));
      this.bottomBar.addView(createBottomButton(ResourceIds.String.lex_copy, ResourceIds.Drawable2.lex_menu_copy));
      this.bottomBar.addView(createBottomButton(ResourceIds.String.lex_cut, ResourceIds.Drawable2.lex_menu_cut));

      if ((this.navigator != null) && (this.navigator.hasClipboard()) && (!this.searchMode))
      {
        this.bottomBar.addView(createBottomButton(ResourceIds.String.lex_paste, ResourceIds.Drawable2.lex_menu_paste));
      }
    }
    else if ((this.navigator != null) && (this.navigator.hasClipboard()) && (!this.searchMode))
    {
      this.bottomBar.setVisibility(0);

      this.bottomBar.addView(createBottomButton(ResourceIds.String.lex_paste, ResourceIds.Drawable2.lex_menu_paste));
    }
    else {
      this.bottomBar.setVisibility(8);
    }
  }

  private Button createBottomButton(int titleId, int drawableId)
  {
    Button res = new Button(this);

    Drawable d = getResources().getDrawable(drawableId);
    // Icons are scaled to a fixed 64 by 64 box above the text.
    d.setBounds(0, 0, 64, 64);
    res.setCompoundDrawables(null, d, null, null);

    res.setText(titleId);
    res.setTextSize(0, UiUtils.getTextSize(this, android.R.attr.textAppearanceSmall));

    // A weight of 1.0 on every button makes the buttons share the bar's width equally.
    res.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0F));

    res.setOnClickListener(this.clickListener);

    return res;
  }

  private void updateStatus()
  {
    if (this.searchMode) {
      // Search status: no results gives an empty line, 50 or more results use the "sub" wording,
      // and fewer use the "total" wording; e.g. exactly 50 results take the first form.
      if ((this.items == null) || (this.items.size() == 0))
        this.statusText.setText("");
      else if (this.items.size() >= 50) {
        this.statusText.setText(getString(ResourceIds.String.lex_status_search_sub) + " " + this.items.size() + " " + getString(ResourceIds.String.lex_status_search_end));
      }
      else {
        this.statusText.setText(getString(ResourceIds.String.lex_status_search_total) + " " + this.items.size() + " " + getString(ResourceIds.String.lex_status_search_end));
      }

    }
    else
    {
      this.statusText.setText(this.navigator.getDisplayPath());
    }

    // The spoken description is the position label followed by whatever the status line now shows.
    this.statusText.setContentDescription(getString(ResourceIds.String.lex_desc_position) + this.statusText.getText().toString());
  }

  /**
   * Passes the list and scroll index to fileList, then picks between the list and the empty view.
   * For an empty list the message is chosen in order: not logged in for non-local sources, no
   * search results, an empty root for source 2 or source 1, else the generic empty text.
   */
  private void updateEmptyView(int index)
  {
    this.fileList.setItems(this.items, this.searchMode, index);

    if ((this.items == null) || (this.items.size() == 0)) {
      this.fileList.setVisibility(8);
      this.emptyView.setVisibility(0);

      if ((sourceMode.getSource() != 0) && 
        (!this.navigator.isLoggedIn())) {
        this.emptyView.setText(ResourceIds.String.lex_not_logged);

        return;
      }

      if (this.searchMode) {
        this.emptyView.setText(ResourceIds.String.lex_search_none);

        return;
      }

      if (sourceMode.getSource() == 2) {
        if ((this.navigator.currentDir != null) && 
          (this.navigator.currentDir.equals(this.navigator.rootDir))) {
          this.emptyView.setText(ResourceIds.String.lex_baidu_root_none);
          return;
        }
      }
      else if ((sourceMode.getSource() == 1) && 
        (this.navigator.currentDir != null) && 
        (this.navigator.currentDir.equals(this.navigator.rootDir))) {
        this.emptyView.setText(ResourceIds.String.lex_vdisk_root_none);
        return;
      }

      this.emptyView.setText(ResourceIds.String.lex_none);
    }
    else
    {
      this.fileList.setVisibility(0);
      this.emptyView.setVisibility(8);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The navigator gets the first chance at each result; only results it does not handle reach
    // the superclass.
    if (!this.navigator.handleActivityResult(requestCode, resultCode, data))
      super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Does nothing here; onCreate calls it after afterCreate and before finishCreate.
   */
  void onExtrasLoaded()
  {
  }

  /**
   * Lists path again, or the current folder when path is null; keepPosition brings back the saved
   * scroll position.
   */
  void reloadListing(String path, boolean keepPosition)
  {
    if (path != null) {
      this.navigator.setPath(path);
    }
    // The flag is set before refresh so the value is already in place when the next listing is
    // passed to setItems.
    this.restorePosition = keepPosition;
    this.navigator.refresh();
  }
}
