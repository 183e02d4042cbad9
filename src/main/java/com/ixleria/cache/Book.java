/*
 * Holds one book's converted cache: text metadata, a list of ParamList lines, a chapter list and a
 * progress tracker. All of it lives in a per-book conv folder derived from the root directory and
 * the book's path. loadBook reads the JSON info file first and only then the line and chapter
 * files, deleting the info and line files when the info cannot be read. saveBook writes chapters,
 * info and lines, and removes the info and line files when the lines fail to save. isOutdated
 * reports the cache stale from file times and the stored version. Before a save, a large line list
 * can be thinned by dropping empty lines and collapsing matching neighbours.
 */
package com.ixleria.cache;

import android.util.Log;

import com.ixleria.tools.data.JsonStore;
import com.ixleria.tools.data.LineCodec;
import com.ixleria.tools.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Book
{
  private static final String TAG = Book.class.getSimpleName();
  /**
   * Gates the timing and trim logging; while false, no Log calls are made.
   */
  private static boolean DEBUG = false;

  // 相关负责读取的书籍内容
  /* 读取显示的行数据 */
  public ArrayList lines = new ArrayList();
  /* 该书籍对应的文件 */
  private String bookPath = null;
  /* 书籍标题 */
  private String title = null;
  /* 语言 */
  private String lang = null;
  /* 书籍作者 */
  private String author = null;
  /* 书籍类型 */
  private String gender = null;
  /* 出版社 */
  private String publisher = null;
  /* 封面 */
  private String cover = null;
  /* 进度跟踪对象 */
  private PlainText.ProgressTracker progress = new PlainText.ProgressTracker();
  /* 目录列表 */
  private ChapterList chapters = new ChapterList();
  /* 书籍标签 */
  private String tag = null;
  /* 附加属性标志 */
  private int support = 0;
  /* 缓存根目录 */
  private String rootDir = null;
  
  /**
   * rootDir must be set before setPath, because setPath builds the book and conv folders from it;
   * initFlags then sets the default support bits.
   */
  public Book(String rootDir, String bookPath)
  {
    this.rootDir = rootDir;
    setPath(bookPath);
    initFlags();
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  public void setAuthor(String author)
  {
    this.author = author;
  }

  public void setGender(String gender)
  {
    this.gender = gender;
  }

  public void setPublisher(String publisher)
  {
    this.publisher = publisher;
  }

  public void setCover(String cover)
  {
    this.cover = cover;
  }

  public void setPath(String path)
  {
    this.bookPath = path;
    // Each path change creates the folders for the new path at once, so later saves have somewhere
    // to write.
    createDirs();
  }

  public void setLang(String lang)
  {
    this.lang = lang;
  }

  public String getTitle()
  {
    // A missing title or the literal "unknown" falls back to the file name without its extension,
    // e.g. "/sd/novel.txt" gives "novel".
    if (title == null || title.equals("unknown"))
    {
      return getBookName(bookPath);
    }

    return title;
  }

  public String getAuthor()
  {
    return author;
  }

  public String getLang()
  {
    return lang;
  }

  public String getPath()
  {
    return bookPath;
  }

  // 读取单个图书对应的内容信息，info为书籍信息文件，format为数据行文件
  protected boolean loadBook(String infoFile, String formatFile, boolean clear)
  {
    if (DEBUG)
    {
      Log.i("HHHH", "before load time: " + System.currentTimeMillis());
      Log.i(TAG, "load " + infoFile + ", " + formatFile);
    }

    // Without clear, the lines read from the format file are appended after any lines already
    // held.
    if (clear) lines.clear();

    // 读取书籍信息，成功后读取数据行并加载目录
    boolean bok = readInfo(JsonStore.getInstance(), infoFile);
    // Lines and chapters are read only after the info file parsed; the result then reflects the
    // line read alone, and the chapter load result is not used.
    if (bok)
    {
    	// 读取具体内容
      bok = readLines(formatFile);
      // 加载章目内容
      chapters.loadFrom(getChapterFile());
    }
    else
    {
      // An unreadable info file discards both cache files, so isOutdated reports the book stale on
      // the next check.
      FileUtils.deleteFile(infoFile, false);
      FileUtils.deleteFile(formatFile, false);
    }
    
    if (DEBUG)
    {
      Log.i("HHHH", "after load time: " + System.currentTimeMillis());
    }

    return bok;
  }

  // 保存信息和内容到指定的文件上
  public boolean saveBook(boolean trim)
  {
    // 保存目录文件
    chapters.saveTo(getChapterFile());

    // 保存存放的信息
    JsonStore store = JsonStore.getInstance();
    // The store is a shared instance that chapters.saveTo just used, so it is cleared before the
    // info object is built.
    store.clear();
    writeInfo(getInfoFile(), store);

    // 保存具体的内容
    boolean bok = saveLines(getFormatFile(), trim);

    // Only the line write decides the result; when it fails, the line and info files are removed,
    // so isOutdated then reports the cache as stale.
    if (!bok)
    {
      FileUtils.deleteFile(getFormatFile(), false);
      FileUtils.deleteFile(getInfoFile(), false);
    }
    
    System.gc();
    return bok;
  }

  private boolean readInfo(JsonStore store, String path)
  {
    boolean ok = false;

    try
    {
      // Any load or parse failure lands in the catch and returns false; keys missing from the file
      // leave the current field values unchanged.
      JsonStore.JsonObject root = store.load(path);
      // 版本存储和读取
      if (root.has("name"))
        this.title = root.getText("name");
      if (root.has("author"))
        this.author = root.getText("author");
      if (root.has("gender"))
        this.gender = root.getText("gender");
      if (root.has("lang"))
        this.lang = root.getText("lang");
      if (root.has("publisher"))
        this.publisher = root.getText("publisher");
      if (root.has("cover"))
        this.cover = root.getText("cover");
      if (root.has("tag"))
        this.tag = root.getText("tag");

      if (root.has("support"))
        this.support = root.getInt("support");

      ok = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return ok;
  }

  protected boolean writeInfo(String path, JsonStore store)
  {
    boolean ok = false;

    try
    {
      JsonStore.JsonObject root = store.createObject("root");
      // The version is stored as the text "0.03"; isOutdated reads it back with getDouble and
      // compares it to 0.03f.
      root.put("version", String.valueOf(0.03f));
      if (this.title != null)
        root.put("name", this.title);
      if (this.author != null)
        root.put("author", this.author);
      if (this.gender != null)
        root.put("gender", this.gender);
      if (this.publisher != null)
        root.put("publisher", this.publisher);
      if (this.lang != null)
        root.put("lang", this.lang);
      if (this.cover != null)
        root.put("cover", this.cover);
      if (this.tag != null)
        root.put("tag", this.tag);

      // The support bitmask is written even when it is zero, unlike the text fields, which are
      // left out when null.
      root.put("support", Integer.valueOf(this.support));

      ok = store.save(path, root);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return ok;
  }

  // 逐行读取数据行文件，每行解码为一个ParamList
  private boolean readLines(String formatFile)
  {
    boolean ok = false;
    File file = new File(formatFile);
    // A missing file or a directory returns false without touching lines.
    if (file.exists() && !file.isDirectory())
    {
      LineCodec codec = new LineCodec();
      try
      {
        FileInputStream fs = new FileInputStream(file);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fs));
        // 逐行读取内容
        String line = null;
        while ((line = reader.readLine()) != null)
        {
          // 将每行代表的数据转换成相应的行记录
          ParamList bookLine = new ParamList();
          // Each text line is decoded into a fresh ParamList; lines for which the codec reports no
          // value are skipped.
          if (bookLine.hasValueFor(codec, line))
          {
            lines.add(bookLine);
          }
        }
        fs.close();
        ok = true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return ok;
  }

  // 保存数据行，若需要缩减且数据行的数量大于10000，则先进行合并处理
  protected boolean saveLines(String path, boolean trim)
  {
    // Trimming is tried only above 10000 lines, so smaller books are saved unchanged even when
    // trim is true.
    if (trim && lines.size() > 10000)
    {
      trimLines();
    }

    return writeLines(path);
  }

  // 将每个ParamList编码为一行写入文件
  private boolean writeLines(String path)
  {
    boolean ok = false;

    try
    {
      LineCodec codec = new LineCodec();
      FileOutputStream fs = new FileOutputStream(path);

      for (int i = 0; i < lines.size(); i++)
      {
        ParamList line = (ParamList) lines.get(i);
        String str = line.getStringValue(codec);
        // Lines that encode to null or an empty string are left out, so a reload can give fewer
        // lines than were saved.
        if (str != null && str.length() > 0)
        {
          // getBytes uses the platform default charset, the same default that InputStreamReader
          // uses in readLines.
          fs.write((str + "\n").getBytes());
        }
      }
      fs.close();
      ok = true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return ok;
  }

  /*******************************Read*********************************/
  // 获取进度跟踪对象记录的总长度
  public long getTotalSize()
  {
    return progress.getTotalSize();
  }

  // 添加指定的数据行
  public void addLine(ParamList line)
  {
    lines.add(line);
  }

  // 重新加载信息、数据行，并以纯文本文件加载进度跟踪对象
  public void reload()
  {
    // The loadBook result is ignored, and the progress tracker is loaded from the plain-text file
    // either way.
    loadBook(getInfoFile(), getFormatFile(), true);
    progress.load(getPlainFile());
  }

  // 获取整本书籍文本的字数
  public int getCharCount()
  {
    int count = 0;
    for (int i = 0; i < lines.size(); i++)
    {
      count += ((ParamList) lines.get(i)).countPending();
    }

    return count;
  }

  // 获取书籍的目录对象
  public ChapterList getChapterList()
  {
    return chapters;
  }

  public int getLineCount()
  {
    return lines.size();
  }

  public ArrayList getLines()
  {
    return lines;
  }

  // 读取不带扩展名的文件名
  public static String getBookName(String path)
  {
    String name = null;
    if (path == null) return name;

    File file = new File(path);
    name = file.getName();
    if (name != null && name.length() > 0)
    {
      int pos = name.lastIndexOf('.');
      if (pos > -1 && pos < name.length())
      {
        name = name.substring(0, pos);
      }
    }

    return name;
  }

  public void reset()
  {
    // lang, the support bits and the paths survive a reset; only the text metadata, the lines and
    // the progress are cleared.
    title = null;
    author = null;
    gender = null;
    publisher = null;
    cover = null;
    tag = null;

    lines.clear();
    progress.reset();
  }

  // 信息文件不存在、早于原文件或缓存版本不符时返回true
  public static boolean isOutdated(String path, String mRootDir)
  {
    // Starts as outdated and becomes current only when both files exist, the book is not newer
    // than its info file and the stored version matches.
    boolean bok = true;

    // 读取信息文件
    String info = makeInfoPath(mRootDir, path);
    File il = new File(info);
    File bl = new File(path);

    if (bl.exists() && il.exists() && bl.lastModified() <= il.lastModified())
    {
      try
      {
        // A missing version key or an unreadable info file makes readCacheVersion return -1, which
        // differs from 0.03f and so counts as outdated.
        if (readCacheVersion(mRootDir, path) != 0.03f)
        {
          return bok;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      bok = false;
    }

    return bok;
  }
  
  // 依次在数据行中查找指定的键
  // @return 返回第一个找到的索引，若为-1则表示没有找到
  public int find(String key)
  {
    int idx = -1;

    for (int i = 0; i < lines.size(); i++)
    {
      ParamList line = (ParamList) lines.get(i);
      // Returns the value reported by the first line that knows the key, which is that line's own
      // result and not the line's position in lines.
      idx = line.getValueByName(key);
      if (idx >= 0) return idx;
    }

    return -1;
  }
  
  // 书籍支持的标志的设置和查询函数
  public void setFlag(int pos, boolean value)
  {
    if (value)
    {
      // Sets bit pos of support; e.g. setFlag(3, true) on 0 gives 8. Java masks the shift to five
      // bits, so pos 32 acts on bit 0.
      this.support |= (1 << pos);
    }
    else
    {
      this.support &= ~(1 << pos);
    }
  }
  
  public boolean getFlag(int pos)
  {
    return ((this.support & (1 << pos)) != 0);
  }
  
  // 初始化书籍支持标志的默认值
  public void initFlags()
  {
    // Sets bits 0 to 14 except bit 11, so support ends as 30719 (0x77FF).
    this.support = 0;
    this.setFlag(1, true);
    this.setFlag(2, true);
    this.setFlag(3, true);
    this.setFlag(4, true);
    this.setFlag(5, true);
    this.setFlag(0, true);
    this.setFlag(6, true);
    this.setFlag(7, true);
    this.setFlag(8, true);
    this.setFlag(9, true);
    this.setFlag(10, true);
    this.setFlag(11, false);
    this.setFlag(12, true);
    this.setFlag(13, true);
    this.setFlag(14, true);
  }

  // Translate the text offset into percent
  public float getProgressPercent(long position)
  {
    long total = getTotalSize();
    // Returns a fraction, not a percentage: position 250 of a total of 1000 gives 0.25. A zero or
    // negative total gives 0 instead of dividing.
    if (total <= 0) return 0;
    return (float) position / (float) total;
  }

  public String getProgressText(long position, long total)
  {
    if (progress == null) return null;
    return progress.getText(position, total);
  }

  /************************* Conversion *********************************/
  // 清除文本的转换内容
  public void clearConv()
  {
    FileUtils.deleteFile(getConvDir(), true);
  }
  
  // 创建书籍目录以及转换目录
  public void createDirs()
  {
    FileUtils.makeDirs(getBookDir());
    FileUtils.makeDirs(getConvDir());
  }
  
  public String getBookDir()
  {
    return makeBookDir(rootDir, bookPath);
  }

  public static String makeBookDir(String root, String bookPath)
  {
    if (bookPath != null)
    {
      // The folder name is the book path with every '/' and '.' replaced by '_': root "/c" and
      // path "/sd/a.txt" give "/c/_sd_a_txt".
      String md5 = bookPath.replace("/", "_").replace(".", "_");
      return root + File.separatorChar + md5;
    }
    // A null book path puts the book folder at the root itself.
    return root;
  }

  public String getConvDir()
  {
    return makeConvDir(rootDir, bookPath);
  }
  
  /**
   *  生成转换目录的路径
   */
  public static String makeConvDir(String root, String bookPath)
  {
    // Every cache file (info, format, chapter, plain, tmp, cover) sits inside this conv folder, so
    // clearConv removes them all together.
    return makeBookDir(root, bookPath) + File.separatorChar + "conv/";
  }

  public String getChapterFile()
  {
    return getConvDir() + File.separatorChar + "chapter.txt";
  }

  public String getPlainFile()
  {
    return getConvDir() + File.separatorChar + "plain.txt";
  }

  public static String makeInfoPath(String myel, String bookpath)
  {
    return makeConvDir(myel, bookpath) + File.separatorChar + "info.txt";
  }
  
  public String getInfoFile()
  {
    return makeInfoPath(rootDir, bookPath);
  }

  public static String makeFormatPath(String myel, String bookpath)
  {
    return makeConvDir(myel, bookpath) + File.separatorChar + "format.txt";
  }

  public String getFormatFile()
  {
    return makeFormatPath(rootDir, bookPath);
  }

  public String getTmpFile()
  {
    return getConvDir() + File.separatorChar + "tmp.txt";
  }

  public static String makeCoverPath(String myel, String bookpath)
  {
    return makeConvDir(myel, bookpath) + File.separatorChar + "cover";
  }

  public String getCoverFile()
  {
    return makeCoverPath(rootDir, bookPath);
  }

  public static float readCacheVersion(String myel, String bookpath)
  {
    // 信息文件路径
    String info = makeInfoPath(myel, bookpath);
    // -1 means no version: it is returned when the info file is missing, has no version key, or
    // fails to load.
    float version = -1;
    if (FileUtils.exists(info))
    {
      try
      {
        JsonStore store = JsonStore.getInstance();
        JsonStore.JsonObject root = store.load(info);
        // 版本存储和读取
        if (root.has("version"))
          version = (float) root.getDouble("version");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    return version;
  }

  /********************* Internal access *******************************/
  // 开始缩减处理
  private void trimLines()
  {
    // Samples at most 1000 lines; because saveLines calls this only above 10000 lines, the range
    // is 1000 there.
    int checkRange = lines.size();
    if (checkRange > 1000) checkRange = 1000;
    int emptyLine = 0;

    // The first 100 lines are left out of the count, so the sample covers indices 100 to 999.
    for (int i = 100; i < checkRange; i++)
    {
      ParamList line = (ParamList) lines.get(i);
      if (line.isAllZero()) emptyLine++;
    }
    if (DEBUG)
      Log.i(TAG, "AAAAAAAAA emptyLine " + emptyLine + ", checkRange " + checkRange);

    // With a range of 1000, more than 333 empty lines drops every empty line, more than 83
    // collapses matching neighbours, and otherwise neither runs.
    if (emptyLine > checkRange / 3)
    {
    	// 删除所有的空行
      removeEmptyLines();
    }
    else if (emptyLine > checkRange / 12)
    {
    	// 合并相邻的行并去掉空行
      mergeShortLines();
    }

    // Each mergePairs pass at most halves the list, and no more than five passes run while it
    // stays above 20000 lines.
    for (int i = 0; (lines.size() > 20000) && (i < 5); i++)
    {
      mergePairs();
    }

    System.gc();
  }
  
  // 合并相邻的可合并行，空行被丢弃并中断合并
  private void mergeShortLines()
  {
    ArrayList newLines = new ArrayList();
    ParamList lastLine = null;

    for (int i = 0; i < lines.size(); i++)
    {
      ParamList line = (ParamList) lines.get(i);
      // An all-zero line ends the current run: the pending line is flushed and the empty line
      // itself is dropped.
      if (line.isAllZero())
      {
        if (lastLine != null)
        {
          newLines.add(lastLine);
          line = null;
        }
        else
        {
          line = lastLine;
        }
      }
      else if (lastLine != null)
      {
        if (!lastLine.matches(line))
        {
          newLines.add(lastLine);
        }
        else
        {
          // A line that matches the pending one is discarded and the earlier line stays pending;
          // e.g. A, A2, empty, B with A matching A2 becomes A, B.
          line = lastLine;
        }
      }

      lastLine = line;
    }
    // Flushes the last pending line, which the loop writes only when a later line breaks the run.
    if (lastLine != null) newLines.add(lastLine);
    // lines is replaced by a new list, so a list obtained earlier from getLines no longer reflects
    // the book.
    lines = newLines;
  }
  
  // 直接删除空行的数据行
  private void removeEmptyLines()
  {
    ArrayList newLines = new ArrayList();
    for (int i = 0; i < lines.size(); i++)
    {
      ParamList line = (ParamList) lines.get(i);
      if (!line.isAllZero()) newLines.add(line);
    }
    lines = newLines;
  }
  
  // 将每两行数据进行合并，合并的有个判定规则
  private void mergePairs()
  {
    ArrayList newLines = new ArrayList();

    int i = 0;
    // The loop stops before the last index so that get(i + 1) stays in range; an empty list skips
    // it entirely.
    for (; i < lines.size() - 1; i++)
    {
      ParamList line = (ParamList) lines.get(i);
      ParamList nextLine = (ParamList) lines.get(i + 1);
      boolean combine = line.matches(nextLine);
      if (combine)
      {
        newLines.add(line);
        // Skips the matched partner so it is not kept in newLines.
        i++;
      }
      else
      {
        newLines.add(line);
      }
    }

    // i ends at size - 1 only when the last line was not taken as a partner: [A, B, C] with A
    // matching B gives [A, C], with no matches all three are kept, and an empty list adds nothing.
    if ((i == lines.size() - 1))
      newLines.add(lines.get(lines.size() - 1));

    lines = newLines;
  }
}
