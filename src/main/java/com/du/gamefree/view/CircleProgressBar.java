/*
 * ImageView drawn as a progress ring: a grey full circle plus a blue arc that starts at the top
 * and sweeps clockwise over progress percent of the circle. The constructor sets customDraw to
 * true, so onDraw goes to drawProgress instead of drawing the image. Progress starts at -1, so
 * only the grey ring shows until it becomes positive.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.du.gamefree.tools.ViewUtils;

public class CircleProgressBar extends ImageView {
	private Paint backgroundPaint;
	private Paint progressPaint;
	private int progress;
	private int backgroundColor;
	private int progressColor;
	private int strokeWidth;
	private RectF bounds;
	private boolean customDraw;

	public CircleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.backgroundPaint = new Paint();
		this.progressPaint = new Paint();
		this.progress = -1;
		this.customDraw = true;
		this.backgroundColor = Color.parseColor("#cecece");
		this.progressColor = Color.parseColor("#41b8f8");
		// The stroke width must be set before setupPaint, which copies it into both paints.
		this.strokeWidth = ViewUtils.dpToPx(getContext(), 1.15f);
		setupPaint(this.backgroundColor, this.backgroundPaint);
		setupPaint(this.progressColor, this.progressPaint);
	}

	private void setupPaint(int color, Paint paint) {
		paint.setAntiAlias(true);
		paint.setColor(color);
		paint.setStrokeWidth(this.strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void drawProgress(Canvas canvas) {
		// Bounds are computed once, on the first draw, in the view's own coordinates, and inset by
		// half the stroke so the ring is not clipped. A 3 px stroke gives a 1 px inset.
		if (this.bounds == null) {
			this.bounds = new RectF();
			int offset = this.strokeWidth >> 1;
			this.bounds.left = offset;
			this.bounds.right = getWidth() - offset;
			this.bounds.bottom = getHeight() - offset;
			this.bounds.top = offset;
		}
		canvas.drawArc(this.bounds, 0.0f, 360.0f, false, this.backgroundPaint);
		// Integer math truncates the sweep: 25 gives 90 degrees, and 33 gives 118 rather than
		// 118.8. The -90 start puts the arc's beginning at twelve o'clock.
		if (this.progress > 0) {
			canvas.drawArc(this.bounds, -90.0f, (this.progress * 360)
					/ 100, false, this.progressPaint);
		}
	}

	protected void onDraw(Canvas canvas) {
		if (this.customDraw) {
			drawProgress(canvas);
		} else {
			super.onDraw(canvas);
		}
	}
}
