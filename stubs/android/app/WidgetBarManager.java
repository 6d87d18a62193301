/*
 * Stand-in for the display's widget bar system service ("widgetbar"), which no registry serves.
 * It keeps whether the bar is suspended and logs the widgets it removes.
 */
package android.app;

import android.util.Log;

public class WidgetBarManager {
    private static final String TAG = "WidgetBarManager";
    private boolean mSuspended;

    /** The stand-in bar is always shown. */
    public boolean isWidgetBarActive() {
        return true;
    }

    public boolean isSuspended() {
        return mSuspended;
    }

    public void suspend() {
        mSuspended = true;
    }

    public void resume() {
        mSuspended = false;
    }

    public void removeWidget(int id) {
        Log.i(TAG, "removed widget " + id);
    }
}
