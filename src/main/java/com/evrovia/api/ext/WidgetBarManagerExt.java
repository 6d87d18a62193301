/*
 * Wraps the platform widget bar service so callers can suspend, resume, query or remove a widget
 * on devices that may not have one. A static probe decides once whether the WidgetBarManager class
 * exists. When it is absent, or the service lookup gives no manager, each method does nothing or
 * returns false.
 */
package com.evrovia.api.ext;

import android.app.WidgetBarManager;
import android.content.Context;

/**
 * manage the widget bar.
 */
public class WidgetBarManagerExt {
	private WidgetBarManager mWidgetBarManager;
    private static boolean sHasWidgetBar = true;
    
    static {
        try
        {
        	// Passing false for initialize only checks that the class can be loaded, without
        	// running its static initialisers.
        	Class.forName("android.app.WidgetBarManager", false, WidgetBarManagerExt.class.getClassLoader());
        }
        catch (ClassNotFoundException e)
        {
            sHasWidgetBar = false;
        }
    }

	public WidgetBarManagerExt(Context context) {
        if (!sHasWidgetBar)
        {
            return;
        }        
		mWidgetBarManager = (WidgetBarManager) context
				.getSystemService("widgetbar");
	}

	public void suspendWidgetBar() {
		if (mWidgetBarManager != null && mWidgetBarManager.isWidgetBarActive()) {
			if (!mWidgetBarManager.isSuspended())
				mWidgetBarManager.suspend();
		}
	}

	public void resumeWidgetBar() {
		if (mWidgetBarManager != null && mWidgetBarManager.isWidgetBarActive()) {
			if (mWidgetBarManager.isSuspended()) {
				mWidgetBarManager.resume();
			}
		}
	}

	public boolean isSuspended() {
		if (mWidgetBarManager != null && mWidgetBarManager.isWidgetBarActive())
			return mWidgetBarManager.isSuspended();
		else
			return false;
	}
	
	public void removeAppWidget() {
		if (mWidgetBarManager != null && mWidgetBarManager.isWidgetBarActive()) {
			mWidgetBarManager.removeWidget(2);			
		}		
	}
}
