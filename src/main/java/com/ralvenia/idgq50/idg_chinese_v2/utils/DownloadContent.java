/*
 * Drives downloads of a car's content from the UI. It shows a confirmation dialog, and on OK
 * starts a DownloadManager job whose DownloaderStatus callbacks update a progress dialog with the
 * percentage and report the outcome through a CallBackInterface. There are two flows: a language
 * package (showCarDownloadAlert then downloadLanguage) and car assets plus a language
 * (showCarAssetDownloadAlert then downloadCarAssets). The progress dialog and callback live in
 * instance fields, so the most recent show call decides which callback later events reach. On
 * failure callbacks the car directory from IDGApp.getCarPath is deleted, except in the language
 * flow while Values.Already_Download_Language is set.
 */
package com.ralvenia.idgq50.idg_chinese_v2.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.albelor.driverguide.callback.DownloaderStatus;
import com.albelor.driverguide.downloader.DownloadManager;
import com.ralvenia.idgq50.idg_chinese_v2.R;
import com.ralvenia.idgq50.idg_chinese_v2.customviews.DialogController;
import com.ralvenia.idgq50.idg_chinese_v2.customviews.ProgressDialogController;
import com.ralvenia.idgq50.idg_chinese_v2.database.PreferenceUtil;
import com.ralvenia.idgq50.idg_chinese_v2.model.LanguageInfo;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

public class DownloadContent {

    /**
     * Last configuration touched by changeLocalLanguage; it is static, so every caller shares it.
     */
    public static Configuration conf;
    public PreferenceUtil preferenceUtil;
    private Activity mActivity;
    private NumberFormat nf;
    /**
     * Indexed by LanguageInfo.getId(), so ids 0 and 1 map to "en" and "ar"; other ids fall outside
     * the array.
     */
    private String[] languageShortName = { "en", "ar" };
    /**
     * Shared by both download flows and by dismissDialog, so a failure handler closes whichever
     * progress dialog was created last.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced by each show call before its dialog appears; the download callbacks read it only
     * when they fire.
     */
    private CallBackInterface callBackInterface;

    public DownloadContent(Activity activity) {
        mActivity = activity;
        preferenceUtil = new PreferenceUtil(activity.getApplicationContext());
        nf = NumberFormat.getInstance(new Locale("en", "EN"));
    }

    /**
     * change language in resource at runtime
     */
    public static Configuration changeLocalLanguage(Activity activity, String lan) {
        // lan must not be null, since equals is called on it.
        conf = activity.getResources().getConfiguration();
        // An empty string leaves the current locale untouched and just returns the configuration.
        if (!lan.equals("")) {
            if (lan.contentEquals("en")) {
                conf.locale = new Locale("en");
            } else if (lan.contentEquals("bg")) {
                conf.locale = new Locale("bg");
            } else if (lan.contentEquals("cs")) {
                conf.locale = new Locale("cs");
            } else {
                // Every branch builds new Locale(lan), so "ar" gives Locale("ar") just as "en"
                // gives Locale("en"); the method itself does not call updateConfiguration on the
                // resources.
                conf.locale = new Locale(lan);
            }
        }
        return conf;
    }


    /**
     * Shows a dialog asking to download the given language
     *
     * @param lan lan indicates the downloading language
     */
    public void showCarDownloadAlert(final String lan, CallBackInterface callBack) {
        // Stored before the dialog so that onComplete in downloadLanguage can report success to
        // this caller.
        callBackInterface = callBack;
        final Dialog dialog = new DialogController(mActivity).showCarDownloadDiaglog();

        TextView tv = (TextView) dialog.findViewById(R.id.dtextView1);
        TextView tv1 = (TextView) dialog.findViewById(R.id.dtextViewhead);

        tv.setText(mActivity.getResources().getString(R.string.alert_msg22));
        tv1.setText(mActivity.getResources().getString(R.string.alert_title10));
        Button button_ok = (Button) dialog.findViewById(R.id.button_ok);
        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The car is read from Values.carType when OK is pressed, not when the dialog was
                // built; the content goes into the car directory plus "/m2_epub".
                downloadLanguage(IDGApp.getInstance().getCarName(Values.carType), IDGApp.getInstance().getLanguageURL(Values.carType, lan), IDGApp.getInstance().getCarPath(Values.carType) + "/m2_epub");
            }
        });
        Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling resets the flag here, because no download will follow to clear it in
                // onComplete or a failure handler.
                Values.Already_Download_Language = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * message is the car name, shown as the first line of the progress dialog text.
     */
    private void downloadLanguage(final String message, String url, String path) {
        new DownloadManager(mActivity, mActivity.getApplicationContext()).downloadLanguage(false, message, url, path, new DownloaderStatus() {
            @Override
            public void init() {
                // Reuses a progress dialog that is still showing, so a repeated init does not stack
                // a second one.
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = new ProgressDialogController(mActivity).downloadProgress(message + "\n" + mActivity.getResources().getString(R.string.alert_downloading));
                }
                // Reset to false in onComplete, onError and internetConnection; the other failure
                // handlers in this flow leave it as is.
                Values.isDownloading = true;
            }

            @Override
            public void downloadCompletion(Float percentage) {
                // English locale forces a '.' separator: 42.5 becomes "42.50", so the text reads
                // name, newline, downloading label, then "42.50%".
                String percent = String.format(new Locale("en", "EN"), "%.02f", percentage);
                if (progressDialog != null) {
                    progressDialog.setMessage((message + "\n" + mActivity.getResources().getString(R.string.alert_downloading)) + percent + "%");
                }
            }

            @Override
            public boolean onComplete(boolean isCompleted) {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Only success reaches the callback in this flow; a failed completion just closes
                // the dialog and clears the flags.
                if (isCompleted) {
                    callBackInterface.isDownloadedStatus(true);
                }
                Values.isDownloading = false;
                // Cleared so the next failure handler deletes the car directory again instead of
                // only closing the dialog.
                Values.Already_Download_Language = false;
                return false;
            }

            @Override
            public boolean sourcePath(boolean fileExists) {
                // While the flag is set, a failure only clears it and closes the progress dialog;
                // otherwise errorFileDelete removes the whole car directory. The other failure
                // handlers below branch the same way.
                if(Values.Already_Download_Language) {
                    Values.Already_Download_Language = false;
                    dismissDialog();
                }else{
                    errorFileDelete(Values.carType);
                }
                return false;
            }

            @Override
            public boolean destinationPath(boolean fileExists) {
                if(Values.Already_Download_Language){
                    Values.Already_Download_Language = false;
                    dismissDialog();
                }else{
                    errorFileDelete(Values.carType);
                }
                return false;
            }

            @Override
            public int onError(int statusCode) {
                // Ends the downloading state before the same flag-based cleanup.
                Values.isDownloading = false;
                if(Values.Already_Download_Language){
                    Values.Already_Download_Language = false;
                    dismissDialog();
                }else{
                    errorFileDelete(Values.carType);
                }
                return 0;
            }

            @Override
            public boolean urlReachable(boolean fileExists) {
                if(Values.Already_Download_Language){
                    Values.Already_Download_Language = false;
                    dismissDialog();
                }else{
                    errorFileDelete(Values.carType);
                }
                return false;
            }

            @Override
            public boolean internetConnection(boolean status) {
                // Like onError, a lost connection also ends the downloading state.
                Values.isDownloading = false;
                if(Values.Already_Download_Language){
                    Values.Already_Download_Language = false;
                    dismissDialog();
                }else{
                    errorFileDelete(Values.carType);
                }
                return false;
            }

            @Override
            public boolean destinationExists(boolean fileExists) {
                if(Values.Already_Download_Language) {
                    Values.Already_Download_Language = false;
                    dismissDialog();
                }else{
                    errorFileDelete(Values.carType);
                }
                return false;
            }

        });
    }

    // Dialog asking to download the assets of the given car
    public void showCarAssetDownloadAlert(final int carType, final LanguageInfo language, CallBackInterface callBack) {
        // Stored so that the asset download callbacks, which report both success and failure,
        // reach this caller.
        callBackInterface = callBack;
        final Dialog dialog = new DialogController(mActivity).showCarDownloadDiaglog();
        dialog.setTitle(R.string.alert_title10);
        TextView tv = (TextView) dialog.findViewById(R.id.dtextView1);
        TextView tv1 = (TextView) dialog.findViewById(R.id.dtextViewhead);
        tv.setText(mActivity.getResources().getString(R.string.alert_msg22));
        tv1.setText(mActivity.getResources().getString(R.string.alert_title10));
        Button button_ok = (Button) dialog.findViewById(R.id.button_ok);
        // Logs the URLs built at dialog creation; the language code comes from languageShortName,
        // e.g. id 1 gives "ar".
        Logger.error("Download Button: ","Before  1111 car type "+carType+ " language  "+languageShortName[language.getId()]);
        Logger.error("onClick: ",IDGApp.getInstance().getLanguageURL(carType, languageShortName[language.getId()]));
        Logger.error("onClick: ",IDGApp.getInstance().getAssetsURL(carType));

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Logger.error("Download Button: ","Before");
                Logger.error("onClick: ",IDGApp.getInstance().getAssetsURL(carType));
                Logger.error("onClick: ",Values.PATH);
                Logger.error("onClick: ",IDGApp.getInstance().getLanguageURL(carType, languageShortName[language.getId()]));
                Logger.error("onClick: ",IDGApp.getInstance().getCarPath(carType) + "/m2_epub");
                // Assets are fetched from getAssetsURL into Values.PATH, and the language package
                // from getLanguageURL into the car directory plus "/m2_epub".
                downloadCarAssets(carType, IDGApp.getInstance().getAssetsURL(carType), Values.PATH,IDGApp.getInstance().getLanguageURL(carType, languageShortName[language.getId()]), IDGApp.getInstance().getCarPath(carType) + "/m2_epub");
            }
        });
        Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the language dialog, cancelling here changes no Values flags.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Closes the progress dialog first, then recursively deletes the car's directory; an
     * IOException is only printed, so callers carry on either way.
     */
    private void errorFileDelete(int carType) {
        try {
            dismissDialog();
            FileUtils.deleteDirectory(new File(IDGApp.getInstance().getCarPath(carType)));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no progress dialog exists yet or it is already closed.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void downloadCarAssets(final int carType, String url, String path, String languageUrl, String outputpath) {
        new DownloadManager(mActivity, mActivity.getApplicationContext()).downloadCarAssets(false, IDGApp.getInstance().getCarName(carType), url, path, languageUrl, outputpath, new DownloaderStatus() {
            @Override
            public void init() {
                // Creates a new progress dialog on every init, unlike the language flow, which
                // reuses one that is still showing; Values.isDownloading is not set here.
                progressDialog = new ProgressDialogController(mActivity).downloadProgress(IDGApp.getInstance().getCarName(carType) + "\n" + mActivity.getResources().getString(R.string.alert_downloading));
                Logger.error("Download Asset: ","Init");
            }

            @Override
            public void downloadCompletion(Float percentage) {
                String percent = String.format(new Locale("en", "EN"), "%.02f", percentage);
                if (progressDialog != null) {
                    progressDialog.setMessage((IDGApp.getInstance().getCarName(carType) + "\n" + mActivity.getResources().getString(R.string.alert_downloading)) + percent + "%");
                }
            }

            @Override
            public boolean onComplete(boolean isCompleted) {
                if(progressDialog!=null){
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // Cleared on completion whether or not the download succeeded.
                Values.isDownloading = false;
                // Both outcomes reach the callback, so the caller can react to a failed asset
                // download.
                if (isCompleted) {
                    callBackInterface.isDownloadedStatus(true);
                } else {
                    callBackInterface.isDownloadedStatus(false);
                }
                return false;
            }

            @Override
            public boolean sourcePath(boolean fileExists) {
                // Source, destination, URL and existing-destination failures delete the car
                // directory without calling the callback; only onError and internetConnection
                // report false.
                errorFileDelete(carType);
                Logger.error("Source Asset: ","error");
                return false;
            }

            @Override
            public boolean destinationPath(boolean fileExists) {
                errorFileDelete(carType);
                Logger.error("Destination Asset: ","error");
                return false;
            }

            @Override
            public int onError(int statusCode) {
                Logger.error("Download Asset: ","error");
                // The caller is told before the car directory is removed.
                callBackInterface.isDownloadedStatus(false);
                errorFileDelete(carType);
                return 0;
            }

            @Override
            public boolean urlReachable(boolean fileExists) {
                Logger.error("URL Asset: ","error");
                errorFileDelete(carType);
                return false;
            }

            @Override
            public boolean internetConnection(boolean status) {
                Logger.error("Internet Asset: ","error");
                callBackInterface.isDownloadedStatus(false);
                // Same cleanup as onError, after the caller has been told of the failure.
                errorFileDelete(carType);
                return false;
            }

            @Override
            public boolean destinationExists(boolean fileExists) {
                // An existing destination is handled as a failure too: the progress dialog closes
                // and the car directory is deleted.
                errorFileDelete(carType);
                Logger.error("Destination Asset: ","error");
                return false;
            }

        });
    }
}
