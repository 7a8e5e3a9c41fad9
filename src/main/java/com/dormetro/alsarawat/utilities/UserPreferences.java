/*
 * Stores a first-launch flag in the private user preferences file. The flag reads true until it is
 * set, and writes are applied asynchronously.
 */
package com.dormetro.alsarawat.utilities;

import android.content.Context;

public class UserPreferences {

    public static boolean isFirstTimeLaunch(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("firstTimeLaunch", true);
    }

    public static void setFirstTimeLaunch(Context context, boolean isFirstTime) {
        context.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("firstTimeLaunch", isFirstTime).apply();
    }
}
