package com.evrovia.api.ext.obselete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectableProgressBarTest {

    private static ShapeDrawable sized(int width, int height) {
        ShapeDrawable d = new ShapeDrawable();
        d.setIntrinsicWidth(width);
        d.setIntrinsicHeight(height);
        d.setBounds(0, 0, width, height);
        return d;
    }

    @Test
    public void isMeasuredFromThePlatformLimits() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SelectableProgressBar bar = new SelectableProgressBar(activity);
        bar.setProgressDrawable(sized(100000, 100000));
        bar.setPadding(0, 0, 0, 0);

        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bar.measure(unspecified, unspecified);

        // a large track is capped by the platform's limits, plus the thumb's extra room
        assertEquals(bar.getMaxWidth(), bar.getMeasuredWidth());
        assertEquals(bar.getMaxHeight() + 4, bar.getMeasuredHeight());
    }

    @Test
    public void thumbSwapsToTheSelectedOneWhileFocused() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SelectableProgressBar bar = new SelectableProgressBar(activity);
        ShapeDrawable normal = sized(20, 20);
        bar.setThumb(normal);
        bar.setSelectedThumb(android.R.drawable.btn_star_big_on);
        Button other = new Button(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(bar);
        root.addView(other);
        activity.setContentView(root);

        bar.requestFocus();
        assertNotSame(normal, bar.getThumb());
        assertNotNull(bar.getThumb());

        other.requestFocus();
        assertSame(normal, bar.getThumb());
    }

    @Test
    public void thumbFromResourcesKeepsItsSize() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SelectableProgressBar bar = new SelectableProgressBar(activity);
        Drawable star = activity.getDrawable(android.R.drawable.btn_star_big_on);
        bar.setThumb(star);
        activity.setContentView(bar);
        bar.draw(new Canvas(Bitmap.createBitmap(480, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(star.getIntrinsicWidth(), star.getBounds().width());
    }
}
