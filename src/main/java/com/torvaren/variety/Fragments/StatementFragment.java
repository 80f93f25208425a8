/*
 * Hosts two tabs, pending receipts and history, and swaps the matching child fragment into
 * statement_container. displayView restyles the two tab labels so the chosen one is bold,
 * underlined and primary-dark while the other is plain black, then replaces the child fragment.
 * The pending tab is shown on creation, and each tab tap calls displayView again.
 */
package com.torvaren.variety.Fragments;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvaren.variety.R;

public class StatementFragment extends Fragment implements View.OnClickListener {

    private TextView pendingTab, historyTab;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_statement, container, false);
        pendingTab = (TextView) rootView.findViewById(R.id.pending_receipts_txt);
        historyTab = (TextView) rootView.findViewById(R.id.histroy_txt);
        pendingTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);
        displayView(0);
        return rootView;
    }

    /**
     * Position 0 is pending and 1 is history; any other value leaves both the styling and the
     * content unchanged, because fragment stays null.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                pendingTab.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                pendingTab.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                // setPaintFlags replaces all flags, so this removes the underline from the other
                // tab while keeping anti-aliasing.
                historyTab.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                pendingTab.setTypeface(Typeface.DEFAULT_BOLD);
                historyTab.setTypeface(Typeface.DEFAULT);
                historyTab.setTextColor(Color.BLACK);
                // A new instance is made on every tap, so returning to the pending tab rebuilds
                // its cart view.
                fragment = new PendingReceiptsFragment();
                break;
            case 1:
                historyTab.setTextColor(getActivity().getResources().getColor(R.color.colorPrimaryDark));
                historyTab.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                pendingTab.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                historyTab.setTypeface(Typeface.DEFAULT_BOLD);
                pendingTab.setTypeface(Typeface.DEFAULT);
                pendingTab.setTextColor(Color.BLACK);
                fragment = new HistoryFragment();
                break;
            default:
                break;
        }
        if (fragment != null) {
            // The child manager ties the tab fragments to this fragment's lifecycle rather than
            // the activity's.
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.statement_container, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pending_receipts_txt:
                displayView(0);
                break;
            case R.id.histroy_txt:
                displayView(1);
                break;
        }
    }
}
