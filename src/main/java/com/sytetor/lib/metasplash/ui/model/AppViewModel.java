/*
 * Holds one app's catalog entry as plain public fields: identity and version, store and download
 * links, the share link, update and notice settings, and the enable switch with its message.
 */
package com.sytetor.lib.metasplash.ui.model;

public class AppViewModel {
    public Integer appId;
    public String name;
    public String version;
    public Integer versionNumber;
    public String packageName;
    public Boolean inStore;
    public String downloadUrl;
    public String downloadUrlV6;
    public String sharedUrl;
    public Boolean mandatory;
    public String updateMessage;
    public Boolean noticeExists;
    public String noticeMessage;
    public int noticeId;
    public Boolean enabled;
    public String enableMessage;
}
