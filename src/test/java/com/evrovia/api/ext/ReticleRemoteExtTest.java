package com.evrovia.api.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.ReticleRemoteServiceManager;
import android.util.Log;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReticleRemoteExtTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private ReticleRemoteExt registered() {
        ShadowContextImpl host = Shadow.extract(app.getBaseContext());
        host.setSystemService("reticle_remote", new ReticleRemoteServiceManager());
        return new ReticleRemoteExt(app);
    }

    @Test
    public void buttonLayoutIsSentReportedAndRemoved() {
        ReticleRemoteExt remote = registered();
        assertTrue(remote.IsRemoteServiceRunning());
        assertFalse(remote.isAppDefinedButtonLayout());

        remote.sendApplicationDefinedButtons("<buttons/>");
        assertTrue(remote.isAppDefinedButtonLayout());

        remote.removeAppDefinedButtonLayout();
        assertFalse(remote.isAppDefinedButtonLayout());
    }

    @Test
    public void withNoServiceEveryCallIsANoOp() {
        ReticleRemoteExt remote = new ReticleRemoteExt(app);
        remote.sendApplicationDefinedButtons("<buttons/>");
        remote.setMusicPlayerState(1, "track", "artist", "album");
        remote.launchVideoPlayerController(1, "file", "artist", "0:10");
        assertFalse(remote.isAppDefinedButtonLayout());
        assertFalse(remote.IsRemoteServiceRunning());
        assertEquals(0, ShadowLog.getLogsForTag("ReticleRemoteService").size());
    }

    /** Loads the wrapper afresh where the platform class is missing, as on other devices. */
    static Class<?> withoutPlatformClass(Class<?> wrapper, String platformClass) throws Exception {
        ClassLoader parent = wrapper.getClassLoader();
        byte[] code = parent.getResourceAsStream(wrapper.getName().replace('.', '/') + ".class").readAllBytes();
        return new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.equals(platformClass)) {
                    throw new ClassNotFoundException(name);
                }
                return name.equals(wrapper.getName()) ? defineClass(name, code, 0, code.length) : super.loadClass(name, resolve);
            }
        }.loadClass(wrapper.getName());
    }

    @Test
    public void withoutThePlatformClassTheWrapperIsANoOp() throws Exception {
        registered();
        Class<?> wrapper = withoutPlatformClass(ReticleRemoteExt.class, "android.os.ReticleRemoteServiceManager");
        Object remote = wrapper.getConstructor(Context.class).newInstance(app);
        assertEquals(false, wrapper.getMethod("isAppDefinedButtonLayout").invoke(remote));
    }

    @Test
    public void mediaStateReachesTheRemote() {
        ReticleRemoteExt remote = registered();
        remote.setMusicPlayerState(1, "track", "artist", "album");
        remote.launchVideoPlayerController(2, "movie.mp4", "director", "0:42");

        assertEquals(2, ShadowLog.getLogsForTag("ReticleRemoteService").size());
        ShadowLog.LogItem video = ShadowLog.getLogsForTag("ReticleRemoteService").get(1);
        assertEquals(Log.INFO, video.type);
        assertTrue(video.msg, video.msg.contains("movie.mp4") && video.msg.contains("0:42"));
    }
}
