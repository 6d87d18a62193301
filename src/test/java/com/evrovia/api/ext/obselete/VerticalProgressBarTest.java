/*
 * Drives a vertical seek bar under Robolectric through touch, drawing and key input, and checks
 * its progress, its listener callbacks and where its layers and thumb end up. setUp lays the bar
 * out at 50 by 220 pixels with a range of 0 to 100, zero padding and a 20-pixel square thumb, and
 * records every listener callback in heard. Each test therefore starts from a laid-out bar at
 * progress 0 with an empty log.
 */
package com.evrovia.api.ext.obselete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VerticalProgressBarTest {
    /**
     * Listener callbacks in the order they arrive; the first test compares the whole list, so the
     * order matters as much as the content.
     */
    private final List<String> heard = new ArrayList<>();
    private VerticalProgressBar bar;
    /**
     * Held as a field so the first test can read the bounds the bar gives the thumb once it has
     * drawn.
     */
    private final ShapeDrawable thumb = new ShapeDrawable();

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        bar = new VerticalProgressBar(activity);
        bar.setProgressDrawableResource(android.R.drawable.progress_horizontal);
        bar.setMax(100);
        bar.setPadding(0, 0, 0, 0);
        thumb.setBounds(0, 0, 20, 20);
        bar.setThumb(thumb);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                heard.add("progress " + progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                heard.add("start");
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                heard.add("stop");
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(bar, new FrameLayout.LayoutParams(50, 220));
        activity.setContentView(root);
        // Runs the queued main-looper work so that layout is done and measured sizes are set
        // before any test touches the bar.
        ShadowLooper.idleMainLooper();
    }

    private void touch(int action, float y) {
        // x = 25 is the horizontal middle of the 50-pixel-wide bar, so only y, measured from the
        // top, decides the progress.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, action, 25, y, 0));
    }

    @Test
    public void touchSetsProgressBottomToTopAndTheLayersAreDrawnThere() {
        assertEquals(50, bar.getMeasuredWidth());
        assertEquals(220, bar.getMeasuredHeight());

        touch(MotionEvent.ACTION_DOWN, 55);
        touch(MotionEvent.ACTION_UP, 55);
        // Progress is counted from the bottom: (220 - 55) / 220 = 0.75 of the range 100, which
        // gives 75.
        assertEquals(75, bar.getProgress());
        // Both the down and the up report progress, even though the value does not change between
        // them.
        assertEquals(List.of("start", "progress 75", "progress 75", "stop"), heard);

        // The bounds below are read only after a draw pass onto a bitmap the size of the bar.
        bar.draw(new Canvas(Bitmap.createBitmap(50, 220, Bitmap.Config.ARGB_8888)));
        LayerDrawable layers = (LayerDrawable) bar.getProgressDrawable();
        assertEquals(new Rect(5, 5, 40, 210), layers.findDrawableByLayerId(android.R.id.progress).getBounds());
        assertEquals(new Rect(5, 5, 40, 210), layers.findDrawableByLayerId(android.R.id.background).getBounds());
        // the thumb sits a quarter of the way down, as wide as the bar less its padding
        assertEquals(new Rect(0, 37, 45, 57), thumb.getBounds());
    }

    @Test
    public void topPaddingCountsAsFullAndBelowTheBottomAsEmpty() {
        bar.setPadding(0, 10, 0, 10);
        // y = 5 lies inside the 10-pixel top padding, above the track, and still gives the full
        // 100.
        touch(MotionEvent.ACTION_DOWN, 5);
        assertEquals(100, bar.getProgress());
        // y = 215 lies below the track's end at 210 (220 less 10 bottom padding) and gives 0.
        touch(MotionEvent.ACTION_MOVE, 215);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void keysPassOnUnlessFocused() {
        KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Without focus the bar returns false, so the key is passed on and progress stays at 0.
        assertFalse(bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right));
        assertEquals(0, bar.getProgress());

        bar.setSelectedThumb(android.R.drawable.btn_star_big_on);
        // A selected thumb is set and focus is requested before the same key is sent again.
        bar.requestFocus();
        assertTrue(bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, right));
        // One key press moves progress from 0 by exactly one key increment.
        assertEquals(bar.getKeyProgressIncrement(), bar.getProgress());
    }
}
