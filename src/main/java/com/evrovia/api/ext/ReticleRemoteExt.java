/*
 * Wraps the platform's reticle remote service manager so apps can call it on devices that may lack
 * it. A class-load check sets a flag that the four button-layout methods consult first, and the
 * constructor fetches the manager only when that flag is set. Each button method then looks up the
 * method on the manager's runtime class before calling it, printing a stack trace and doing
 * nothing or returning false if it is missing. The media and video methods check only that a
 * manager was obtained.
 */
package com.evrovia.api.ext;

import android.content.Context;
import android.os.ReticleRemoteServiceManager;

public class ReticleRemoteExt {
    /**
     * Stays null when the flag is false or getSystemService returns null, and every method tests
     * it before use.
     */
    private ReticleRemoteServiceManager mManager;

    // False when the platform lacks the ODG reticle remote service classes
    private static boolean sIsOdgHardware = true;
    static {
        try {
            // Passing false as the second argument loads the class without running its static
            // initializers, so this only tests whether the class is present.
            Class.forName(
                    "android.os.ReticleRemoteServiceManager",
                    false,
                    ReticleRemoteExt.class.getClassLoader()
            );
        } catch (ClassNotFoundException e) {
            sIsOdgHardware = false;
        }
    }

    /**
     * Instantiate a new reticle remote manager.
     * 
     * @param context
     *            The current context in which the manager is running.
     */
    public ReticleRemoteExt(Context context) {
        // Returning here leaves mManager null, which the media and video methods rely on instead
        // of checking the flag.
        if (!sIsOdgHardware) {
            return;
        }
        mManager = (ReticleRemoteServiceManager)context.
                getSystemService("reticle_remote");
    }
    
    public void sendApplicationDefinedButtons(String buttonDefinition) { 
        if (!sIsOdgHardware) {
            return;
        }
        if (mManager != null)
        {
            try {
                // Verify the method exists on this platform's service manager
                mManager.getClass().getMethod("sendApplicationDefinedButtons", new Class[] { String.class});
                mManager.sendApplicationDefinedButtons(buttonDefinition);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
    
    public void removeAppDefinedButtonLayout() { 
        if (!sIsOdgHardware) {
            return;
        }
        if (mManager != null)
        {
            try {
                mManager.getClass().getMethod("removeAppDefinedButtonLayout", new Class[] {});
                mManager.removeAppDefinedButtonLayout();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }
    
    public boolean isAppDefinedButtonLayout() { 
        if (!sIsOdgHardware) {
            return false;
        }
        if (mManager != null)
        {
            try {
                mManager.getClass().getMethod("isAppDefinedButtonLayout", new Class[] {});
                return mManager.isAppDefinedButtonLayout();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return false;
            }
        }
        // Reached when no manager was obtained, so callers cannot tell this from a real false
        // answer.
        return false;
    }
    
    public boolean IsRemoteServiceRunning() { 
        if (!sIsOdgHardware) {
            return false;
        }
        if (mManager != null)
        {
            try {
                mManager.getClass().getMethod("IsRemoteServiceRunning", new Class[] {});
                return mManager.IsRemoteServiceRunning();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    
    //*************** Media Player Controller here *********************
    /* Reticle music player state */
    public void setMusicPlayerState(int state, String trackName, String artist, String album)
    {
    	// No flag check is needed because the constructor leaves mManager null whenever the flag
    	// is false.
    	if (mManager != null)
        {
    		mManager.setMusicPlayerState(state, trackName, artist, album);
        }
    }

    //*********************video player controller here ********************
    public void launchVideoPlayerController(int state, String fileName, String artistName, String timeStamp)
    {
    	if (mManager != null)
        {
    		mManager.launchVideoPlayerController(state, fileName, artistName, timeStamp);
        }
    }
}
