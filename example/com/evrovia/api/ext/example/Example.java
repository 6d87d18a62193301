package com.evrovia.api.ext.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.WidgetBarManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ReticleRemoteServiceManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.evrovia.api.ext.obselete.ODGSpeechServiceIntent;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLooper;

/** Runs ExampleActivity with Robolectric as its host: mvn -B -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class);
        ShadowContextImpl platform = Shadow.extract(controller.get().getBaseContext());
        platform.setSystemService("reticle_remote", new ReticleRemoteServiceManager());
        platform.setSystemService("widgetbar", new WidgetBarManager());
        ComponentName service = new ComponentName("com.evrovia.speech", "com.evrovia.speech.ODGSpeechService");
        shadowOf(controller.get().getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(controller.get().getPackageManager()).addIntentFilterForService(service,
                new IntentFilter(ODGSpeechServiceIntent.SPEECH_SERVICE));
        ExampleActivity activity = controller.setup().get();

        for (int i = 0; i < 2; i++) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        // the paused looper cannot run the gallery's scroll animation, so the step finishes at once
        activity.gallery.setAnimationDuration(0);
        long t = SystemClock.uptimeMillis();
        activity.gallery.dispatchTrackballEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1.2f, 0, 0));
        activity.gallery.dispatchTrackballEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 1.2f, 0, 0));
        activity.sendBroadcast(new Intent(ODGSpeechServiceIntent.SPEECH_RECOGNIZED_ACTION)
                .putExtra(ODGSpeechServiceIntent.RECOGNIZED_WORD_EXTRA, "hello"));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        System.out.println("focused view: " + activity.getWindow().getDecorView().findFocus().getClass().getSimpleName());
        System.out.println("gallery selection: " + activity.gallery.getSelectedItem());
        System.out.println("word: " + activity.word.getText());
        System.out.println("reticle layout set: " + activity.remote.isAppDefinedButtonLayout());
        System.out.println("widget bar suspended: " + activity.widgetBar.isSuspended());
    }
}
