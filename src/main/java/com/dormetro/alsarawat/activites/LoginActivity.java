/*
 * Shows a single WebView screen. When the activity is launched with a "url" extra, it renders that
 * string as HTML. Otherwise it sets the view up for a wide, zoomable page and loads a fixed login
 * address. onCreate applies the language and layout, then initScreen wires the toolbar and views
 * and reads the extra before displayVideo chooses what to load. The toolbar's up arrow closes the
 * activity.
 */
package com.dormetro.alsarawat.activites;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dormetro.alsarawat.R;
import com.dormetro.alsarawat.utilities.Common;

public class LoginActivity extends AppCompatActivity {

    WebView youtube_view;
    CoordinatorLayout container;
    /**
     * url starts empty, but getStringExtra replaces it and returns null when the extra is absent;
     * that null is what selects the login-page branch in displayVideo.
     */
    String url = "", link;
    Intent intent;
    ProgressBar progressBar;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView so the layout is inflated after the language setting is
        // applied.
        Common.initLanguage(this, "ar");

        setContentView(R.layout.activity_live);

        initScreen();
    }


    private void initScreen() {

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar only has a value after setSupportActionBar, so these calls must
        // follow it; the home arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");


        progressBar = findViewById(R.id.progressBar);
        container = findViewById(R.id.container);
        youtube_view = findViewById(R.id.linkView);

        intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
        }

        displayVideo();
    }

    private void displayVideo() {
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        youtube_view.setWebViewClient(new WebViewClient());
        youtube_view.getSettings().setJavaScriptEnabled(true);

        youtube_view.getSettings().setPluginState(WebSettings.PluginState.ON);

        // The "url" extra holds HTML content; without it the login page is opened
        if (url != null) {
                youtube_view.loadData(url, "text/html", null);
        } else {
            // These display settings apply only to the remote page; the HTML branch keeps the
            // WebView defaults.
            youtube_view.getSettings().setUseWideViewPort(true);
            youtube_view.getSettings().setLoadWithOverviewMode(true);

            youtube_view.getSettings().setLoadsImagesAutomatically(true);
            youtube_view.getSettings().setMinimumFontSize(18);
            youtube_view.getSettings().setBuiltInZoomControls(true);
            youtube_view.getSettings().setDisplayZoomControls(false);

            // setMediaPlaybackRequiresUserGesture exists from API 17 on, so older devices skip the
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                youtube_view.getSettings().setMediaPlaybackRequiresUserGesture(true);
            }

            link = "https://portal.example/login";
            youtube_view.loadUrl(link);
        }

        // The bar is hidden as soon as loading starts, not when the page finishes, since no
        // progress callback is registered.
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so no menu event reaches the superclass.
        return true;
    }


}
