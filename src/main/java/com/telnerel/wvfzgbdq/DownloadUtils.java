/*
 * Downloads an APK through the system DownloadManager and opens the package installer when it
 * completes. The first constructor plus download() fetch the launcher APK to the fixed CommonUnits
 * paths. The constructor with an UpdateApkParamBean plus downloadUpdateTheme() fetch an update
 * from the bean's URL into the per-package paths. Each constructor registers its own completion
 * receiver on the given context. That receiver matches the broadcast id against the static
 * downloadId, renames the temp file to the final name and opens the installer. The static
 * isDownloading flag is shared by all instances and is checked by checkNormal/checkNormalUpdate,
 * which callers run before starting a download.
 */
package com.telnerel.wvfzgbdq;

import aifan.com.luhan.R;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.star.update.UpdateApkParamBean;
import com.telnerel.star.util.T_Elog;

import java.io.File;

public class DownloadUtils {
    /**
     * Static, so every instance uses the manager set by the most recently constructed one.
     */
    private static DownloadManager downloadManager;
    /**
     * Id of the most recently enqueued download, shared by all instances; a later enqueue replaces
     * the id that earlier receivers compare against.
     */
    static long downloadId;
    
    /**
     * Only one of the two receivers is non-null, depending on which constructor ran; both are
     * public so outside code can reach the registered instance.
     */
    public CompleteReceiver completeReceiver;
    public CompleteUpReceiver completeUpReceiver;
    Context context;
    
    /**
     * Supplies the URL in downloadUpdateTheme and is null with the first constructor. A call there
     * then throws inside the try, which resets isDownloading and shows the exception toast.
     */
    private UpdateApkParamBean mupdateBean;
    
    /**
     * Set just before enqueue and cleared when a receiver sees the matching completion or when
     * enqueue fails.
     */
    public static boolean isDownloading = false;

    // 这个boolean变量只是为了防止下载完成之后反复打开安装界面
    boolean isSuccessShowInstallPage = false;
    
    /**
     * Same guard as isSuccessShowInstallPage, for the update receiver.
     */
    boolean isUpdateSuccessShowInstallPage =false;

    /**
     * Launcher mode: registers CompleteReceiver on the given context for every download-complete
     * broadcast.
     */
    public DownloadUtils(Context context) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        completeReceiver = new CompleteReceiver();
        context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    /**
     * Update mode: registers CompleteUpReceiver instead and keeps the bean whose URL
     * downloadUpdateTheme fetches.
     */
    public DownloadUtils(Context context,UpdateApkParamBean updateBean) {
        this.context = context;
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        completeUpReceiver = new CompleteUpReceiver();
        context.registerReceiver(completeUpReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        mupdateBean = updateBean;

    }

    /**
     * Returns true only when no download is running and external storage is mounted; each refusal
     * shows a toast.
     */
    public static boolean checkNormal(Context context) {
        if (isDownloading) {
            Toast.makeText(context, context.getString(R.string.mx_downloading), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            isDownloading = false;
            Toast.makeText(context,R.string.mx_no_sd, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    
    /**
     * Besides the checks in checkNormal, returns false when a non-empty final update APK already
     * exists. In that case it opens the installer on that file instead of downloading again. No
     * FLAG_ACTIVITY_NEW_TASK is added there, so the context passed in needs to be an Activity.
     */
    public static boolean checkNormalUpdate(Context context) {
        if (isDownloading) {
            Toast.makeText(context, context.getString(R.string.mx_downloading), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            isDownloading = false;
            Toast.makeText(context,R.string.mx_no_sd, Toast.LENGTH_SHORT).show();
            return false;
        } 
        else if(CommonUnits.isFileExist(CommonUnits.getUpdateApkName(context))){
        	//安装apk然后吐丝
        	T_Elog.i("nimei","isFileExist--------------------1111");
        	isDownloading =false;
            Toast.makeText(context,R.string.mx_downloaded, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(CommonUnits.getUpdateApkName(context))),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        	return false;

        }
        return true;
    }

    /**
     * Removes a leftover temp file, makes sure the folder exists, then enqueues the download into
     * external-storage/DOWNLOAD_FOLDER_NAME/DOWNLOAD_FILE_NAME_TEMP, the same file as
     * APK_FILENAME_TEMP.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD) public void download() {
        File file = new File(CommonUnits.APK_FILENAME_TEMP);
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        file = new File(CommonUnits.APK_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(CommonUnits.getDownLauncher(context)));
            request.setDestinationInExternalPublicDir(CommonUnits.DOWNLOAD_FOLDER_NAME,
                    CommonUnits.DOWNLOAD_FILE_NAME_TEMP);
            request.setTitle(context.getString(R.string.download_notification_title));
            request.setDescription(context.getString(R.string.download_notification_content));
            // Set before enqueue, so if enqueue throws the catch block puts it back to false.
            isDownloading = true;
            downloadId = downloadManager.enqueue(request);
            MobclickAgent.onEvent(context,"mx_guanfang_download_count");
            Toast.makeText(context,R.string.mx_downloading, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            isDownloading = false;
            Toast.makeText(context,R.string.mx_download_exception, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Update counterpart of download(): clears the per-package temp file, creates the per-package
     * folder and enqueues the bean's URL into that temp file.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD) public void downloadUpdateTheme() {
    	T_Elog.i("nimei","downloadUpdateTheme--------------------1111");
        File file = new File(CommonUnits.getUpdateApkNameTemp(context));
        if (file.exists() && file.isFile()) {
            file.delete();
        }
        file = new File(CommonUnits.getUpdateApkPath(context));
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(
                    Uri.parse(mupdateBean.getUrl()));
            // The same temp file as getUpdateApkNameTemp; Android 10 and later accept only
            // standard folders in setDestinationInExternalPublicDir.
            request.setDestinationUri(Uri.fromFile(new File(CommonUnits.getUpdateApkNameTemp(context))));
            request.setTitle(context.getString(R.string.download_notification_title));
            request.setDescription(context.getString(R.string.download_notification_content));
            isDownloading = true;
            downloadId = downloadManager.enqueue(request);
            Toast.makeText(context,R.string.mx_downloading, Toast.LENGTH_SHORT).show();
            Log.i("nimei","mupdateBean========="+mupdateBean.getUrl());
        } catch (Exception e) {
        	Log.i("nimei","Exception================"+e.toString());
            isDownloading = false;
            Toast.makeText(context,R.string.mx_download_exception, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The system sends the completion broadcast for every DownloadManager download, so only the
     * one whose id equals downloadId is handled; a missing extra yields -1 and does not match.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD) class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            
            if (completeDownloadId == downloadId) {
                // getInt gives -1 when the row is gone, for example after the user removes the
                // download. That value is not STATUS_SUCCESSFUL, so it takes the failure branch.
                int status = getInt(downloadId, DownloadManager.COLUMN_STATUS);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    if(!isSuccessShowInstallPage){
                        isSuccessShowInstallPage = true;
                        isDownloading = false;
                        
                        MobclickAgent.onEvent(context,"mx_guanfang_download_success");
                        // The final name appears only after a successful download, so APK_FILENAME
                        // never points at a partial file.
                        File tmpFile = new File(CommonUnits.APK_FILENAME_TEMP);
                        File fileRename = new File(CommonUnits.APK_FILENAME);
                        tmpFile.renameTo(fileRename);
                        Toast.makeText(context, context.getString(R.string.jalmelio_downsuccess_dip), Toast.LENGTH_SHORT).show();
                        install(context, CommonUnits.APK_FILENAME);
                    }

                } else {
                    // On any non-success status both the final and temp files are deleted and the
                    // entry is removed from DownloadManager, so a later download starts from
                    // nothing.
                    isDownloading = false;
                    File downloadTempFile = new File(CommonUnits.APK_FILENAME);
                    if (downloadTempFile.exists() && downloadTempFile.isFile()) {
                        downloadTempFile.delete();
                    }
                    downloadTempFile = new File(CommonUnits.APK_FILENAME_TEMP);
                    if (downloadTempFile.exists() && downloadTempFile.isFile()) {
                        downloadTempFile.delete();
                    }
                    downloadManager.remove(downloadId);

                    Toast.makeText(context,R.string.mx_download_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Same flow as CompleteReceiver but with the per-package update paths, ending in
     * installUpdateTheme.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD) class CompleteUpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            long completeDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeDownloadId == downloadId) {
                int status = getInt(downloadId, DownloadManager.COLUMN_STATUS);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    if(!isUpdateSuccessShowInstallPage){
                    	isUpdateSuccessShowInstallPage = true;
                        isDownloading = false;

                        File tmpFile = new File(CommonUnits.getUpdateApkNameTemp(context));
                        File fileRename = new File(CommonUnits.getUpdateApkName(context));
                        tmpFile.renameTo(fileRename);
                        Toast.makeText(context, context.getString(R.string.jalmelio_downsuccess_dip), Toast.LENGTH_SHORT).show();
                        installUpdateTheme(context, CommonUnits.getUpdateApkName(context));
                    }

                } else {
                    isDownloading = false;
                    File downloadTempFile = new File(CommonUnits.getUpdateApkName(context));
                    if (downloadTempFile.exists() && downloadTempFile.isFile()) {
                        downloadTempFile.delete();
                    }
                    downloadTempFile = new File(CommonUnits.getUpdateApkNameTemp(context));
                    if (downloadTempFile.exists() && downloadTempFile.isFile()) {
                        downloadTempFile.delete();
                    }
                    downloadManager.remove(downloadId);

                    Toast.makeText(context,R.string.mx_download_fail, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

   @TargetApi(Build.VERSION_CODES.GINGERBREAD) public static boolean install(Context context, String filePath) {
    	return false;
    }

   /**
    * Returns false without launching anything when the file is missing, not a regular file or
    * empty. Otherwise it opens the installer with the APK MIME type and returns true.
    */
   public static boolean installUpdateTheme(Context context, String filePath) {
       Intent i = new Intent(Intent.ACTION_VIEW);
       File file = new File(filePath);
       if (file == null || file.length() <= 0 || !file.exists() || !file.isFile()) {
           return false;
       }
       i.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
       // The context is the receiver's, not an Activity.
       i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       context.startActivity(i);
       return true;
   }

    /**
     * Reads one integer column of the download with the given id from its first row, or -1 if
     * there is no row. The cursor is closed in finally even when reading throws.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private int getInt(long downloadId, String columnName) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        int result = -1;
        Cursor cursor = null;
        try {
            cursor = downloadManager.query(query);
            if (null != cursor && cursor.moveToFirst()) {
                result = cursor.getInt(cursor.getColumnIndex(columnName));
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return result;
    }
}
