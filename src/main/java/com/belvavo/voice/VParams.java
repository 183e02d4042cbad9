/*
 * Holds the drawing settings for a talking-mouth picture, read from a Java properties file in the
 * app's assets. load() first calls reset(), then overwrites only the keys the file contains. Image
 * keys are kept as strings and thicknesses and flags as given. Mouth-box values are percentages
 * turned into pixels of the device size, colours are hex text passed through regularColor(), and
 * shape lists are comma-separated integers read by parseString(). Any exception while loading is
 * caught and printed, so keys read before it keep their values and later keys stay at their
 * defaults.
 */
package com.belvavo.voice;

import android.content.res.AssetManager;
import android.util.Log;
import android.view.View;

import java.io.InputStream;
import java.util.Properties;

public class VParams
{
	private static final String TAG = "XYVoice.VParams";

	/**
	 * Only gates the Log.d calls; nothing in this class sets it.
	 */
	private boolean mDebug = false;

	// 脸照片文件，必须支持png透明格式
	public String mBackgroundImg;
	
	// 上下牙齿照片文件
	public String mTeethUpperImg;
	public String mTeethLowerImg;
	
	// 照片文件，舌头
	public String mTongueImg;

	// 唇厚度，0为0，绝对值，不随大小变化   [0, 100]
	/*
	 * +-----------------+
	 * +                 +
	 * +-----------------+
	 * +     Lower       +
	 * +-----------------+
	 * +                 +
	 * +------------+    +
	 * +  +-+       v    +
	 * +  +-+Tangue|ThickX
	 * +  +-+       v    +
	 * +            ^    +
	 * +           Upper +
	 * +-----------------+
	 * +                 +
	 * +-----------------+
	 */
	public int mThicknessX;
	public int mThicknessLower;
	public int mThicknessUpper;
	
	// 阴影，0为0，绝对值，不随大小变化，范围【0，30】
	public int mShadow;
	
	// 上唇百分比，0～100，比如10，说明整个嘴周长10%是上唇周长
	public int mUpperLipPercent;

	// 对称，上下唇对称
	public boolean mSymmetry;
	
	// 是否卡通类型，如果是，lip线总是显示，有两种颜色，内圈和外圈
	public boolean mCartoon;
	
	// 说话时，嘴不变形，只开关，比如中文
	public boolean mWidthStable;
	
	// 嘴框，按宽高百分比换算
	public int mMouthX, mMouthY;
	/**
	 * After load these hold pixels, not percentages: for example MouthX=25 with a device width of
	 * 1080 gives 1080 * 25 / 100 = 270.
	 */
	public int mMouthW, mMouthH;

	// 十六进制颜色值
	public int mInnerColor;
	public int mOuterColor;
	public int mFaceColor;
	/**
	 * Each colour is stored as an ARGB int whose alpha has been forced to 0xFF or 0x00 by
	 * regularColor().
	 */
	public int mLipLineColor;
	
	// 有可能为null，认为none
	public int[] mUpperOuter = null;
	public int[] mUpperInner = null;
	public int[] mLowerOuter = null;
	public int[] mLowerInner = null;
	public int[] mUpper = null;
	/**
	 * A shape stays null when its key is missing or its value is blank or holds only commas.
	 */
	public int[] mLower = null;

	
	public VParams()
	{
		// Calling reset() here gives a new object the same defaults that load() starts from.
		reset();
	}
	
	public void reset()
	{
		mBackgroundImg = null;
		mTeethUpperImg = null;
		mTeethLowerImg = null;
		mTongueImg = null;
		
		mUpperLipPercent = 40;
		mThicknessX = 0;
		mThicknessLower = 0;
		mThicknessUpper = 0;
		mShadow = 0;
		mSymmetry = true;
		mCartoon = false;
		mWidthStable = false;
		
		mMouthX = 0;
		mMouthY = 0;
		mMouthW = 0;
		mMouthH = 0;
		
		mInnerColor = 0;
		mOuterColor = 0;
		mFaceColor = 0;
		mLipLineColor = 0;
		
		mUpperOuter = null;
		mUpperInner = null;
		mLowerOuter = null;
		mLowerInner = null;
		mLower = null;
		mUpper = null;
	}

	// 不同密度下相同文件，图片会不同，但是数字不会变，不需要按密度改变
	public void load(int deviceWidth, int deviceHeight, String name, View ownerView)
	{
		// ownerView is used only to reach the asset manager, and name is a path inside the assets.
		AssetManager am = ownerView.getResources().getAssets(); 
		
		if (mDebug) Log.d(TAG, "now load " + name);
		
		// Clearing first stops values from an earlier load from lingering for keys this file
		// leaves out.
		reset();
		
		try
		{
			// 读取属性文件
			InputStream is = am.open(name);
			Properties properties = new Properties();  
			properties.load(is);  
	
			// 图片
			if (properties.containsKey("BackgroundImg"))
				mBackgroundImg = String.valueOf(properties.get("BackgroundImg"));
	
			if (properties.containsKey("TeethUpperImg"))
				mTeethUpperImg = String.valueOf(properties.get("TeethUpperImg"));

			if (properties.containsKey("TeethLowerImg"))
				mTeethLowerImg = String.valueOf(properties.get("TeethLowerImg"));
			
			if (properties.containsKey("TongueImg"))
				mTongueImg = String.valueOf(properties.get("TongueImg"));
	
			if (mDebug) Log.d(TAG, "img " + mBackgroundImg + ", " + mTeethUpperImg + ", " + mTeethLowerImg + ", " + mTongueImg);
			
			// 厚度
			if (properties.containsKey("ThicknessX"))
				mThicknessX = Integer.parseInt(((String) properties.get("ThicknessX")).trim());
	
			if (properties.containsKey("ThicknessUpper"))
				mThicknessUpper = Integer.parseInt(((String) properties.get("ThicknessUpper")).trim());
			
			if (properties.containsKey("ThicknessLower"))
				mThicknessLower = Integer.parseInt(((String) properties.get("ThicknessLower")).trim());
	
			if (mDebug) Log.d(TAG, "thickness " + mThicknessX + ", " + mThicknessUpper + ", " + mThicknessLower);
			
			// 阴影和形状变化参数
			if (properties.containsKey("Shadow"))
				mShadow = Integer.parseInt(((String) properties.get("Shadow")).trim());
			if (properties.containsKey("UpperLipPercent"))
				mUpperLipPercent = Integer.parseInt(((String) properties.get("UpperLipPercent")).trim());
			if (properties.containsKey("Symmetry"))
				mSymmetry = Boolean.valueOf((String) properties.get("Symmetry"));
			if (properties.containsKey("Cartoon"))
				mCartoon = Boolean.valueOf((String) properties.get("Cartoon"));
			if (properties.containsKey("WidthStable"))
				mWidthStable = Boolean.valueOf((String) properties.get("WidthStable"));
			
			if (mDebug) Log.d(TAG, "shadow " + mShadow + ", upperLipPercent " + mUpperLipPercent + ", symmetry " + mSymmetry + ", widthStable " + mWidthStable + ", hasLip " + mCartoon);
			
			// mouth框
			if (properties.containsKey("MouthX"))
				mMouthX = deviceWidth * Integer.parseInt(((String) properties.get("MouthX")).trim()) / 100;
			if (properties.containsKey("MouthY"))
				mMouthY = deviceHeight * Integer.parseInt(((String) properties.get("MouthY")).trim()) / 100;
			if (properties.containsKey("MouthW"))
				mMouthW = deviceWidth * Integer.parseInt(((String) properties.get("MouthW")).trim()) / 100;
			if (properties.containsKey("MouthH"))
				mMouthH = deviceHeight * Integer.parseInt(((String) properties.get("MouthH")).trim()) / 100;
	
			if (mDebug) Log.d(TAG, "mouth " + mMouthX + ", " + mMouthY + ", " + mMouthW + ", " + mMouthH);
			
			// color
			if (properties.containsKey("InnerColor"))
				mInnerColor = regularColor(Integer.parseInt(((String) properties.get("InnerColor")).trim(), 16));
			if (properties.containsKey("OuterColor"))
				mOuterColor = regularColor(Integer.parseInt(((String) properties.get("OuterColor")).trim(), 16));
			if (properties.containsKey("FaceColor"))
				mFaceColor = regularColor(Integer.parseInt(((String) properties.get("FaceColor")).trim(), 16));
			if (properties.containsKey("LipLineColor"))
				mLipLineColor = regularColor(Integer.parseInt(((String) properties.get("LipLineColor")).trim(), 16));
			
			if (mDebug) Log.d(TAG, "color " + mInnerColor + ", " + mOuterColor + ", " + mFaceColor + ", " + mLipLineColor);
			
			// shape，之间用逗号分割
			if (properties.containsKey("UpperOuter"))
				mUpperOuter = parseString((String) properties.get("UpperOuter"));
			if (properties.containsKey("UpperInner"))
				mUpperInner = parseString((String) properties.get("UpperInner"));
			if (properties.containsKey("LowerOuter"))
				mLowerOuter = parseString((String) properties.get("LowerOuter"));
			if (properties.containsKey("LowerInner"))
				mLowerInner = parseString((String) properties.get("LowerInner"));
			if (properties.containsKey("Upper"))
				mUpper = parseString((String) properties.get("Upper"));
			if (properties.containsKey("Lower"))
				mLower = parseString((String) properties.get("Lower"));
	
			if (mDebug) Log.d(TAG, "shape " + mUpperOuter + ", " + mUpperInner + ", " + mLowerOuter + ", " + mLowerInner + ", " + mUpper + ", " + mLower);
		}
		catch (Exception ex)
		{
			// The stack trace is printed and loading stops; nothing is thrown on to the caller.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Keeps the colour's RGB bits and sets the alpha to 0xFF when any bit of the alpha byte's low
	 * nibble is set, or to 0x00 otherwise: 0x1F123456 becomes 0xFF123456, while 0x10123456 becomes
	 * 0x00123456.
	 */
	private int regularColor(int color)
	{
		if ((color & 0x0F000000) != 0)
			return 0xFF000000 | color;
		else
			return 0x00FFFFFF & color;
	}
	
	/**
	 * Turns "1, 2,3" into {1, 2, 3}. A blank string or one made only of commas gives null,
	 * trailing commas are dropped by split, and an empty item between commas throws
	 * NumberFormatException.
	 */
	private int[] parseString(String str)
	{
		String[] strArray = str.split(",");
		
		if (mDebug) Log.d(TAG, "str: " + str + ", array length " + strArray.length);
		
		if (strArray.length <= 0 || str.trim().length() <= 0)
		{
			return null;
		}
		else
		{
			int dat[] = new int[strArray.length];
			for (int i = 0; i < strArray.length; i++)
			{
				dat[i] = Integer.parseInt(strArray[i].trim());
			}
			return dat;
		}
	}
}
