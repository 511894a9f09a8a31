/*
 * Holds, for the whole process, the AppViewModel that the splash screen loaded last, so later
 * steps such as the permission callback can reach it.
 */
package com.sytetor.lib.metasplash.state;

import com.sytetor.lib.metasplash.ui.model.AppViewModel;

public class CurrentApp {
    private static AppViewModel current;

    public CurrentApp(){ }

    public static void setCurrent(final AppViewModel current) {
        CurrentApp.current = current;
    }

    public static AppViewModel getCurrent(){
        return CurrentApp.current;
    }

    /**
     * setCurrent must already have been called with a non-null value.
     */
    public static String getCurrentShareUrl() {
        return CurrentApp.current.sharedUrl;
    }
}
