package com.ixleria.cache;

/**
 * 书籍读取器，封装对Book及其缓存辅助器的操作
 */
public class BookReader
{
  /* The book info */
  public Book book = null;

  /* The cache helper */
  protected PlainText.CacheHelper helper = new PlainText.CacheHelper();

  /**
   * 构造书籍对象和读取辅助器
   *
   * @param book
   */
  protected BookReader(Book book)
  {
    this.book = book;
  }

  /**
   * 以纯文本文件路径加载辅助器
   */
  public void loadPlainText()
  {
    helper.load(getPlainPath());
  }

  /**
   * 除去已转换的文本
   */
  public void clearConversion()
  {
    book.clearConv();
  }

  /**
   * 释放资源并保存数据，不缩减数据行
   */
  public void refresh()
  {
    release(false);
  }

  /**
   * 关闭辅助器，释放相应的资源；同时保存内部数据到文件上
   *
   * @param trim 保存时是否缩减数据行
   */
  public void release(boolean trim)
  {
    // Order matters: the helper is released before the book is saved, so its resources are freed
    // first.
    helper.release();
    System.gc();
    book.saveBook(trim);
  }

  /**
   * 获取纯文本内容的文件路径
   *
   * @return 文件路径
   */
  public String getPlainPath()
  {
    return book.getPlainFile();
  }

  /**
   * 设置书籍标题
   *
   * @param title
   */
  public void setTitle(String title)
  {
    book.setTitle(title);
  }

  /**
   * 设置书籍作者
   *
   * @param author
   */
  public void setAuthor(String author)
  {
    book.setAuthor(author);
  }

  /**
   * 设置书籍类型
   *
   * @param gender
   */
  public void setGenre(String gender)
  {
    book.setGender(gender);
  }

  /**
   * 设置出版社信息
   *
   * @param publisher
   */
  public void setPublisher(String publisher)
  {
    book.setPublisher(publisher);
  }

  /**
   * 设置书籍的语言
   *
   * @param lang
   */
  public void setLang(String lang)
  {
    book.setLang(lang);
  }

  /**
   * 设置书籍的支持标志，见Book类
   *
   * @param flag  标志位
   * @param value 设置值
   */
  public void setFeature(int flag, boolean value)
  {
    book.setFlag(flag, value);
  }

  /**
   * 获取临时文件的路径
   *
   * @return
   */
  public String getTmpPath()
  {
    return book.getTmpFile();
  }

  /**
   * 获取转换后的文件所在的目录
   *
   * @return
   */
  public String getConvPath()
  {
    return book.getConvDir();
  }

  /**
   * 获取封面文件路径
   *
   * @return
   */
  public String getCoverPath()
  {
    return book.getCoverFile();
  }

  /**
   * 获取原文件的路径
   *
   * @return
   */
  public String getBookPath()
  {
    return book.getPath();
  }

  /**
   * 设置封面
   *
   * @param coverPath 封面文件路径
   */
  public void setCover(String coverPath)
  {
    book.setCover(coverPath);
  }

  /**
   * 将字符串交给缓存辅助器
   *
   * @param cacheDir
   */
  public void setCacheDir(String cacheDir)
  {
    helper.setCacheDir(cacheDir);
  }

  /**
   * 获取辅助器中的计数
   *
   * @return
   */
  public int getHelperCount()
  {
    return helper.getCount();
  }

  /**
   * 获取缓存中行的数量
   *
   * @return 行数
   */
  public int getLineCount()
  {
    return book.getLineCount();
  }

  /**
   * 添加一级目录项
   *
   * @param charOffset 目录项所在的字符位置
   * @param str        章节名
   */
  public void addChapter(int charOffset, String str)
  {
    addChapter(charOffset, str, 1);
  }

  /**
   * 添加指定层级的目录项
   *
   * @param charOffset 目录项所在的字符位置
   * @param str        章节名
   * @param level      目录层级
   */
  public void addChapter(int charOffset, String str, int level)
  {
    // 需要计算当行所处的百分比
    book.getChapterList().addChapter(charOffset, str, getPercent(charOffset), level);
  }

  /**
   * 设置目录是否被探测为真实的
   *
   * @param detected
   */
  public void setDetected(boolean detected)
  {
    book.getChapterList().setDetected(detected);
  }

  /**
   * 设置目录是否来自原始目录
   *
   * @param fromBook
   */
  public void setFromBook(boolean fromBook)
  {
    book.getChapterList().setFromBook(fromBook);
  }

  public int getCharCount()
  {
    return book.getCharCount();
  }

  /**
   * Maps a character offset to a fraction of the helper count; for example offset 250 with count
   * 1000 gives 0.25. A count of zero returns 0 instead of dividing by zero.
   */
  private float getPercent(int charOffset)
  {
    // Widened to long, although the division below is still done in float.
    long helperCount = getHelperCount();
    if (helperCount == 0) return 0;
    return (float) charOffset / helperCount;
  }
}
