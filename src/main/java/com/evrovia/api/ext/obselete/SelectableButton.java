package com.evrovia.api.ext.obselete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button that draws a rectangular stroke border while it has focus. The drawable is shrunk
 * by INSET so the border does not cover it.
 */
public class SelectableButton extends ImageButton {

	private int selectionColor = Color.rgb(56, 205, 247);

	private Paint selectionPaint = new Paint();

	private RectShape border = new RectShape();

	// The bounds of the drawable, set once when it is first inset
	private Rect drawableBounds;

	// added to the drawable to make room for the border
	private static int INSET = 2;

	public SelectableButton(Context context) {
		super(context);
		// Each constructor calls setColor so the paint gets its STROKE style. Without it, the
		// border would draw with the paint's default style.
		setColor(selectionColor);
	}

	public SelectableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setColor(selectionColor);
	}

	public SelectableButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setColor(selectionColor);
	}

	/**
	 * Adjust the color of the selection
	 * 
	 * @param color
	 *            the color of the selection.
	 */
	public void setColor(int color) {
		selectionColor = color;
		selectionPaint.setColor(color);
		selectionPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The border is kept INSET pixels short of the view size on each axis. For example, a
		// 48x48 button gets a 46x46 border.
		border.resize(getWidth() - INSET, getHeight() - INSET);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// Adjust size of the drawable to make room for the border if we haven't
		// yet
		Drawable drawable = getDrawable();
		if (drawable != null && drawableBounds == null) {
			// A non-null drawableBounds marks the inset as done, so the drawable is shrunk only
			// once rather than on every draw.
			drawableBounds = drawable.getBounds();
			drawable.setBounds(INSET, INSET, drawableBounds.right - INSET,
					drawableBounds.bottom - INSET);

			// Make sure the border can be seen
			border.resize(getWidth() - INSET, getHeight() - INSET);
		}

		// Let the button do its own thing
		super.onDraw(canvas);

		// If we have focus, draw a border
		if (this.hasFocus()) {
			// Drawn after super.onDraw so the border lies on top of the image.
			border.draw(canvas, selectionPaint);
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		// In some circumstances we need to draw unasked, for example,
		// if we lose focus we need the border to go away.
		this.invalidate();
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);

		// If the window containing this button lost focus we don't want to
		// leave the focus set on this button.
		if (!hasWindowFocus) {
			if (this.hasFocus()) {
				this.clearFocus();
			}
			// Invalidates even when focus was already clear, so a stale border is repainted away.
			this.invalidate();
		}
	}

}
