/*
 * Gson parses this JSON shape from an app's enable message: the version numbers to block and the
 * message to show them.
 */
package com.sytetor.lib.metasplash.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VersionFilter {
    @SerializedName("versionNumbers")
    public List<Integer> versionNumbers;
    @SerializedName("msgEnable")
    public String message;

    /**
     * Scans the list and stops at the first match; versionNumbers and its elements must be
     * non-null because each element is unboxed for the comparison.
     */
    public boolean containsVersion(int versionNumber) {
        boolean result = false;
        for(Integer tmp : this.versionNumbers) {
            if ( versionNumber == tmp ) {
                result = true;
                break;
            }
        }
        return result;
    }
}
