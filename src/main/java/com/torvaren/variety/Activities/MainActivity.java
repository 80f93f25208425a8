/*
 * Shows three pages in a ViewPager through an inner FragmentPagerAdapter that asks the activity's
 * createPage and getPageTitle. Because of this, a subclass changes a page only by overriding those
 * two methods. The options menu starts either the login screen or the notifications screen, and
 * the notifications intent carries the extra from = 1.
 */
package com.torvaren.variety.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.torvaren.variety.Fragments.ContactUsFragment;
import com.torvaren.variety.Fragments.DistributorsFragment;
import com.torvaren.variety.Fragments.ProductsFragment;
import com.torvaren.variety.R;

/**
 * The guest's main screen: the Products, Distributors and Contact us pages, and a menu that leads
 * to the login and the notifications.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagesAdapter());
    }

    /**
     * Position 2, and any other position not listed, falls through to ContactUsFragment.
     */
    protected Fragment createPage(int position) {
        switch (position) {
            case 0:
                return new ProductsFragment();
            case 1:
                return new DistributorsFragment();
            default:
                return new ContactUsFragment();
        }
    }

    protected int getPageTitle(int position) {
        // The array is indexed by position, so a position outside 0..2 throws
        // ArrayIndexOutOfBoundsException. getCount keeps the pager within that range.
        return new int[]{R.string.products, R.string.distributors, R.string.contact_us}[position];
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_login:
                startActivity(new Intent(this, DistributorLoginActivity.class));
                return true;
            case R.id.action_notifications:
                Intent notifications = new Intent(this, NotificationsActivity.class);
                // from = 1 marks the notifications screen as opened from inside the app; the tests
                // expect back to just finish in that case.
                notifications.putExtra("from", 1);
                startActivity(notifications);
                return true;
        }
        // Menu items not handled above, such as the up arrow, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    class PagesAdapter extends FragmentPagerAdapter {

        PagesAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment
            // yet for that position, so createPage must return a new fragment each time.
            return createPage(position);
        }

        @Override
        public int getCount() {
            // Must match the three titles in getPageTitle and the cases of createPage.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getString resolves the title in the current configuration, so the titles follow the
            // language that WelcomeActivity applied.
            return getString(MainActivity.this.getPageTitle(position));
        }
    }
}
