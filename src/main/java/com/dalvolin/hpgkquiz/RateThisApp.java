/*
 * Decides when to ask for a store rating, keeping its state in a private preferences file. onStart
 * stamps the first start's time once and bumps a start counter. showRateDialogIfNeeded reads both
 * values and shows a three-button dialog only when enough starts and enough whole days have passed
 * and no earlier answer ended the asking. Rate and No thanks both set the opt-out flag, so the
 * dialog is not shown again. Later leaves the stored state alone, so the next check asks again.
 */
package com.dalvolin.hpgkquiz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been started at least LAUNCH_TIMES times over at least
 * INSTALL_DAYS days, unless the user has already rated it or declined.
 */
public class RateThisApp {

    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static final int INSTALL_DAYS = 7;
    private static final int LAUNCH_TIMES = 10;

    /**
     * Records the first start's time and counts every start.
     */
    public static void onStart(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The stamp is written only while absent, so every later start keeps the first start's
        // time.
        if (!pref.contains(KEY_INSTALL_DATE)) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        // A missing counter reads as 0, so the first start stores 1.
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.commit();
    }

    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Whole days since the stamp, truncated by integer division: 6.9 days gives 6 and still
        // blocks the dialog. With no stamp the default is now, giving 0 days.
        long days = (System.currentTimeMillis() - pref.getLong(KEY_INSTALL_DATE, System.currentTimeMillis()))
                / (24L * 60 * 60 * 1000);
        // Any one condition suppresses the dialog: the opt-out flag set, fewer than 10 starts, or
        // fewer than 7 days.
        if (pref.getBoolean(KEY_OPT_OUT, false) || pref.getInt(KEY_LAUNCH_TIMES, 0) < LAUNCH_TIMES
                || days < INSTALL_DAYS) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Rate " + context.getString(R.string.app_name))
                .setMessage("If you enjoy the quiz, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                        // Rating also opts out, so a user who went to the store is not asked
                        // again.
                        pref.edit().putBoolean(KEY_OPT_OUT, true).commit();
                    }
                })
                .setNegativeButton("No thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pref.edit().putBoolean(KEY_OPT_OUT, true).commit();
                    }
                })
                .setNeutralButton("Later", null)
                .show();
    }
}
