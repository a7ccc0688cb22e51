/*
 * Downloads a URL into the app's "file/" folder with ThinDownloadManager and, when the saved file
 * is an APK, starts installing it. downloadfile builds the destination and the request, and the
 * completion callback passes the reported path to DownloadComplete, which checks the extension and
 * hands off to iscaninstall. On Android O and later, when install permission is missing, the path
 * goes to the constructor's handler as message code 40000035 and the unknown-sources settings
 * screen opens with request code 40000034. On that path the context must be an Activity, because
 * it is cast for startActivityForResult.
 */
package com.ralbezo.core.booklib.utility.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.ralbezo.core.booklib.utility.FileUtility;
import com.ralbezo.core.booklib.utility.LeDuUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.download.thin.DownloadRequest;
import com.ralbezo.core.booklib.utility.download.thin.DownloadStatusListener;
import com.ralbezo.core.booklib.utility.download.thin.ThinDownloadManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class DownloadFile {
    private android.content.Context context;
    /**
     * Used only on the missing-permission path, where it receives the APK path; a null handler
     * there throws before the settings screen opens.
     */
    private Handler handler;

    public DownloadFile(Context ctx, Handler handler){
        this.context=ctx;
        this.handler=handler;
    }

    public  void downloadfile(String url){

        Uri downloadUri = Uri.parse(url);
        String filepath= FileUtility.GetAppFold(this.context)+"file/";
        String filename="";
        if(url.endsWith("apk")){
            filename = FileUtility.getURLFileName2(url);
        }
        else{
            filename =   StringUtility.getRandomString(10);
        }
        // A failure to create the folder is only logged, and the download is still queued to the
        // same destination.
        try{
            if(!new File(filepath).exists())
            {
                new File(filepath).mkdirs();
            }

        }
        catch(Exception e){
            e.printStackTrace();
        }
        Uri destinationUri = Uri.parse(filepath+filename);
        // A failed attempt is retried up to 2 more times, 5000 ms apart
        // (TimeUnit.SECONDS.toMillis(5)); only completion triggers any action, while failure and
        // progress callbacks do nothing.
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                .setRetryAttempts(2)
                .setRetryWaitInterval(TimeUnit.SECONDS.toMillis(5))
                .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id, String name ,String filepath) {
                        DownloadComplete(context,filepath);
                    }

                    @Override
                    public void onDownloadFailed(int id,
                                                 String downloadUrl, int errorCode, String errorMessage) {
                    }

                    @Override
                    public void onProgress(int id, String downloadUrl,
                                           long totalBytes, long downloadedBytes, int progress) {
                    }
                });
        ThinDownloadManager thinDownloadManager = new ThinDownloadManager();
        thinDownloadManager.cancelAll();
        int downloadId = thinDownloadManager.add(downloadRequest);

        // A non-positive id means the request was not queued; the user sees a toast and nothing is
        // retried.
        if (downloadId <= 0)
        {
            Toast.makeText(context, "无法开始下载，请等待", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The extension is compared case-insensitively, so "APP.APK" is installed just as "app.apk"
     * is.
     */
    private void DownloadComplete(Context context, String filepath){
        String ext=FileUtility.getFileExt(filepath);
        if(ext.equalsIgnoreCase("apk")){
            iscaninstall(context,filepath);
        }

    }

    private void iscaninstall(Context context, String filePath) {
        // Before Android O there is no per-app install permission to check, so installation starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean installallow = context.getPackageManager().canRequestPackageInstalls();
            if (installallow) {
                LeDuUtility.installApk(context,filePath);
            } else {
                startInstallPermissionSettingActivity(context, filePath);
            }
        } else {
            LeDuUtility.installApk(context,filePath);
        }

    }

    private void startInstallPermissionSettingActivity(Context context,String filepathString) {
        // With a null context neither the handler message nor the settings screen is produced.
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //注意这个是8.0新API
            intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        } else {
            intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
        }
        // The path is posted before the settings screen opens, so the handler's owner already has
        // it when the activity result for 40000034 comes back.
        Message msg = new Message();
        msg.obj = filepathString;
        msg.what = 40000035;
        handler.sendMessage(msg);

        ((Activity)context).startActivityForResult(intent, 40000034);
        Toast.makeText(context,"请开启未知应用安装权限",Toast.LENGTH_SHORT).show();

    }

}
