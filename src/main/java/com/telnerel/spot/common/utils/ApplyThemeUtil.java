package com.telnerel.spot.common.utils;

import android.content.Context;
import android.os.Environment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ApplyThemeUtil {

    /**
     * The theme config that the launcher reads when it opens a theme; ThemeDetailActivity looks for it
     * after the launcher is installed.
     */
    public static File getConfigFile() {
        return new File(Environment.getExternalStorageDirectory(), "jalmelio_theme_package.txt");
    }

    /**
     * Writes the theme's path, title, preview, install state, file URL, id and size as JSON.
     */
    public static boolean writeConfigFile2(Context context, String path, String title, String preview,
                                           String state, String fileUrl, String id, long size) {
        try {
            JSONObject json = new JSONObject();
            json.put("apkpath", path);
            json.put("title", title);
            json.put("preview", preview);
            json.put("state", state);
            json.put("file", fileUrl);
            json.put("id", id);
            json.put("size", size);
            json.put("packagename", context.getPackageName());
            FileOutputStream out = new FileOutputStream(getConfigFile());
            try {
                out.write(json.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return true;
        } catch (JSONException | IOException e) {
            return false;
        }
    }
}
