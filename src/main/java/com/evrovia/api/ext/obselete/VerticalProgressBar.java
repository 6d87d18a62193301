/*
 * A vertical slider built on SeekBar that measures, draws and handles touch itself instead of
 * using its superclass's horizontal layout. Touch positions become progress, with the top of the
 * view as the maximum. onDraw paints the background and progress layers taken from
 * setProgressDrawableResource, plus a thumb whose bottom edge follows the level. Focus swaps the
 * drawn thumb between the one from setThumb and the one from setSelectedThumb, and key presses
 * reach SeekBar only while the selected one is shown. Some superclass state is read through
 * UtilReflector by private field name.
 */
package com.evrovia.api.ext.obselete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

public class VerticalProgressBar extends SeekBar {
	private Context context;
    /**
     * Drawable levels run from 0 to 10000, so progress is scaled into that range for setLevel and
     * again for the thumb position in onDraw.
     */
    private static final int MAX_LEVEL = 10000;
    /**
     * Both of these are filled only by setProgressDrawableResource, and onDraw paints the track
     * only when backgroundDrawable is set.
     */
    private Drawable backgroundDrawable;
    private Drawable progressDrawable;
    private Drawable thumb_normal;
    private Drawable thumbSelected;
    private Drawable thumb;
    /**
     * -1 means no limit, because onMeasure applies a bound only when it is above zero.
     */
    private int minWidth = -1;
    private int maxWidth = -1;
    private int minHeight = -1;
    private int maxHeight = -1;
    /**
     * This is the inset in pixels of the drawn track on each side in onDraw, and it is also
     * subtracted from the measured width to size the thumb.
     */
    private static int PROGRESS_PADDING = 5;
    
    /**
     * This is kept in this class's own field rather than passed to SeekBar, so it is reached only
     * by the calls made from the touch handlers below.
     */
    private OnSeekBarChangeListener mOnSeekBarChangeListener;
    
    private int thumbWidth;
    private int thumbHeight;
    
    public VerticalProgressBar(Context context) {
    	super(context);
    	this.context = context;
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	this.context = context;
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	this.context = context; 
    }
    
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
    	this.mOnSeekBarChangeListener = onSeekBarChangeListener;    	
    }
    
    @Override
    public void setThumb(Drawable thumb) {
    	this.thumb_normal = thumb;
        this.thumb = thumb;
    	// A dimension replaces the stored thumb size only when it is positive, so a drawable
    	// without bounds keeps the earlier value.
    	Rect bounds = thumb.getBounds();
        if (bounds.width() > 0) {
            thumbWidth = bounds.width();
        }
        if (bounds.height() > 0) {
            thumbHeight = bounds.height();
        }
        invalidate();
        
    	super.setThumb(thumb);
    }
    
    public void setSelectedThumb (int resID) {
    	// This drawable is shown in place of the normal thumb while the view has focus.
    	thumbSelected = context.getResources().getDrawable(resID);
    }

    public void setProgressDrawableResource(int progressDrawableId) {
    	Drawable d = context.getResources().getDrawable(progressDrawableId);
		// Anything other than a LayerDrawable is ignored and leaves the current layers unchanged.
		// The layers are found by the standard progress and background ids, and onDraw paints them
		// directly.
		if (d != null && d instanceof LayerDrawable) {
            progressDrawable = ((LayerDrawable) d).findDrawableByLayerId(android.R.id.progress);
            backgroundDrawable = ((LayerDrawable) d).findDrawableByLayerId(android.R.id.background);

        	setProgressDrawable(d);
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
	
    public void setThumbHeight (int height) {
    	this.thumbHeight = height;
    }
    
    /**
     * onMeasure sets thumbWidth again from the measured width, so a value set here holds only
     * until the next measure.
     */
    public void setThumbWidth (int width) {
    	this.thumbWidth = width;
    }

    
	//
	// Reflection to read private fields of the superclass
	// 
	private Drawable getSuperDrawable() {
		// This returns the superclass's current progress drawable, fetched by name through
		// UtilReflector, and refreshProgress sets its level.
		return ((Drawable)UtilReflector.getField(this, "mCurrentDrawable"));
	}

	private Drawable getSuperThumb() {
		return ((Drawable)UtilReflector.getField(this, "mThumb"));
	}

	private int getSuperThumbOffset() {
		return ((Integer)UtilReflector.getField(this, "mThumbOffset")).intValue();
	}
		
    //
    // OVERRIDENDS
    //
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height of the superclass's own thumb becomes a floor for the content height, so the
        // wanted size leaves room for the thumb.
        Drawable t = getSuperThumb();
        int thumbHeight = (t == null) ? 0 : t.getIntrinsicHeight();
        
        int useHeight = 0;
        int useWidth = 0;
        
        // The max height does not incorporate padding, whereas the height
        // parameter does.
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Example: maxWidth 40 against a 100 px spec gives 40. A minWidth of 20 leaves it at 40.
        // With 5 px padding on each side the wanted width is 50, which resolveSize then reconciles
        // with the spec mode.
        if (this.maxWidth > 0) {
        	useWidth = Math.min(this.maxWidth, widthSize);        	
        } else {
        	useWidth = widthSize;
        }
        if (this.minWidth > 0) {
        	useWidth = Math.max(this.minWidth, useWidth);        	
        }
        
        if (this.maxHeight > 0) {
        	useHeight = Math.min(this.maxHeight, heightSize);        	
        } else {
        	useHeight = heightSize;
        }
        if (this.minHeight > 0) {
        	useHeight = Math.max(this.minHeight, useHeight);        	
        }
        
        useHeight = Math.max(thumbHeight, useHeight);
        
        useWidth += this.getPaddingLeft() + this.getPaddingRight();
        useHeight += this.getPaddingTop() + this.getPaddingBottom();
        
        setMeasuredDimension(
        		View.resolveSize(useWidth, widthMeasureSpec),
        		View.resolveSize(useHeight, heightMeasureSpec));

        // The thumb is drawn from x 0 to thumbWidth, so a measured width of 50 gives a 45 px
        // thumb. This replaces any width set through setThumb or setThumbWidth.
        this.thumbWidth = this.getMeasuredWidth() - PROGRESS_PADDING;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so the touch is not consumed here.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            setPressed(true);
            onStartTrackingTouch();
            trackTouchEvent(event);
            break;
        case MotionEvent.ACTION_MOVE:
            trackTouchEvent(event);
            // While dragging, the parent is asked not to intercept, so a scrolling container does
            // not take over the vertical gesture. UP and CANCEL release that claim.
            attemptClaimDrag();
            break;
        case MotionEvent.ACTION_UP:
            trackTouchEvent(event);
            onStopTrackingTouch();
            setPressed(false);
            cancelClaimDrag();
            invalidate();
            break;
        // Cancel stops tracking without applying a final position.
        case MotionEvent.ACTION_CANCEL:
            onStopTrackingTouch();
            setPressed(false);
            cancelClaimDrag();
            invalidate();
            break;
        }
        return true;
    }

    private void trackTouchEvent(MotionEvent event) {
        final int height = getHeight();
        final int available = height - getPaddingTop() - getPaddingBottom();
        int y = (int)event.getY();
        float scale;
        // Touches above the top padding clamp to the maximum, and touches below the bottom padding
        // clamp to zero. Example: height 210 with 5 px padding at top and bottom leaves 200 px, so
        // a touch at y 55 gives (200 - 50) / 200 = 0.75, which is progress 75 for max 100.
        if (y < this.getPaddingTop()) {
            scale = 1.0f;
        } else if (y > height - getPaddingBottom()) {
            scale = 0.0f;
        } else {
            scale = (float)(available - (y - getPaddingTop()))/(float)available;
        }

        final int max = getMax();
        float progress = scale * max;
        
        // The cast truncates the value, so progress reaches max only at or above the top padding
        // edge.
        setProgress((int)progress);
        // refreshProgress sets the superclass drawable's level directly, and then the listener is
        // told the change came from the user.
        refreshProgress((int)progress);
        invalidate();
        
        if (mOnSeekBarChangeListener != null) {
        	mOnSeekBarChangeListener.onProgressChanged(this, (int)progress, true);        	
        }
    }

    protected void onStartTrackingTouch() {
    	if (mOnSeekBarChangeListener != null) {
    		mOnSeekBarChangeListener.onStartTrackingTouch(this);
    	}
    }

    protected void onStopTrackingTouch() {
    	if (mOnSeekBarChangeListener != null) {
    		mOnSeekBarChangeListener.onStopTrackingTouch(this);
    	}
    }
    
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void cancelClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Keys reach SeekBar only while the drawn thumb differs from the normal one, which
    	// onFocusChanged arranges on gaining focus. Otherwise false leaves the key unhandled here.
    	if (thumb == thumb_normal) {
    		return false;
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
        	// This swaps the drawable that onDraw paints; with no selected thumb set, no thumb is
        	// drawn while the view has focus.
        	thumb = this.thumbSelected;
        } else {
        	thumb = this.thumb_normal;
        }
        invalidate();
    }

    protected synchronized void refreshProgress(int progress) {
        int max = getMax();
        // A max of zero gives scale 0 instead of dividing by zero. Example: progress 25 of 100
        // gives level 2500.
        float scale = max > 0 ? (float) progress / (float) max : 0;
        Drawable d = getSuperDrawable();
        if (d != null) {
        	Drawable progressDrawable = null;
        	// When the drawable has a progress layer, only that layer gets the level; otherwise
        	// the whole drawable does.
        	if (d instanceof LayerDrawable) {
        		progressDrawable = ((LayerDrawable)d).findDrawableByLayerId(android.R.id.progress);
        	}

            int level = (int) (scale * MAX_LEVEL);
            (progressDrawable != null ? progressDrawable : d).setLevel(level);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        final int width = getWidth();
        final int height = getHeight();
        final int max = getMax();
        // The level comes from getProgress, so the drawing follows setProgress whether or not
        // refreshProgress ran.
        float scale = max > 0 ? (float) getProgress() / (float)max : 0;
        int level = (int) (scale * MAX_LEVEL);
        // The right and bottom edges are the content size minus twice PROGRESS_PADDING, and the
        // left and top edges are PROGRESS_PADDING. For example, width 50 with no padding gives a
        // track from x 5 to x 40.
        int x1 = width - getPaddingRight() - getPaddingLeft() - (2 * PROGRESS_PADDING), y1 = height - getPaddingBottom() - getPaddingTop() - (2 * PROGRESS_PADDING);
        int x0 = PROGRESS_PADDING, y0 = PROGRESS_PADDING;
        // If the inset track would be smaller than the minimum on an axis, that edge is set to the
        // minimum and the track starts at 0 on that axis.
        if (x1 < minWidth) {
        	x1 = minWidth;
        	x0 = 0;
        }
        if (y1 < minHeight) {
        	y1 = minHeight;
        	y0 = 0;
        }
        if (backgroundDrawable != null) {
        	c.save();
        	// Draw Background
            backgroundDrawable.setBounds(x0, y0, x1, y1);
            backgroundDrawable.draw(c);
            
            // Draw Current Level
            progressDrawable.setLevel(level);
            // The progress layer gets the same rectangle as the background, so it draws over it at
            // the current level.
            progressDrawable.setBounds(x0, y0, x1, y1);
            progressDrawable.draw(c);
            c.restore();
        }

	    if (thumb != null) {
	    	c.save();
	        // thumbPos is the y of the level line below the track top, and the thumb's bottom edge
	        // sits on it, clamped inside the track. Example: y1 190, level 7500 and thumbHeight 20
	        // give 190 * 2500 / 10000 = 47. Subtracting 20 gives 27, and adding y0 5 places the
	        // thumb from 32 to 52.
	        int thumbPos = (y1 * (MAX_LEVEL - level) / MAX_LEVEL);
	        int useY = Math.min(Math.max(thumbPos - thumbHeight,0), (y1 - thumbHeight));
	        useY += y0;
			thumb.setBounds(0, useY, thumbWidth, useY + thumbHeight);
			thumb.draw(c);
	        c.restore();
	    }

      }
}
