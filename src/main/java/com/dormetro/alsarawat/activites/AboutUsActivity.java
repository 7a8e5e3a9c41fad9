/*
 * Opens LoginActivity's screen with the about text string resource put into the intent's url
 * extra. The extra is set before the parent's onCreate runs, so it is already in the intent while
 * the parent is being created.
 */
package com.dormetro.alsarawat.activites;

import android.os.Bundle;

import com.dormetro.alsarawat.R;

public class AboutUsActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("url", getString(R.string.about_text));
        super.onCreate(savedInstanceState);
    }
}
