/*
 * Response entity for the version check that holds the SfAppVersion record and turns it into the
 * download manager's VersionInfo. Both helpers parse the version code as an int, so they throw
 * NumberFormatException on non-numeric text and NullPointerException when sfAppVersion is null.
 */
package com.prinera.graffiti.net.entity;

import android.text.TextUtils;

import com.prinera.graffiti.net.AppDownloadManager;

public class VersionEntity extends BaseEntity {
    private SfAppVersion sfAppVersion;

    public SfAppVersion getSfAppVersion() {
        return sfAppVersion;
    }

    public void setSfAppVersion(SfAppVersion sfAppVersion) {
        this.sfAppVersion = sfAppVersion;
    }

    public AppDownloadManager.VersionInfo conveter() {
        AppDownloadManager.VersionInfo versionInfo = new AppDownloadManager.VersionInfo();
        versionInfo.setVersionCode(Integer.parseInt(sfAppVersion.getVersionCode()));
        versionInfo.setVersionName(sfAppVersion.getVersionName());
        versionInfo.setUpdateContent(sfAppVersion.getUpdateContent());
        return versionInfo;
    }

    /**
     * Rejects a code of 0 or an empty name; for example, code "0" returns false.
     */
    public boolean isValidate() {
        if (Integer.parseInt(sfAppVersion.getVersionCode()) == 0
                || TextUtils.isEmpty(sfAppVersion.getVersionName())) {
            return false;
        }
        return true;
    }
}
