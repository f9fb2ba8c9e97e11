/*
 * Holds one update's details as a plain serializable bean: download address, level, new version
 * name, title, description and package size. Each getter and setter returns or stores the value
 * unchanged, with no checks, so null strings and zero numbers stay as given.
 */
package com.ixraro.mgp.sdk.update.info;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    /**
     * Fixed serial version so saved instances stay readable while the field layout stays
     * compatible; changing it makes earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = 7195688763926513798L;
    private String download_url;
    private int update_level;
    private String app_new_version;
    private String update_title;
    private String update_description;
    private int package_size;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getUpdate_level() {
        return update_level;
    }

    public void setUpdate_level(int update_level) {
        this.update_level = update_level;
    }

    public String getApp_new_version() {
        return app_new_version;
    }

    public void setApp_new_version(String app_new_version) {
        this.app_new_version = app_new_version;
    }

    public String getUpdate_title() {
        return update_title;
    }

    public void setUpdate_title(String update_title) {
        this.update_title = update_title;
    }

    public String getUpdate_description() {
        return update_description;
    }

    public void setUpdate_description(String update_description) {
        this.update_description = update_description;
    }

    public int getPackage_size() {
        return package_size;
    }

    public void setPackage_size(int package_size) {
        this.package_size = package_size;
    }
}
