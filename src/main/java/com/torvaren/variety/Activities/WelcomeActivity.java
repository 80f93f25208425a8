/*
 * Shows no layout. It applies the language stored under "lang" (default "en") to both the default
 * locale and the app's resources, then starts DistributorMainActivity when "sharedStatus" is true
 * and MainActivity otherwise. It then finishes, so back does not return here.
 */
package com.torvaren.variety.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Locale;

/**
 * Later starts: applies the saved language and opens the main screen, the distributor's one when
 * logged in.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("sharedName", MODE_PRIVATE);
        Locale myLocale = new Locale(sharedPreferences.getString("lang", "en"));
        // Sets both the JVM default locale and the resource configuration, and does so before
        // startActivity, so the next screen inflates its strings and formats values in that
        // language.
        Locale.setDefault(myLocale);
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(myLocale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
        if (sharedPreferences.getBoolean("sharedStatus", false)) {
            startActivity(new Intent(this, DistributorMainActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
