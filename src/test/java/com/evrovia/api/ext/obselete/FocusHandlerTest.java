package com.evrovia.api.ext.obselete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FocusHandlerTest {
    private final FocusHandler focus = new FocusHandler();
    private final List<String> heard = new ArrayList<>();
    private LinearLayout root;
    private LinearLayout first;
    private LinearLayout second;
    private final Button[] buttons = new Button[5];

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        root = new LinearLayout(activity);
        first = new LinearLayout(activity);
        second = new LinearLayout(activity);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new Button(activity);
            buttons[i].setText("b" + i);
            (i < 2 ? first : second).addView(buttons[i]);
        }
        root.addView(first);
        root.addView(second);
        activity.setContentView(root);
        focus.addFocusables(first);
        focus.addFocusables(second);
        focus.setFocusListener(new FocusHandler.FocusListener() {
            public void onFocusChanged(View lastFocus, View currentFocus) {
                heard.add("focus " + ((Button) currentFocus).getText());
            }

            public void onRootChanged(View lastRoot, View currentRoot) {
                heard.add(lastRoot == first && currentRoot == second ? "root second" : "root first");
            }
        });
    }

    @Test
    public void nextAndPreviousWrapOverBothRootsSkippingGoneViews() {
        buttons[3].setVisibility(View.GONE);
        assertSame(buttons[1], focus.focusNextView());
        assertSame(buttons[2], focus.focusNextView());
        assertEquals(List.of("root second"), heard);
        assertSame(second, focus.getCurrentRoot());
        assertTrue(buttons[2].isFocused());
        assertSame(buttons[4], focus.focusNextView());
        assertSame(buttons[0], focus.focusNextView());
        assertSame(buttons[4], focus.focusPreviousView());
        assertSame(buttons[2], focus.focusPreviousView());
        assertEquals(List.of("root second", "root first", "root second"), heard);

        for (Button button : buttons) {
            button.setVisibility(View.GONE);
        }
        assertNull(focus.focusNextView());
        assertNull(focus.focusPreviousView());
    }

    @Test
    public void focusChangesInTheRootTreeReachTheListener() {
        focus.setRootView(root);
        buttons[3].requestFocus();
        assertEquals("focus b3", heard.get(heard.size() - 1));
        assertSame(buttons[3], focus.getCurrentlyFocusedView());
    }

    @Test
    public void givenPositionIsFocusedAndOnePastTheEndThrows() {
        focus.setFocusedView(3);
        assertTrue(buttons[3].isFocused());
        assertEquals(List.of("root second"), heard);
        assertThrows(IllegalStateException.class, () -> focus.setFocusedView(5));
    }
}
