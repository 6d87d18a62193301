package com.evrovia.api.ext.obselete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectableButtonTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final SelectableButton button = new SelectableButton(activity);
    private final Button other = new Button(activity);

    /** The colours of the outlines drawn over the button. */
    private List<Integer> borders() {
        List<Integer> colors = new ArrayList<>();
        button.draw(new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                if (paint.getStyle() == Paint.Style.STROKE) {
                    colors.add(paint.getColor());
                }
                super.drawRect(rect, paint);
            }
        });
        return colors;
    }

    @Test
    public void borderIsDrawnInItsColourOnlyWhileFocused() {
        LinearLayout root = new LinearLayout(activity);
        root.addView(other);
        root.addView(button);
        activity.setContentView(root);
        button.setImageDrawable(new ColorDrawable(Color.BLUE));
        button.setColor(Color.RED);
        button.layout(0, 0, 48, 48);

        assertEquals(List.of(), borders());
        button.requestFocus();
        assertEquals(List.of(Color.RED), borders());

        button.onWindowFocusChanged(false);
        assertFalse(button.isFocused());
        assertTrue(other.isFocused());
        assertEquals(List.of(), borders());
    }
}
