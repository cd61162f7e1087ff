/*
 * ImageView that, when base, mask and frame bitmaps and a paint are all set, composes them itself
 * instead of drawing its own image.
 */
package com.du.gamefree.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FrameMaskImageView extends ImageView {
	private Bitmap baseBitmap;
	private Bitmap frameBitmap;
	private Bitmap maskBitmap;
	private RectF layerBounds;
	private Paint paint;
	private PorterDuffXfermode xfermode;

	public FrameMaskImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		if (!(this.maskBitmap == null || this.frameBitmap == null
				|| this.baseBitmap == null || this.paint == null)) {
			// The offscreen layer confines the blend, so the xfermode mixes the mask only with the
			// base bitmap and not with what is already on the canvas; restore then composites the
			// layer back.
			canvas.saveLayerAlpha(this.layerBounds, 255, Canvas.ALL_SAVE_FLAG);
			canvas.drawBitmap(this.baseBitmap, 0.0f, 0.0f, this.paint);
			this.paint.setXfermode(this.xfermode);
			canvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, this.paint);
			// Clearing the mode draws the frame with normal blending and leaves the shared paint
			// plain for the next draw.
			this.paint.setXfermode(null);
			canvas.drawBitmap(this.frameBitmap, 0.0f, 0.0f, this.paint);
			canvas.restore();
		} else {
			// When any piece is missing, the base and frame bitmaps are dropped, so the composite
			// path stays off until they are set again.
			this.frameBitmap = null;
			this.baseBitmap = null;
			super.onDraw(canvas);
		}
	}
}
