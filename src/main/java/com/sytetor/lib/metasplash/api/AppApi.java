/*
 * Looks up one AppInfo row by numeric id in the sheet named by sheetId, using a new SheetClient
 * for each call.
 */
package com.sytetor.lib.metasplash.api;

import com.sytetor.lib.metasplash.model.AppInfo;
import com.sytetor.lib.sheets.core.client.SheetClient;
import com.sytetor.lib.sheets.core.query.QueryBuilder;

import java.util.List;

public class AppApi {
    public String sheetId;

    public AppApi(final String sheetId) {
        this.sheetId = sheetId;
    }

    /**
     * Returns the first matching row, or null when the query returns none; exceptions from the
     * client reach the caller.
     */
    public AppInfo findByAppId(int appId) throws Exception {
        List response = new SheetClient(this.sheetId).query(new QueryBuilder(AppInfo.class).whereId(appId).build());
        return response.size() == 0 ? null : (AppInfo) response.get(0);
    }
}
