package com.evrovia.api.ext.obselete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar that swaps between a normal and a selected thumb on focus. It sizes the track and thumb
 * itself, using SeekBar's private fields read by reflection.
 */
public class SelectableProgressBar extends SeekBar {

	/**
	 * Extra room for drawing the thumb, added to the measured height
	 */
	private static int THUMB_EXTRA_HEIGHT = 4;

	/**
	 * Padding to keep between the parent and draw
	 */
	private static int PROGRESS_PADDING = 2;

	private int minWidth = -1;
	private int maxWidth = -1;
	private int minHeight = -1;
	private int maxHeight = -1;
	private int thumbOffset = 0;
	private boolean defaultsRead = false;
	private Context context;

	private Drawable thumb;
	private Drawable thumb_normal;
	private Drawable thumb_selected;

	private int thumbWidth;
	private int thumbHeight;

	public SelectableProgressBar(Context context) {
		super(context);
		this.context = context;
	}

	public SelectableProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public SelectableProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	public void setThumb(Drawable thumb) {
		// The given drawable becomes the normal thumb. Its size is read before super.setThumb can
		// change its bounds, and is restored afterwards.
		thumb_normal = thumb;
		this.thumb = thumb;
		Rect bounds = thumb.getBounds();
		thumbWidth = bounds.isEmpty() ? thumb.getIntrinsicWidth() : bounds.width();
		thumbHeight = bounds.isEmpty() ? thumb.getIntrinsicHeight() : bounds.height();
		invalidate();
		super.setThumb(thumb);

		// Restore the bounds of the normal thumb to its original size
		thumb_normal.setBounds(0, 0, thumbWidth, thumbHeight);
	}

	public void setSelectedThumb(int selectedThumbId) {
		// Must be called before the view first gains focus, because onFocusChanged uses
		// thumb_selected without a null check.
		this.thumb_selected = context.getResources().getDrawable(selectedThumbId);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		if (gainFocus) {
			// The incoming thumb copies the current thumb's drawable state and the shared size, so
			// the swap keeps the same state and dimensions.
			thumb_selected.setState(thumb.getState());
			thumb_selected.setBounds(0, 0, thumbWidth, thumbHeight);
			super.setThumb(thumb_selected);
		}
		else {
			thumb_normal.setState(thumb.getState());
			thumb_normal.setBounds(0, 0, thumbWidth, thumbHeight);
			super.setThumb(thumb_normal);
		}
		this.invalidate();
	}

	private Drawable getSuperDrawable() {
		// Fields are looked up by name in the platform superclasses. If a name is absent there, no
		// value comes back.
		return (Drawable) UtilReflector.getField(this, "mCurrentDrawable");
	}

	private Drawable getSuperThumb() {
		return (Drawable) UtilReflector.getField(this, "mThumb");

	}

	private int getSuperThumbOffset() {
		return (Integer) UtilReflector.getField(this, "mThumbOffset");
	}

	/**
	 * Reads the size limits and the thumb offset from the superclass once
	 */
	private void setupDefaults() {
		// A value of -1 marks a limit as not yet read. Explicit setters replace the -1, so their
		// values are kept.
		if (!this.defaultsRead) {
			// get the min/max width and height;
			this.defaultsRead = true;
			Integer superValue = (Integer) UtilReflector.getField(this, "mMinWidth");
			if (superValue != null && this.minWidth == -1) {
				this.minWidth = superValue;
			}
			superValue = (Integer) UtilReflector.getField(this, "mMaxWidth");
			if (superValue != null && this.maxWidth == -1) {
				this.maxWidth = superValue;
			}

			superValue = (Integer) UtilReflector.getField(this, "mMinHeight");
			if (superValue != null && this.minHeight == -1) {
				this.minHeight = superValue;
			}
			superValue = (Integer) UtilReflector.getField(this, "mMaxHeight");
			if (superValue != null && this.maxHeight == -1) {
				this.maxHeight = superValue;
			}

			superValue = (Integer) UtilReflector.getField(this, "mThumbOffset");
			if (superValue != null) {
				this.thumbOffset = superValue;
			}
		}
	}

	public void setMaxHeight(int maxHeight) {
		this.maxHeight = maxHeight;
	}

	public void setMaxWidth(int maxWidth) {
		this.maxWidth = maxWidth;
	}

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	public void setMinWidth(int minWidth) {
		this.minWidth = minWidth;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		setupDefaults();
		Drawable d = getSuperDrawable();

		// Height of the track, limited by maxHeight and the vertical padding
		int trackHeight = Math.min(this.maxHeight - PROGRESS_PADDING, h - this.getPaddingTop()
				- this.getPaddingBottom() - PROGRESS_PADDING);

		// Fraction of the bar covered by the current progress
		int max = this.getMax();
		float scale = max > 0 ? (float) this.getProgress() / (float) max : 0;

		if (thumb_normal != null) {
			setThumbPos(w, thumb_normal, scale);
		}
		if (thumb_selected != null) {
			setThumbPos(w, thumb_selected, scale);
		}

		// The track is centred vertically. For example, h=30 and trackHeight=10 give a gap of 10,
		// so the track spans 10 to 20.
		int gapForCenteringTrack = (h - trackHeight) / 2;

		if (d != null) {
			d.setBounds(
					0,
					gapForCenteringTrack,
					w - this.getPaddingRight() - this.getPaddingLeft(),
					h - gapForCenteringTrack);
		}
	}

	/**
	 * Positions the bounds of the specified thumb in regards to the progress
	 * percentage scale (i.e. if the progress bar is at 50%, the thumb will be
	 * at 50%).
	 * 
	 * @param w
	 *            - the total width
	 * @param thumb
	 *            - the thumb to set the bounds for
	 * @param scale
	 *            - the percent scale of the progess bar
	 */
	private void setThumbPos(int w, Drawable thumb, float scale) {
		int available = w - getPaddingLeft() - getPaddingRight();
		// Scales the thumb's travel range. For example, available 200, thumbWidth 20, offset 0 and
		// scale 0.5 give thumbLeft = 90.
		int thumbLeft = (int) (scale * (available - this.thumbWidth + 2 * thumbOffset));
		thumb.setBounds(thumbLeft, 0, thumbLeft + thumbWidth, thumbHeight);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		setupDefaults();
		Drawable d = getSuperDrawable();

		int dw = 0;
		int dh = 0;

		if (d != null) {
			// Each axis is clamped to the max first, then raised to at least the min, so the min
			// wins if the two cross.
			dw = Math.max(this.minWidth, Math.min(maxWidth, d.getIntrinsicWidth()));
			dh = Math
					.max(this.minHeight, Math.min(this.maxHeight, d.getIntrinsicHeight()));
		}

		dw += this.getPaddingLeft() + this.getPaddingRight();
		dh += this.getPaddingTop() + this.getPaddingBottom() + THUMB_EXTRA_HEIGHT;

		this.setMeasuredDimension(resolveSize(dw, widthMeasureSpec),
				resolveSize(dh, heightMeasureSpec));

		// thumbHeight follows the measured height, so the thumb spans the full view height.
		thumbHeight = this.getMeasuredHeight();
	}

	@Override
	protected void onDraw(Canvas c) {
		// Recomputes track and thumb bounds on every draw so they follow the current progress. The
		// oldw and oldh values of 0 are not used.
		this.onSizeChanged(this.getWidth(), this.getHeight(), 0, 0);
		super.onDraw(c);
	}

}
