/*
 * Receives the outcome of CheckUpdateTask: either the loaded app record or a failure when none
 * could be loaded.
 */
package com.sytetor.lib.metasplash.update.callback;

import com.sytetor.lib.metasplash.ui.model.AppViewModel;

public interface UpdateCallback {
    public void onUpdateError();
    public void onUpdateLoaded(AppViewModel app);
}
