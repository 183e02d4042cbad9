/*
 * Renders PDF pages into a bitmap for display through a native library, loaded once per process,
 * that first needs a downloaded data directory. open gets a native handle and page count.
 * Navigation methods change mCurrentPage and call realDraw, which starts a DrawThread for the
 * native drawPage unless that page is already drawn. startPage, the text, image and path methods,
 * and endPage paint one page: startPage sizes and clears the bitmap, the others draw onto mCanvas
 * with page coordinates multiplied by mZoom, and endPage copies the result and notifies the
 * callback. The data directory is fetched by a chain of download and install steps.
 */
package com.ixleria.format.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.Log;

import com.ixleria.cache.ChapterList;
import com.ixleria.format.CallbackHolder.FormatCallback;
import com.ixleria.format.FormatEngine;
import com.ixleria.format.FormatPaths;
import com.ixleria.format.FormatSettings;
import com.ixleria.tools.net.NetUtils;
import com.ixleria.tools.util.DataInstaller;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class PDFEngine extends FormatEngine
{
  private static final String TAG = "PDFEngine";
  /**
   * Gates every diagnostic Log.i call except the one in getPath's error handler.
   */
  private static boolean mDebug = false;
  /**
   * Text of the page being drawn: startPage empties it and drawText appends each character. It is
   * static, so all instances share it.
   */
  private static String mText = "";
  /**
   * Copy of the finished page handed out by getCurrentBitmap. It is static and is never allocated
   * while mLowMem is true.
   */
  private static Bitmap mOutBmp = null;
  /**
   * Page bitmap that mCanvas draws into. It is static, so every instance shares it.
   */
  private static Bitmap mInBmp = null;
  /**
   * Set once the native library has loaded and been initialised. Because it is static, the load
   * happens once per process.
   */
  private static boolean mAlreadyInit = false;
  /**
   * Native document handle. Zero means no document is open, so destroy and needRefresh test
   * against it.
   */
  private int mPDFId = 0;
  private boolean mUseMediaBox = false;
  private boolean mCrop = false;
  /**
   * The two resolutions, the rotation and the two box flags are passed unchanged to the native
   * drawPage by DrawThread.
   */
  private double mH_DPI = 72.0D;
  private double mV_DPI = 72.0D;
  private int mRotate = 0;
  private Canvas mCanvas = null;
  private Paint mPaintText = null;
  private Paint mPaintStroke = null;
  private Paint mPaint = null;
  private Typeface mTypeface = null;
  /**
   * Starts at -1 so that the first drawText call always differs from any real style and creates a
   * typeface.
   */
  private int mLastStyle = -1;
  private String mLastFontName = null;
  /**
   * Page index last drawn by a DrawThread. The -1 start and the reset in open make the first
   * realDraw always render.
   */
  private int mLastDrawPage = -1;
  private float mZoom = 1.0F;
  private int mPages = 0;
  private int mCurrentPage = 0;
  /**
   * True while a DrawThread runs. invalidate, setPercent and setPos skip or refuse their work
   * while it is set.
   */
  private boolean mDrawing = false;
  private boolean mLowMem = false;
  private static final String HTTP_ADDR = "https://pdfdata.example/pdf_data.php";
  private static final String PDF_DATA_DIR = "poppler-data/";

  /**
   * Limits the engine to the pdf extension and sets each option index from 0 to 14 explicitly.
   */
  public PDFEngine(Context paramContext, FormatSettings paramFormatSettings, FormatCallback paramFormatCallback)
  {
    super(paramContext, paramFormatSettings, paramFormatCallback);
    this.mSupportList = new String[] { "pdf" };
    this.mOptData.setOption(1, false);
    this.mOptData.setOption(2, true);
    this.mOptData.setOption(3, false);
    this.mOptData.setOption(4, true);
    this.mOptData.setOption(5, false);
    this.mOptData.setOption(0, false);
    this.mOptData.setOption(6, false);
    this.mOptData.setOption(7, false);
    this.mOptData.setOption(8, false);
    this.mOptData.setOption(9, false);
    this.mOptData.setOption(10, true);
    this.mOptData.setOption(11, true);
    this.mOptData.setOption(12, true);
    this.mOptData.setOption(14, true);
    this.mOptData.setOption(13, false);
  }

  public void init(int paramInt1, int paramInt2)
  {
    super.init(paramInt1, paramInt2);
    // Loads the native library before any document can be opened, because open checks
    // mAlreadyInit.
    globalInit();
    this.mPaint = new Paint();
    this.mPaint.setStyle(Paint.Style.FILL);
    this.mPaintText = new Paint();
    this.mPaintText.setStyle(Paint.Style.FILL);
    this.mPaintStroke = new Paint();
    // Text and fill use FILL paints, while strokePath uses its own STROKE paint, so the three
    // drawing modes never share style state.
    this.mPaintStroke.setStyle(Paint.Style.STROKE);
  }

  private void clear(Bitmap paramBitmap)
  {
    if (mDebug)
      Log.i("PDFEngine", "now PDFEngine clear data");
    // Skips null or already recycled bitmaps. It recycles, then requests garbage collection to
    // release the pixel memory early.
    if ((paramBitmap != null) && (!paramBitmap.isRecycled()))
    {
      paramBitmap.recycle();
      System.gc();
    }
  }

  public void destroy()
  {
    // Frees the shared static bitmaps and closes the native document only when a handle exists,
    // then zeroes the handle so a second destroy does nothing.
    super.destroy();
    clear(mInBmp);
    mInBmp = null;
    clear(mOutBmp);
    mOutBmp = null;
    if (this.mPDFId != 0)
    {
      nativeClose(this.mPDFId);
      this.mPDFId = 0;
    }
  }

  public static String getDataDir()
  {
    // Returns null when no temp path is available. needInstallData and the native init receive
    // that null as it is.
    String localString = FormatPaths.getTempPath();
    if (localString != null)
      return localString + File.separator + "poppler-data/";
    return null;
  }

  // Fits the current page into the widget and (re)allocates the page bitmaps when the size changes
  private void resetBitmap()
  {
    // Page sizes are truncated to whole units before fitting, and page numbers are 1-based in the
    // native calls. Example: a 612x792 page in a 1080x1920 widget gives 1.765 across and 2.424
    // down, so the smaller value 1.765 wins and the page fills the width.
    float f1 = (int)getPageMediaWidth(this.mPDFId, 1 + this.mCurrentPage);
    float f2 = (int)getPageMediaHeight(this.mPDFId, 1 + this.mCurrentPage);
    if ((f1 != 0.0F) && (f2 != 0.0F))
    {
      float f3 = this.mWidgetWidth / f1;
      float f4 = this.mWidgetHeight / f2;
      if (f4 > f3)
        this.mZoom = f3;
      else
        this.mZoom = f4;
    }
    else
    {
      this.mZoom = 1.0F;
    }
    // With the example zoom, the bitmap is 1080 by about 1397. A zero-sized page forces a zoom of
    // 1, and then the size test below creates nothing.
    int i = (int)calcZoomX(f1);
    int j = (int)calcZoomX(f2);
    // The bitmaps are rebuilt only when the computed size changes. This keeps mCanvas bound to the
    // current mInBmp across pages of equal size.
    if ((i > 0) && (j > 0) && ((this.mInBmp == null) || (i != this.mInBmp.getWidth()) || (j != this.mInBmp.getHeight())))
    {
      clear(this.mInBmp);
      this.mInBmp = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
      this.mCanvas = new Canvas(this.mInBmp);
      if (!this.mLowMem)
      {
        clear(mOutBmp);
        mOutBmp = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
      }
      if (mDebug)
        Log.i("PDFEngine", "@@@@@@@ resetBitmap " + f1 + ", , " + f2 + ", zoom " + this.mZoom);
    }
  }

  public boolean open(String paramString)
  {
    boolean bool = false;
    // A missing or empty file still triggers onRefresh, so the caller redraws, but the method
    // returns false.
    super.open(paramString);
    File localFile = new File(paramString);
    if (!localFile.exists())
    {
      if (this.mCallback != null)
        this.mCallback.onRefresh();
    }
    else if (localFile.length() == 0L)
    {
      if (this.mCallback != null)
        this.mCallback.onRefresh();
    }
    else if (mAlreadyInit) // without the native library nothing opens
    {
      // On success the page count is cached, and mLastDrawPage is reset so the first realDraw
      // renders page 0 even if the same index was drawn before.
      this.mPDFId = nativeOpen(paramString);
      if (this.mPDFId != 0)
      {
        this.mPages = getNumPages(this.mPDFId);
        this.mLastDrawPage = -1;
        this.mCurrentPage = 0;
        bool = true;
      }
    }
    return bool;
  }

  public void invalidate()
  {
    // A request made during a draw is not lost. DrawThread compares mCurrentPage after it finishes
    // and calls invalidate again.
    if (!this.mDrawing)
      realDraw();
  }

  public String getPageText()
  {
    return mText;
  }

  public Bitmap getCurrentBitmap()
  {
    // Prefers the endPage copy. In low-memory mode mOutBmp stays null and the live drawing bitmap
    // is returned.
    if (mOutBmp != null)
      return mOutBmp;
    return mInBmp;
  }

  private void realDraw()
  {
    // The page already drawn needs no native work; only the callback is told to refresh.
    if (this.mLastDrawPage != this.mCurrentPage)
    {
      // mDrawing is set before the thread starts so that an immediate second call cannot start a
      // parallel draw.
      this.mDrawing = true;
      new DrawThread().start();
    }
    else if (this.mCallback != null)
    {
      this.mCallback.onRefresh();
    }
  }

  public void startPage(int paramInt)
  {
    if (mDebug)
      Log.i("PDFEngine", "now startPage " + paramInt);
    resetBitmap();
    if (this.mCanvas != null)
      this.mCanvas.drawColor(-1);
    mText = "";
  }

  public void endPage()
  {
    if (mDebug)
      Log.i("PDFEngine", "now endPage mCallback is " + this.mCallback);
    // The copy lets getCurrentBitmap return a finished page while the next page is being drawn
    // into mInBmp.
    if ((this.mInBmp != null) && (!this.mLowMem))
      mOutBmp = this.mInBmp.copy(Bitmap.Config.ARGB_8888, true);
    if (this.mCallback != null)
      this.mCallback.onRefresh();
  }

  public void drawImage(int[] paramArrayOfInt, int paramInt1, int paramInt2, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    if (mDebug)
      Log.i("PDFEngine", "now draw image size " + paramInt1 + ", " + paramInt2 + ": " + paramFloat1 + ", " + paramFloat2 + ", " + paramFloat3 + ", " + paramFloat4);
    Bitmap localBitmap = Bitmap.createBitmap(paramInt1, paramInt2, Bitmap.Config.ARGB_8888);
    // The pixel array is read row by row with a stride equal to the width, so it must hold at
    // least width times height values.
    localBitmap.setPixels(paramArrayOfInt, 0, paramInt1, 0, 0, paramInt1, paramInt2);
    Matrix localMatrix = new Matrix();
    // Scale is applied before translation, so the offset is not scaled again. Example: a 100x50
    // image with factor 2 at zoom 1.5 is drawn 300 wide.
    localMatrix.postScale(calcZoomX(paramFloat1), calcZoomY(paramFloat2));
    localMatrix.postTranslate(calcZoomX(paramFloat3), calcZoomY(paramFloat4));
    this.mCanvas.drawBitmap(localBitmap, localMatrix, this.mPaint);
    if ((localBitmap != null) && (!localBitmap.isRecycled()))
    {
      localBitmap.recycle();
      System.gc();
    }
  }

  public void drawText(int[] paramArrayOfInt, float paramFloat1, float paramFloat2, float paramFloat3, int paramInt1, int paramInt2, String paramString)
  {
    if (paramArrayOfInt == null)
      return;
    // Two-byte buffer reused for each character below.
    byte[] arrayOfByte = new byte[2];
    if (paramString != null)
    {
      String str = paramString.toLowerCase();
      // The font name picks a Typeface style: 0 normal, 1 bold, 2 italic, 3 bold-italic. For
      // example, "Arial-BoldItalic" gives 3. Otherwise the passed style stays as it is.
      if ((str.contains("bold")) && (str.contains("italic")))
        paramInt2 = 3;
      else if (str.contains("bold"))
        paramInt2 = 1;
      else if (str.contains("italic"))
        paramInt2 = 2;
    }
    if (mDebug)
      Log.i("PDFEngine", "drawtext pos:" + paramFloat1 + ", " + paramFloat2 + ", fontSize: " + paramFloat3 + ", scaledSize " + calcZoomX(paramFloat3) + ", fontName " + paramString + ",  color " + paramInt1);
    // A new typeface is created only when the style changes, or when the name changes after one is
    // known. The first call still creates one because mLastStyle starts at -1.
    if (((this.mLastFontName != null) && (!this.mLastFontName.equals(paramString))) || (this.mLastStyle != paramInt2))
    {
      this.mTypeface = Typeface.create(paramString, paramInt2);
      this.mPaintText.setTypeface(this.mTypeface);
      if (mDebug)
        Log.i("PDFEngine", "reset font, style " + paramInt2 + ", fontName " + paramString);
      this.mLastFontName = paramString;
      this.mLastStyle = paramInt2;
    }
    this.mPaintText.setTextSize(calcZoomX(paramFloat3));
    this.mPaintText.setColor(paramInt1);
    int i = 0;
    try
    {
      for (; i < paramArrayOfInt.length; i++)
      {
        // each int carries one 16-bit character, split into high and low byte
        arrayOfByte[0] = ((byte)((0xFF00 & paramArrayOfInt[i]) >> 8));
        arrayOfByte[1] = ((byte)(0xFF & paramArrayOfInt[i]));
        String str = new String(arrayOfByte, "unicode");
        mText = mText + str;
        if (mDebug)
          Log.i("PDFEngine", "drawText " + str);
        // Every character in the array is drawn at the same scaled point given by the call.
        this.mCanvas.drawText(str, calcZoomX(paramFloat1), calcZoomY(paramFloat2), this.mPaintText);
      }
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
  }

  // Parses a path description of ';'-separated "command:args" items
  private Path getPath(String strPath)
  {
    // On any parse error the path built so far is returned, and the bad string is logged.
    Path localPath = new Path();
    try
    {
      String[] arrayOfString = strPath.split(";");
      String item = null;
      for (int i = 0; i < arrayOfString.length; i++)
      {
        if (mDebug)
          Log.i("PDFEngine", "item " + i + ": " + arrayOfString[i]);
        int j = arrayOfString[i].indexOf(":");
        String str;
        if (j != -1)
        {
          str = arrayOfString[i].substring(0, j);
          // item keeps its last value for entries without a colon. Only close uses no argument.
          item = arrayOfString[i].substring(j + 1);
          if (mDebug)
            Log.i("PDFEngine", str + "?" + item);
        }
        else
        {
          str = arrayOfString[i];
        }
        if ("filltype".equals(str))
        {
          if (mDebug)
            Log.i("PDFEngine", "now set filltype " + Path.FillType.values()[Integer.parseInt(item)]);
          // The number indexes Path.FillType.values(), which orders WINDING, EVEN_ODD,
          // INVERSE_WINDING and INVERSE_EVEN_ODD.
          localPath.setFillType(Path.FillType.values()[Integer.parseInt(item)]);
        }
        else if ("move".equals(str))
        {
          String[] arrayOfString2 = item.split(",");
          // Example: "move:10,20;line:30,40;close" at zoom 2 gives moveTo(20,40), lineTo(60,80)
          // and then close.
          localPath.moveTo(calcZoomX(Float.parseFloat(arrayOfString2[0])), calcZoomY(Float.parseFloat(arrayOfString2[1])));
        }
        else if ("line".equals(str))
        {
          String[] arrayOfString1 = item.split(",");
          localPath.lineTo(calcZoomX(Float.parseFloat(arrayOfString1[0])), calcZoomY(Float.parseFloat(arrayOfString1[1])));
        }
        else if ("cubic".equals(str))
        {
          String[] arrayOfString0 = item.split(",");
          // The six values are two control points and the end point, each scaled like move and
          // line.
          localPath.cubicTo(calcZoomX(Float.parseFloat(arrayOfString0[0])), calcZoomY(Float.parseFloat(arrayOfString0[1])), calcZoomX(Float.parseFloat(arrayOfString0[2])), calcZoomY(Float.parseFloat(arrayOfString0[3])), calcZoomX(Float.parseFloat(arrayOfString0[4])), calcZoomY(Float.parseFloat(arrayOfString0[5])));
        }
        else if ("close".equals(str))
        {
          localPath.close();
        }
      }
    }
    catch (Exception localException)
    {
      Log.i("PDFEngine", "str is strPath " + strPath);
      localException.printStackTrace();
    }
    return localPath;
  }

  /**
   * Both axes use the same mZoom, so pages keep their aspect ratio.
   */
  private float calcZoomX(float paramFloat)
  {
    return paramFloat * this.mZoom;
  }

  private float calcZoomY(float paramFloat)
  {
    return paramFloat * this.mZoom;
  }

  public void clipPath(String paramString)
  {
    if (mDebug)
      Log.i("PDFEngine", "clip path " + paramString);
    // The clip stays in effect until restoreState pops a canvas state saved earlier with
    // saveState.
    this.mCanvas.clipPath(getPath(paramString));
  }

  public void strokePath(String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, double paramDouble1, double paramDouble2)
  {
    this.mPaintStroke.setColor(paramInt1);
    // Alpha is set after colour because setColor replaces the alpha. The reverse order would lose
    // the given transparency.
    this.mPaintStroke.setAlpha(paramInt2);
    if (mDebug)
      Log.i("PDFEngine", "color " + paramInt1 + ", alpha " + paramInt2 + ", width " + paramDouble1 + ", cap " + Paint.Cap.values()[paramInt3] + ",  join " + Paint.Join.values()[paramInt4] + ", miter " + paramDouble2);
    // Cap and join are indices into Paint.Cap.values() (BUTT, ROUND, SQUARE) and
    // Paint.Join.values() (MITER, ROUND, BEVEL).
    this.mPaintStroke.setStrokeCap(Paint.Cap.values()[paramInt3]);
    this.mPaintStroke.setStrokeJoin(Paint.Join.values()[paramInt4]);
    this.mPaintStroke.setStrokeMiter((float)paramDouble2);
    this.mPaintStroke.setStrokeWidth((float)paramDouble1);
    this.mCanvas.drawPath(getPath(paramString), this.mPaintStroke);
  }

  public void fillPath(String paramString, int paramInt1, int paramInt2)
  {
    this.mPaint.setColor(paramInt1);
    this.mPaint.setAlpha(paramInt2);
    this.mCanvas.drawPath(getPath(paramString), this.mPaint);
  }

  public void saveState()
  {
    this.mCanvas.save();
  }

  public void restoreState()
  {
    this.mCanvas.restore();
  }

  public boolean needInstallData(String paramString)
  {
    String str = getDataDir();
    // Data counts as installed when the directory exists. With no temp path, nothing is requested.
    if (str != null)
      return !new File(str).exists();
    return false;
  }

  public void installData(Context paramContext, String paramString)
  {
    // The host can be replaced through the book.server system property.
    new com.ixleria.tools.net.HttpTask(new DataDownloadCallback(this, paramContext)).download(paramContext, System.getProperty("book.server", "https://pdfdata.example") + "/pdf_data.php", NetUtils.getDataFile(FormatPaths.getTempPath()), 1, true, -1, false, null);
  }

  final void downloadData(String paramString, Context paramContext)
  {
    // Downloads into the temp file that installToSdcard reads, so this must complete first.
    new com.ixleria.tools.net.HttpTask(new DataInstallCallback(this, paramContext)).download(paramContext, paramString, NetUtils.getTempFile(FormatPaths.getTempPath()), 0, true, -1, true, null);
  }

  final void installToSdcard(Context paramContext)
  {
    DataInstaller localDataInstaller = new DataInstaller();
    localDataInstaller.setListener(new InstallResultCallback(this, paramContext));
    // Unpacks the downloaded temp file into the directory returned by getDataDir.
    localDataInstaller.install(paramContext, NetUtils.getTempFile(FormatPaths.getTempPath()), getDataDir(), false);
  }

  private void globalInit()
  {
    // A failed load leaves mAlreadyInit false, so the next init tries again and open keeps
    // returning false.
    if (!mAlreadyInit)
      try
      {
        System.loadLibrary("lyrapdf");
        nativeInit(getDataDir());
        if (mDebug)
          Log.i("PDFEngine", "now set c lib, data dir is " + getDataDir());
        mAlreadyInit = true;
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
      }
  }

  private native void nativeClose(int paramInt);

  public native void drawPage(int paramInt1, int paramInt2, double paramDouble1, double paramDouble2, int paramInt3, boolean paramBoolean1, boolean paramBoolean2);

  private native int nativeOpen(String paramString);

  public native int getNumPages(int paramInt);

  public native double getPageMediaWidth(int paramInt1, int paramInt2);

  public native double getPageMediaHeight(int paramInt1, int paramInt2);

  public native boolean isOk(int paramInt);

  public native int getPageRotate(int paramInt1, int paramInt2);

  public native double getPageCropWidth(int paramInt1, int paramInt2);

  public native double getPageCropHeight(int paramInt1, int paramInt2);

  private static native void nativeInit(String paramString);

  public boolean canPrev()
  {
    return this.mCurrentPage > 0;
  }

  public boolean canNext()
  {
    // With zero pages this is false, because the current page 0 is not below -1.
    return this.mCurrentPage < -1 + this.mPages;
  }

  public boolean canForward()
  {
    return false;
  }

  public boolean canBackward()
  {
    return false;
  }

  public void doNext(boolean paramBoolean)
  {
    // Only advances inside 0 to mPages - 1, so calls at the last page are ignored.
    if (this.mCurrentPage < -1 + this.mPages)
    {
      this.mCurrentPage = (1 + this.mCurrentPage);
      invalidate();
    }
  }

  public void doPrev(boolean paramBoolean)
  {
    if (this.mCurrentPage > 0)
    {
      this.mCurrentPage = (-1 + this.mCurrentPage);
      invalidate();
    }
  }

  public void doForward()
  {
  }

  public void doBackward()
  {
  }

  public void doZoom(float paramFloat)
  {
  }

  public boolean setPercent(double paramDouble)
  {
    boolean bool = false;
    if ((!this.mDrawing) && (paramDouble >= 0.0D) && (paramDouble <= 100.0D))
    {
      // Example with 10 pages: 55 gives page 5, and 100 gives 10, which is clamped to 9.
      this.mCurrentPage = Math.min((int)(paramDouble * this.mPages / 100.0D), Math.max(0, this.mPages - 1));
      realDraw();
      bool = true;
    }
    return bool;
  }

  public boolean setPos(int paramInt)
  {
    boolean bool = false;
    if ((!this.mDrawing) && (paramInt >= 0) && (paramInt < this.mPages))
    {
      this.mCurrentPage = paramInt;
      realDraw();
      bool = true;
    }
    return bool;
  }

  public int getPos()
  {
    return this.mCurrentPage;
  }

  public int getPages()
  {
    return this.mPages;
  }

  public double getPercent()
  {
    if (this.mPages == 0)
      return 0.0D;
    // Example: page 5 of 10 gives 50. The last page reports 90, never 100.
    return 100.0D * this.mCurrentPage / this.mPages;
  }

  public String getSentence(boolean paramBoolean)
  {
    return null;
  }

  public int doFind(String paramString, boolean paramBoolean)
  {
    return -1;
  }

  public void cancelFind()
  {
  }

  public boolean needRefresh(String paramString)
  {
    // A refresh is needed when nothing is open or the given path differs from the open book. A
    // null path always counts as different.
    return (this.mPDFId == 0) || (paramString == null) || (!paramString.equals(this.mBookData.getPath()));
  }

  public ChapterList calcChapter()
  {
    return null;
  }

  public void clearChapter()
  {
  }

  public void cancelChapter()
  {
  }

  public ChapterList getChapter()
  {
    return null;
  }

  public boolean setParams(String paramString, Object paramObject, boolean paramBoolean)
  {
    return false;
  }

  public int getReverseColor()
  {
    return -1;
  }

  public int getBackgroundColor()
  {
    return -1;
  }

  public boolean drawPageBitmap(int paramInt, Canvas paramCanvas)
  {
    return false;
  }

  // Renders the current page in the background through the native library
  public class DrawThread extends Thread
  {
    public DrawThread()
    {
    }

    public void run()
    {
      // The page is captured once so that a page change during the native draw can be detected
      // afterwards.
      int i = PDFEngine.this.mCurrentPage;
      PDFEngine.this.drawPage(PDFEngine.this.mPDFId, 1 + i, PDFEngine.this.mH_DPI, PDFEngine.this.mV_DPI, PDFEngine.this.mRotate, PDFEngine.this.mUseMediaBox, PDFEngine.this.mCrop);
      PDFEngine.this.mLastDrawPage = i;
      // mDrawing is cleared before invalidate, because invalidate does nothing while a draw is
      // flagged.
      PDFEngine.this.mDrawing = false;
      if (PDFEngine.this.mCurrentPage != i)
        PDFEngine.this.invalidate();
    }
  }
}
