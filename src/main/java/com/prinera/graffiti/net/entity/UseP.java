/*
 * Response entity that wraps the SfApk settings record returned by the switch endpoint.
 */
package com.prinera.graffiti.net.entity;

public class UseP extends BaseEntity {
    private SfApk sfApk;

    public SfApk getSfApk() {
        return sfApk;
    }

    public void setSfApk(SfApk sfApk) {
        this.sfApk = sfApk;
    }
}
