/*
 * Holds one car record as CommonDao writes and reads it: seven fields set once in the constructor
 * and exposed only through getters, so a record does not change after it is created. The
 * constructor takes its arguments in the order toCarInfo reads the columns, and stored values
 * change only through CommonDao's update methods.
 */
package com.ralvenia.idgq50.idg_chinese_v2.model;

/**
 * One row of the car table. Status "1" means the car's content is downloaded.
 */
public class CarInfo {
    private int id;
    private String name;
    /**
     * Kept as text, as the status column stores it; CommonDao.getStatus reads the same value back
     * as a number.
     */
    private String status;
    private String language;
    private int progress;
    private String versionName;
    private int versionCode;

    public CarInfo(int id, String name, String status, String language, int progress, String versionName, int versionCode) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.language = language;
        this.progress = progress;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getLanguage() {
        return language;
    }

    public int getProgress() {
        return progress;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
