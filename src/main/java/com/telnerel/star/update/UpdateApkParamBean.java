/*
 * A holder filled through setters; only md5, the update code, the version, the notification and
 * the url can be read back, and the other fields have setters only.
 */
package com.telnerel.star.update;

/**
 * The update check's result and the parameters of the APK download.
 */
public class UpdateApkParamBean {

    private int deskCheck;
    private String md5;
    private int update_code;
    private int i_version;
    private String notification;
    private String url;
    private boolean threeMarketUpdate;
    private boolean autoWifi;
    private String apkName;
    private String apkSaveFile;
    private int noticeId;
    private String appName;
    private String noti_pro_title;
    private int logoDrawableId;

    public void setDeskCheck(int deskCheck) {
        this.deskCheck = deskCheck;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getUpdate_code() {
        return update_code;
    }

    /**
     * Stores the number as given, while setUpdateCode below parses it from text; both write the
     * same field.
     */
    public void setUpdate_code(int update_code) {
        this.update_code = update_code;
    }

    /**
     * The server's "type" text is the update code; anything not numeric counts as no update.
     */
    public void setUpdateCode(String type) {
        // trim allows spaces around the number: " 2 " gives 2, while "2a" or "" gives 0.
        try {
            this.update_code = Integer.parseInt(type.trim());
        } catch (NumberFormatException e) {
            this.update_code = 0;
        }
    }

    public int getI_version() {
        return i_version;
    }

    /**
     * i_version is stored as given, with no check against the installed version.
     */
    public void setI_version(int i_version) {
        this.i_version = i_version;
    }

    public String getNotification() {
        return notification;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setThreeMarketUpdate(boolean threeMarketUpdate) {
        this.threeMarketUpdate = threeMarketUpdate;
    }

    public void setAutoWifi(boolean autoWifi) {
        this.autoWifi = autoWifi;
    }

    /**
     * apkName, apkSaveFile, noticeId, appName, noti_pro_title and logoDrawableId are kept only
     * through these setters; nothing in this class reads them.
     */
    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setApkSaveFile(String apkSaveFile) {
        this.apkSaveFile = apkSaveFile;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setNoti_pro_title(String noti_pro_title) {
        this.noti_pro_title = noti_pro_title;
    }

    public void setLogoDrawableId(int logoDrawableId) {
        this.logoDrawableId = logoDrawableId;
    }
}
