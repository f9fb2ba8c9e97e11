// Stand-in for the SG aggregation core (third-party, not in this tree): the answer of SGGameProxy.checkVersionUpdate.
package com.bririrex.game.model;

public class UpdateInfo {
    private final boolean update;
    private final String url;

    public UpdateInfo(boolean update, String url) {
        this.update = update;
        this.url = url;
    }

    public boolean isUpdate() {
        return update;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "UpdateInfo{update=" + update + ", url=" + url + "}";
    }
}
