/*
 * Offers an app update in a dialog, downloads the package when the user accepts, and hands it to
 * the system installer. showDialog must run first. It creates the dialog and stores the context,
 * progress bar and progress box that the download callbacks and install use later. Accepting
 * starts the download and swaps the text panel for the progress panel. Success dismisses the
 * dialog and launches the installer, and failure brings the offer back. Every way the dialog
 * closes, including dismissal after a successful download, asks DownloadUtil to close.
 */
package com.ralvera.ime.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.ralvera.ime.app.App;

import com.ralvera.applibrary.network.DownloadUtil;
import com.ralvera.ime.R;

import java.io.File;

public class AppUpdateDialog {

    /**
     * Shared with the click, dismiss and download callbacks; each showDialog call replaces it.
     */
    private Dialog dialog;
    private View pr_box;
    /**
     * Kept from showDialog for the failure toast and the install intent.
     */
    private Context context;
    private ProgressBar pr_progress;

    public void showDialog(Context context, String url, String versionName,String content){

        this.context = context;
        dialog = new Dialog(context, R.style.no_border_dialog);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.app_update_dialog, null);

        TextView versionTv = dialogView.findViewById(R.id.versionTv);
        TextView contentTv = dialogView.findViewById(R.id.contentTv);
        pr_box = dialogView.findViewById(R.id.pr_box);
        pr_progress = dialogView.findViewById(R.id.progress);

        versionTv.setText("v "+versionName);
        //设置可以滚动
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentTv.setText(content);


        // Cancel before downloading only dismisses; the dismiss listener then closes the
        // downloader.
        dialogView.findViewById(R.id.cancelDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Starts the download first, then hides the version text panel and shows the progress
        // panel in its place.
        dialogView.findViewById(R.id.submitDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                downFile(url);

                dialogView.findViewById(R.id.content_box).setVisibility(View.INVISIBLE);
                dialogView.findViewById(R.id.pr_box).setVisibility(View.VISIBLE);
            }
        });

        // Cancel during the download closes it directly and then dismisses, which closes it a
        // second time through the dismiss listener.
        dialogView.findViewById(R.id.cancelTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadUtil.get().close();
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DownloadUtil.get().close();
            }
        });


        // Any exception while attaching the view or showing is printed and swallowed, so the
        // dialog may stay hidden.
        try {
            dialog.setContentView(dialogView);
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);//点击弹窗外部不取消弹窗
            //弹窗居中并铺满宽度
            dialogAnim(dialog);

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    public void downFile(String url){
        // Saves the package as nurIme/ime.apk under the app data directory.
        DownloadUtil.get().download(url, App.appDataDir()+"/nurIme", "ime.apk", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // install dismisses the dialog before the progress box is hidden.
                install(file);
                pr_box.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDownloading(int progress) {
                pr_progress.setProgress(progress);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                // Called on the download thread, also when closing the dialog cancels the download;
                // only a dialog still open shows its offer again, with a message.
                pr_box.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog.isShowing()) {
                            pr_box.setVisibility(View.INVISIBLE);
                            dialog.findViewById(R.id.content_box).setVisibility(View.VISIBLE);
                            Toast.makeText(context, R.string.downloading_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Centres the window, drops the decor padding, and sets full width with a height that fits the
     * content; does nothing if the dialog has no window.
     */
    private void dialogAnim(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    private void install(File file){
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 the file is shared through the FileProvider authority with a read grant;
        // setFlags replaces all flags, so only the grant is set.
        if (Build.VERSION.SDK_INT >= 24){
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.ralvera.ime.nurimeapp.fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }else{
            // Older versions pass the plain file URI and start the installer in a new task.
            intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
