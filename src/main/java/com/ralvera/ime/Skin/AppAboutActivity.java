/*
 * Shows an about screen with the installed version name and asks the server whether a newer
 * version exists. When the server reports one, its down_url is kept and a download button is
 * revealed. Tapping the button (after the storage permission is granted, on Android 6 and later)
 * downloads the APK while a progress box is shown. The back key or the cancel button hides the
 * box, closes the download and resets the progress. A finished file is installed only if its
 * package name matches this app's; otherwise it is deleted.
 */
package com.ralvera.ime.Skin;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import cn.ralvera.ime.app.App;

import com.gyf.immersionbar.ImmersionBar;
import com.ralvera.applibrary.network.DownloadUtil;
import com.ralvera.applibrary.network.HttpCallback;
import com.ralvera.applibrary.network.OkHttpUtil;
import com.ralvera.ime.App.Constant;
import com.ralvera.ime.R;

import java.io.File;

import org.json.JSONObject;

public class AppAboutActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearLayout pr_box;
    private ProgressBar pr_progress;

    /**
     * Set only by the version check, and the download button is made visible only at the point
     * where this is set.
     */
    private String down_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_about);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(android.R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

        init();
        getCheckVerInfo();

    }

    private void init(){
        pr_box = findViewById(R.id.pr_box);
        pr_progress = findViewById(R.id.progress);
        findViewById(R.id.backImg).setOnClickListener(this);
        findViewById(R.id.cancelTv).setOnClickListener(this);
        findViewById(R.id.downloadTv).setOnClickListener(this);
        // Opens whatever text the urlTv view displays as a URI with an ACTION_VIEW intent.
        findViewById(R.id.urlTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//使浏览器点击链接跳转
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(((TextView)findViewById(R.id.urlTv)).getText().toString()));
                startActivity(intent);
            }
        });

        ((TextView)findViewById(R.id.versionTv)).setText("V "+packageName());
    }

    /**
     * 获取检查版本信息
     */
    private void getCheckVerInfo() {
        // Sends the installed version code to the server. A "normal" state with a non-null data
        // object carries the down_url of the update.
        OkHttpUtil.getInstance().get(Constant.API, "&a=check_ver&versioncode="+getVersionCode(),
                new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String state = object.getString("state");
                    if (state.equals("normal")) {
                        JSONObject jsonObject = object.getJSONObject("data");
                        if(!object.isNull("data")){
                            down_url = jsonObject.getString("down_url");
                            findViewById(R.id.downloadTv).setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                Log.e("-----", error);
            }
        });
    }
    /**
     * 下载文件
     */
    public void downFile(String url) {
        pr_box.setVisibility(View.VISIBLE);
        // Every download targets the same file name, ime.apk, inside the nurIme folder under
        // App.appDataDir().
        DownloadUtil.get().download(url, App.appDataDir()+"/nurIme", "ime.apk", new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                // Installs before hiding the box. A failed download does nothing, so the box stays
                // up until back or cancel hides it.
                install(file);
                pr_box.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onDownloading(int progress) {
                pr_progress.setProgress(progress);
            }
            @Override
            public void onDownloadFailed(Exception e) {
            }
        });
    }

    /**
     * 安装
     */
    private void install(File file) {
        // Only an archive declaring this app's own package name reaches the installer; any other
        // file is removed first.
        if (!isOwnPackage(file)) {
            file.delete();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if(Build.VERSION.SDK_INT>=24){  //判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = FileProvider.getUriForFile(this, "com.ralvera.ime.nurimeapp.fileprovider", file);
            intent.setDataAndType(fileUri,"application/vnd.android.package-archive");
        }else{
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    private boolean isOwnPackage(File file) {
        // getPackageArchiveInfo returns null for a file that is not a parseable APK, which counts
        // as a mismatch.
        PackageInfo archive = getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return archive != null && getPackageName().equals(archive.packageName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the progress box is showing, back cancels the download, as the cancel button does,
        // instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && pr_box.getVisibility() == View.VISIBLE) {
            pr_box.setVisibility(View.INVISIBLE);
            DownloadUtil.get().close();
            pr_progress.setProgress(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取版本名
     * @return 版本名
     */
    public String packageName() {
        PackageManager manager = this.getPackageManager();
        // Stays null when looking up this app's own package fails.
        String name = null;
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 获取版本号
     */
    public int getVersionCode() {
        // Falls back to 0 when the lookup fails, so the check is then sent with versioncode=0.
        int code = 0;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.backImg) {
            finish();
        } else if (id == R.id.cancelTv) {
            pr_box.setVisibility(View.INVISIBLE);
            DownloadUtil.get().close();
            pr_progress.setProgress(0);
        } else if (id == R.id.downloadTv) {
            // Runtime permission checks only apply from Android 6; older versions rely on the
            // install-time grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] mPermissionList = new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // The bound 1 is the length of the single-entry permission list.
                for (int i = 0; i < 1; i++) {
                    if (checkSelfPermission(mPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                        // Returns after asking, so this tap does not download. The download starts
                        // on a later tap, once the permission has been granted.
                        requestPermissions(mPermissionList, 101);
                        return;
                    }
                }
            }
            downFile(down_url);
        }
    }

}
