/*
 * Holds one mark in a book: a start position and length, a type in which 0 is the image-and-text
 * kind, and an optional path, kind, scale, single-image flag and label. writeTo and readFrom move
 * it to and from a JSON object, leaving out unset optional values on write. mergeWith extends a
 * text mark by the length of a compatible mark.
 */
package com.ixleria.cache;

import com.ixleria.tools.data.JsonStore;

public class BookMark
{
  // 标注对应的文件路径
  public String path = null;
  // 标注的开始位置
  public long position = 0;
  // 标注的长度
  public long length = 0;
  // 标记类型，0表示图文类
  public int type = 1;
  // 图文类文件类型，-1表示未设置
  public int kind = -1;
  // 缩放比例，-1表示未设置
  public double scale = -1;
  // 图文类中是否为单张图片
  public boolean singleImage = true;
  // 标注文字
  public String label = null;

  /**
   * 构造一个默认的标注
   */
  public BookMark()
  {
    // The default mark keeps type 1 and kind -1 from the field initialisers; reset only clears
    // position, length, scale, the single-image flag and the label.
    reset();
  }

  /**
   * 构造一个图文类的标注
   *
   * @param path         文件路径
   * @param position     位置
   * @param scale        缩放比例
   * @param kind         文件类型
   * @param singleImages 是否为单张图片
   */
  public BookMark(String path, long position, float scale, int kind, boolean singleImages)
  {
    // This constructor fixes the length at 1 for the image-and-text mark, so isEmpty reports it as
    // not empty.
    type = 0;
    this.path = path;
    length = 1;
    this.position = position;
    this.scale = scale;
    this.kind = kind;
    singleImage = singleImages;
  }

  /**
   * 构造一个指定位置和长度的标注
   *
   * @param position    开始位置
   * @param length      长度
   * @param type        标注类型
   * @param scale       缩放比例
   * @param kind        文件类型
   * @param singleImage 是否为单张图片
   * @param label       标注文字
   */
  public BookMark(long position, long length, int type, float scale, int kind, boolean singleImage, String label)
  {
    this.type = type;
    this.length = length;
    this.position = position;
    this.scale = scale;
    this.kind = kind;
    this.singleImage = singleImage;
    this.label = label;
  }

  /**
   * 判断是否为空的标注：非图文类且长度为0
   *
   * @return
   */
  public boolean isEmpty()
  {
    return (this.type != 0) && (this.length == 0);
  }

  public JsonStore.JsonObject writeTo(JsonStore.JsonObject item)
  {
    try
    {
      if (this.path != null)
      {
        item.put("path", this.path);
      }

      // A value of -1 for kind and scale means unset, and those keys are left out; single_image is
      // written only for type 0 marks.
      if (this.kind != -1)
      {
        item.put("kind", Integer.valueOf(this.kind));
      }

      if (this.type == 0)
      {
        item.put("single_image", Boolean.valueOf(this.singleImage));
      }

      if (this.scale != -1.0D)
      {
        item.put("scale", Double.valueOf(this.scale));
      }

      if (this.label != null)
      {
        item.put("label", this.label);
      }

      item.put("pos", Long.valueOf(this.position));
      item.put("len", Long.valueOf(this.length));
      item.put("type", Integer.valueOf(this.type));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return item;
  }

  protected void reset()
  {
    this.position = 0L;
    this.length = 0L;
    this.scale = -1.0f;
    this.singleImage = true;
    this.label = null;
  }

  /**
   * An image-and-text mark is complete once it has a path, any other mark once it has a length.
   */
  public boolean isComplete()
  {
    return type == 0 ? path != null : length > 0;
  }

  public String getLabel()
  {
    return label;
  }

  protected boolean readFrom(JsonStore.JsonObject item)
  {
    boolean bok = false;
    // Position, length, scale, the single-image flag and the label are reset first, but path, type
    // and kind keep their previous values when the item lacks those keys. A null item returns
    // false after the reset.
    reset();

    try
    {
      if (item != null)
      {
        if (item.has("path"))
        {
          this.path = item.getString("path");
        }
        
        if (item.has("len"))
        {
          this.length = item.getLong("len");
        }

        if (item.has("pos"))
        {
          this.position = item.getLong("pos");
        }

        if (item.has("type"))
        {
          this.type = item.getInt("type");
        }

        if (item.has("scale"))
        {
          this.scale = item.getDouble("scale");
        }

        if (item.has("label"))
        {
          this.label = item.getString("label");
        }

        if (item.has("kind"))
        {
          this.kind = item.getInt("kind");
        }

        if (item.has("single_image"))
        {
          this.singleImage = item.getBoolean("single_image");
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

  public boolean mergeWith(BookMark bm)
  {
    boolean bok = false;

    // Only non-image marks merge, and only with a mark of the same type, kind, scale and
    // single-image flag that has no label; e.g. lengths 10 and 5 give 15. The other mark's
    // position is not checked.
    if ((bm != null) && (bm.label == null) && (type != 0) && (bm.type == type) && (singleImage == bm.singleImage) && (kind == bm.kind) && (scale == bm.scale))
    {
      length += bm.length;
      bok = true;
    }

    return bok;
  }
}
