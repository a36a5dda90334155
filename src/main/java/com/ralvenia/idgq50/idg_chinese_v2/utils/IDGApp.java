package com.ralvenia.idgq50.idg_chinese_v2.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.widget.ImageView;

import com.albelor.driverguide.epub.EPubParser;
import com.albelor.driverguide.model.EpubInfo;
import com.ralvenia.idgq50.idg_chinese_v2.R;
import com.ralvenia.idgq50.idg_chinese_v2.model.CarInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * App-wide helper: car names and folders, content server URLs, the cached car list and the app's
 * version. init(Context) must run first (MyApplication.onCreate).
 */
public class IDGApp {
    /**
     * The app's folder under external storage; each car has a "car<type>" folder in it.
     */
    private static final String ROOT_FOLDER = "/IDG";
    private static IDGApp instance;
    private Context context;
    private ArrayList<CarInfo> carAllList;

    private IDGApp() {
    }

    public static synchronized IDGApp getInstance() {
        if (instance == null) {
            instance = new IDGApp();
        }
        return instance;
    }

    /**
     * Keeps the application context and sets Values.PATH on the current external storage.
     */
    public void init(Context context) {
        this.context = context;
        Values.PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + ROOT_FOLDER;
    }

    public String getCarName(int type) {
        switch (type) {
            case 1:
                return "Q30/QX30";
            case 2:
                return "Q50";
            case 3:
                return "QX50";
            default:
                return "";
        }
    }

    public String getLanguageName(String code) {
        if ("en".equalsIgnoreCase(code)) {
            return "English";
        } else if ("ar".equalsIgnoreCase(code)) {
            return "Arabic";
        }
        return "";
    }

    /**
     * Absolute folder of a car, e.g. Values.PATH + "/car2".
     */
    public String getCarPath(int type) {
        return Values.PATH + "/car" + type;
    }

    /**
     * The car's folder relative to external storage, starting with "/".
     */
    public String getModelPath(int type) {
        return ROOT_FOLDER + "/car" + type;
    }

    /**
     * The homepage epub's path inside a car folder, without its "_<lang>.epub" ending.
     */
    public String getePubFolderPath(int type) {
        return "/m2_epub/homepage";
    }

    /**
     * True when the folder holds an epub of that language ("..._<lang>.epub").
     */
    public boolean isEpubExists(String folder, String lang) {
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(Values.UNDERSCORE + lang + ".epub")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * EPubParser.parseePub for an already unpacked epub folder (folder/OEBPS/toc.ncx).
     */
    public ArrayList<EpubInfo> parseePub(String unpackedFolder) {
        return EPubParser.parseePub(unpackedFolder);
    }

    /**
     * The car's assets pack on the content server (R.string.base_url), e.g. <base>car2/assets.zip.
     */
    public String getAssetsURL(int type) {
        return context.getString(R.string.base_url) + "car" + type + "/assets.zip";
    }

    /**
     * The car's language pack on the content server, e.g. <base>car2/ar.zip.
     */
    public String getLanguageURL(int type, String lang) {
        return context.getString(R.string.base_url) + "car" + type + "/" + lang + ".zip";
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void createPath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public void setCarImage(int type, ImageView imageView) {
        switch (type) {
            case 1:
                imageView.setImageResource(R.drawable.q30_carbg);
                break;
            case 2:
                imageView.setImageResource(R.drawable.background_home);
                break;
            case 3:
                imageView.setImageResource(R.drawable.qx50_background);
                break;
        }
    }

    public ArrayList<CarInfo> getCarAllList() {
        return carAllList;
    }

    public void setCarAllList(ArrayList<CarInfo> carAllList) {
        this.carAllList = carAllList;
    }

    public Configuration changeLocalLanguage(Activity activity, String lan) {
        return DownloadContent.changeLocalLanguage(activity, lan);
    }

    /**
     * A model name as it goes into an analytics event: trimmed, spaces as "_".
     */
    public static String sendModelNamesToAnalytics(String modelName) {
        return modelName.trim().replace(" ", "_");
    }

    /**
     * An analytics event name: prefix + name (as sendModelNamesToAnalytics gives it) + suffix.
     */
    public static String firebaseMessage(String prefix, String name, String suffix) {
        return prefix + sendModelNamesToAnalytics(name) + suffix;
    }

}
