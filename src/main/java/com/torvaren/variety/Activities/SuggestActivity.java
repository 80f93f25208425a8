package com.torvaren.variety.Activities;

import com.torvaren.variety.R;

/**
 * Writes a suggestion and hands it to a mail app, addressed to the shop.
 */
public class SuggestActivity extends ComplainActivity {

    @Override
    protected int getScreenTitle() {
        return R.string.suggest;
    }

    @Override
    protected int getSubject() {
        return R.string.suggest_subject;
    }
}
