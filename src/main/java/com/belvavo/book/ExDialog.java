/*
 * Browses the device's storage as a list of files and folders and lets the user pick a txt, umd or
 * jpg file, whose path goes back to the calling activity as the result. The starting folder,
 * window title and extension list come from the launching intent. getData lists the current folder
 * into mData, a list of maps keyed "name", "path" and "type", and MyAdapter draws each row from
 * that list. A long press opens a details dialog; its rename and delete buttons post a message to
 * mHandler, which opens the matching dialog for the row index saved in mTmpPos.
 */
package com.belvavo.book;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ExDialog is a simple file explorer, the function like
 * Windows' file selector. Not only directory, also access the
 * file and it's information.
 */

public class ExDialog extends ListActivity{

    /**
     * Reads the outer mData field on every call rather than holding its own copy, so once mData is
     * reassigned the rows and count shown follow the new list.
     */
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }
        /**
         * Callers look rows up by position in mData, so no item object or id is returned here.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        private LayoutInflater mInflater;
        public MyAdapter(Context context){
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Inflates a row only when no recycled view is supplied; the ViewHolder stored in the
         * view's tag saves repeating the findViewById lookups when a row is reused.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null){
                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.explorer_item,null);
                holder.img = (ImageView)convertView.findViewById(R.id.img);
                holder.filename = (TextView)convertView.findViewById(R.id.title);
                holder.fileinfo = (TextView)convertView.findViewById(R.id.info);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }

            String name = (String)mData.get(position).get("name");
            File f = new File((String)mData.get(position).get("path"));
            long date = f.lastModified();
            long size = f.length();
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
            String sDate = formatter.format(new Date(date));
            String sSize;
            // Uses decimal steps: 2,500,000 bytes shows as "2.50 M", 1,500 as "1.50 K", and
            // exactly 1,000 as "1000", because the tests are strictly greater than.
            if ( size > 1000000 )
                sSize = String.format("%.2f M", ((float)size) / 1000000.0f);
            else if ( size > 1000 )
                sSize = String.format("%.2f K", ((float)size) / 1000.0f);
            else
                sSize = String.format("%d", size);

            holder.filename.setText((String)mData.get(position).get("name"));
            // The "type" entry is stored as an Integer by getData, so this unboxes it before
            // comparing with FILETYPE_DIR; the "Back to ../" row is typed as a folder too.
            if ((Integer)mData.get(position).get("type")==FILETYPE_DIR) {
                holder.img.setBackgroundResource(R.drawable.ex_folder);
            }
            else {
                if(isTxtBook(name)) {
                    holder.img.setBackgroundResource(R.drawable.ex_txt);
                }
                else if (isUmdBook(name)){
                    holder.img.setBackgroundResource(R.drawable.ex_umd);
                }
                else if (isImgBook(name)){
                    holder.img.setBackgroundResource(R.drawable.ex_jpg);
                }
                else {
                    holder.img.setBackgroundResource(R.drawable.ex_unknown);
                }
            }

            holder.fileinfo.setText(sSize+"|"+sDate);
            return convertView;
        }

    }

    /**
     * Caches one row's three child views so that getView can refill a recycled row without looking
     * them up again.
     */
    public final class ViewHolder{
        public ImageView img;
        public TextView filename;
        public TextView fileinfo;
    }

    /**
     * Message codes that mHandler maps to the delete and rename dialogs.
     */
    private static final int MESSAGE_DELETE = 1;
    private static final int MESSAGE_RENAME = 2;
    /**
     * Rows of the current folder, each a map with "name", "path" and "type"; it is replaced
     * whenever the folder changes or a rename or delete succeeds.
     */
    private List<Map<String, Object>> mData;
    /**
     * getData compares mDir with this exact string and shows no "Back to ../" row there.
     */
    private static final String TOP_DIR =  "/sdcard";
    private String mDir = TOP_DIR;
    private String[] mExt;
    /**
     * Index in mData of the row last long-pressed; the rename and delete dialogs read it when the
     * user confirms.
     */
    private int mTmpPos = 0;
    private EditText mRenameEdit = null;

    private static final String TAG = "MyExplorerDemo";
    private static final int FILETYPE_DIR = 0;
    private static final int FILETYPE_OTHER = 1;

    /**
     * Opens the rename or delete dialog from a posted message; any other message code is ignored.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
            case MESSAGE_DELETE:
                showDeleteDlg();
            break;
            case MESSAGE_RENAME:
                showRenameDlg();
            break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the intent to carry both extras and a data Uri, because b and uri are
        // dereferenced without a null check.
        Intent it = getIntent();
        Bundle b = it.getExtras();
        String title = b.getString("explorer_title");
        setTitle(title);
        // get the file type list filter
        String ext = b.getString("explorer_ext");
        // A comma list such as "txt,umd" becomes {"txt", "umd"}; a missing extra leaves mExt null.
        if ( ext == null )
            mExt = null;
        else
            mExt = ext.split(",");

        Uri uri = it.getData();
        // The Uri's path becomes the folder first shown, and it replaces the title set from the
        // extra just above.
        mDir = uri.getPath();
        setTitle(mDir);
        this.mData = getData();
        MyAdapter adapter = new MyAdapter(this);
        setListAdapter(adapter);

        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();

        // Sizes the window to 80% of the display height and 95% of its width; on a 1280 by 720
        // display that gives 1024 by 684.
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = (int) (display.getHeight() * 0.8);
        p.width = (int) (display.getWidth() * 0.95);

        getWindow().setAttributes(p);

        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,
                    View view, int position, long id) {
                // Compares the row name with the literal that getData gives the parent entry, so
                // that row cannot be renamed or deleted.
                if ("Back to ../".equals(mData.get(position).get("name")))
                    return true;
                showEditDlg(position);
                return true;
            }
        });
    }

    /**
     * Saves pos in mTmpPos before anything else, since the rename and delete dialogs opened from
     * this one have no other way to know which row was chosen.
     */
    private void showEditDlg(int pos){
        mTmpPos = pos;
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        LayoutInflater inflater =(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout)inflater.inflate(R.layout.attribute_dlg, null);
        String path = (String) mData.get(pos).get("path");
        File f = new File(path);
        long date = f.lastModified();
        long len = f.length();
        String sLen;
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
        String sDate = formatter.format(new Date(date));
        // Follows the same decimal size steps as the list rows, for example 1,500 bytes gives
        // "1.50 K".
        if ( len > 1000000 ){
            sLen =  String.format("%.2f M", (float)(len / 1000000f) );
        }
        else if ( len > 1000 ){
            sLen =  String.format("%.2f K", (float)(len / 1000f) );
        }
        else {
            sLen = String.format("%d", len);
        }
        TextView title = (TextView)view.findViewById(R.id.search_title);
        title.setText(f.getName());
        TextView desc = (TextView)view.findViewById(R.id.search_desc);
        desc.setText(f.getPath());
        TextView size = (TextView)view.findViewById(R.id.search_size);
        size.setText(getString(R.string.search_size) + sLen );
        TextView smodify = (TextView)view.findViewById(R.id.search_date);
        smodify.setText(getString(R.string.search_modify) + sDate );
        ImageView img = (ImageView)view.findViewById(R.id.img);
        if (f.isDirectory()){
            img.setImageResource(R.drawable.ex_folder);
        }
        else {
            if (isTxtBook(path)){
                img.setImageResource(R.drawable.ex_txt);
            }
            else {
                img.setImageResource(R.drawable.ex_umd);
            }
        }
        build.setView(view);
        build.setPositiveButton(R.string.ex_rename, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_RENAME));
            }
        });
        build.setNeutralButton(R.string.ex_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_DELETE));
            }
        });
        build.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        build.show();
    }
    
    /**
     * Takes the text after the last dot and compares it without case, so "Book.TXT" gives true; a
     * name with no dot gives -1 + 1 = 0, so the whole name is compared.
     */
    private boolean isTxtBook(String fname){
        String type = fname.substring(fname.lastIndexOf(".")+1,fname.length());
        type = type.toLowerCase();
        if (type.equals("txt")){
            return true;
        }
        
        return false;
    }

    private boolean isUmdBook(String fname) {
        String type = fname.substring(fname.lastIndexOf(".") + 1, fname.length());
        type = type.toLowerCase();
        if ( type.equals("umd") )
            return true;
        return false;
    }

    private boolean isImgBook(String fname) {
        String type = fname.substring(fname.lastIndexOf(".") + 1, fname.length());
        type = type.toLowerCase();
        if ( type.equals("jpg") || type.equals("jpeg") )
            return true;
        return false;
    }

    /**
     * Returns true for every file, so getData keeps every entry of the folder.
     */
    boolean isFixType(File f){
        return true;
    }

    /**
     * Sort files in folder by file name ascend
     */
    public void sort(File[] arr) {
        // Bubble sort: each pass carries the smallest remaining name down from the end to index i.
        // String.compareTo is case-sensitive, so "Zeta" comes before "alpha". A null array, as
        // listFiles gives for an unreadable folder, is left untouched.
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                for (int j = arr.length - 1; j > i; j--) {
                    if (arr[j].getName().compareTo(arr[j - 1].getName()) < 0) {
                        File tmpFile = arr[j];
                        arr[j] = arr[j - 1];
                        arr[j - 1] = tmpFile;
                    }
                }
            }
        }
    }

    /**
     * Set up file tree and return.
     */
    private List<Map<String, Object>> getData(){

        List<Map<String , Object>> list = new ArrayList<Map<String,Object>>();

        File ff= new File(mDir);
        // File.listFiles gives null when mDir is not a readable folder; the list then holds at
        // most the parent row.
        File []arr = ff.listFiles();
        sort(arr);

        // Puts the parent row first, so that it sits at position 0 above the sorted entries.
        if (!mDir.equals(TOP_DIR) && ff.getParent() != null){
            Map<String , Object> map = new HashMap<String, Object>();
            map.put("name", "Back to ../");
            map.put("path", ff.getParent());
            map.put("type", FILETYPE_DIR);
            list.add(map);
        }

        if (arr != null){
            for (int i=0;i<arr.length;i++){
                // Each entry's path, not its name, is what later clicks and dialogs use to reach
                // the file.
                if (isFixType(arr[i])){
                    Map<String , Object> map = new HashMap<String, Object>();
                    map.put("name", arr[i].getName());
                    map.put("path", arr[i].getPath());
                    if (arr[i].isDirectory())
                        map.put("type", FILETYPE_DIR);
                    else
                        map.put("type", FILETYPE_OTHER);
                    list.add(map);
                }
            }
        }

        return list;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // A folder row, including "Back to ../", makes its path the current folder and rebuilds
        // mData and the adapter.
        if ((Integer)mData.get(position).get("type") == FILETYPE_DIR){
            mDir = (String) mData.get(position).get("path");
            setTitle(mDir);
            this.mData = getData();
            MyAdapter adapter = new MyAdapter(this);
            setListAdapter(adapter);
        }
        else {
            String path = (String)mData.get(position).get("path");
            // Checks the extension of the full path, so only txt, umd, jpg and jpeg files are
            // returned to the caller; any other file only shows a toast.
            if (isTxtBook(path) || isUmdBook(path) || isImgBook(path)) {
                // User select the file and notify father.
                finishWithResult(path);
            }
            else {
                Toast.makeText(this, getString(R.string.ex_unknown_type), Toast.LENGTH_LONG).show();
            }
        }

    }



    private void finishWithResult(String path) {
        Intent it = new Intent();
        Uri data =  Uri.fromFile(new File(path));
        it.setDataAndType(data, "*/*");
        this.setResult(RESULT_OK, it);
        this.finish();
    }



    private void showRenameDlg(){
        AlertDialog.Builder build = new AlertDialog.Builder(this);

        LayoutInflater inflater =(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.rename_dlg, null);
        // Kept in a field because the OK listener below reads the typed name after the dialog has
        // been built.
        mRenameEdit = (EditText)view.findViewById(R.id.edit_name);
        String path = (String) this.mData.get(mTmpPos).get("path");
        File f = new File(path);
        mRenameEdit.setText(f.getName());

        build.setView(view);
        build.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String path = (String) mData.get(mTmpPos).get("path");
                File f = new File(path);
                String dirpath = f.getParent();
                String newname = mRenameEdit.getText().toString();
                // An empty name is refused with a failure toast, and the dialog then closes with
                // nothing changed.
                if ( newname == null || newname.equals("") ){
                    Toast.makeText(ExDialog.this, getString(R.string.ex_rename_failed), Toast.LENGTH_LONG).show();
                    return;
                }
                // Keeps the file in its own folder: renaming "/sdcard/a.txt" to "b.txt" targets
                // "/sdcard/b.txt".
                String newpath = dirpath + "/" + newname;
                File newfile = new File(newpath);
                // An existing target name is refused before any rename is tried.
                if ( newfile.exists() ){
                    Toast.makeText(ExDialog.this, getString(R.string.ex_rename_exists), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    f.renameTo(new File(newpath));
                    Toast.makeText(ExDialog.this, getString(R.string.ex_rename_success), Toast.LENGTH_LONG).show();
                    // Reloads the folder listing so the renamed entry takes its new sorted place.
                    mData = getData();
                    onContentChanged();
                }
                catch (Exception e){
                    Toast.makeText(ExDialog.this, getString(R.string.ex_rename_failed), Toast.LENGTH_LONG).show();
                }
            }
        });

        build.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        build.show();
    }

    private void showDeleteDlg(){
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(getString(R.string.ex_delete));
        build.setMessage(getString(R.string.ex_delete_or_not));
        build.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Reads the path when OK is pressed, using the row chosen by the last long press.
                String path = (String) mData.get(mTmpPos).get("path");
                try{
                    del(path);
                    mData = getData();
                    onContentChanged();
                    Toast.makeText(ExDialog.this, getString(R.string.ex_delete_success), Toast.LENGTH_LONG).show();
                }
                catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(ExDialog.this, getString(R.string.ex_delete_failed), Toast.LENGTH_LONG).show();
                }
            }
        });
        build.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        build.show();

    }
    /**
     * Removes a file, or a folder and everything beneath it: child folders are emptied by
     * recursion before each child is deleted, and the folder itself goes last. A path that does
     * not exist is left alone without an error.
     */
    public void del(String filepath) throws Exception{
        File f = new File(filepath);
        if(f.exists()){
            if(f.isDirectory()){
                if(f.listFiles().length==0){
                    f.delete();
                }
                else{
                    // Lists the children once into delFile and counts them with a second listing;
                    // the loop relies on both listings having the same length.
                    File delFile[]=f.listFiles();
                    int i =f.listFiles().length;
                    for(int j=0;j<i;j++){
                        if(delFile[j].isDirectory()){
                            del(delFile[j].getAbsolutePath());
                        }
                        delFile[j].delete();
                    }
                    f.delete();
                }
            }
            else{
                f.delete();
            }
        }
    }
}
