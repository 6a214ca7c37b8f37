/*
 * Switches the app to the "fa" locale: it becomes the process default, and the application's
 * resources are updated with a configuration carrying it, so later resource lookups follow it. Any
 * exception is logged and otherwise ignored.
 */
package com.galdeza.a4bazservicer.B_Functions;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

public class B_Language {

    public static void SetLanguage(Application application) {
        try {
            Locale myLocale = new Locale("fa");

            // This affects everything in the process that relies on the default locale, such as
            // String.format called without a locale argument.
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            // Older releases lack Configuration.setLocale, so there the locale field is set; either
            // way the application's resources are updated in place.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                config.setLocale(myLocale);
                application.getResources().updateConfiguration(config, application.getResources().getDisplayMetrics());
            } else {
                config.locale = myLocale;
                application.getResources().updateConfiguration(config, application.getResources().getDisplayMetrics());
            }

        } catch (Exception e) {
            Log.e("error_map_language", e.getMessage());
        }
    }
}
