/*
 * Lists the notifications stored in the local database in a vertical RecyclerView.
 * fillNotificationList opens the data source, reads every notification into the adapter and closes
 * it again, so the database is open only while loading. Back and Up both go through backButton.
 * When the int extra "from" is 1 it only finishes; otherwise it first starts MainActivity.
 */
package com.torvaren.variety.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.torvaren.variety.Adapters.NotificationListAdapter;
import com.torvaren.variety.DataBaseHelper.NotificationsDataSource;
import com.torvaren.variety.R;
import com.torvaren.variety.Utils.RecyclerViewDividerDecoration;

public class NotificationsActivity extends AppCompatActivity {

    private NotificationListAdapter notificationListAdapter;
    private NotificationsDataSource notificationsDataSource;
    private RecyclerView NotificationRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        //Initialize notification db
        notificationsDataSource = new NotificationsDataSource(NotificationsActivity.this);


        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.notifications));
        NotificationRecyclerView = (RecyclerView) findViewById(R.id.notification_recyclerView);
        mLinearLayoutManager = new LinearLayoutManager(NotificationsActivity.this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The divider is added once here. fillNotificationList is called only from onCreate, so
        // decorations do not pile up.
        NotificationRecyclerView.addItemDecoration(new RecyclerViewDividerDecoration(this));
        fillNotificationList();
    }

    private void fillNotificationList() {
        notificationsDataSource.open();
        // getAllNotifications runs while the source is open, and its result goes to the adapter
        // before close is called.
        notificationListAdapter = new NotificationListAdapter(NotificationsActivity.this, notificationsDataSource.getAllNotifications());
        NotificationRecyclerView.setAdapter(notificationListAdapter);
        NotificationRecyclerView.setLayoutManager(mLinearLayoutManager);
        NotificationRecyclerView.setItemAnimator(new DefaultItemAnimator());
        notificationsDataSource.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backButton();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed()
    {
        // The default handling finishes the activity. backButton may then start MainActivity.
        super.onBackPressed();
        backButton();
    }

    private void backButton()
    {
        // With "from" set to 1 the activity just closes. A missing extra defaults to 0 and leads
        // to MainActivity.
        if (getIntent().getIntExtra("from", 0) == 1) {
            finish();
        } else {
            Intent back = new Intent(NotificationsActivity.this, MainActivity.class);
            startActivity(back);
            finish();
        }
    }
}
