/*
 * A Gallery subclass that hands trackball events to a TrackpadGestureDetector, with itself as the
 * listener. The listener methods the detector needs, such as onDown, onFling, onKeyDown and
 * onTouchEvent, are the ones Gallery and View already provide. The detector is built on the first
 * trackball event and shared by both entry points, and enableFling can switch the whole path off.
 */
package com.evrovia.api.ext.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * A view that shows items in a center-locked, horizontally scrolling list.
 */
public class TrackpadGallery extends Gallery implements TrackpadGestureDetector.OnGestureListener {
    private TrackpadGestureDetector gesture_detector;
    private boolean enable_fling = true;
      
    public TrackpadGallery(Context context) {
        super(context);
        
        initialize();
    }

    public TrackpadGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initialize();
    }

    public TrackpadGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        initialize();
    }
    
    private void initialize() {
        // Gallery then reports the selection once a fling settles, not for each item passed during
        // it.
        this.setCallbackDuringFling(false);
    }
    
    public void enableFling(boolean flag) {
        enable_fling = flag;
    }
         
    //
    // Trackball events are translated by the gesture detector into
    // key, long press and fling callbacks on this gallery.
    //
    public boolean dispatchTrackballEvent(MotionEvent event) {
        // With fling disabled, the event is reported as unhandled and the detector is neither
        // created nor fed.
        if (!enable_fling) {
            return false;
        }

        if (gesture_detector == null){
            gesture_detector = new TrackpadGestureDetector(this);
        }

        return gesture_detector.onTrackballEvent(event);
    }
    
    public boolean onTrackballEvent(MotionEvent event) {
        if (!enable_fling) {
            return false;
        }

        if (gesture_detector == null){
            gesture_detector = new TrackpadGestureDetector(this);
        }

        return gesture_detector.onTrackballEvent(event);
    }
    
}
