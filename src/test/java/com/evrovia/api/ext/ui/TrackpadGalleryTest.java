/*
 * Checks that a trackball-driven gallery of five 100-pixel items turns slow trackball motion into
 * single-step selection changes and quick motion into a fling. It also checks that presses become
 * clicks or long presses, and that trackball input is refused when fling is disabled. setUp zeroes
 * the animation duration and records clicks and long clicks in seen. The static helpers build
 * trackball events with chosen times, so this test and the gesture detector test can be fed the
 * same drags. The looper and the clock are driven by hand so that timeouts and fling steps run.
 */
package com.evrovia.api.ext.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class TrackpadGalleryTest {
    private TrackpadGallery gallery;
    private final List<String> seen = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        gallery = new TrackpadGallery(activity);
        // Zero animation duration keeps selection changes from needing animation time before the
        // position is read.
        gallery.setAnimationDuration(0);
        gallery.setAdapter(new ArrayAdapter<String>(activity, 0, new String[] {"a", "b", "c", "d", "e"}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every item is a new blank 100 by 100 view; the adapter's resource id 0 is never
                // used, because getView is overridden.
                TextView view = new TextView(getContext());
                view.setLayoutParams(new Gallery.LayoutParams(100, 100));
                return view;
            }
        });
        gallery.setOnItemClickListener((parent, view, position, id) -> seen.add("click " + position));
        gallery.setOnItemLongClickListener((parent, view, position, id) -> seen.add("long"));
        activity.setContentView(gallery);
        ShadowLooper.idleMainLooper();
    }

    static MotionEvent trackball(int action, long eventTime, float x) {
        // Down time and event time are both set to eventTime and y is 0, so only the horizontal
        // motion x carries the gesture.
        return MotionEvent.obtain(eventTime, eventTime, action, x, 0, 0);
    }

    /** Moves of x each, dt apart: a slow one steps, a quick one flings. */
    static void drag(Predicate<MotionEvent> target, int moves, long dt, float x) {
        // Moves are stamped t, t + dt, t + 2dt and so on from the current clock, which is not
        // advanced here, so only dt decides how fast the drag looks.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < moves; i++) {
            // The result of test is dropped; the predicate only lets dispatchTrackballEvent and
            // onTrackballEvent be passed alike.
            target.test(trackball(MotionEvent.ACTION_MOVE, t + i * dt, x));
        }
    }

    /** Runs only the tasks that are due, moving the clock on in small steps, as a fling reposts itself. */
    private static void runDueTasks() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 400 steps of 5 ms let 2 seconds of simulated time pass, running at most one due task per
        // step, so each reposted fling step runs at its own time.
        for (int i = 0; i < 400; i++) {
            if (!looper.isIdle()) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(5, TimeUnit.MILLISECONDS);
        }
    }

    private void press(long holdMillis) {
        long t = SystemClock.uptimeMillis();
        gallery.dispatchTrackballEvent(trackball(MotionEvent.ACTION_DOWN, t, 0));
        // Holding for holdMillis lets tasks timed within the hold run before the up arrives, which
        // is how a 1000 ms hold gives a long press and a 50 ms one does not.
        ShadowLooper.idleMainLooper(holdMillis, TimeUnit.MILLISECONDS);
        gallery.dispatchTrackballEvent(trackball(MotionEvent.ACTION_UP, t + holdMillis, 0));
        // The 300 ms after the up lets work posted by the release run before the log is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    @Test
    public void slowMoveStepsAndQuickMoveFlingsTheSelection() {
        // Two moves 200 ms apart step the selection once, from item 0 to item 1.
        drag(gallery::dispatchTrackballEvent, 2, 200, 1.2f);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(1, gallery.getSelectedItemPosition());

        // Four moves only 10 ms apart fling the selection on to index 4, the last of the five
        // items.
        drag(gallery::dispatchTrackballEvent, 4, 10, 0.6f);
        runDueTasks();
        assertEquals(4, gallery.getSelectedItemPosition());
    }

    @Test
    public void pressClicksTheSelectedItemAndHoldLongPressesIt() {
        drag(gallery::dispatchTrackballEvent, 2, 200, 1.2f);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        press(50);
        assertEquals(List.of("click 1"), seen);

        seen.clear();
        press(1000);
        // Only the first entry is checked after the long hold.
        assertEquals("long", seen.get(0));
    }

    @Test
    public void disabledFlingRefusesTrackballInput() {
        gallery.enableFling(false);
        drag(gallery::dispatchTrackballEvent, 2, 200, 1.2f);
        // With fling disabled, even a trackball down is refused and returns false.
        assertFalse(gallery.dispatchTrackballEvent(trackball(MotionEvent.ACTION_DOWN, 0, 0)));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Neither the slow drag nor the down, given a second of looper time, changed the selection
        // or reached a listener.
        assertEquals(0, gallery.getSelectedItemPosition());
        assertTrue(seen.isEmpty());
    }
}
