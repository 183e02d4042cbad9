/*
 * Picks a list icon for a book file from the end of its path. getFileIcon asks each ExtensionIcon
 * in the order the constructor added them, and the first one whose extension ends the lowercased
 * path supplies the result. That entry returns the book's stored cover if one exists under the
 * read directory, otherwise a generic type icon that it decodes once and caches. Either image is
 * placed on the shadow background by FormatPaths.composeIcon. A null path, or one that matches no
 * extension, yields null.
 */
package com.ixleria.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.ixleria.cache.Book;

import java.io.File;
import java.util.ArrayList;

public class BookIconProvider {
    
    /**
     * Extensions are compared as plain lowercase suffixes with no dot, so every entry must be
     * written in lowercase to match.
     */
    private static final String[] umdExts = { "umd" };
    private static final String[] docExts = { "doc" };
    private static final String[] docxExts = { "docx" };
    private static final String[] htmlExts = { "htm", "html", "xhtml" };
    private static final String[] txtExts = { "txt" };
    private static final String[] chmExts = { "chm" };
    private static final String[] pdfExts = { "pdf" };
    private static final String[] mobiExts = { "mobi", "prc" };
    private static final String[] epubExts = { "epub" };

    /**
     * Raw list of ExtensionIcon, cast back when read; insertion order is the order in which types
     * are tried.
     */
    private ArrayList entries = new ArrayList();
    
    /**
     * Only switches the cache log lines in ExtensionIcon on or off; the inner class reads it
     * through its outer instance.
     */
    private boolean debug = false;
    
    public BookIconProvider() {
        // Only umd gets a flag overlay; the other entries pass -1, which composeIcon treats as no
        // flag. Doc and docx share one drawable.
        entries.add(new ExtensionIcon(umdExts, ResourceIds.DrawableRes.lformat_book_umd, ResourceIds.DrawableRes.lformat_flag_umd));
        entries.add(new ExtensionIcon(docExts, ResourceIds.DrawableRes.lformat_book_doc, -1));
        entries.add(new ExtensionIcon(docxExts, ResourceIds.DrawableRes.lformat_book_doc, -1));
        entries.add(new ExtensionIcon(htmlExts, ResourceIds.DrawableRes.lformat_book_html, -1));
        entries.add(new ExtensionIcon(txtExts, ResourceIds.DrawableRes.lformat_book_txt, -1));
        entries.add(new ExtensionIcon(chmExts, ResourceIds.DrawableRes.lformat_book_chm, -1));
        entries.add(new ExtensionIcon(pdfExts, ResourceIds.DrawableRes.lformat_book_pdf, -1));
        entries.add(new ExtensionIcon(mobiExts, ResourceIds.DrawableRes.lformat_book_mobi, -1));
        entries.add(new ExtensionIcon(epubExts, ResourceIds.DrawableRes.lformat_book_epub, -1));
    }
    
    public Bitmap getFileIcon(Context context, String path) {
        Bitmap result = null;
        
        for (int idx = 0; idx < entries.size(); idx++) {
            ExtensionIcon icon = (ExtensionIcon)entries.get(idx);
            
            result = icon.getEntryIcon(context, path);
            
            // Stops at the first entry that produced an icon, so an extension listed earlier takes
            // precedence over any later list it could also match.
            if (null != result) break;
        }
        
        return result;
    }
    
    /**
     * Non-static inner class holding one type's extensions, its icon and flag drawable ids, and a
     * generic icon built lazily on first use.
     */
    class ExtensionIcon {
        String[] extensions = null;
        int iconRes = -1;
        int flagRes = -1;
        /**
         * Set on the first file of this type that has no cover, then returned for every later one;
         * all callers receive the same Bitmap object.
         */
        Bitmap cachedIcon = null;
        
        ExtensionIcon(String[] exts, int icon, int flag) {
            extensions = exts;
            iconRes = icon;
            flagRes = flag;
        }
        
        public Bitmap getEntryIcon(Context context, String path) {
            Bitmap icon = null;
            
            if ((null == path) || (null == extensions)) return icon;
            
            // Lowercasing lets "/sdcard/A.EPUB" become "/sdcard/a.epub", which ends with "epub"
            // and matches the epub entry.
            String lowerPath = path.toLowerCase();
            
            String ext = null;
            
            for (int idx = 0; idx < extensions.length; idx++) {
                ext = extensions[idx];
                
                if (lowerPath.endsWith(ext)) {
                    // a stored cover wins over the generic type icon
                    icon = loadFileIcon(context, path);
                    
                    // Covers are decoded and composed again on every call and never cached;
                    // composeIcon recycles the decoded cover once drawn.
                    if (null != icon) {
                        icon = FormatPaths.composeIcon(context, icon, flagRes, ResourceIds.DrawableRes.lformat_icon_shadow);
                    }
                    else {
                        if (null != cachedIcon) {
                            icon = cachedIcon;
                            if (debug) Log.i("IconTools", "return old");
                        }
                        else {
                            // The decoded drawable is handed to composeIcon, which recycles it
                            // after drawing, so only the composed result is kept.
                            Bitmap content = BitmapFactory.decodeResource(context.getResources(), iconRes);
                            icon = FormatPaths.composeIcon(context, content, flagRes, ResourceIds.DrawableRes.lformat_icon_shadow);
                            
                            cachedIcon = icon;
                            
                            if (debug) Log.i("IconTools", "return new");
                        }
                    }
                    // Once an extension matches, the remaining extensions of this entry are
                    // skipped and the icon is returned.
                    break;
                }
            }
            
            return icon;
        }
        
        public Bitmap loadFileIcon(Context context, String path) {
            // The cover location comes from Book.makeCoverPath with the read directory, which
            // getReadPath creates first, and the book path.
            String thumbnail = Book.makeCoverPath(FormatPaths.getReadPath(), path);
            Bitmap bMap = null;
            
            File file = new File(thumbnail);
            if ((null != file) && file.exists()) {
                // A missing cover file leaves the result null, and getEntryIcon then falls back to
                // the generic icon.
                bMap = BitmapFactory.decodeFile(thumbnail);
            }
            
            return bMap;
        }
    }
}
