/*
 * Static helpers shared by the screens. They switch the app locale, open another app or its store
 * page, turn HTTP codes and failures into snackbar errors, format timestamps as relative times,
 * and open an article inside MainActivity from a notification.
 */
package com.dormetro.alsarawat.utilities;

import android.app.ProgressDialog;
import android.content.*;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dormetro.alsarawat.R;
import com.dormetro.alsarawat.activites.MainActivity;
import com.dormetro.alsarawat.fragment.ArticleDetailsFragment;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Locale;

public class Common {

    public static void initLanguage(Context context, String language) {
        // Also sets the JVM default locale, so later Locale.getDefault calls see the chosen
        // language.
        Locale.setDefault(new Locale(language));
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(Locale.getDefault());
        context.getResources().updateConfiguration(config, null);
    }

    public static void openApp(Context context, String appName, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // Falls back to the Play Store details page when the package is not installed or has no
        // launch entry.
        if (intent == null)
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        context.startActivity(intent);
    }

    /**
     * Only 200 counts as success. Any other code, including other 2xx codes, shows the unknown
     * error snackbar.
     */
    public static boolean checkResponse(int code, View view, Context context) {
        if (code != 200)
            showSnackBarError(context, view, context.getString(R.string.unknown_error));
        return code == 200;
    }

    public static boolean isConnectionError(Throwable t, View view, Context context) {
        // Only IOException counts, which is how Retrofit reports network failures.
        return t instanceof IOException;
    }

    public static String timeParsing(String time) {
        // Expects the JDBC timestamp form yyyy-mm-dd hh:mm:ss, otherwise Timestamp.valueOf throws
        // IllegalArgumentException. The result is relative to now in the default locale, for
        // example, two hours ago.
        return DateUtils.getRelativeTimeSpanString(Timestamp.valueOf(time).getTime()).toString();
    }

    /**
     * The notification type is passed as articleTags, which ArticleDetailsFragment sends as the
     * type query. context must be a MainActivity.
     */
    public static void startNotificationScreen(Context context, String type, String articleId, String articleTitle) {
        Fragment fragment = new ArticleDetailsFragment();
        Bundle extras = new Bundle();
        extras.putString("articleId", articleId);
        extras.putString("articleTitle", articleTitle);
        extras.putString("articleTags", type);
        fragment.setArguments(extras);
        ((MainActivity) context).startFragment(fragment);
    }

    public static ProgressDialog createProgressDialog(Context context) {
        // Shows a progress dialog with no title or message at once and returns it, so the caller
        // can dismiss it.
        return ProgressDialog.show(context, null, null);
    }

    public static void showSnackBarError(Context context, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
