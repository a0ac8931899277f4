/*
 * Prompts for an update with a dialog the user cannot dismiss, then streams downloadUrl into
 * savePath/fileName on a new thread while a horizontal progress dialog tracks it. The setters
 * return this for chaining and only store fields that show and startDownload read later. If the
 * URL, folder or file name is unset or the transfer throws, the worker catches it and the user
 * sees the failure toast. All dialog and toast work is posted back through the main-looper
 * handler.
 */
package com.qualaro.bbx.server.util.upload;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;

import com.qualaro.bbx.server.common.PermissionHelper;
import com.qualaro.bbx.server.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Offers an update and downloads the file to savePath/fileName, showing the progress. Without the
 * storage permission it first asks for it with request code 0; the activity then calls
 * startDownload from onRequestPermissionsResult.
 */
public class ForceUpdateDialog {

    private final Context context;
    /**
     * Bound to the main looper so the worker thread can update the progress dialog and show the
     * toast.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String title;
    private String downloadUrl;
    private String fileName;
    private String savePath;

    public ForceUpdateDialog(Context context) {
        this.context = context;
    }

    public ForceUpdateDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ForceUpdateDialog setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public ForceUpdateDialog setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ForceUpdateDialog setSavePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage("发现新版本，请更新")
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            startDownload();
                        } else {
                            // The cast needs the constructor's context to be an Activity; any
                            // other context makes this click throw ClassCastException.
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    }
                })
                .show();
    }

    /**
     * Downloads on a worker thread; the progress dialog shows the percentage and closes at the
     * end.
     */
    public void startDownload() {
        // Built and shown on the calling thread, so startDownload has to be called from the main
        // thread.
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setTitle(title);
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setMax(100);
        progress.setCancelable(false);
        progress.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = false;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
                    // getContentLength returns -1 when the server sends no length; the bar then
                    // stays at 0 until the end.
                    int total = conn.getContentLength();
                    File dir = new File(savePath);
                    // Creates any missing parent folders; its result is ignored, so a failure
                    // shows up when the file is opened.
                    dir.mkdirs();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(new File(dir, fileName));
                    byte[] buffer = new byte[8192];
                    int read;
                    long count = 0;
                    int shown = 0;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        count += read;
                        // Long arithmetic keeps count * 100 from overflowing for files over about
                        // 21 MB; e.g. 500,000 of 2,000,000 bytes gives 50,000,000 / 2,000,000 =
                        // 25.
                        final int percent = total > 0 ? (int) (count * 100 / total) : 0;
                        // Posts only when the whole percentage changes, so at most 100 updates
                        // reach the main thread.
                        if (percent != shown) {
                            shown = percent;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setProgress(percent);
                                }
                            });
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    // Set only after every byte is written and both streams are closed.
                    done = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the posted Runnable can read it.
                final boolean success = done;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        ToastUtils.show(context, success ? "下载完成" : "下载失败");
                    }
                });
            }
        }).start();
    }
}
