/*
 * Shows the signed-in account and a two-page ViewPager over the player bar, and opens search from
 * the toolbar. onCreate leaves early for sign-in when there is no session, so then no layout or
 * pager is set up. playbackManager is made when the media controller connects and released when it
 * disconnects. restoreControllerState uses it without a null check, so it relies on
 * onMediaControllerConnected having run first.
 */
package bd.com.gaan.shur.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import app.home.feed.HomePagerAdapter;
import app.taldeza.BaseMediaActivity;
import app.taldeza.HomeFragment;
import app.taldeza.TaldeZaFragment;
import app.taldeza.MediaControllerHelper;
import bd.com.gaan.shur.R;

/**
 * The home screen: its pages (the home feed) over the player bar, search in its action bar. It
 * needs a signed-in session, else it goes back to sign-in.
 */
public class HomeActivity extends BaseMediaActivity {
    /** The player bar and playback commands, there while the playback service is connected. */
    public MediaControllerHelper playbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after finish() keeps the rest of onCreate, which reads
        // sessionManager.session, from running without a session.
        if (!sessionManager.isLoggedIn()) {
            StartActivity.launchLogin(this);
            finish();
            return;
        }
        setContentView(R.layout.activity_home);
        ((TextView) findViewById(R.id.home_account)).setText(
                getString(R.string.home_signed_in, sessionManager.session.request.getAccountName()));
        ViewPager pager = findViewById(R.id.home_pager);
        // The pages come in list order: HomeFragment first, then TaldeZaFragment.
        pager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(),
                Arrays.asList(new HomePagerAdapter.PageItem(new HomeFragment(), 0),
                        new HomePagerAdapter.PageItem(new TaldeZaFragment(), 1))));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_search) {
            startActivity(new Intent(this, SearchActivity.class));
            analytics.logEvent("home_nav_search_open", null);
        }
        // Every item, search included, still goes to the superclass, and its result is what gets
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMediaControllerConnected() {
        playbackManager = new MediaControllerHelper(this);
    }

    @Override
    public void restoreControllerState() {
        playbackManager.restoreView();
    }

    @Override
    public void onMediaControllerDisconnected() {
        // The null check covers a disconnect with no connection before it, when no helper was
        // made.
        if (playbackManager != null) {
            playbackManager.disconnect();
        }
    }
}
