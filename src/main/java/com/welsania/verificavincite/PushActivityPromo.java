/*
 * Shows a promotion page in a WebView with JavaScript enabled, opened with id, url and
 * titolo_promo extras. onCreate styles the action bar and the title font, reads the stored
 * AndroidID preference, builds the page address from the extras plus that ID and the app version,
 * and loads it with an AdWebViewClient. The up arrow finishes the activity, and no options menu is
 * shown.
 */
package com.welsania.verificavincite;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class PushActivityPromo extends AppCompatActivity
{


    public TextView titleView;

    public WebView promoWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_promo);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#CE001B"));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle("");

        this.titleView = (TextView) findViewById(R.id.titoloEstrazione);

        Typeface font = Typeface.createFromAsset(getAssets(), FontPaths.getFontPath());

        this.titleView.setTypeface(font);

        this.promoWebView = (WebView) this.findViewById(R.id.promo_webView);

        WebSettings webSettings = this.promoWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        PreferencesHelper prefs = new PreferencesHelper();

        String device_id = "";

        // With no stored AndroidID the androidId parameter is still sent, but empty.
        if (prefs.hasSetting(this, "AndroidID"))
        {
            device_id = prefs.getSetting(this, "AndroidID");
        }

        Intent callIntent = getIntent();
        Bundle extras = callIntent.getExtras();

        String idPromo = "";
        String urlPromo = "";
        String titoloPromo = "";

        // All three extras must be present; if any is missing, the title text and the web view
        // stay empty, but the activity still opens.
        if ((extras.getString("id") != null) && (extras.getString("url") != null) && (extras.getString("titolo_promo") != null))
        {
            titoloPromo = extras.getString("titolo_promo");
            // id and url are trimmed, but the title is shown exactly as received.
            idPromo = extras.getString("id").trim();
            urlPromo = extras.getString("url").trim();

            this.titleView.setText(titoloPromo);

            // Parameters are added after a '?' and joined raw, with no URL-encoding; for example
            // url x and id 7 give x?androidId=<id>&id=7&versione_client=<appVersion>.
            this.promoWebView.loadUrl(urlPromo + "?androidId=" + device_id + "&id=" + idPromo + "&versione_client=" + AppUrls.appVersion);

            this.promoWebView.setWebViewClient(new AdWebViewClient(this));
        }

        this.setTitle("Promo");

        NetworkChecker nc = new NetworkChecker();

        // The network check only warns, because loading has already started above either way.
        if (!nc.isNetworkAvailable(this))
        {
            Toast.makeText(this, "Non sei connesso ad internet", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // android.R.id.home is the up arrow enabled in onCreate, and tapping it finishes this
        // activity.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
