package com.belvavo.book.support;

import android.content.Context;
import android.content.Intent;

import com.belvavo.book.MainActivity;
import com.belvavo.book.ReaderApplication;
import com.belvavo.book.StartActivity;

/**
 * Intents that open the reader from outside it (the lock screen's controls).
 */
public class LockScreenIntents {

    /**
     * With a book open, the shelf with that book (extras path and save); otherwise the start
     * screen.
     */
    public static Intent createIntent(Context context, boolean hasBook) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // MAIN and LAUNCHER with RESET_TASK_IF_NEEDED act like a launcher tap, bringing back an
        // existing task.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        if (hasBook) {
            intent.setClass(context, MainActivity.class);
            // With hasBook set, the application instance must already exist.
            intent.putExtra("path", ReaderApplication.getInstance().getCurrentPath());
            intent.putExtra("save", ReaderApplication.getInstance().isAutoPlay());
        } else {
            intent.setClass(context, StartActivity.class);
        }
        // NEW_TASK is needed because the context may not be an activity. setFlags replaces any
        // flags set earlier.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return intent;
    }
}
