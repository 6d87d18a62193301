/*
 * Turns trackball events into key, long press, scroll and fling callbacks on a listener. Button
 * DOWN and UP become posted DPAD_CENTER key events, and a long press is scheduled after the system
 * timeout unless cleanup cancels it. MOVE deltas are scaled and summed into a virtual position
 * that starts at TRACKPAD_CENTER and feeds a VelocityTracker. Once the distance passes a
 * threshold, checkMovement fires one fling or one DPAD step and blocks further moves. Every event
 * re-arms a timer, and when it expires trackpadUp ends the gesture and clears the block.
 */
package com.evrovia.api.ext.ui;

import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TrackpadGestureDetector {
    private static String TAG = "TrackpadGestureDetector";
    private static boolean debug = false;

    /**
     * This is the quiet time in ms after the latest event before the movement gesture counts as
     * released.
     */
    private static int TRACKPAD_TIMEOUT = 150;

    //
    // tuning variables
    //
    private static int MOVE_DISTANCE = 100;
    private static int UP_DISTANCE = 5;

    /**
     * A fling needs 100 units of travel and, on at least one axis, a velocity of 600 units per
     * FLING_SCALE ms, with velocity capped at 2000.
     */
    private static int MINIMUM_FLING_DISTANCE = 100;
    private static int MINIMUM_FLING_VELOCITY = 600;
    private static int FLING_SCALE = 750;
    private static int MAXIMUM_FLING_VELOCITY = 2000;

    /**
     * Each trackball delta is multiplied by 100, and every gesture starts from (300, 300).
     */
    private static int TRACKPAD_SCALE = 100;
    private static int TRACKPAD_CENTER = 300;

    private static int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

    private VelocityTracker velocity_tracker;
    private final OnGestureListener listener;

    private Handler handler;
    private MotionEvent down_event;
    private MotionEvent move_event;
    private MotionEvent long_press_event;
    private float trackpad_x = 0;
    private float trackpad_y = 0;
    private boolean enable_vertical_fling = false;
    /**
     * This is set once a gesture has acted and also by cleanup; while it is set, moves are dropped
     * until trackpadUp clears it.
     */
    private boolean ignore_till_trackpad_up = false;

    public interface OnGestureListener {
        boolean onDown(MotionEvent e);
        
        void onLongPress(MotionEvent e);

        boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);        
        
        boolean onKeyUp(int keyCode, KeyEvent event);
        boolean onKeyDown(int keyCode, KeyEvent event);
        boolean onTouchEvent(MotionEvent event);
    }

    public TrackpadGestureDetector(OnGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTrackballEvent(MotionEvent event) {
        // Because the Handler is created on the first event, posted callbacks run on the looper of
        // the thread that delivers the events.
        if (handler == null) {
            handler = new Handler();
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	doActionDown(event);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
        	doActionUp(event);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
	        // A MOVE with no start point first opens a new gesture at the center.
	        if (down_event == null) {
	            trackpadDown(event);
	        }
	        trackpadMove(event);
        } else {
        	Log.w(TAG, "onTrackballEvent - unexpected action:" + event.getAction());
        }
        // Re-arming on every event means trackpadUp runs only after TRACKPAD_TIMEOUT ms without
        // events.
        handler.removeCallbacks(runTrackpadUp);
        handler.postDelayed(runTrackpadUp, TRACKPAD_TIMEOUT);
        return true;
    }

    private void doActionDown(MotionEvent event) {
        if (debug) Log.d(TAG, "onTrackballEvent - ACTION_DOWN");
        // This is built once and reused for every later long press, located at the center point.
        if (long_press_event == null) {
            long_press_event = MotionEvent.obtain(event);
            long_press_event.setAction(MotionEvent.ACTION_DOWN);
            long_press_event.setLocation(TRACKPAD_CENTER, TRACKPAD_CENTER);
        }
        cleanup();
        handler.post(new Runnable() {
            public void run() {
                listener.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER,
                        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
                // The long press is scheduled only after the key down is delivered, and the
                // cleanup in doActionUp removes it if the button is released before the timeout.
                handler.postDelayed(runLongPress, LONG_PRESS_TIMEOUT);
            }
        });
    }
    
    private void doActionUp(MotionEvent event) {
        if (debug) Log.d(TAG, "onTrackballEvent - ACTION_UP");
        cleanup();
        handler.post(new Runnable() {
            public void run() {
                listener.onKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, null);
            }
        });
    }

    private Runnable runLongPress = new Runnable() {
        public void run() {
            if (debug) Log.d(TAG, "onTrackballEvent - LONG_PRESS");
            listener.onLongPress(long_press_event);
        }
    };

    private void trackpadDown(MotionEvent event) {
        if (debug) Log.v(TAG, "trackpadDown");
        // This copy, moved to the center, is the fixed origin for dx and dy in checkMovement.
        down_event = MotionEvent.obtain(event);
        down_event.setAction(MotionEvent.ACTION_DOWN);
        down_event.setLocation(TRACKPAD_CENTER, TRACKPAD_CENTER);
        trackpad_x = down_event.getX();
        trackpad_y = down_event.getY();
        if (debug) {
        	Log.v(TAG, "trackpadDown - " + 
        			   "getX: " + trackpad_x +
        			   ", getY: " + trackpad_y);        	
        }
        // A fresh tracker for each gesture keeps earlier velocities out of the fling check.
        if (velocity_tracker != null) {
            velocity_tracker.recycle();
        }
        velocity_tracker = VelocityTracker.obtain();
    }

    private void trackpadMove(MotionEvent event) {

        if (ignore_till_trackpad_up) {
            return;
        }
        
        if (move_event != null) {
            move_event.recycle();
        }

        move_event = MotionEvent.obtain(event);

        // process all historical movement
        for (int i = 0; i < event.getHistorySize(); i++) {
            trackpad_x += event.getHistoricalX(i) * TRACKPAD_SCALE;
            trackpad_y += event.getHistoricalY(i) * TRACKPAD_SCALE;
        }

        // process movement
        trackpad_x += (event.getX() * TRACKPAD_SCALE);
        trackpad_y += (event.getY() * TRACKPAD_SCALE);

        // The event is moved to the position built up so far, this event's deltas included, so
        // the tracker sees absolute positions.
        move_event.setLocation(trackpad_x, trackpad_y);
        velocity_tracker.addMovement(move_event);

        checkMovement(false);
    }

    private Runnable runTrackpadUp = new Runnable() {
        public void run() {
            trackpadUp(move_event);
        }
    };

    private void trackpadUp(MotionEvent event) {
        if (debug) Log.v(TAG, "trackpadUp");
        
        // The smaller UP_DISTANCE lets a short roll that never reached MOVE_DISTANCE still give
        // one DPAD step on release; for example, dx 30 gives DPAD_RIGHT. The check is skipped when
        // a gesture already acted or cleanup ran.
        if (!ignore_till_trackpad_up && move_event != null) {
            checkMovement(true);
        }

        cleanup();
        // Clearing the flag after cleanup lets the next MOVE start a new gesture.
        ignore_till_trackpad_up = false;        // reset
    }

    private void checkMovement(boolean is_up) {
        // This needs both down_event and move_event, and the ignore flag keeps callers out once
        // cleanup clears down_event. Example: trackpad_x 410 against origin 300 gives dx 110,
        // which passes MOVE_DISTANCE.
        int dx = (int) (move_event.getX() - down_event.getX());
        int dy = (int) (move_event.getY() - down_event.getY());

        int adx = Math.abs(dx);
        int ady = Math.abs(dy);
        int absDistance = Math.max(adx, ady);
        
        int threshold = (is_up) ? UP_DISTANCE : MOVE_DISTANCE;
        if (absDistance < threshold) {
            return;
        }

        // disable further movement processing until trackpad is released
        ignore_till_trackpad_up = true;

        // Velocity is measured in units per 750 ms and capped at 2000 on each axis.
        velocity_tracker.computeCurrentVelocity(FLING_SCALE, MAXIMUM_FLING_VELOCITY);        
        float vx = velocity_tracker.getXVelocity();
        float vy = velocity_tracker.getYVelocity();
        
        // Vertical velocity is dropped while enable_vertical_fling is false, so vertical motion
        // can only cause DPAD steps.
        if (!enable_vertical_fling) {
            vy = 0;
        }
        
        float avx = Math.abs(vx);
        float avy = Math.abs(vy);
        float avt = Math.max(avx, avy);
        
        if (debug) Log.d(TAG, "checkMovement - dx: " + dx + ", dy: " + dy + ", vx: " + (int) vx + ", vy: " + (int) vy + ", threshold: " + threshold);

        if (absDistance >= MINIMUM_FLING_DISTANCE && avt >= MINIMUM_FLING_VELOCITY) {
            // Zeroing each axis below the minimum means only axes that reached it carry velocity
            // into the fling.
            if (avx < MINIMUM_FLING_VELOCITY) {
                vx = 0;
            }

            if (avy < MINIMUM_FLING_VELOCITY) {
                vy = 0;
            }

            if (debug) Log.d(TAG, "onFling - vx: " + (int) vx + ", vy: " + (int) vy);
            
            // onDown and a cancel touch event go out before onFling, the way a touch listener
            // would see them. The action is restored because move_event stays in use, and the
            // velocities are passed with their signs flipped.
            listener.onDown(move_event);
            
            // deliver the move event as a cancel, then restore its action
            int move_action = move_event.getAction();
            move_event.setAction(MotionEvent.ACTION_CANCEL);
            listener.onTouchEvent(move_event);
            move_event.setAction(move_action);
            
            listener.onFling(down_event, move_event, -vx, -vy);
        } else if (dx >= threshold) {
            doScroll(KeyEvent.KEYCODE_DPAD_RIGHT);
        } else if (dx <= -threshold) {
            doScroll(KeyEvent.KEYCODE_DPAD_LEFT);
        } else if (dy >= threshold) {
            doScroll(KeyEvent.KEYCODE_DPAD_DOWN);
        } else if (dy <= -threshold) {
            doScroll(KeyEvent.KEYCODE_DPAD_UP);            
        } else {
			Log.w(TAG, "scroll expected");        
        }
    }

    private void doScroll(final int keyCode) {
        if (debug) Log.d(TAG, "doScroll keyCode: " + keyCode);
        
        // Unlike the fling, which is delivered at once, these are posted, and down and up are sent
        // together as one key press.
        handler.post(new Runnable() {
            public void run() {
                listener.onKeyDown(keyCode, null);
                listener.onKeyUp(keyCode, null);
            }
        });        
    }
    
    /**
     * This leaves move_event in place, and clearing down_event makes the next MOVE start from a
     * fresh origin.
     */
    private void cleanup() {
        if (debug) Log.v(TAG, "cleanup");
        
        handler.removeCallbacks(runLongPress);
        ignore_till_trackpad_up = true;
        if (down_event != null) {
            down_event.recycle();
            down_event = null;
        }
    }
}
