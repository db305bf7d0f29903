/*
 * Holds fixed app settings read elsewhere: a hospital id, two on/off switches, an install file
 * name, a private folder path and a database file name.
 */
package cn.com.miverel.app;

public class Config {
    public static final String getExpertInfo_url = "";
    public static final String HOSPATAL_ID = "1";;

    public static final boolean isWrittenToSD = false;
    public static final boolean isTestMode = false;
    public static final String FILE_NAME = "miverel.apk";
    public static final String PIRVATE_FOLDER = "/miverel";
    public static final String DB_FILE = "data.db";
}
