package com.evrovia.api.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.WidgetBarManager;
import android.content.Context;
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

    private WidgetBarManagerExt registered() {
        ShadowContextImpl host = Shadow.extract(app.getBaseContext());
        host.setSystemService("widgetbar", new WidgetBarManager());
        return new WidgetBarManagerExt(app);
    }

    @Test
    public void widgetBarIsSuspendedResumedAndItsWidgetRemoved() {
        WidgetBarManagerExt bar = registered();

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

    @Test
    public void withoutThePlatformClassTheWrapperIsANoOp() throws Exception {
        registered();
        Class<?> wrapper = ReticleRemoteExtTest.withoutPlatformClass(WidgetBarManagerExt.class, "android.app.WidgetBarManager");
        Object bar = wrapper.getConstructor(Context.class).newInstance(app);
        wrapper.getMethod("suspendWidgetBar").invoke(bar);
        assertEquals(false, wrapper.getMethod("isSuspended").invoke(bar));
    }
}
