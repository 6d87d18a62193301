package com.evrovia.api.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.WidgetBarManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WidgetBarManagerExtTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void widgetBarIsSuspendedResumedAndItsWidgetRemoved() {
        ShadowContextImpl host = Shadow.extract(app.getBaseContext());
        host.setSystemService("widgetbar", new WidgetBarManager());
        WidgetBarManagerExt bar = new WidgetBarManagerExt(app);

        bar.suspendWidgetBar();
        assertTrue(bar.isSuspended());
        bar.suspendWidgetBar();
        assertTrue(bar.isSuspended());
        bar.resumeWidgetBar();
        assertFalse(bar.isSuspended());

        bar.removeAppWidget();
        assertEquals("removed widget 2", ShadowLog.getLogsForTag("WidgetBarManager").get(0).msg);
    }

    @Test
    public void withNoServiceNothingHappens() {
        WidgetBarManagerExt bar = new WidgetBarManagerExt(app);
        bar.suspendWidgetBar();
        bar.removeAppWidget();
        assertFalse(bar.isSuspended());
        assertTrue(ShadowLog.getLogsForTag("WidgetBarManager").isEmpty());
    }
}
