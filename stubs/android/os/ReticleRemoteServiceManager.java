/*
 * Stand-in for the display's reticle remote system service ("reticle_remote"), which no registry
 * serves. It keeps the app-defined button layout and logs what the remote would show.
 */
package android.os;

import android.util.Log;

public class ReticleRemoteServiceManager {
    private static final String TAG = "ReticleRemoteService";
    private String mButtonLayout;

    public void sendApplicationDefinedButtons(String buttonDefinition) {
        mButtonLayout = buttonDefinition;
    }

    public void removeAppDefinedButtonLayout() {
        mButtonLayout = null;
    }

    public boolean isAppDefinedButtonLayout() {
        return mButtonLayout != null;
    }

    /** The stand-in is the service, so it runs while it exists. */
    public boolean IsRemoteServiceRunning() {
        return true;
    }

    public void setMusicPlayerState(int state, String trackName, String artist, String album) {
        Log.i(TAG, "music player state " + state + ": " + trackName + " / " + artist + " / " + album);
    }

    public void launchVideoPlayerController(int state, String fileName, String artistName, String timeStamp) {
        Log.i(TAG, "video player controller " + state + ": " + fileName + " / " + artistName + " at " + timeStamp);
    }
}
