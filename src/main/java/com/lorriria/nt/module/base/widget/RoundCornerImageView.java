/*
 * Draws the image scaled to cover the whole view and clipped to rounded corners with a radius of
 * 10 pixels. onDraw paints a rounded-rectangle mask into an offscreen layer, then draws the
 * drawable's bitmap with SRC_IN so that only pixels inside the mask remain, and finally restores
 * the layer onto the canvas.
 */
package com.lorriria.nt.module.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 全覆盖，裁切成圆角
 */
public class RoundCornerImageView extends AppCompatImageView {

    private final Paint paint = new Paint();
    private final Xfermode xfermode;
    private final RectF bounds;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setAntiAlias(true);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        bounds = new RectF(0, 0, getWidth(), getHeight());
    }

    private Bitmap toBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // Drawables without a usable intrinsic size, reported as zero or less, are rendered at the
        // view's size instead.
        int intWidth = drawable.getIntrinsicWidth() <= 0 ? getWidth() : drawable.getIntrinsicWidth();
        int intHeight = drawable.getIntrinsicHeight() <= 0 ? getHeight() : drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(intWidth, intHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intWidth, intHeight);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Takes the larger of the two scale factors so the image covers both dimensions, anchored at
     * the top-left. For example, a 100x100 drawable in a 200x100 view gets scale max(2, 1) = 2 and
     * bounds of 200x200, so its lower half falls outside the view.
     */
    private Drawable scaleToFill(Drawable drawable) {
        float scaleX = 1.0f * getWidth() / drawable.getIntrinsicWidth();
        float scaleY = 1.0f * getHeight() / drawable.getIntrinsicHeight();

        float scaleMax = Math.max(scaleX, scaleY);

        drawable.setBounds(0, 0, (int) (scaleMax * drawable.getIntrinsicWidth()), (int) (scaleMax * drawable.getIntrinsicHeight()));

        return drawable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }

        int w = getWidth(), h = getHeight();
        // The separate layer makes SRC_IN composite against the mask alone rather than against
        // what is already on screen.
        int sc = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        // The view size is only known after layout, so the mask follows the current size
        bounds.set(0, 0, w, h);
        canvas.drawRoundRect(bounds, 10, 10, paint);
        // The mask is drawn with no transfer mode, and the mode is cleared again afterwards so the
        // next onDraw starts the same way.
        paint.setXfermode(xfermode);

        Drawable scaleToFill = scaleToFill(getDrawable());
        // The bounds are copied first, because toBitmap re-bounds a drawable that holds no bitmap.
        Rect fill = new Rect(scaleToFill.getBounds());
        canvas.drawBitmap(toBitmap(scaleToFill), null, fill, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(sc);
    }
}
