/*
 * A clickable custom view that paints a rounded-rectangle background and a centred label,
 * optionally led by an icon. XML attributes seed the fields, and the setters change them and
 * trigger a redraw. Touch down and up toggle a pressed tint. onDraw paints the background first,
 * and that step also creates the Paint and Rect that drawContent reuses, so drawContent depends on
 * running after drawBackground.
 */
package com.lorriria.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import sdk.common.res.ColorIds;
import sdk.common.res.Styleable;

public class RoundRadiusButton extends View {
	private int viewWidth = 0;
	private int viewHeight = 0;
	/**
	 * These defaults hold only when no attributes are given; readAttributes replaces them, so an
	 * unset radius becomes 16 and an unset icon size becomes 0.
	 */
	private int radius = 15;
	private int bgColor = Color.LTGRAY;
	private boolean pressed = false;
	
	private Drawable icon = null;
	private int iconWidth = 20;
	private int iconHeight = 20;
	private int iconPadding = 0;
	
	private String text;
	private int textSize = 30;
	private int textColor = Color.BLACK;
	
	Path path;
	RectF arcRect;
	Paint paint;
	Rect textBounds;

	public RoundRadiusButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		setClickable(true);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		if(null == attrs)
			return;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.attrs);
		radius = typedArray.getDimensionPixelOffset(Styleable.radius, 16);
		bgColor = typedArray.getColor(Styleable.bgColor, Color.LTGRAY);
		
		icon = typedArray.getDrawable(Styleable.icon);
		iconWidth = typedArray.getDimensionPixelOffset(Styleable.iconWidth, 0);
		iconHeight = typedArray.getDimensionPixelOffset(Styleable.iconHeight, 0);
		iconPadding = typedArray.getDimensionPixelOffset(Styleable.iconPadding, 0);
		
		text = typedArray.getString(Styleable.text);
		// Text size falls back to its current value of 30, while the other attributes fall back to
		// fixed constants.
		textSize = typedArray.getDimensionPixelOffset(Styleable.textSize, textSize);
		textColor = typedArray.getColor(Styleable.textColor, Color.BLACK);
		typedArray.recycle();
	}

	private void drawBackground(Canvas canvas) {
		try{
			// Size is read only while either dimension is still zero; once both are non-zero, the
			// cached values are reused on later draws.
			if (viewWidth==0||viewHeight==0) {
				viewWidth = getWidth();
				viewHeight = getHeight();
			}

			if (paint == null)
				paint = new Paint();
			if (path == null)
				path = new Path();
			if (arcRect == null)
				arcRect = new RectF();

			if (textBounds == null)
				textBounds = new Rect();

			paint.setColor(bgColor);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);

			path.setFillType(Path.FillType.WINDING);
			// The outline runs clockwise from the top left, with a quarter arc inside a square of
			// side 2·radius at each corner, joined by straight edges. For example, width 200,
			// height 80 and radius 16 put the top-right arc in (168,0)-(200,32).
			path.moveTo(0, radius);

			arcRect.set(0, 0, radius * 2, radius * 2);
			path.addArc(arcRect, 180, 90);
			path.lineTo(viewWidth - radius, 0);
			arcRect.set(viewWidth - radius * 2, 0, viewWidth, radius * 2);
			path.addArc(arcRect, -90, 90);
			path.lineTo(viewWidth, viewHeight - radius);
			arcRect.set(viewWidth - radius * 2, viewHeight - radius * 2,
					viewWidth, viewHeight);
			path.addArc(arcRect, 0, 90);
			path.lineTo(radius, viewHeight);
			arcRect.set(0, viewHeight - radius * 2, radius * 2, viewHeight);
			path.addArc(arcRect, 90, 90);
			path.lineTo(0, radius);
			path.close();
			
			// 绘制
			canvas.drawPath(path, paint);
			// When pressed, the same shape is painted again in the pressed colour over the base
			// fill.
			if (pressed) {
				paint.setColor(getContext().getResources().getColor(ColorIds.pressed));
				canvas.drawPath(path, paint);
			}
			
			// Adds a four-sided shape through points one radius from each corner along the edges.
			// It is drawn in the paint's current colour, which is the pressed colour after a
			// pressed pass.
			path.moveTo(0, radius);
			path.lineTo(viewWidth - radius, 0);
			path.lineTo(viewWidth, viewHeight - radius);
			path.lineTo(radius, viewHeight);
			path.close();
			
			// 绘制
			canvas.drawPath(path, paint);
			if (pressed) {
				paint.setColor(getContext().getResources().getColor(ColorIds.pressed));
				canvas.drawPath(path, paint);
			}
		}catch (Exception | Error e){
			e.printStackTrace();
		}
	}
	
	private void drawContent(Canvas canvas) {
		try{
			if(!TextUtils.isEmpty(text)){
				paint.setStrokeWidth(1);
				paint.setColor(textColor);
				paint.setTextSize(textSize);
				textBounds.setEmpty();
				paint.getTextBounds(text, 0, text.length(), textBounds);
				float x = 0;
				float y = 0;
				if (icon != null) {
					// With an icon, the icon, padding and text width are centred as one block. For
					// example, width 200, icon 20, padding 8 and text 60 give x = 56, and the text
					// then starts at 84.
					x = (viewWidth * 1f - iconWidth - textBounds.width() - iconPadding) / 2;
					y = (viewHeight * 1f - iconHeight) / 2;
					icon.setBounds((int) x, (int) y, (int) (x + iconWidth), (int) (y + iconHeight));
					icon.draw(canvas);
				}
				// The baseline sits half the text size below the vertical centre, raised by half
				// the font descent.
				float textY = viewHeight * 1f / 2 + paint.getTextSize() / 2 - paint.getFontMetrics().descent / 2;
				// without an icon the text is centred horizontally
				if (x == 0 && y == 0) {
					x = viewWidth / 2f - textBounds.width() / 2f;
				}
				else {
					x = x + iconWidth + iconPadding;
				}
				canvas.drawText(text, x, textY, paint);
			}
		}catch (Exception | Error e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBackground(canvas);
		drawContent(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Pressed state is tracked only while the view is clickable. The event is still passed to
		// View so click handling works.
		if(isClickable()){
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				pressed = false;
				invalidate();
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
		invalidate();
	}

	/**
	 * Takes pixels directly, whereas the XML radius is converted from a dimension.
	 */
	public void setRoundRadius(int roundRadius) {
		this.radius = roundRadius;
		invalidate();
	}
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		invalidate();
	}

	public void setTextString(String text) {
		this.text = text;
		invalidate();
	}
}
