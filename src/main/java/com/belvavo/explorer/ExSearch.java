/*
 * Searches a directory tree on a background thread for files whose names or extensions match any
 * of several keywords, showing progress in a modal dialog. doSearch stores the options, opens the
 * dialog and starts SearchThread, which walks the tree with getFilePath, tests each file with
 * fixRules and appends matches to mData. The worker never touches views; it posts messages that
 * mHandler turns into count and path updates and, at the end, into dialog dismissal and the
 * listener call. The dialog buttons stop the walk by clearing mDoSearch, which the worker polls.
 */
package com.belvavo.explorer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvavo.book.R;
import com.belvavo.tools.PinyinTools;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is used to search files or directories
 */
public class ExSearch {
    private static final String TAG = "ExSearch";
    private static final boolean mDebug = false;

    private static final int MESSAGE_SEARCH_COMPLETE = 0x01;
    private static final int MESSAGE_SEARCH_FOUND = 0x02;
    private static final int MESSAGE_SEARCH_DIR = 0x03;

    private SearchThread mSearchThread = null;
    /**
     * Each match holds "name", "path", "key" (sort key) and "type", always 2. A new list is made
     * at the start of each run, so call getData again after the next completion.
     */
    private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
    /**
     * Shared stop flag: true while the worker walks; the buttons, the limit or the end of the walk
     * clear it, and getFilePath polls it on each directory and every tenth entry.
     */
    private boolean mDoSearch = false;

    private Activity mContext = null;
    private TextView mSearchTxt = null;
    private TextView mSearchPathTxt = null;

    private String mSearchPath = null;
    private String mTopPath = null;

    private String[] mJumpDirs = null;
    private String[] mKeywords = null;

    private AlertDialog mSearchDlg = null;
    private ResultListener mListener = null;

    private boolean mSearchSubdir = true;
    private boolean mSearchIgnoreCase = true;
    private boolean mExtKey = false;
    /**
     * Set only by Cancel; it suppresses onComplete so a canceled search reports only onCancel.
     */
    private boolean mCanceled = false;

    /**
     * -1 keeps the layout's own icon; for mLimit, -1 means no cap on matches.
     */
    private int mIconId = -1;
    private int mLimit = -1;

    public ExSearch(Activity context) {
        mContext = context;
    }

    public void setLimit(int limit) {
        mLimit = limit;
    }

    public void setIcon(int id) {
        mIconId = id;
    }

    public void setJumpDirs(String[] dirs) {
        mJumpDirs = dirs;
    }

    /**
     * Keywords must be non-null with non-null elements, since fixRules dereferences each one. The
     * dialog is built before the thread starts so the views the handler updates already exist.
     */
    public void doSearch(String path, String[] keywords, boolean ignoreCase, boolean subdir, boolean extKey, String show) {
        mSearchSubdir = subdir;
        mSearchIgnoreCase = ignoreCase;
        mExtKey = extKey;
        mTopPath = path;
        mKeywords = keywords;
        
        showSearchingDlg(show);

        mSearchThread = new SearchThread();
        mSearchThread.start();
    }

    private void showSearchingDlg(String show) {
        AlertDialog.Builder build = new AlertDialog.Builder(mContext);
        build.setTitle(R.string.ex_search);

        LayoutInflater factory = (LayoutInflater) mContext.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) factory.inflate(R.layout.ex_searching, null);

        mSearchTxt = (TextView) layout.findViewById(R.id.search_desc);
        mSearchPathTxt = (TextView) layout.findViewById(R.id.search_path);
        
        TextView txtTitle = (TextView) layout.findViewById(R.id.search_title);
        txtTitle.setText(show);
        
        if(mIconId != -1) {
            ImageView imageIcon = (ImageView)layout.findViewById(R.id.searching_icon);
            imageIcon.setImageResource(mIconId);
        }
        
        WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay();
        mSearchPathTxt.setWidth((int) (d.getWidth() * 0.8));

        build.setView(layout);
        
        // Cancel clears the flag, blocks in join until the worker returns, then calls onCancel;
        // the worker's completion message still runs but skips onComplete.
        build.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCanceled = true;
                mDoSearch = false;
                if (mSearchThread != null) {
                    try {
                        mSearchThread.join();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mSearchThread = null;
                }
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });

        // Stop keeps the matches found so far; the worker's completion message then fires
        // onComplete as for a full search.
        build.setPositiveButton(R.string.ex_search_stop, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDoSearch = false;
                if (mSearchThread != null) {
                    try {
                        mSearchThread.join();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mSearchThread = null;
                }
            }
        });
        mSearchDlg = build.create();
        
        mSearchDlg.setCancelable(false);
        mSearchDlg.show();
    }

    private class SearchThread extends Thread {
        @Override
        public void run() {
            // Reset on the worker before the walk; the top call passes a null name so the root is
            // never skipped as hidden.
            mCanceled = false;
            mDoSearch = true;
            mData = new ArrayList<Map<String, Object>>();

            getFilePath(mTopPath, null);
            mDoSearch = false;

            mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_SEARCH_COMPLETE));
        }
    }

    /**
     * name is the entry's own name, used to skip directories starting with a dot. mSearchPath is
     * written here and read later by the handler, so the label shows the latest directory.
     */
    private void getFilePath(String path, String name) {
        if (path == null || (name != null && name.length() > 0 && name.charAt(0) == '.')) {
            return;
        }
        mSearchPath = path;
        mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_SEARCH_DIR));

        if (!mDoSearch) {
            return;
        }

        // skip hidden entries right under an 8-character root such as "/sdcard/"
        if (path == null || (path.length() > 8 && path.charAt(8) == '.')) {
            return;
        }

        // Exclusion is exact string equality with the full path, so "/sdcard/x" does not exclude
        // "/sdcard/x/"; a match skips the whole subtree.
        if (mJumpDirs != null) {
            for (int i = 0; i < mJumpDirs.length; i++) {
                if (mJumpDirs[i] != null && path.equals(mJumpDirs[i])) {
                    return;
                }
            }
        }

        File file = new File(path);
        if (file == null) {
            return;
        }

        File[] files = file.listFiles();
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            if (i % 10 == 0 && !mDoSearch) {
                return;
            }

            File tmp = files[i];
            if (tmp.isFile()) {
                if (fixRules(tmp)) {
                    // Checked before adding, so with a limit of 100 the list holds 100 entries and
                    // the 101st match stops the whole walk.
                    if (mLimit != -1 && mData.size() >= mLimit) {
                        mDoSearch = false;
                        return;
                    }

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("name", tmp.getName());
                    map.put("path", tmp.getPath());
                    map.put("key", PinyinTools.getSortKey(tmp.getName()));
                    map.put("type", 2);

                    mData.add(map);
                    mHandler.sendMessage(mHandler.obtainMessage(MESSAGE_SEARCH_FOUND));
                }
            } else {
                // Anything that is not a plain file is treated as a directory; without subdir only
                // the top directory's files are tested.
                if (mSearchSubdir) {
                    getFilePath(tmp.getPath(), tmp.getName());
                }
            }
        }
        System.gc();
    }

    /**
     * Keywords are alternatives and the first match returns true. With ignoreCase both sides are
     * uppercased. In extension mode the text after the last dot must equal the keyword, e.g.
     * "Book.TXT" and "txt" both become "TXT"; a name without a dot uses the whole name. Otherwise
     * any substring counts. Names starting with a dot never match.
     */
    private boolean fixRules(File file) {
        boolean matched = false;
        if (file != null && !file.isDirectory()) {
            String fname = file.getName();
            String ext = null;

            if (fname != null && (fname.length() <= 0 || fname.charAt(0) != '.')) {
                if (mSearchIgnoreCase) {
                    fname = fname.toUpperCase();
                }
                if (mExtKey) {
                    ext = fname.substring(fname.lastIndexOf(".") + 1, fname.length());
                }

                for (int i = 0; i < mKeywords.length; i++) {
                    String keyword = mKeywords[i];

                    if (mSearchIgnoreCase) {
                        keyword = keyword.toUpperCase();
                    }

                    if (mExtKey) {
                        if (ext != null && ext.equals(keyword)) {
                            return true;
                        }
                    } else if (fname.indexOf(keyword) != -1) {
                        return true;
                    }
                }
            }
        }
        return matched;
    }

    /**
     * Built on the thread that creates ExSearch, which must have a Looper; messages are handled
     * there, normally the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_SEARCH_COMPLETE:
                // Nulling the views turns any FOUND or DIR message still queued behind this one
                // into a no-op.
                mSearchTxt = null;
                mSearchPathTxt = null;
                
                try {
                    if (mSearchDlg != null) {
                        mSearchDlg.dismiss();
                        mSearchDlg = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mListener != null && !mCanceled) {
                    mListener.onComplete();
                }
                break;

            case MESSAGE_SEARCH_FOUND:
                if (mSearchTxt != null) {
                    // mData.size() is read at handling time, so the count may already be past the
                    // match that posted the message.
                    mSearchTxt.setText(mContext.getString(R.string.ex_search_desc1) + " " + mData.size() + " " + mContext.getString(R.string.ex_search_desc2));
                }
                break;

            case MESSAGE_SEARCH_DIR:
                if (mSearchPathTxt != null) {
                    mSearchPathTxt.setText(mSearchPath);
                }
                break;

            default:
                break;
            }
        }
    };

    public interface ResultListener {
        public void onComplete();

        public void onCancel();
    }

    public void setResultListener(ResultListener listener) {
        mListener = listener;
    }

    public List<Map<String, Object>> getData() {
        return mData;
    }
}
