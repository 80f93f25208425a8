/*
 * Lets the user choose the app language on first launch. If "isLang" is already true, it goes
 * straight to WelcomeActivity. Otherwise the English and Arabic buttons call setLocale, which
 * applies the locale to the default and to the app resources and saves the choice. MainActivity
 * opens after either button.
 */
package com.torvaren.variety.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.torvaren.variety.DataBaseHelper.MySQLiteHelper;
import com.torvaren.variety.R;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener {
    Locale myLocale = null;
    private Button englishBtn;
    private Button arabicBtn;


    MySQLiteHelper mySQLiteHelper;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);



        mySQLiteHelper = new MySQLiteHelper(SplashActivity.this);

          sharedPreferences = getSharedPreferences("sharedName", MODE_PRIVATE);
            // "isLang" is written by setLocale. finish does not return from onCreate, so the
            // button setup below still runs before the activity closes.
            if (sharedPreferences.getBoolean("isLang", false)) {

                Intent to = new Intent(SplashActivity.this, WelcomeActivity.class);
                startActivity(to);
                finish();

            }
        englishBtn = (Button) findViewById(R.id.english_btn);
        englishBtn.setOnClickListener(this);
        arabicBtn = (Button) findViewById(R.id.arabic_btn);
        arabicBtn.setOnClickListener(this);




    }

    @Override
    public void onClick(View v) {
        // The language is applied before MainActivity starts, so MainActivity is built with the
        // chosen locale's resources.
        switch (v.getId()) {
            case R.id.english_btn:
                setLocale("en");
                break;
            case R.id.arabic_btn:
                setLocale("ar");
                break;
        }

        Intent mainScreenIntent = new Intent(SplashActivity.this,
                MainActivity.class);
        startActivity(mainScreenIntent);
        finish();

    }

    /**
     * For example, "ar" makes the default locale and the resource configuration Arabic, so later
     * string lookups pick the Arabic resources. The code is also saved under "lang", which
     * LoginActivity sends to the backend.
     */
    public void setLocale(String lang) {
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLocale(myLocale);
        res.updateConfiguration(conf, dm);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lang", lang);
        editor.putBoolean("isLang",true);
        // commit writes synchronously, so "isLang" is already set the next time this activity
        // checks it.
        editor.commit();

    }

}
