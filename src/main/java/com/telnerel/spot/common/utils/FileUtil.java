package com.telnerel.spot.common.utils;

import android.content.Context;

import com.telnerel.spot.home.entity.theme.ThemePOJO;
import com.telnerel.star.config.T_StaticConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Name of the bundled launcher APK in assets.
     */
    public static final String LAUNCHER_ASSET = "jalmelio_launcher.apk";

    public static void createDirectory(String path) {
        new File(path).mkdirs();
    }

    /**
     * The downloaded theme file: JALMELIO_THEME + title + id + ".mx".
     */
    public static boolean isThemeExists(ThemePOJO theme) {
        return new File(T_StaticConfig.JALMELIO_THEME + theme.title + theme.id + ".mx").isFile();
    }

    /**
     * Copies src to dst; an existing dst is kept unless overwrite is true.
     */
    public static boolean copyFile(String src, String dst, boolean overwrite) {
        File to = new File(dst);
        if (to.exists() && !overwrite) return false;
        try {
            return copy(new FileInputStream(src), to);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Copies the bundled launcher APK to JALMELIO_APK_FILE_PATH; true only for a complete copy.
     */
    public static boolean copyAssetsApkToSdk(Context context) {
        try {
            return copy(context.getAssets().open(LAUNCHER_ASSET), new File(T_StaticConfig.JALMELIO_APK_FILE_PATH));
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Writes the stream to a ".part" file beside to, then renames it, so that to is never partial.
     */
    public static boolean copy(InputStream in, File to) throws IOException {
        to.getParentFile().mkdirs();
        File part = new File(to.getPath() + ".part");
        OutputStream out = new FileOutputStream(part);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        to.delete();
        return part.renameTo(to);
    }
}
