/*
 * Shows one theme passed in the intent extras under "theme" and drives one button whose label
 * picks the action: "下载" starts a download, "应用" applies the theme, and any other label does
 * nothing. The download runs through FinalHttp into a temp file, and its callbacks post messages
 * to mHandler, which updates the button. On success the file is copied to a .mx path under the
 * theme folder. Applying writes a config file, then opens the launcher's theme screen or, without
 * that launcher, installs a bundled APK and opens the theme when the installer returns.
 */
package com.telnerel.spot.home.activity;

import aifan.com.luhan.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.telnerel.spot.common.activity.BaseActivity;
import com.telnerel.spot.common.utils.ApplyThemeUtil;
import com.telnerel.spot.common.utils.FileUtil;
import com.telnerel.spot.home.C;
import com.telnerel.spot.home.entity.theme.ThemePOJO;
import com.telnerel.spot.home.views.ThemeDetailGallery;
import com.telnerel.star.config.T_StaticConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class ThemeDetailActivity extends BaseActivity implements View.OnClickListener {

    // 下载状态消息
    private final static int DOWNLOAD_START = 5000;
    /**
     * Message codes from the download callbacks, handled in handle().
     */
    private final static int DOWNLOAD_UPDATE_PROGRESS = 5001;
    private final static int DOWNLOAD_FAIL = 5002;
    private final static int DOWNLOAD_SUCCESS = 5003;

    // 安装请求码
    private static final int INSTALL_REQUEST_CODE = 8000;

    // 合作标识码
    public static final int hezuotiaozhuan = 4098;

    private FinalHttp mFinalHttp;
    /**
     * Kept so onDestroy can stop a running download.
     */
    private HttpHandler<File> mHttpHandler;
    /**
     * Analytics parameters shared by every event; only the "id" key is ever put, and each put
     * replaces it.
     */
    private Map<String, String> params = new HashMap<String, String>();

    private ThemeDetailGallery mThemeGallery;
    private Button mBtnDown;

    private TextView mAuthor;
    private TextView mDesc;
    private TextView mTitle;
    private ThemePOJO mTheme;

    /**
     * Created on the thread that builds the Activity, so handle() runs there and can touch views
     * whatever thread the callbacks use.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            handle(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_theme_detail);

        // The theme folder must exist before a finished download is copied into it.
        FileUtil.createDirectory(T_StaticConfig.JALMELIO_THEME);

        mFinalHttp = new FinalHttp();
        setSwipeBackEnable(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initView();
        initData();
    }

    private void initData() {
        // A missing theme closes the screen; the labels below depend on it.
        mTheme = (ThemePOJO) getIntent().getExtras().getSerializable("theme");

        if (mTheme == null) {
            finish();
        } else {
            mThemeGallery.setImage(mTheme.mpic);

            // The installed check comes first, so an installed package shows "已安装" even when the
            // file has been downloaded.
            if (C.isAppInstall(this, mTheme.mPackage)) {
                mBtnDown.setText("已安装");
            } else if (FileUtil.isThemeExists(mTheme)) {
                mBtnDown.setText("应用");
            }

            // Spaces are removed from author, description and title before display.
            mAuthor.setText("作者: " + mTheme.author.replace(" ", ""));
            mDesc.setText("描述: " + mTheme.desc.replace(" ", ""));
            mTitle.setText(mTheme.title.replace(" ", ""));
        }
    }

    private void initView() {
        mThemeGallery = (ThemeDetailGallery) findViewById(R.id.gallery);
        mBtnDown = (Button) findViewById(R.id.down_load_btn);
        mBtnDown.setOnClickListener(this);

        mAuthor = (TextView) findViewById(R.id.author);
        mDesc = (TextView) findViewById(R.id.desc);
        mTitle = (TextView) findViewById(R.id.title_text);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.down_load_btn:
                // The action follows the current label; "已安装" and progress labels fall through
                // with no effect.
                if (mBtnDown.getText().equals("下载")) {
                    download();
                } else if (mBtnDown.getText().equals("应用")) {
                    useTheme();
                }
                break;
        }
    }

    private void useTheme() {
        // The .mx path here must match the one download writes and OpenThemeDetail passes on.
        ApplyThemeUtil.writeConfigFile2(this,
                T_StaticConfig.JALMELIO_THEME + mTheme.title + mTheme.id + ".mx",
                mTheme.title,
                mTheme.preview2,
                "noinstall",
                mTheme.file,
                mTheme.id,
                mTheme.size
        );

        // With the launcher installed the theme opens at once; otherwise the bundled APK is
        // written out and handed to the installer.
        if (C.isAppInstall(this, "com.jalmelio.launcher")) {
            OpenThemeDetail();

            params.put("id", mTheme.id);
            MobclickAgent.onEvent(mContext,
                    "do_open_theme_housekeeper_100", params);

        } else {

            params.put("id", mTheme.id);
            MobclickAgent.onEvent(mContext,
                    "do_theme_install_launcher_100", params);

            if (FileUtil.copyAssetsApkToSdk(ThemeDetailActivity.this)) {
                Log.v("ThemeDetail", "save the theme info finish");

                File file = new File(T_StaticConfig.JALMELIO_APK_FILE_PATH);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                // The request code lets onActivityResult recognise the installer's return.
                startActivityForResult(intent, INSTALL_REQUEST_CODE);
            } else {
                Toast.makeText(this, "应用出错", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The theme opens only when the launcher is now installed and the marker file exists in
        // external storage.
        if (requestCode == INSTALL_REQUEST_CODE) {
            if (C.isAppInstall(this, "com.jalmelio.launcher")) {

                MobclickAgent.onEvent(mContext, "do_install_launcher_result_100");

                String filename = Environment.getExternalStorageDirectory().toString() + "/jalmelio_theme_package.txt";

                File file = new File(filename);
                if (file != null) {
                    if (file.exists()) {
                        OpenThemeDetail();
                    }
                }
            }
        }
    }

    private void OpenThemeDetail() {
        // If the launcher activity cannot be started, the exception is swallowed and this screen
        // stays open, since finish is then never reached.
        try {

            Uri uri = Uri.parse("info://jalmelio.ni hao");

            Intent intent = new Intent(
                    "com.jalmelio.launcher.theme.MYACTION", uri);

            Bundle bundle = new Bundle();
            bundle.putInt("positon", 0);
            bundle.putString("packagename", "");
            bundle.putString("title", mTheme.title);
            bundle.putString("id", mTheme.id);
            // This path must equal the one built in useTheme and download: JALMELIO_THEME + title +
            // id + ".mx".
            bundle.putString("apkpath",
                    T_StaticConfig.JALMELIO_THEME + mTheme.title
                            + mTheme.id + ".mx");
            bundle.putInt("iscoming", hezuotiaozhuan);
            bundle.putString("childtag", "moxiutheme");
            intent.putExtras(bundle);

            // Needed to open the launcher's screen as a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            // Closes this screen once the theme has been handed to the launcher.
            finish();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops an unfinished download when the screen is destroyed.
        if (mHttpHandler != null) mHttpHandler.stop();
    }

    private void handle(Message msg) {
        switch (msg.what) {
            case DOWNLOAD_START:

                params.put("id", mTheme.id);
                MobclickAgent.onEvent(mContext, "do_theme_download_100", params);
                mBtnDown.setText("0%");
                break;
            case DOWNLOAD_UPDATE_PROGRESS:
                Bundle bundle = (Bundle) msg.obj;
                long count = bundle.getLong("count");
                long current = bundle.getLong("current");
                // Multiplied as long before the cast, so large sizes don't overflow int: 500000 of
                // 2000000 bytes gives 50.
                int progress = (int) (current * 100 / count);
                mBtnDown.setText(progress + " %");
                break;
            case DOWNLOAD_FAIL:
                Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
                // Resets the label so the next click retries the download.
                mBtnDown.setText("下载");
                break;
            case DOWNLOAD_SUCCESS:
                params.put("id", mTheme.id);
                MobclickAgent.onEvent(mContext, "do_theme_download_success_100", params);
                // "应用" makes the next click apply the theme.
                mBtnDown.setText("应用");
                break;
        }
    }

    /**
     * Both paths are made canonical, which resolves ".." and links, then the target must start
     * with the folder plus a separator so a sibling such as "/sd/theme2" does not match
     * "/sd/theme". E.g. "/sd/theme/../x.mx" becomes "/sd/x.mx" and fails. An IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void download() {
        // File names come from the theme's id and title, so both paths are checked to stay inside
        // their folders before anything is written.
        final String tempFileStr = T_StaticConfig.JALMELIO_SINGERSTAR_FOLDER_CACHETEMP + mTheme.id + ".tmp";
        final String newFileStr = T_StaticConfig.JALMELIO_THEME + mTheme.title + mTheme.id + ".mx";
        if (!isInsideFolder(T_StaticConfig.JALMELIO_SINGERSTAR_FOLDER_CACHETEMP, tempFileStr)
                || !isInsideFolder(T_StaticConfig.JALMELIO_THEME, newFileStr)) {
            mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            return;
        }
        mHttpHandler = mFinalHttp.download(mTheme.file, tempFileStr, false, new AjaxCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
                mHandler.sendEmptyMessage(DOWNLOAD_START);
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                Log.v("ThemeDetail", "onLoading-->count=" + count + "  current=" + current);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putLong("count", count);
                bundle.putLong("current", current);
                message.obj = bundle;
                message.what = DOWNLOAD_UPDATE_PROGRESS;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                // The temp file is copied to the .mx path that useTheme and OpenThemeDetail
                // expect.
                FileUtil.copyFile(file.getAbsolutePath(), newFileStr, true);
                mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                Log.v("ThemeDetail", "onFailure " + strMsg);
                Message message = new Message();
                message.what = DOWNLOAD_FAIL;
                message.obj = strMsg;
                mHandler.sendMessage(message);

            }
        });
    }
}
