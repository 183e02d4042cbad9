/*
 * Keeps a book's table of contents as a list of Chapter entries plus two flags, detected and
 * fromBook, and stores them as a JSON object with a chapter_list array. saveTo builds the object
 * through toJson and hands it to the shared JsonStore. loadFrom and readFrom rebuild the list from
 * such an object, skipping entries that fail to parse. Each Chapter holds a character position, a
 * progress fraction, its text, an optional label and a nesting level used for indentation.
 */
package com.ixleria.cache;

import com.ixleria.tools.data.JsonStore;

import java.util.ArrayList;

/**
 * 封装的目录类，负责存取目录相关数据的类
 */
public class ChapterList
{
  /* 存放所有目录项的数组 */
  public ArrayList<Chapter> chapters = new ArrayList<Chapter>();

  /* 是否被探测到真实的 */
  private boolean detected = false;

  /* 是否来自于原始目录 */
  private boolean fromBook = false;

  /**
   * 加载指定路径上的目录文件
   *
   * @param path
   * @return
   */
  protected boolean loadFrom(String path)
  {
    boolean bok = false;

    // 读取目录文件数据
    bok = readFrom(JsonStore.getInstance().load(path));
    return bok;
  }

  /**
   * 由Json对象中读取目录数据
   *
   * @param root
   * @return
   */
  public boolean readFrom(JsonStore.JsonObject root)
  {
    boolean bok = false;

    // 只在有数据的时候进行读取
    clear();
    // The list is emptied before the null check, so a failed load still leaves no chapters; the
    // two flags are not reset and keep their earlier values when their keys are missing.
    if (root != null)
    {
      // Errors are swallowed without logging; chapters read before a failure stay in the list, and
      // the method returns false.
      try
      {
        // 加载目录列表
        if (root.has("chapter_list"))
        {
          JsonStore.JsonArray array = root.getArray("chapter_list");
          for (int i = 0; i < array.length(); i++)
          {
            Chapter chapter = new Chapter();
            // Entries whose readFrom fails are skipped, so the list can be shorter than the stored
            // array.
            if (chapter.readFrom(array.get(i)))
            {
              chapters.add(chapter);
            }
          }
        }
        
        if (root.has("is_detected"))
        {
          detected = root.getBoolean("is_detected");
        }
        
        if (root.has("from_book"))
        {
          fromBook = root.getBoolean("from_book");
        }

        bok = true;
      }
      catch (Exception e)
      {
      }
    }
    return bok;
  }

  /**
   * 由当前的目录数据保存上指定的路径上
   *
   * @param path 保存的路径
   * @return
   */
  public boolean saveTo(String path)
  {
    JsonStore store = JsonStore.getInstance();
    // The store is a shared instance, so it is cleared before the new object is built.
    store.clear();
    return store.save(path, toJson(store));
  }

  /**
   * 生成当前数据对应的Json对象
   *
   * @param store 存储对象
   * @return 出错时返回null
   */
  public JsonStore.JsonObject toJson(JsonStore store)
  {
    JsonStore.JsonObject root = null;
    try
    {
      root = store.createObject("root");
      // Unlike Book's info file, which stores the version as text, the version here is stored as a
      // number.
      root.put("version", Float.valueOf(0.03f));
      
      // 存入所有的目录结果
      JsonStore.JsonArray array = store.createArray();
      for (int i = 0; i < chapters.size(); i++)
      {
        Chapter chapter = (Chapter) chapters.get(i);
        // Putting at index i keeps the stored order the same as the list order.
        array.put(i, chapter.toJson(store));
      }
      root.putArray(store, "chapter_list", array);
      
      // 是否为探测的结果，即可靠性
      root.put("is_detected", Boolean.valueOf(detected));
      root.put("from_book", Boolean.valueOf(fromBook));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any failure while building discards the partial object and returns null.
      root = null;
    }
    
    return root;
  }

  /**
   * 清除所有的目录行数据
   */
  public void clear()
  {
    chapters.clear();
  }

  /**
   * 添加指定属性的目录到列表尾部
   *
   * @param pos     目录对应的字符位置
   * @param str     对应的章节名
   * @param percent 该章节对应的百分比
   * @param level   该章节对应的目录层级
   */
  public void addChapter(int pos, String str, float percent, int level)
  {
    // Entries are appended in the order given; no sorting by position happens here.
    chapters.add(new Chapter(pos, str, percent, level));
  }

  /**
   * 设置目录是否真实的
   *
   * @param detected
   */
  public void setDetected(boolean detected)
  {
    this.detected = detected;
  }

  /**
   * 获取目录是否真实的
   *
   * @return
   */
  public boolean isDetected()
  {
    return this.detected;
  }

  /**
   * 设置目录是否为原始目录
   *
   * @param fromBook
   */
  public void setFromBook(boolean fromBook)
  {
    this.fromBook = fromBook;
  }

  public static class Chapter
  {
    /* 目录行在书籍中的位置 */
    public long position = -1;
    /* 该行对应的百分比 */
    public double percent = -1;
    /* 当前行对应的文本内容 */
    public String text = null;
    /* 附加的标签 */
    public String label = null;
    /* 该行在目录中的级别 */
    public int level = 1;

    /**
     * 构造一个默认的目录行
     */
    public Chapter()
    {
      reset();
    }

    /**
     * 构造一个指定内容的目录行
     *
     * @param position 目录的位置
     * @param text     目录的文本
     * @param percent  该目录对应的百分比
     * @param level    该目录所在的层级，-1时按1处理
     */
    public Chapter(long position, String text, double percent, int level)
    {
      this.position = position;
      this.text = text;
      this.percent = percent;
      // A level of -1 becomes 1; any other value, including 0 or other negatives, is kept as is.
      if (level == -1) this.level = 1;
      else this.level = level;
    }

    /**
     * 将当前内容转换成Json对象
     *
     * @param store 存储对象
     * @return 出错时返回null
     */
    protected JsonStore.JsonObject toJson(JsonStore store)
    {
      JsonStore.JsonObject item = null;
      try
      {
        item = store.createObject("citem");
        // The text is optional; position, percent and level are always written, so an entry from
        // the default constructor stores -1 for both numbers.
        if (this.text != null)
          item.put("str", this.text);

        item.put("pos", Long.valueOf(this.position));
        item.put("percent", Double.valueOf(this.percent));
        item.put("level", Integer.valueOf(this.level));

        // 附加信息
        if (this.label != null)
        {
          item.put("label", this.label);
        }

      }
      catch (Exception e)
      {
        e.printStackTrace();
        item = null;
      }

      return item;
    }

    /**
     * 从Json对象中填充当前数据
     *
     * @param item Json对象
     * @return
     */
    protected boolean readFrom(JsonStore.JsonObject item)
    {
      boolean bok = false;
      // reset leaves level alone; on a freshly built Chapter it stays 1 when the item has no level
      // key.
      reset();

      try
      {
        if (item != null)
        {
          // 添加所有的属性值
          if (item.has("str"))
          {
            this.text = item.getString("str");
          }

          if (item.has("pos"))
          {
            this.position = item.getLong("pos");
          }

          if (item.has("percent"))
          {
            this.percent = item.getDouble("percent");
          }

          if (item.has("level"))
          {
            this.level = item.getInt("level");
          }

          /* 附加信息 */
          if (item.has("label"))
          {
            this.label = item.getString("label");
          }

          bok = true;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return bok;
    }

    /**
     * 重置当前目录行信息
     */
    protected void reset()
    {
      this.position = -1;
      this.percent = -1;
      this.text = null;
      this.label = null;
    }

    /**
     * 获取经过缩进处理的字符串
     */
    public String getIndentedText()
    {
      // A null text stays null rather than returning only the indent.
      if (text == null) return text;

      String indent = "";
      // Adds four spaces for each level above 1: level 3 gives eight leading spaces, and level 1
      // or below gives none.
      for (int i = 1; i < level; i++)
      {
        indent += "    ";
      }

      return indent + text;
    }
  }
}
