/*
 * Serializable holder of four strings (version code, version name, update text and file), exposed
 * through getters only, with no setters.
 */
package com.prinera.graffiti.net.entity;

import java.io.Serializable;

public class SfAppVersion implements Serializable {
    private String versionCode;
    private String versionName;
    private String updateContent;
    private String file;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getFile() {
        return file;
    }
}
