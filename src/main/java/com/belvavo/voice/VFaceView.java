/*
 * Draws an animated mouth over a face image inside an ImageView. When the view size or face index
 * changes, adjustFaceParams loads a face config from an asset .ini file into VParams, decodes the
 * background, teeth and tongue bitmaps, and allocates an offscreen mouth bitmap. While shown,
 * onDraw reads viseme values from the Speaker. It turns them into per-column envelope heights,
 * paints the mouth column by column into the offscreen bitmap, and draws that bitmap at the mouth
 * position. requestShow then posts the next refresh through mHandler, so start, onDraw and end
 * form a self-repeating redraw loop.
 */
package com.belvavo.voice;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class VFaceView extends ImageView{
	static private final String TAG = "XYVoice.VFaceView";
	private boolean mDebug = false;
	
	/**
	 * Index into the face arrays; 4 picks their last entry, man.ini or woman.ini.
	 */
	public static final int DEFAULT_FACE_IDX = 4;
	
	private Bitmap mBmBg;
	private Bitmap mBmTeethUpper;
	private Bitmap mBmTeethLower;
	private Bitmap mBmTongue;
	private Context mContext = null;
	
	private VParams mParams = new VParams();
	private VSpeechInternal mVSpeechInternal = new VSpeechInternal();
	private Envelope mEnvUpperInner = new Envelope();
	private Envelope mEnvLowerInner = new Envelope();
	private Envelope mEnvUpperOuter = new Envelope();	
	private Envelope mEnvLowerOuter = new Envelope();	
	private Envelope mEnvLower = new Envelope();
	private Envelope mEnvUpper = new Envelope();
	
	private int mWidth = 0;
	private int mHeight = 0;
	
	/**
	 * Both arrays list the same kinds of face at the same positions, so switching the array in
	 * setSpeaker keeps the meaning of mFaceIdx.
	 */
	private String[] mManFaceArray = new String[]{"vspeech/man_mouth.ini", "vspeech/android.ini", "vspeech/hare.ini", "vspeech/monkey.ini", "vspeech/man.ini"};
	private String[] mWomanFaceArray = new String[]{"vspeech/woman_mouth.ini", "vspeech/android.ini", "vspeech/hare.ini", "vspeech/monkey.ini", "vspeech/woman.ini"};
	private String[] mFaceArray = mWomanFaceArray;
	/**
	 * -1 means no face: showFace returns false and adjustFaceParams resets mParams instead of
	 * loading a file.
	 */
	private int mFaceIdx = -1;
	private Speaker mSpeaker = null;
	
	private boolean mShow = false;

	private Paint mPaintInner;
	private Paint mPaintOuter;
	private Paint mPaintLipLine;
	private Paint mPaintFace;
	
	//往图片上画东西用的
	private Canvas mMouthCanvas = null;
	/**
	 * Offscreen ARGB bitmap of mouthW by mouthH pixels, repainted by drawMouth every frame and
	 * drawn at mMouthX/mMouthY; it is recreated on every adjustFaceParams call.
	 */
	private Bitmap mMouthBitmap = null;
	
	private PowerManager mPowerManager = null;
	private boolean mSupport = true;
	
	// Triggers a redraw of the view after a short delay
	private Handler mHandler = new Handler() { 
        public void handleMessage(Message msg) { 
            
            switch (msg.what) { 
            case MESSAGE_REFRESH: 
                // invalidate leads to onDraw, which calls requestShow again; this message is the
                // only step of the redraw loop.
                invalidate(); 
                break; 
            
            default: 
                break; 
            } 
        } 
	};
	
	private static final int MESSAGE_REFRESH = 1;
	
	
	public VFaceView( Context context, AttributeSet attrs ) {
		super(context, attrs);
		mContext = context;

		mPaintInner = new Paint();
	    mPaintOuter = new Paint();
	    mPaintLipLine = new Paint();
	    mPaintFace = new Paint();
		
	    mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	}
	
	/**
	 * Only the exact string "male" selects the man faces; null or any other value selects the
	 * woman faces. Nothing is reloaded here, so the new array takes effect at the next exchange,
	 * setFaceIdx or size change.
	 */
	public void setSpeaker( Speaker speaker, String who)
	{
		mSpeaker = speaker; 
		
		if ( who != null && who.equals("male"))
		{
			mFaceArray = mManFaceArray;
		}else
		{
			mFaceArray = mWomanFaceArray;
		}
	}
	
	/**
	 * Steps to the next face and reloads it. With five faces and index 4, the index becomes 5,
	 * which is out of range, so it wraps to -1 (hidden) when withHide is set, else to 0; from -1
	 * the next call gives 0.
	 */
	public void exchange( boolean withHide )
	{
		if ( mFaceArray.length > 0 )
		{
			mFaceIdx++;
	        if ( mFaceIdx >= mFaceArray.length)
	        {
	        	if ( withHide )
	        		mFaceIdx = -1;
	        	else
	        		mFaceIdx = 0;
	        }
	        
	        adjustFaceParams();
		}else
			mFaceIdx = -1;
	}
	

	
	/**
	 * Returns null when both target sizes are 0, when decoding fails or when opening the asset
	 * throws. In uniform mode the image keeps its aspect ratio and is scaled so it covers the
	 * target. For an 800x600 image and a 400x400 target, the integer ratios are 2 and 1, so ret =
	 * 600/400 = 1.5 and the result is 533x400.
	 */
	private Bitmap getImageFromAssetsFile(String fileName, int width, int height, boolean uniform )
	{
		Bitmap image = null;
		
		if ( width == 0 && height == 0)
			return image;
		AssetManager am = getResources().getAssets();
		try
		{
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
			
			if ( image != null )
			{
				if ( uniform )
				{
					float ret = 0;
					
					if ( image.getWidth() / width > image.getHeight() / height )
					{
						ret = (float) image.getHeight() / height;
					}
					else
					{
						ret = (float) image.getWidth() / width;
					}
					
					if ( ret != 0 )
						image = Bitmap.createScaledBitmap(image, (int) (image.getWidth() / ret), (int) (image.getHeight() / ret), true);
				}
				else
				{
					image = Bitmap.createScaledBitmap(image, width, height, true);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		
		return image;
	}
	
	/**
	 * Uses the stored view size, so a call before the first layout gets a 0x0 size, and the
	 * background lookup returns null. Upper and lower teeth split the mouth height by
	 * mUpperLipPercent: with mouthH 100 and 40 percent, the targets are 40 and 60 pixels high. The
	 * tongue is stretched to the whole mouth box.
	 */
	private void adjustFaceParams()
	{
		if ( mFaceIdx == -1)
			mParams.reset();
		else
			mParams.load(mWidth, mHeight, mFaceArray[mFaceIdx], this);
		
		if ( mParams.mBackgroundImg != null && mParams.mBackgroundImg.length() > 0 )
		{
			mBmBg = getImageFromAssetsFile(mParams.mBackgroundImg, mWidth, mHeight, true);
			
		
			setImageBitmap( mBmBg);
		}else
		{
			mBmBg = null;

			setImageBitmap( null);
		}
			
				
		if ( mParams.mTeethUpperImg != null && mParams.mTeethUpperImg.length() > 0 )
		{
			mBmTeethUpper = getImageFromAssetsFile(mParams.mTeethUpperImg, mParams.mMouthW, mParams.mMouthH * mParams.mUpperLipPercent / 100, true );
		}else
			mBmTeethUpper = null;
			
		if ( mParams.mTeethLowerImg != null && mParams.mTeethLowerImg.length() > 0 )
		{
			mBmTeethLower = getImageFromAssetsFile(mParams.mTeethLowerImg, mParams.mMouthW, mParams.mMouthH * (100 - mParams.mUpperLipPercent) / 100, true );
		}else
			mBmTeethLower = null;
		
		if ( mParams.mTongueImg != null && mParams.mTongueImg.length() > 0 )
		{
			mBmTongue = getImageFromAssetsFile(mParams.mTongueImg, mParams.mMouthW, mParams.mMouthH, false);
		}else
			mBmTongue = null;
		
		if ( mParams.mMouthW > 0 && mParams.mMouthH > 0 )
		{
			mMouthBitmap = Bitmap.createBitmap( mParams.mMouthW, mParams.mMouthH, Bitmap.Config.ARGB_8888 );
			mMouthCanvas = new Canvas(mMouthBitmap);
		}
		else
		{
			mMouthBitmap = null;
			mMouthCanvas = null;
		}
		
		System.gc();
		mPaintInner.setColor(mParams.mInnerColor);
		mPaintOuter.setColor(mParams.mOuterColor);
		mPaintLipLine.setColor(mParams.mLipLineColor);
		mPaintFace.setColor(mParams.mFaceColor);
		
		// A face color of 0 is fully transparent, so CLEAR mode makes the face strokes erase
		// offscreen pixels and let the background image show through. Any other color paints over
		// them.
		if ( mParams.mFaceColor == 0 )
		{
			mPaintFace.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}
		else
		{
			mPaintFace.setXfermode(null);
		}
		
		// Only the envelopes of the chosen mode get storage, one entry per mouth column, so
		// mData[i] matches column i of the mouth bitmap.
		if ( mParams.mCartoon )
		{
			mEnvLower.newData(mParams.mMouthW, -1);
			mEnvUpper.newData(mParams.mMouthW, -1);
		}else
		{
			mEnvUpperOuter.newData(mParams.mMouthW, -1);
			mEnvUpperInner.newData(mParams.mMouthW, -1);
			mEnvLowerInner.newData(mParams.mMouthW, -1);
			mEnvLowerOuter.newData(mParams.mMouthW, -1);
		}
	}
	
	
	@Override
    protected void onSizeChanged( int w, int h, int oldw, int oldh )
	{
		if ( mDebug )
			Log.d(TAG, "onSizeChanged " + w + ", " + h );
		
		// Size must be stored before adjustFaceParams, because loading and background scaling read
		// mWidth and mHeight.
		mWidth = w;
		mHeight = h;
		
		adjustFaceParams();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Posts one refresh: 40 ms while the screen is on, 1 s otherwise. It does not drop pending
	 * messages; start removes them first so repeated starts do not stack loops.
	 */
	private void requestShow()
	{
		if ( true == showFace() )
		{
			if ( mPowerManager.isScreenOn() )
			{
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_REFRESH), 40 );
			}else
			{
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_REFRESH), 1000 );
			}
		}
	}
	
	/**
	 * With the screen off or the face hidden, nothing is drawn, not even the background.
	 * requestShow still runs, and it only reschedules while showFace is true.
	 */
	@Override    
	protected void onDraw(Canvas canvas)
	{
		if ( mPowerManager.isScreenOn() && showFace() )
		{
			if ( mDebug )
				Log.d(TAG, "onDraw");
			
			super.onDraw(canvas);
			if ( mMouthBitmap != null )
			{
				drawMouth(mMouthCanvas);	

				canvas.drawBitmap(mMouthBitmap, mParams.mMouthX , mParams.mMouthY, null);
			}
		}
		
		requestShow();
    }
	

	/**
	 * vis holds width percent, upper opening, lower opening and teeth offset, as used by getShape.
	 * upperHeight is the lip line inside the mouth bitmap; upper envelopes extend above it and
	 * lower ones below it. getViseme runs before the null-canvas check, so the Speaker is polled
	 * even when there is nothing to draw into.
	 */
	private void drawMouth(Canvas canvas)
	{
		int[] vis = new int[4];
		int[] vle = new int[2];
		int ret;
		int upperHeight;
	  	
		ret = mSpeaker.getViseme(vis);
		upperHeight = mParams.mUpperLipPercent * mParams.mMouthH / 100;
		if ( mDebug )
		{
			Log.d(TAG, "now getViseme " + ret + ": " + vis[0] + ", " + vis[1] +  ", " + vis[2] + ", " + vis[3] + 
						"now draw, draw 0 + x, " + upperHeight + " +/- y");
		}
		if ( canvas == null )
		{
			return;
		}
		
		// Cartoon mode fills between the two curves and adds optional shadow strips under each
		// curve. It then covers everything outside the curves with face paint. Later strokes
		// overwrite earlier ones, so this order decides what stays visible.
		if ( mParams.mCartoon )
		{
			if ( true == getShape(vis , mEnvUpper, mEnvLower))
			{
				if ( mBmTongue != null )
				{
					canvas.drawBitmap(mBmTongue, 0, 0, null);
				}else
				{
					for (int i = 0; i < mParams.mMouthW; i++)
					{
						canvas.drawLine( i, upperHeight - mEnvUpper.mData[i],
											i, mEnvLower.mData[i] + upperHeight, mPaintInner );
					}
				}
				
				int i = 0;
				for ( i = 0; i < mParams.mMouthW; i++)
				{
					if ( mParams.mShadow > 0 )
					{
						//画影子
						if ( mEnvUpper.mData[i] != 0 || mEnvLower.mData[i] != 0 )
						{
							canvas.drawLine( i, upperHeight - mEnvUpper.mData[i],
									i, upperHeight - mEnvUpper.mData[i] + mParams.mShadow, mPaintLipLine );
							canvas.drawLine( i, mEnvLower.mData[i] + upperHeight,
									i, mEnvLower.mData[i] + upperHeight + mParams.mShadow, mPaintLipLine );
						}
					}
					//然后铺盖脸
					
					canvas.drawLine(i, 0, i, upperHeight - mEnvUpper.mData[i], mPaintFace);
					
					// Columns with a zero lower envelope lie outside the mouth, so the face starts
					// right at the lip line; elsewhere it starts below the shadow strip so the
					// shadow stays visible.
					if ( mEnvLower.mData[i] == 0)
						canvas.drawLine(i, mEnvLower.mData[i] + upperHeight, i, mParams.mMouthH, mPaintFace);
					else
						canvas.drawLine(i, mEnvLower.mData[i] + upperHeight + mParams.mShadow, i, mParams.mMouthH, mPaintFace);
				}
			}
		}
		else
		{
			// Layers, back to front: tongue or inner fill, lower teeth shifted down by vle[0],
			// upper teeth with their bottom on the lip line, lip rings between inner and outer
			// envelopes, shadows, then face paint outside the outer envelopes.
			if ( true == getShape(vis, mEnvUpperInner, mEnvLowerInner, mEnvUpperOuter, mEnvLowerOuter, vle))
			{
				if ( mBmTongue != null )
				{
					canvas.drawBitmap(mBmTongue, 0, 0, null);
				}else
				{
					for (int i = 0; i < mParams.mMouthW; i++)
					{
						canvas.drawLine( i, upperHeight - mEnvUpperInner.mData[i],
											i, mEnvLowerOuter.mData[i] + upperHeight, mPaintInner );
					}
				}
				
				if ( mBmTeethLower != null )
				{
					canvas.drawBitmap(mBmTeethLower, 0, vle[0] + upperHeight, null);
				}else
				{
					vle[0] = 0;
				}
				
				if ( mBmTeethUpper != null )
				{
					canvas.drawBitmap(mBmTeethUpper, 0, upperHeight - mBmTeethUpper.getHeight(), null);
				}
				
				int i = 0;
				for ( i = 0; i < mParams.mMouthW; i++)
				{
					//上嘴唇
					canvas.drawLine( i, upperHeight - mEnvUpperOuter.mData[i],
										i, upperHeight - mEnvUpperInner.mData[i], mPaintOuter );
					//下嘴唇
					canvas.drawLine( i, mEnvLowerInner.mData[i] + upperHeight,
										i, mEnvLowerOuter.mData[i] + upperHeight, mPaintOuter );
					if ( mParams.mShadow > 0 )
					{
						//画影子
						if ( mEnvUpperInner.mData[i] != 0 || mEnvLowerOuter.mData[i] != 0 )
						{
							canvas.drawLine( i, upperHeight - mEnvUpperInner.mData[i],
									i, upperHeight - mEnvUpperInner.mData[i] + mParams.mShadow, mPaintLipLine );
							canvas.drawLine( i, mEnvLowerOuter.mData[i] + upperHeight,
									i, mEnvLowerOuter.mData[i] + upperHeight + mParams.mShadow, mPaintLipLine );
						}
					}
					//然后铺盖脸
					
					canvas.drawLine(i, 0, i, upperHeight - mEnvUpperOuter.mData[i], mPaintFace);
					
					if ( mEnvLowerOuter.mData[i] == 0)
						canvas.drawLine(i, mEnvLowerOuter.mData[i] + upperHeight, i, mParams.mMouthH, mPaintFace);
					else
						canvas.drawLine(i, mEnvLowerOuter.mData[i] + upperHeight + mParams.mShadow, i, mParams.mMouthH, mPaintFace);
				}
			}
		}
	}
	
	/**
	 * Converts viseme percentages to pixels. With mouthW 200, mouthH 100, upper lip 40 and vis
	 * {50, 80, 60}, envW = 100, upper = 80*40/100 = 32 and lower = 60*60/100 = 36. If both heights
	 * round to 0, lower becomes 2 so a thin closed mouth is still drawn. Returns true whenever
	 * mParams is set.
	 */
	private boolean getShape(int []vis, Envelope envUpper, Envelope envLower)
	{
		boolean ret = false;
		
		if ( mParams == null )
			return ret;
		
		int envW= vis[0];
		int envUpperH = vis[1];
		int envLowerH = vis[2];
		
		envW = mParams.mMouthW * envW / 100;
		envUpperH = (mParams.mMouthH * envUpperH / 100) * (mParams.mUpperLipPercent) / 100;
		envLowerH = (mParams.mMouthH * envLowerH / 100) * (100 - mParams.mUpperLipPercent) / 100;
	
		if ( envUpperH == 0 && envLowerH == 0)
		{
			envLowerH = 2;//做个修正
		}

		getEnv(envUpper, envW, envUpperH, mParams.mUpper, mParams.mSymmetry);
		getEnv(envLower, envW, envLowerH, mParams.mLower, mParams.mSymmetry);
	
		if ( mDebug )
		{
			Log.d(TAG, "@@ upper " + envUpperH + " lower " + envLowerH);
		}
		ret = true;
		
		return ret;
	}
	
	/**
	 * Inner lip width is vis[0] scaled into 100 - mThicknessX percent, or fixed at that value when
	 * mWidthStable is set; outer width adds mThicknessX. With thicknessX 10 and vis[0] 60, the
	 * widths are 54 and 64 percent, which is 108 and 128 pixels for mouthW 200. Heights follow the
	 * same pattern: thicknessUpper 20 and vis[1] 50 give 40 and 60 percent, which is 16 and 24
	 * pixels for mouthH 100 at 40 percent upper lip.
	 */
	private boolean getShape(int[] vis , Envelope EnvUpperInner, Envelope EnvLowerInner,
			Envelope EnvUpperOuter, Envelope EnvLowerOuter, 
			int[] vle )
	{
		boolean ret = false;
		
		if ( mParams == null )
			return ret;
		
		int w, upperInnerHeight, upperOuterHeight, lowerInnerHeight, lowerOuterHeight;
		if ( mParams.mWidthStable )
		{
			w = 100- mParams.mThicknessX ;
		}else
			w = vis[0] * (100 - mParams.mThicknessX ) / 100;

		//最外层的宽度大小
		int envOuterW = w + mParams.mThicknessX;
		
		//最里面的大小
		upperInnerHeight = vis[1] * (100 - mParams.mThicknessUpper) / 100;
		//上外圈的大小
		upperOuterHeight = upperInnerHeight + mParams.mThicknessUpper;
		
		lowerInnerHeight = vis[2] * (100 - mParams.mThicknessLower) / 100;
		lowerOuterHeight = lowerInnerHeight + mParams.mThicknessLower;
		
		w = mParams.mMouthW * w / 100;
		envOuterW = mParams.mMouthW * envOuterW / 100;
		
		upperInnerHeight = (mParams.mMouthH * upperInnerHeight / 100) * (mParams.mUpperLipPercent) / 100;
		upperOuterHeight = (mParams.mMouthH * upperOuterHeight / 100) * (mParams.mUpperLipPercent) / 100;
		
		lowerInnerHeight = (mParams.mMouthH * lowerInnerHeight / 100) * (100 - mParams.mUpperLipPercent) / 100;
		lowerOuterHeight = (mParams.mMouthH * lowerOuterHeight / 100) * (100 - mParams.mUpperLipPercent) / 100;

		getEnv(EnvUpperInner, w, upperInnerHeight, mParams.mUpperInner, mParams.mSymmetry);
		getEnv(EnvUpperOuter, envOuterW, upperOuterHeight, mParams.mUpperOuter, mParams.mSymmetry);
		
		getEnv(EnvLowerInner, w, lowerInnerHeight, mParams.mLowerInner, mParams.mSymmetry);
		getEnv(EnvLowerOuter, envOuterW, lowerOuterHeight, mParams.mLowerOuter, mParams.mSymmetry);
		
		
		// Lower-teeth drop below the lip line: lower region height, times the inner share, times
		// vis[3] percent. For mouthH 100, upper 40, thicknessLower 20 and vis[3] 50, this gives 60
		// -> 48 -> 24 pixels.
		vle[0] = (mParams.mMouthH * (100 - mParams.mUpperLipPercent) / 100) * (100 - mParams.mThicknessLower ) / 100;
		vle[0] = vle[0] * vis[3] / 100;
		
		if ( mDebug )
		{
			Log.d(TAG, "@@ innerUpper " +  upperInnerHeight + " outerUpper " + upperOuterHeight +
					" innerLower " + lowerInnerHeight + " outerLower " + lowerOuterHeight + " teeth " + vle[0]);
		}
		
		ret = true;
		
		return ret;
	}

	
	/**
	 * Centers a curve of width envW in env.mCount columns. It leaves env untouched when src or env
	 * is null, env has no columns, or the curve is wider than env. For count 200 and envW 108, the
	 * margin iWidthBlank is 46.
	 */
	public void getEnv(Envelope env, int envW, int envH, int src[] , boolean symmetry )
	{
		if ( src == null || env == null )
			return;
		
		if ( env.mCount <= 0 )
			return;
		
		if ( env.mCount < envW )
			return;
		
		int iWidthBlank = (env.mCount - envW) / 2;
		
		int i = 0;
		//先清空，可移到初始化处
		for ( i = 0; i < env.mCount; i++ )
			env.mData[i] = 0;

		Envelope tmpEnvInner = new Envelope();
		// A half curve of envW/2 + 2 columns, filled by setEnv from src and envH, is mirrored. For
		// count 200 and envW 108, the left copy covers columns 46..101 and the right copy covers
		// 153..98, so the halves overlap by four center columns and leave no gap.
		if ( symmetry )
		{
			tmpEnvInner.newData(envW / 2 + 2, -1);
			tmpEnvInner.setEnv(0, envH, src, src.length, true);

			for ( i = 0; i < envW / 2 + 2; i++ )
			{
				env.mData[i + iWidthBlank] = tmpEnvInner.mData[i];
				env.mData[env.mCount - 1 - i - iWidthBlank] = tmpEnvInner.mData[i];
			}
		}else
		{
			tmpEnvInner.newData(envW, -1 );
			tmpEnvInner.setEnv(0, envH, src, src.length, true);

			for ( i = 0; i < envW; i++ )
			{
				env.mData[i + iWidthBlank] = tmpEnvInner.mData[i];
			}
		}
	}
	
	public void clear()
	{
		mVSpeechInternal.clear();
	}
	
	
	/**
	 * Expects "name:number" pairs separated by commas, for example "a:3,b:5", which adds ("a", 3)
	 * and ("b", 5). A pair without a colon throws ArrayIndexOutOfBoundsException, and a
	 * non-integer number throws NumberFormatException. Afterwards one refresh is posted for 40 ms
	 * later.
	 */
	public void setFlag( String str )
	{
		if ( mDebug )
		{
			Log.d(TAG, "@@@@@@@@@@@@@@@@@ " + str);
		}
		mVSpeechInternal.clear();
		
		String[] arrayS = str.split(",");
		for ( int i= 0; i < arrayS.length; i++ )
		{
			String[] arrayS2 = arrayS[i].split(":");
			mVSpeechInternal.add(arrayS2[0], Integer.parseInt(arrayS2[1]));
		}
		
		mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_REFRESH), 40 );
	}
	
	public void start()
	{
		mShow = true;
		
		mHandler.removeMessages(MESSAGE_REFRESH);
		requestShow();
	}
	
	/**
	 * Only clears the flag; the pending refresh still fires, onDraw draws nothing and does not
	 * reschedule, which ends the loop.
	 */
	public void end()
	{
		mShow = false;
	}
	
	private boolean showFace()
	{
		return (mShow && mSupport && mFaceIdx != -1);
	}

	// enables or disables drawing of the face
	public void setSupport(boolean bln) {
		mSupport = bln;
	}
	
	/**
	 * Out-of-range high indexes fall back to 0, and -1 hides the face; the face is reloaded in
	 * every case.
	 */
	public void setFaceIdx(int idx) {
		if (mFaceArray.length > 0) {
			if ( idx < mFaceArray.length)
			{
				mFaceIdx = idx;
			}else
				mFaceIdx = 0;
		} else
			mFaceIdx = -1;
	        
	    adjustFaceParams();
	}
	
	public int getFaceIdx()
	{
		return mFaceIdx;
	}
}
