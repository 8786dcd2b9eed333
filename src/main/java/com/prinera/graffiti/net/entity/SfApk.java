/*
 * Serializable holder of a single canUse flag, with a getter only.
 */
package com.prinera.graffiti.net.entity;

import java.io.Serializable;

public class SfApk implements Serializable {
    private boolean canUse;

    public boolean isCanUse() {
        return canUse;
    }
}
