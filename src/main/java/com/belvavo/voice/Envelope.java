/*
 * Holds an envelope as an int array of mCount points and fills it by resampling a percentage curve
 * into the range down..up. newData sizes the array first, and setEnv then writes every slot by
 * linear interpolation. When isSmooth is set, setEnv also applies a five-point moving average.
 */
package com.belvavo.voice;

// 包络类
public class Envelope {
	private static final int SMOOTH_RANGE = 5;

	public int mCount = 0;       // 数据个数
	public int[] mData = null;   // 包络数据

	// 是否为空
	boolean isEmpty() {
		return mCount==0 || mData==null;
	}

	// 清空数据
	void freeData() {
		if (mData != null) {
			mData = null;
		}
	}

	// 分配数据空间
	public void newData(int count, int[] val)
	{
		// Passing -1 resizes without filling, because -1 is the no-fill marker; val must then hold
		// at least count entries.
		newData(count, -1);
		if (val != null) {
			for (int i=0; i<count; i++) {
				mData[i] = val[i];
			}
		}
	}

	// 分配数据空间
	public void newData(int count, int setValue)
	{
		// 重新分配存储空间
		if (mCount != count) {
			// The array is replaced only when the size changes, so a same-size call keeps the old
			// contents unless a fill value is given.
			freeData();
			if (count > 0) {
				mData = new int[count];
			}
			mCount = count;
		}

		// 设置初值
		if (mCount>0 && setValue!=-1) {
			for (int i=0; i<count; i++) {
				mData[i] = setValue;
			}
		}
	}

	// 对包络的补齐及平滑
	public void setEnv(int down, int up, int[] val, int count, boolean isSmooth)
	{
		if (val==null || count==0 || isEmpty()) return;

		if (isSmooth) { // 线性插值，然后平滑
			// 线性插值
			int calcCount = mCount + SMOOTH_RANGE;
			// The five extra samples let each output average calcVal[i..i+4] without running past
			// the end.
			int[] calcVal = new int[calcCount];
			int idx_from, idx_to, from, to;
			float idx;
			for (int i=0; i<calcCount; i++) {
				// Example: with count=3 and calcCount=9, i=4 gives idx=1.0, which is exactly
				// val[1], and i=5 gives idx=1.25, a quarter of the way from val[1] to val[2].
				idx = (float)i/(calcCount-1)*(count-1);
				idx_from = (int)idx;
				idx_to = (idx_from < count - 1) ? (idx_from + 1) : idx_from;
				// Example: a value of 50 with down=100 and up=300 maps to 100+50*200/100=200;
				// integer division truncates.
				from = down + val[idx_from]*(up-down)/100;
				to = down + val[idx_to]*(up-down)/100;
				calcVal[i] = (int)(from + (to-from)*(idx-idx_from));
			}

			// 平滑处理
			for (int i=0; i<mCount; i++) {
				// 当前帧数据设为左右2帧的平均数
				mData[i] = 0;
				for (int j=0; j<SMOOTH_RANGE; j++) {
					mData[i] += calcVal[i+j];
				}
				mData[i] /= SMOOTH_RANGE;
			}
		}
		else { // 线性插值
			int idx_from, idx_to, from, to;
			float idx;
			for (int i=0; i<mCount; i++) {
				idx = (float)i/(mCount-1)*(count-1);
				idx_from = (int)idx;
				idx_to = (idx_from < count-1)? (idx_from + 1) : idx_from;
				from = down + val[idx_from]*(up-down)/100;
				to = down + val[idx_to]*(up-down)/100;
				mData[i] = (int)(from + (to-from)*(idx-idx_from));
			}
		}
	}
}
