/*
 * Keeps MainActivity's pages and menu but swaps page 1 for the statement, with its own title, and
 * hides the login menu item.
 */
package com.torvaren.variety.Activities;

import android.support.v4.app.Fragment;
import android.view.Menu;

import com.torvaren.variety.Fragments.StatementFragment;
import com.torvaren.variety.R;

/**
 * The logged-in distributor's main screen: Products, Statement and Contact us; no login entry.
 */
public class DistributorMainActivity extends MainActivity {

    @Override
    protected Fragment createPage(int position) {
        return position == 1 ? new StatementFragment() : super.createPage(position);
    }

    @Override
    protected int getPageTitle(int position) {
        return position == 1 ? R.string.statement : super.getPageTitle(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // super inflates main_menu first, so findItem can find action_login before it is hidden.
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.action_login).setVisible(false);
        return true;
    }
}
