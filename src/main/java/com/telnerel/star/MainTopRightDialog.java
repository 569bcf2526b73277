package com.telnerel.star;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The share entry of the menu.
 */
public class MainTopRightDialog {

    /**
     * Offers the text to share, with the app's name as subject and chooser title.
     */
    public static void shareText(Context context, String appName, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, appName);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
