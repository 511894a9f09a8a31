/*
 * Copies an AppInfo read from the sheet into a new AppViewModel field by field, giving the splash
 * screen and CurrentApp their own object to work with.
 */
package com.sytetor.lib.metasplash.mapper;

import com.sytetor.lib.metasplash.model.AppInfo;
import com.sytetor.lib.metasplash.ui.model.AppViewModel;

public class AppMapper {
    /**
     * The source must be non-null because every field is read directly from it, and each call
     * returns a fresh view model.
     */
    public static AppViewModel toViewModel(AppInfo source){
        AppViewModel result = new AppViewModel();

        result.appId = source.appId;
        result.name = source.name;
        result.inStore = source.inStore;
        result.mandatory = source.mandatory;
        result.packageName = source.packageName;
        result.enabled = source.enabled;
        result.enableMessage = source.enableMessage;
        result.downloadUrl = source.downloadUrl;
        result.downloadUrlV6 = source.downloadUrlV6;
        result.sharedUrl = source.sharedUrl;
        result.noticeId = source.noticeId;
        result.noticeMessage = source.noticeMessage;
        result.noticeExists = source.noticeExists;
        result.updateMessage = source.updateMessage;
        result.version = source.version;
        result.versionNumber = source.versionNumber;

        return result;
    }
}
