/*
 * Turns a timed queue of phoneme codes into the mouth shape for the present moment. A fixed table
 * of visemes maps groups of phoneme codes to a width, upper and lower openings, and a teeth type.
 * clear() records the start time and empties the queue, add() appends a phoneme with its length in
 * milliseconds, and getViseme() finds the item that the elapsed wall-clock time falls in and
 * blends that item's shape toward the next item's. Times are measured from the last clear(), so it
 * belongs before each new sequence is added.
 */
package com.belvavo.voice;

import android.util.Log;

public class VSpeechInternal
{
	private static final String TAG = "VSpeechInternal";
	
	/**
	 * add() keeps at most MAX_ITEM - 1 = 1023 items and silently drops any more.
	 */
	private static final int MAX_ITEM = 1024;
	private boolean mDebug = false;
	
	private Viseme[] mVisemes;
	private Item[] mItems;
	private int mCounts;
	private long mStart;
	
	/**
	 * Must match the number of table rows filled in the constructor, because add() scans this many
	 * entries.
	 */
	private static final int TYPE_TOTAL = 15;
	private static final int TEETH_NONE = 0;
	private static final int TEETH_1 = 1;
	private static final int TEETH_2 = 2;
	private static final int TEETH_3 = 3;
	private static final int TEETH_4 = 4;
	private static final int TEETH_5 = 5;
	
	// 音素切换时候，多少百分比认为是稳定
	private int mStablePercent;
	
	private class Viseme
	{
		private int mWidth;				// [0, 100]
		private int mUpper;
		private int mLower;
		private int mDepth;
		/**
		 * A TEETH_* type, which getTeethPos() turns into a position percentage before any
		 * blending.
		 */
		private int mTeeth;				// 牙齿类型
		/**
		 * Space-separated phoneme codes that add() matches by substring.
		 */
		private String mCh;

		public Viseme()
		{
			set(0, 0, 0, 0, 0, "");
		}

		public Viseme(int width, int upper, int lower, int depth, int teeth, String ch)
		{
			set(width, upper, lower, depth, teeth, ch);
		}
		
		public void set(int width, int upper, int lower, int depth, int teeth, String ch)
		{
			mWidth = width;
			mUpper = upper;
			mLower = lower;
			mDepth = depth;
			mTeeth = teeth;
			mCh = ch;
		}
		
		// 按牙齿类型返回牙齿位置百分比
		private int getTeethPos(int teethType)
		{
			// Types not listed fall through to 0; for example, TEETH_4 gives 80 and TEETH_2 gives
			// 0.
			int percent = 0;

			if (teethType == TEETH_NONE)
				percent = 0;
			else if (teethType == TEETH_1)
				percent = 80;
			else if (teethType == TEETH_2)
				percent = 0;
			else if (teethType == TEETH_3)
				percent = 50;
			else if (teethType == TEETH_4)
				percent = 80;
			else if (teethType == TEETH_5)
				percent = 0;
			
			return percent;
		}
	}
	
	private class Item
	{
		/**
		 * mIdx indexes mVisemes, and mLen is the item's length in milliseconds.
		 */
		public int mIdx;
		public int mLen;
	}
	
	public VSpeechInternal()
	{
		mVisemes = new Viseme[TYPE_TOTAL];
		mItems = new Item[MAX_ITEM];
		mCounts = 0;
		mStart = 0;
		// With 30, the first and last 15% of each item hold a fixed shape and the middle 70%
		// blends.
		mStablePercent = 30;
		
		for (int i = 0; i < MAX_ITEM; i++)
		{
			// Items are allocated once and reused: add() overwrites their fields, and clear() only
			// resets the count.
			mItems[i] = new Item();
		}
		
		//	 0 嘴型不匹配任何音素( none )
		//	 w:width	嘴宽度
		//	tu:	top upper	上牙与上唇之间高度
		//	bl:	bot lower	下唇与下牙之间高度
		//	 -:	depth		唇凸出来深度
		// teeth: 0-n		露出牙齿
		mVisemes[0] = new Viseme(90,		0,				0,				0,		TEETH_NONE,		"null");
		
		//	 1 对应音素：         啊 阿 呵 啊 啊
		mVisemes[1] = new Viseme(90,		50,				100,			0,		TEETH_4,		"a1f a2f a3f a4f a5f");
		
		//	 2 对应音素：         噢 欧 哦 哦
		mVisemes[2] = new Viseme(80,		40,				60,				0,		TEETH_1,		"o1f o2f");
		
		//	 3 对应音素：         额 呃 额 额
		mVisemes[3] = new Viseme(100,		35,				35,				0,		TEETH_3,		"e1f e2f e3f e4f");
		
		//	 4 对应音素：         依 姨 衣 医 意
		mVisemes[4] = new Viseme(100,		30,				30,				0,		TEETH_2,		"i1f i2f i3f i4f");
		
		//	 5 对应音素：         屋 吴 物
		mVisemes[5] = new Viseme(80,		20,				20,				0,		TEETH_1,		"u1f u2f v1f");
		
		//	 6 对应音素：         波 坡 魔 伯 迫
		mVisemes[6] = new Viseme(90,		0,				0,				0,		TEETH_1,		"b_w m_f p_w");
		
		//	 7 对应音素：         夫
		mVisemes[7] = new Viseme(100,		40,				0,				0,		TEETH_5,		"f_w");
		
		//	 8 对应音素：         的 土 特    吗 啊
		mVisemes[8] = new Viseme(90,		40,				50,				0,		TEETH_3,		"d_w t_w");
		
		//	 9 对应音素：         拉
		mVisemes[9] = new Viseme(90,		40,				50,				0,		TEETH_3,		"l_f n1f n2f ngf");
		
		//	10 对应音素：      哥 呵 阿
		mVisemes[10] = new Viseme(90,		40,				50,				0,		TEETH_3,		"g1w g2w h_w k1w k2w k_w");
		
		//	11 对应音素：      机 器
		mVisemes[11] = new Viseme(90,		30,				30,				0,		TEETH_2,		"j_w q_w x_w");
		
		//	12 对应音素：      若
		mVisemes[12] = new Viseme(90,		30,				30,				0,		TEETH_2,		"r_f r_w");
		
		//	13 对应音素：      吃 时 知
		mVisemes[13] = new Viseme(90,		30,				30,				0,		TEETH_2,		"chw shw zhw");
		
		//	14 对应音素：      次 写 自 子
		mVisemes[14] = new Viseme(90,		30,				30,				0,		TEETH_2,		"c_w s_w ziw z_w");
	}
	
	
	// 根据时间返回嘴形状，成功返回0，无声返回1，如果音素无效，返回 2
	public int getViseme(int[] viseme)
	{
		long pos1 = 0, pos2 = 0;
		long pos = (long) (getCurrentTime() - mStart);
		int idx = -1, percent = 50;
		
		int upper, lower, teeth, width;
		
		if (mDebug) Log.d(TAG, "time pos is " + pos + ": " + getCurrentTime() + " - " + mStart);
		
		// 音素播放前得到，pos为负数
		if (pos < 0)
			return 1;
		
		// 查找当前时刻对应第几个音素 pos1, pos2，idx标识在几个音素中间
		for (int i = 0; i < mCounts; i++)
		{
			// pos1 and pos2 are the start and end of item i: with lengths 100 and 200, a pos of
			// 150 lands in item 1 (100 to 300) with percent 25. A time exactly on a boundary
			// belongs to the earlier item, and a zero-length item keeps percent 50.
			pos2 += mItems[i].mLen;
			
			if (pos >= pos1 && pos <= pos2)
			{
				idx = i;
				
				if (pos2 - pos1 > 0)
					percent = (int) (100 * (pos - pos1) / (pos2 - pos1));
				break;
			}
			
			pos1 += mItems[i].mLen;
		}

		// Returns 2 when no items are queued or the time is past the end of the last item.
		if (idx == -1)
			return 2;

		if (mDebug) Log.d(TAG, "percent is " + percent);
		
		// 将percent扩展一下，稳定段，变化段可调节
		if (percent < mStablePercent / 2)
			percent = 0;
		else if (percent > 100 - mStablePercent / 2)
			percent = 100;
		else
			percent = (percent - mStablePercent / 2) * 100 / (100 - mStablePercent);

		if (mDebug) Log.d(TAG, "percent2 is " + percent + ", idx " + idx);
		
		// 按线性关系，返回嘴型
		int uw = mVisemes[mItems[idx].mIdx].mWidth;
		int uu = mVisemes[mItems[idx].mIdx].mUpper;
		int ul = mVisemes[mItems[idx].mIdx].mLower;
		int utt = mVisemes[mItems[idx].mIdx].mTeeth;
		
		// The last item blends toward itself, so it holds its own shape until the end.
		int nextIdx = (idx == mCounts - 1) ? idx : idx + 1;
		
		int dw = mVisemes[mItems[nextIdx].mIdx].mWidth;
		int du = mVisemes[mItems[nextIdx].mIdx].mUpper;
		int dl = mVisemes[mItems[nextIdx].mIdx].mLower;
		int dtt = mVisemes[mItems[nextIdx].mIdx].mTeeth;
		
		width = getPercentValue(uw, dw, percent);
		upper = getPercentValue(uu, du, percent);
		lower = getPercentValue(ul, dl, percent);
		// Teeth types are mapped to positions before blending.
		teeth = getPercentValue(mVisemes[mItems[idx].mIdx].getTeethPos(utt), mVisemes[mItems[nextIdx].mIdx].getTeethPos(dtt), percent);
		
		// The caller's array must hold at least four ints, in the order width, upper, lower,
		// teeth.
		viseme[0] = width;
		viseme[1] = upper;
		viseme[2] = lower;
		viseme[3] = teeth;
		
		return 0;
	}
	
	public void add(String ch, int len)
	{
		if (mCounts < MAX_ITEM - 1)
		{
			mItems[mCounts].mIdx = 0;
			for (int j = 0; j < TYPE_TOTAL; j++)
			{
				// The first row in table order whose code string contains ch wins, and codes that
				// match no row keep index 0, the neutral shape.
				int pos = mVisemes[j].mCh.indexOf(ch);
				if (pos != -1)
				{
					mItems[mCounts].mIdx = j;
					
					if (mDebug) Log.d(TAG, "== " + ch + " " + mVisemes[j].mCh);
					break;
				}
			}
			
			mItems[mCounts].mLen = len;
			mCounts++;
		}
	}
	
	public void clear()
	{
		// Later getViseme() calls measure elapsed time from this moment.
		mStart = getCurrentTime();
		mCounts = 0;
	}
	
	private long getCurrentTime()
	{
		return System.currentTimeMillis();
	}

	private int getPercentValue(int s, int e, int percent)
	{
		// Linear blend with truncating integer division: s=90, e=80, percent=25 gives (6750 +
		// 2000) / 100 = 87.
		return (s * (100 - percent) + e * percent) / 100;
	}
}
