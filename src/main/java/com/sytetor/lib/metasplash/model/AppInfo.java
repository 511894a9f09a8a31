/*
 * Maps one row of the MetaApp sheet table to an object: each public field is bound to a column by
 * @Column, and AppApi gets rows back as this type by querying with AppInfo.class.
 */
package com.sytetor.lib.metasplash.model;

import com.sytetor.lib.sheets.core.annotation.Column;
import com.sytetor.lib.sheets.core.annotation.Table;
import com.sytetor.lib.sheets.core.model.SheetModel;

@Table("MetaApp")
public class AppInfo extends SheetModel {
    @Column("app_id")
    public Integer appId;
    @Column("name")
    public String name;
    @Column("version")
    public String version;
    @Column("version_number")
    public Integer versionNumber;
    @Column("app_package")
    public String packageName;
    @Column("in_store")
    public Boolean inStore;
    @Column("url_download")
    public String downloadUrl;
    /**
     * SplashMetaActivity uses this link on Android 6.0 (API 23) and later, and downloadUrl on
     * earlier versions.
     */
    @Column("url_download_v6")
    public String downloadUrlV6;
    @Column("url_shared")
    public String sharedUrl;
    @Column("mandatory")
    public Boolean mandatory;
    @Column("upd_msg")
    public String updateMessage;
    @Column("exist_notice")
    public Boolean noticeExists;
    @Column("notice_msg")
    public String noticeMessage;
    /**
     * This is a primitive int, unlike the other numeric fields, so it can never be null;
     * SplashMetaActivity treats -1 as a special case when deciding on updates.
     */
    @Column("notice_id")
    public int noticeId;
    @Column("enable")
    public Boolean enabled;
    /**
     * Besides plain text, this can hold JSON that SplashMetaActivity parses as a VersionFilter.
     */
    @Column("enable_msg")
    public String enableMessage;
}
