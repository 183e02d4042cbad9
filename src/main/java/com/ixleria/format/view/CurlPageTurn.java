/*
 * Renders a page-curl transition from the two page bitmaps held by PageTurnBase. onDragStart picks
 * the screen corner nearest the touch, and each drawPage call runs computeCurlPoints to derive the
 * fold geometry from touchPoint and that corner into shared fields. drawPageContent must run first
 * because it rebuilds pathFront, which the fold shadow, edge and back-side steps then clip
 * against; pathBack is reused as scratch by each of those steps. startAnimation scrolls touchPoint
 * toward a target and posts AUTO_FLIP to end the turn.
 */
package com.ixleria.format.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;

public class CurlPageTurn extends PageTurnBase {
	private static final String TAG = CurlPageTurn.class.getSimpleName();
	/**
	 * Midpoint between touchPoint and the active corner, the fold angle in degrees that
	 * drawFoldShadow sets and drawBackShadow reuses, and the touch-to-corner distance that sizes
	 * the fold shadow band.
	 */
	float midX, midY, angle, touchDistance;
	/**
	 * True when the active corner is bottom-left or top-right; it selects the gradient orientation
	 * and the side of each offset in the drawing steps.
	 */
	boolean cornerFlipped;
	int[] shadowColors, foldColors;
	GradientDrawable shadowFwd, shadowBwd, backShadowFwd,
							backShadowBwd, foldVertBwd, foldVertFwd,
							foldEdgeFwd, foldEdgeBwd;
	/**
	 * For each edge meeting the corner: a control point where the perpendicular bisector of touch
	 * and corner crosses that edge, an anchor where the fold curve leaves it, the curve's
	 * midpoint, and the cross point where the line from touchPoint through the control point meets
	 * the line joining the two anchors.
	 */
	PointF horizAnchor = new PointF(), horizCtrl = new PointF(),
			horizMid = new PointF(), horizCross = new PointF(),
			vertAnchor = new PointF(), vertCtrl = new PointF(),
			vertMid = new PointF(), vertCross = new PointF();
	
	/**
	 * Matrix.setValues order; drawBackShadow fills entries 0, 1, 3 and 4, and the final 1 keeps
	 * the matrix affine.
	 */
	float shadowMatrix[] = {0, 0, 0, 0, 0, 0, 0, 0, 1f};
	Matrix shadowTransform;
	Paint bitmapPaint;
	ColorMatrixColorFilter shadowFilter;

	/**
	 * Cleared for good the first time building or clipping the front path throws, after which
	 * drawPageContent draws nothing.
	 */
	private boolean canDrawPath = true;
	
	public CurlPageTurn(Context context) {
		super(context);
		initDrawables();
		bitmapPaint = new Paint();
		bitmapPaint.setStyle(Paint.Style.FILL);
		// Android's 4x5 color matrix: red, green and blue are each scaled by 0.55 and offset by
		// 80, and alpha is scaled by 0.2; drawBackShadow uses it to dim the mirrored page.
		ColorMatrix f = new ColorMatrix();
		float[] i = new float[20];
		i[0] = 0.55f;
		i[4] = 80f;
		i[6] = 0.55f;
		i[9] = 80f;
		i[12] = 0.55f;
		i[14] = 80f;
		i[18] = 0.2f;
		f.set(i);
		shadowFilter = new ColorMatrixColorFilter(f);
		shadowTransform = new Matrix();
		// With the initial corner at (0, 0), this offset keeps midX from equalling cornerX, which
		// computeCurlPoints would reject on a first draw.
		touchPoint.x = 0.01f;
		touchPoint.y = 0.01f;
	}

	private int cornerX = 0;
	private int cornerY = 0;
	private Path pathFront = new Path();
	private Path pathBack = new Path();
	/**
	 * Draws the curl only while a drag or auto turn is active and both bitmaps are live. When
	 * computeCurlPoints rejects the geometry, a backward turn shows backBitmap whole and a forward
	 * one frontBitmap; a MOVE or idle state clears to transparent.
	 */
	@Override
	public void drawPage(Canvas canvas) {
		if (animState != PageTurnBase.NONE&&
				frontBitmap != null&&backBitmap != null &&
				!frontBitmap.isRecycled() && !backBitmap.isRecycled() 
				) {
			if (computeCurlPoints()) {
				// Whatever the later clipped draws leave uncovered keeps backColor.
				canvas.drawColor(backColor);
				//draw next screen
				drawPageContent(canvas, frontBitmap, pathFront);
				drawFoldShadow(canvas, backBitmap);
				drawFoldEdges(canvas);
				drawBackShadow(canvas, frontBitmap);
			} else if (animState == BACKWARD) {
				canvas.drawBitmap(backBitmap, 0, 0, null);
			} else if (animState == FORWARD) {
				canvas.drawBitmap(frontBitmap, 0, 0, null);
			} else {
				canvas.drawColor(Color.TRANSPARENT);
			}
		} else {
			canvas.drawColor(Color.TRANSPARENT);			
		}
	}

	/**
	 * Forward aims at the active corner itself; backward aims one screen width beyond the opposite
	 * side, -screenWidth or 2*screenWidth. Only the AUTO_FLIP delay is scaled by distance over
	 * screenDiagonal: with a 1000-pixel diagonal, a 500-pixel move and 1200 ms, the message fires
	 * after 600 ms while the scroller keeps 1200 ms.
	 */
	@Override
	public void startAnimation(int duration, boolean fwd) {
		int deltaX, x2 = 0, y2 = 0;

		if (fwd) {
			x2 = (cornerX > 0) ? screenWidth : 0;
			y2 = (cornerY > 0) ? screenHeight : 0;
		} else {
			x2 = (cornerX > 0) ? 0 - screenWidth : screenWidth
					+ screenWidth;
			y2 = (cornerY > 0) ? screenHeight : 0;
		}
		deltaX = (int) (x2 - touchPoint.x);
		int deltaY = (int) (y2 - touchPoint.y);
		scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, deltaX,
				deltaY, duration);
		float dis = (float) Math.hypot(deltaX, deltaY);
		if (dis <= screenDiagonal) {
			duration = (int) (dis * duration / screenDiagonal);
		}
		animHandler.sendMessageDelayed(
				animHandler.obtainMessage(PageTurnHandler.AUTO_FLIP), duration);
	}

	/**
	 * Besides the base's side flag, picks the active corner from the touch quadrant; on 1080x1920,
	 * a touch at (700, 300) selects corner (1080, 0) and sets cornerFlipped.
	 */
	@Override
	public void onDragStart(float x, float y) {
		super.onDragStart(x, y);

		if (x <= screenWidth / 2) {// 左邊
			cornerX = 0;
		} else {
			cornerX = screenWidth;
		}
		if (y <= screenHeight / 2) {
			cornerY = 0;
		} else {
			cornerY = screenHeight;
		}
		if ((cornerX == 0 && cornerY == screenHeight)
				|| (cornerX == screenWidth && cornerY == 0)) {
			cornerFlipped = true;
		} else {
			cornerFlipped = false;
		}

	}
	
	/**
	 * Intersects line p1–p2 with line p3–p4 by writing each as y = k*x + b, where b = (x1*y2 -
	 * x2*y1)/(x1 - x2). A vertical or parallel pair divides by zero in float arithmetic, giving an
	 * infinite or NaN point rather than an exception. A new PointF is returned each call,
	 * replacing the field objects.
	 */
	private PointF getCrossPoint(PointF p1, PointF p2, PointF p3, PointF p4) {
		PointF crossp = new PointF();
		float k1 = (float) (p2.y - p1.y) / (p2.x - p1.x);
		float b1 = (float) ((p1.x * p2.y - p2.x * p1.y)/(p1.x - p2.x));
		
		float k2 = (float) (p4.y - p3.y) / (p4.x - p3.x);
		float b2 = (float) ((p3.x * p4.y - p4.x * p3.y)/(p3.x - p4.x));
		
		crossp.x = (b2-b1)/(k1 - k2);
		crossp.y = k1 * crossp.x + b1;
		return crossp;
	}
	
	/**
	 * Returns false when the curl cannot be built, otherwise true. Each anchor sits half the
	 * control-to-corner gap beyond its control point. Example on 1000x1600 with corner (1000,
	 * 1600) and touch (600, 1200): mid (800, 1400), horizCtrl (600, 1600), vertCtrl (1000, 1200),
	 * horizAnchor (400, 1600), vertAnchor (1000, 1000).
	 */
	private boolean computeCurlPoints() {
		boolean involve = true;
		//draw current screen
		midX = (touchPoint.x + cornerX) / 2;
		midY = (touchPoint.y + cornerY) / 2;
		// prepare control lines
		//avoid divide by zero
		if ((cornerX - midX) == 0 || (cornerY - midY) == 0) {
			return false;
		}
		horizCtrl.x = midX - ((cornerY - midY) * (cornerY - midY)) / (cornerX - midX);
		horizCtrl.y = cornerY;
		vertCtrl.x = cornerX;
		vertCtrl.y = midY - ((cornerX - midX) * (cornerX - midX)) / (cornerY - midY);
		horizAnchor.x = horizCtrl.x - (cornerX - horizCtrl.x) / 2;
		horizAnchor.y = cornerY;
		
		// When the touch is on screen but the anchor on the corner's horizontal edge would leave
		// it, touchPoint is pulled toward the corner along its line to the corner and every point
		// is recomputed. This writes touchPoint itself, so the clamped spot persists until the
		// next touch or scroll update.
		if (touchPoint.x > 0 && touchPoint.x < screenWidth) {
            if (horizAnchor.x < 0 || horizAnchor.x > screenWidth) {
                if (horizAnchor.x < 0)
                    horizAnchor.x = screenWidth	- horizAnchor.x;
                
                float f1 = Math.abs(cornerX - touchPoint.x);
                // f2 is the new horizontal distance from the corner: f1 scaled by screenWidth /
                // horizAnchor.x.
                float f2 = screenWidth * f1 / horizAnchor.x;
                if (horizAnchor.x == 0) {
					return false;
				}
                touchPoint.x = Math.abs(cornerX - f2);
                
                // f3 scales the vertical distance by the same ratio, keeping the touch on its
                // original line to the corner.
                float f3 = Math.abs(cornerX - touchPoint.x)
                        * Math.abs(cornerY - touchPoint.y) / f1;
                if (f1 == 0) {
					return false;
				}
                touchPoint.y = Math.abs(cornerY - f3);
                
                midX = (touchPoint.x + cornerX) / 2;
                midY = (touchPoint.y + cornerY) / 2;

                horizCtrl.x = midX - (cornerY - midY) * (cornerY - midY)
                        / (cornerX - midX);
                horizCtrl.y = cornerY;

                vertCtrl.x = cornerX;
                vertCtrl.y = midY - (cornerX - midX) * (cornerX - midX)
                        / (cornerY - midY);

                horizAnchor.x = horizCtrl.x - (cornerX - horizCtrl.x) / 2;
            }
        }
		vertAnchor.x = cornerX;
		vertAnchor.y = vertCtrl.y - (cornerY - vertCtrl.y) / 2;
		// drawFoldShadow makes its shadow band a quarter of this distance wide.
		touchDistance = (float) Math.hypot(touchPoint.x - cornerX, touchPoint.y - cornerY);
		horizCross = getCrossPoint(touchPoint, horizCtrl, horizAnchor, vertAnchor);
		vertCross  = getCrossPoint(touchPoint, vertCtrl, horizAnchor, vertAnchor);
		
		// Each curve midpoint is the quadratic Bezier point at t = 0.5, (anchor + 2*control +
		// cross) / 4, used as a vertex of the shadow and flap polygons.
		horizMid.x = (horizAnchor.x + 2 * horizCtrl.x + horizCross.x) / 4;
		horizMid.y = (horizAnchor.y + 2 * horizCtrl.y + horizCross.y) / 4;
		vertMid.x = (vertAnchor.x + 2 * vertCtrl.x + vertCross.x) / 4;
		vertMid.y = (vertAnchor.y + 2 * vertCtrl.y + vertCross.y) / 4;
		return involve;
	}
	/**
	 * Rebuilds pathFront as the curled region: along the horizontal-edge curve to its cross point,
	 * to the touch point, back along the vertical-edge curve, then to the corner. The bitmap is
	 * drawn everywhere outside bezierPath, which drawPage passes as pathFront. Any exception
	 * clears canDrawPath and disables this step for all later frames.
	 */
	private void drawPageContent(Canvas canvas, Bitmap bitmap, Path bezierPath) {
		if (canDrawPath) {
			try {
				pathFront.reset();
				pathFront.moveTo(horizAnchor.x, horizAnchor.y);
				pathFront.quadTo(horizCtrl.x, horizCtrl.y, horizCross.x, horizCross.y);
				pathFront.lineTo(touchPoint.x, touchPoint.y);
				pathFront.lineTo(vertCross.x, vertCross.y);
				pathFront.quadTo(vertCtrl.x, vertCtrl.y, vertAnchor.x, vertAnchor.y);
				pathFront.lineTo(cornerX, cornerY);
				pathFront.close();
				canvas.save();
				canvas.clipOutPath(bezierPath);
				canvas.drawBitmap(bitmap, 0, 0, null);
				canvas.restore();
			} catch (Exception e) {
				e.printStackTrace();
				canDrawPath = false;
			}
		}
	}
	/**
	 * Shows bmp where pathFront meets the polygon from the corner to the two curve midpoints, then
	 * overlays a gradient band rotated to the fold angle. The band is touchDistance / 4 wide on
	 * the side of horizAnchor chosen by cornerFlipped, and screenDiagonal long so it spans the
	 * screen at any angle. It sets angle, which drawBackShadow reuses, so it runs before that
	 * step.
	 */
	private void drawFoldShadow(Canvas canvas, Bitmap bmp) {
		pathBack.reset();
		pathBack.moveTo(horizAnchor.x, horizAnchor.y);
		pathBack.lineTo(horizMid.x, horizMid.y);
		pathBack.lineTo(vertMid.x, vertMid.y);
		pathBack.lineTo(vertAnchor.x, vertAnchor.y);
		pathBack.lineTo(cornerX, cornerY);
		pathBack.close();
		angle = (float) Math.toDegrees(Math.atan2(horizCtrl.x - cornerX, vertCtrl.y - cornerY));
		int left, right;
		GradientDrawable d;
		if (cornerFlipped) {
			left = (int) (horizAnchor.x);
			right = (int) (horizAnchor.x + touchDistance / 4);
			d = shadowFwd;
		} else {
			left = (int) (horizAnchor.x - touchDistance / 4);
			right = (int) (horizAnchor.x);
			d = shadowBwd;
		}
		canvas.save();
		canvas.clipPath(pathFront);
		canvas.clipPath(pathBack, Region.Op.INTERSECT);
		canvas.drawBitmap(bmp, 0, 0, null);
		canvas.rotate(angle, horizAnchor.x, horizAnchor.y);
		d.setBounds(left, (int) (horizAnchor.y),
						  right, (int) (horizAnchor.y + screenDiagonal));
		d.draw(canvas);
		canvas.restore();
	}
	
	/**
	 * Draws a 25-pixel gradient strip along each edge of the turned flap. Each strip is clipped to
	 * a quadrilateral from a point 35.35 pixels from the touch, through the touch, to that edge's
	 * control point and anchor, and further to the area outside pathFront and inside the screen.
	 * cornerFlipped mirrors the offset and picks the matching gradient.
	 */
	private void drawFoldEdges(Canvas canvas) {
		double angle1;
		if (cornerFlipped) {
			angle1 = (Math.PI / 4 - Math.atan2(horizCtrl.y - touchPoint.y, touchPoint.x - horizCtrl.x));
		} else {
			angle1 = (Math.PI / 4 - Math.atan2(touchPoint.y - horizCtrl.y, touchPoint.x - horizCtrl.x));
		}
		double f8 = Math.cos(angle1) * 35.35;
		double f9 = Math.sin(angle1) * 35.35;
		float f10 = (float) (f8 + touchPoint.x);
		float f11;
		if (cornerFlipped) {
			f11 = (float) (f9 + touchPoint.y);
		} else {
			f11 = (float) (touchPoint.y - f9);
		}

		pathBack.reset();
		pathBack.moveTo(f10, f11);
		pathBack.lineTo(touchPoint.x, touchPoint.y);
		pathBack.lineTo(horizCtrl.x, horizCtrl.y);
		pathBack.lineTo(horizAnchor.x, horizAnchor.y);
		pathBack.close();

		// Rotates the strip about horizCtrl so its long side points from horizCtrl toward the
		// touch point.
		float degree = (float) Math.toDegrees(Math.atan2(touchPoint.x - horizCtrl.x, horizCtrl.y - touchPoint.y));
		
		canvas.save();
		canvas.clipOutPath(pathFront);
		canvas.clipPath(pathBack, Region.Op.INTERSECT);
		
		canvas.clipRect(0, 0, screenWidth, screenHeight);
		int left, right;
		GradientDrawable foldDrawable;
		if (cornerFlipped) {
			left = (int) (horizCtrl.x);
			right = (int) (horizCtrl.x) + 25;
			foldDrawable = foldEdgeFwd;
		} else {
			left = (int) (horizCtrl.x - 25);
			right = (int) (horizCtrl.x) + 1;
			foldDrawable = foldEdgeBwd;
		}
		canvas.rotate(degree, horizCtrl.x, horizCtrl.y);
		foldDrawable.setBounds(left, (int) (horizCtrl.y - screenDiagonal), right,
							(int) (horizCtrl.y));
		foldDrawable.draw(canvas);
		canvas.restore();

		// draw line at top or bottom
		pathBack.reset();
		pathBack.moveTo(f10, f11);
		pathBack.lineTo(touchPoint.x, touchPoint.y);
		pathBack.lineTo(vertCtrl.x, vertCtrl.y);
		pathBack.lineTo(vertAnchor.x, vertAnchor.y);
		pathBack.close();

		// Rotates the horizontal strip about vertCtrl so it extends from vertCtrl toward the touch
		// point.
		degree = (float) Math.toDegrees(Math.atan2(vertCtrl.y - touchPoint.y,
				vertCtrl.x - touchPoint.x));
		
		canvas.save();
		canvas.clipOutPath(pathFront);
		canvas.clipPath(pathBack, Region.Op.INTERSECT);
		canvas.clipRect(0, 0, screenWidth, screenHeight);
		
		int top, bottom;
		GradientDrawable foldDrawable1;
		if (cornerFlipped) {
			top = (int) (vertCtrl.y);
			bottom = (int) (vertCtrl.y + 25);
			foldDrawable1 = foldVertFwd;
		} else {
			top = (int) (vertCtrl.y - 25);
			bottom = (int) (vertCtrl.y + 1);
			foldDrawable1 = foldVertBwd;
		}
		canvas.rotate(degree, vertCtrl.x, vertCtrl.y);
		// A negative vertCtrl.y is first shifted by screenHeight; when the resulting distance from
		// the origin exceeds the diagonal, the strip's bounds are shifted left by that distance
		// instead of ending at vertCtrl.x.
		float f5 = vertCtrl.y;
		if (f5 < 0) {
			f5 -= screenHeight;
		}
		int distance = (int) Math.hypot(vertCtrl.x, f5);
		if (distance > screenDiagonal) {
			foldDrawable1.setBounds((int) (vertCtrl.x - 25) - distance, top,
					(int) (vertCtrl.x + screenDiagonal) - distance, bottom);
		} else {
			foldDrawable1.setBounds((int) (vertCtrl.x - screenDiagonal), top,
					(int) (vertCtrl.x), bottom);
		}
		foldDrawable1.draw(canvas);
		canvas.restore();
	}
	
	/**
	 * Each Fwd/Bwd pair shares its colors and differs only in orientation, so the cornerFlipped
	 * choice reverses the gradient's direction.
	 */
	private void initDrawables() {
		//shadow along back bmp
		int[] shadowColor = {0x333333, 0xB0333333};
		backShadowBwd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowColor);
		backShadowBwd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		backShadowFwd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowColor);
		backShadowFwd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		//shadow along flipper
		shadowColors = new int[] { 0xFF111111, 0x111111 };
		shadowBwd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
				shadowColors);
		shadowBwd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		shadowFwd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				shadowColors);
		shadowFwd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		//fold edges
		foldColors = new int[] { 0x80111111, 0x111111 };
		foldEdgeFwd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				foldColors);
		foldEdgeFwd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		foldEdgeBwd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
				foldColors);
		foldEdgeBwd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		foldVertFwd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				foldColors);
		foldVertFwd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
		foldVertBwd = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				foldColors);
		foldVertBwd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}
	/**
	 * Paints the back of the flap: inside pathFront, the polygon through the curve midpoints,
	 * cross points and touch point shows bitmap mirrored across the fold line and dimmed by
	 * shadowFilter. A gradient band as wide as half the smaller anchor-to-control gap follows;
	 * anchors 400 and 1000 with controls 600 and 1200 give halves 100 and 100, so width 100.
	 */
	private void drawBackShadow(Canvas canvas, Bitmap bitmap) {
		int width = (int) (horizAnchor.x + horizCtrl.x) / 2;
		int width1 = (int) (vertAnchor.y + vertCtrl.y) / 2;
		float width2 = Math.min(Math.abs(width - horizCtrl.x),
				Math.abs(width1 - vertCtrl.y));
		pathBack.reset();
		pathBack.moveTo(vertMid.x, vertMid.y);
		pathBack.lineTo(horizMid.x, horizMid.y);
		pathBack.lineTo(horizCross.x, horizCross.y);
		pathBack.lineTo(touchPoint.x, touchPoint.y);
		pathBack.lineTo(vertCross.x, vertCross.y);
		pathBack.close();
		int l, r;
		GradientDrawable d1;
		if (cornerFlipped) {
			l = (int) (horizAnchor.x - 1);
			r = (int) (horizAnchor.x + width2 + 1);
			d1 = backShadowFwd;
		} else {
			l = (int) (horizAnchor.x - width2 - 1);
			r = (int) (horizAnchor.x + 1);
			d1 = backShadowBwd;
		}

		canvas.save();
		canvas.clipPath(pathFront);
		canvas.clipPath(pathBack, Region.Op.INTERSECT);
		bitmapPaint.setColorFilter(shadowFilter);
		
		// (f8, f9) is the unit direction from horizCtrl to vertCtrl; the entries form a reflection
		// across that line, [[1-2*f9², 2*f8*f9], [2*f8*f9, 1-2*f8²]].
		float dis = (float) Math.hypot(cornerX - horizCtrl.x, vertCtrl.y - cornerY);
		float f8 = (cornerX - horizCtrl.x) / dis;
		float f9 = (vertCtrl.y - cornerY) / dis;
		shadowMatrix[0] = 1 - 2 * f9 * f9;
		shadowMatrix[1] = 2 * f9 * f8;
		shadowMatrix[3] = shadowMatrix[1];
		shadowMatrix[4] = 1 - 2 * f8 * f8;
		shadowTransform.reset();
		shadowTransform.setValues(shadowMatrix);
		// Translating by -horizCtrl before and +horizCtrl after makes horizCtrl, a point on the
		// fold line, the reflection's fixed point.
		shadowTransform.preTranslate(-horizCtrl.x, -horizCtrl.y);
		shadowTransform.postTranslate(horizCtrl.x, horizCtrl.y);
		canvas.drawBitmap(bitmap, shadowTransform, bitmapPaint);
		// Cleared at once so the dimming applies only to the mirrored bitmap.
		bitmapPaint.setColorFilter(null);
		
		canvas.rotate(angle, horizAnchor.x, horizAnchor.y);
		d1.setBounds(l, (int) (horizAnchor.y),
						r, (int) (horizAnchor.y + screenDiagonal));
		d1.draw(canvas);
		canvas.restore();
		
	}
}
