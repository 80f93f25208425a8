/*
 * Collects a message and, when it is not blank, starts a mail app addressed to the shop's address,
 * with a subject and the message as body. The screen title and the subject come from two
 * overridable methods, so a subclass reuses the whole screen by changing only those two resource
 * ids.
 */
package com.torvaren.variety.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.torvaren.variety.R;

/**
 * Writes a complaint and hands it to a mail app, addressed to the shop.
 */
public class ComplainActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText messageEdxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Calls the overridable getScreenTitle during onCreate, so a subclass's title applies
        // before the screen is first drawn.
        setTitle(getScreenTitle());
        messageEdxt = (EditText) findViewById(R.id.message_edittext);
        findViewById(R.id.send_btn).setOnClickListener(this);
    }

    protected int getScreenTitle() {
        return R.string.complain;
    }

    protected int getSubject() {
        return R.string.complain_subject;
    }

    @Override
    public void onClick(View v) {
        String message = messageEdxt.getText().toString().trim();
        // The text is trimmed first, so a message of only spaces counts as empty. Nothing is sent
        // in that case; the hint just turns red.
        if (message.isEmpty()) {
            messageEdxt.setHintTextColor(Color.RED);
        } else {
            // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle mailto, and
            // the address comes from the shop_email string resource.
            Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.shop_email)));
            mail.putExtra(Intent.EXTRA_SUBJECT, getString(getSubject()));
            mail.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(mail);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen and returns to the one below; the call still
        // falls through to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
