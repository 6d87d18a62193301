/*
 * Feeds trackball drags straight into a gesture detector, with the test class itself as listener,
 * and checks which callbacks a slow drag, a quick drag and a short nudge produce. Each callback
 * appends a line to calls and returns true, so every event reads as handled and the list records
 * the exact order of calls.
 */
package com.evrovia.api.ext.ui;

import static com.evrovia.api.ext.ui.TrackpadGalleryTest.drag;
import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TrackpadGestureDetectorTest implements TrackpadGestureDetector.OnGestureListener {
    private final List<String> calls = new ArrayList<>();
    private final TrackpadGestureDetector detector = new TrackpadGestureDetector(this);

    public boolean onDown(MotionEvent e) { return calls.add("down"); }
    public void onLongPress(MotionEvent e) { calls.add("long"); }
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) { return calls.add("scroll"); }
    public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) { return calls.add("fling " + vx + " " + vy); }
    public boolean onKeyUp(int keyCode, KeyEvent event) { return calls.add("up " + keyCode); }
    public boolean onKeyDown(int keyCode, KeyEvent event) { return calls.add("down " + keyCode); }
    public boolean onTouchEvent(MotionEvent event) { return calls.add("touch " + event.getAction()); }

    @Test
    public void slowDragPastMoveDistanceGivesOneKeyPairInItsDirection() {
        // Four moves of -1.2 each, 200 ms apart, add up to -4.8, yet they give a single left key
        // down and up pair.
        drag(detector::onTrackballEvent, 4, 200, -1.2f);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("down " + KeyEvent.KEYCODE_DPAD_LEFT, "up " + KeyEvent.KEYCODE_DPAD_LEFT), calls);
    }

    @Test
    public void fastDragFlingsWithTheVelocityNegated() {
        drag(detector::onTrackballEvent, 4, 10, 0.6f);
        // Without the looper running, a quick drag reports a down, cancels the touch stream and
        // then flings with velocity opposite in sign to the motion; vertical velocity is -0.0
        // because y stays 0 and is negated.
        assertEquals(List.of("down", "touch " + MotionEvent.ACTION_CANCEL, "fling -2000.0 -0.0"), calls);
    }

    @Test
    public void shortNudgeActsOnlyWhenTheTimeoutEndsTheGesture() {
        // A single move of 0.5 is too small to act on at once, and idling only the tasks already
        // due produces nothing.
        drag(detector::onTrackballEvent, 1, 200, 0.5f);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), calls);

        // Only after 200 ms of looper time does the pending timeout end the gesture and send one
        // right key pair.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(List.of("down " + KeyEvent.KEYCODE_DPAD_RIGHT, "up " + KeyEvent.KEYCODE_DPAD_RIGHT), calls);
    }
}
