/*
 * Turns D-pad, enter, back and menu key events, plus touch flings, into calls on one KeyListener,
 * so a screen handles directional input the same way from keys or swipes. It is a process-wide
 * singleton. initialize must store a Context before the first getInstance, because the constructor
 * builds the GestureDetector from it and throws otherwise. setListener swaps the active listener;
 * while none is set, key and fling handlers return false. Trackball events can be swallowed by
 * turning trackballEnable off.
 */
package com.evrovia.api.ext.obselete;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Class to help with key handling when in touch mode
 */
public class KeyHelper {
    private static String TAG = "KeyHelper";
    private KeyListener listener = null;
    /**
     * Static, so calling initialize again after the instance exists does not rebuild the
     * GestureDetector already created from the first context.
     */
    private static Context context = null;

    private final GestureDetector gestureDetector;
    /**
     * true leaves trackball events unhandled; false makes onTrackballEvent consume and ignore
     * them.
     */
    private boolean trackballEnable = true;

    private boolean debugging = false;

    private static KeyHelper INSTANCE;

    private KeyHelper() {
        if (context == null) {
            throw new IllegalStateException("KeyHelper has not been initialize. Call KeyHelper.initialize first");
        }
        gestureDetector = new GestureDetector(context, new MyGestureListener());
    }

    public static void initialize(Context context) {
        KeyHelper.context = context;
    }

    public static KeyHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new KeyHelper();
        }

        return INSTANCE;
    }

    /**
     * Adapter whose callbacks all return false, reporting every key as unhandled; subclasses
     * override only the keys they care about.
     */
    public static class SimpleOnKeyListener implements KeyListener {
        public boolean doKeyUp() {
            return false;
        }

        public boolean doKeyDown() {
            return false;
        }

        public boolean handleKeyUp(int keycode) {
            return false;
        }

        public boolean handleKeyDown(int keycode) {
            return false;
        }

        public boolean doKeyLeft() {
            return false;
        }

        public boolean doKeyRight() {
            return false;
        }

        public boolean doKeyCenter() {
            return false;
        }

        public boolean doKeyMenu() {
            return false;
        }

        public boolean doKeyBack() {
            return false;
        }
    }

    /**
     * obj is used only to label the debug log line. Setting a listener also turns trackball
     * pass-through back on, so an earlier setTrackballEnable(false) does not carry over.
     */
    public void setListener(KeyListener listener, String obj) {
        if (debugging) Log.d(TAG, "setListener - " + obj);
        this.listener = listener;
        this.trackballEnable = true;
    }

    public boolean onTouchEvent(MotionEvent me) {
        if (debugging) Log.d(TAG, "onTouchEvent - " + me.getAction());
        // Flings reach the listener through MyGestureListener, and the detector's result tells the
        // caller whether the touch was consumed.
        return gestureDetector.onTouchEvent(me);
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            if (listener == null) {
                Log.w(TAG, "onFling - no listener");
                return false;
            }
            if (debugging)
                Log.d(TAG, "onFling - X: " + velocityX + ", Y: " + velocityY);
            // The larger axis wins. For example, velocityX -800 and velocityY 300 is horizontal
            // and, being negative, calls doKeyRight. Equal magnitudes take the vertical branch.
            if (Math.abs(velocityX) > Math.abs(velocityY)) {
                if (velocityX > 0)
                    return listener.doKeyLeft();
                else
                    return listener.doKeyRight();
            } else {
                // Screen Y grows downward, so a downward fling (positive Y) calls doKeyUp.
                if (velocityY > 0)
                    return listener.doKeyUp();
                else
                    return listener.doKeyDown();
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (debugging) Log.d(TAG, "onSingleTapUp");
            // Reporting taps as handled lets a plain tap count as consumed, even though no
            // listener call is made.
            return true;
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (debugging) Log.d(TAG, "onKeyDown - action: " + event.getAction());
        // Any action other than down, up or multiple returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return onKeyDown(event.getKeyCode(), event);
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            return onKeyUp(event.getKeyCode(), event);
        } else if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return doMultiple(event);
        }
        return false;
    }

    private boolean doMultiple(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int repeatCount = event.getRepeatCount();

        if (debugging)
            Log.d(TAG, "doMultiple - keyCode: " + keyCode + ", repeatCount: " + repeatCount);

        // A known code is replayed repeatCount times as a down and up pair; for example, a repeat
        // count of 3 gives three onKeyDown and three onKeyUp calls, and their results are
        // discarded. Both branches return true, so an event with KEYCODE_UNKNOWN is consumed
        // without reaching the listener.
        if (keyCode != KeyEvent.KEYCODE_UNKNOWN) {
            for (int n = 0; n < repeatCount; n++) {
                onKeyDown(keyCode, event);
                onKeyUp(keyCode, event);
            }
            return true;
        }
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (debugging)
            Log.d(TAG, "onKeyDown - keyCode: " + keyCode + ", " + event.getKeyCode());
        if (listener == null) {
            Log.w(TAG, "no listener");
            return false;
        }

        // Centre and enter share doKeyCenter. Any other code goes to handleKeyDown with its raw
        // value.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return listener.doKeyUp();
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return listener.doKeyDown();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return listener.doKeyRight();
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return listener.doKeyLeft();
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return listener.doKeyCenter();
            case KeyEvent.KEYCODE_BACK:
                return listener.doKeyBack();
            case KeyEvent.KEYCODE_MENU:
                return listener.doKeyMenu();
            default:
                return listener.handleKeyDown(keyCode);
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (debugging)
            Log.d(TAG, "onKeyUp - keyCode: " + keyCode + ", " + event.getKeyCode());
        if (listener == null) {
            Log.w(TAG, "no listener");
            return false;
        }
        // Every release, D-pad keys included, goes to handleKeyUp with its raw code; only key-down
        // gets the per-key mapping.
        return listener.handleKeyUp(keyCode);
    }

    public void setTrackballEnable(boolean state) {
        trackballEnable = state;
    }

    public boolean onTrackballEvent(MotionEvent me) {
        if (debugging)
            Log.d(TAG, "onTrackballEvent - " + me.getAction());
        if (trackballEnable) {
            // Returning false leaves the event for normal trackball handling.
            return false;
        } else {
            return true; // consider the event handled, but ignore it...
        }
    }

    /**
     * Covers only the five D-pad codes. Enter, back and menu return false, even though onKeyDown
     * treats enter like centre.
     */
    public static boolean isDpadCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
            default:
                return false;
        }
    }

    public interface KeyListener {
        boolean doKeyUp();

        boolean doKeyDown();

        boolean handleKeyUp(int keycode);

        boolean handleKeyDown(int keycode);

        boolean doKeyLeft();

        boolean doKeyRight();

        boolean doKeyCenter();

        boolean doKeyMenu();

        boolean doKeyBack();
    }
}
