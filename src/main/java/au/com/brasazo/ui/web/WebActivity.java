/*
 * Hosts a WebFragment that shows a URL passed in through the "url" intent extra. handleRequest is
 * the entry point that builds this intent and starts the activity. onCreate adds the fragment only
 * on first creation. Otherwise it takes the URL back from saved state, which onSaveInstanceState
 * writes.
 */
package au.com.brasazo.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import au.com.brasazo.R;

import roboguice.activity.RoboFragmentActivity;

import android.support.v4.app.FragmentTransaction;
import unnamed.StringUtils;

public class WebActivity extends RoboFragmentActivity {
    private String url;

    public static void handleRequest(Context context, String url) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("url", url);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // On recreation the fragment manager brings back the fragment it already had, so adding it
        // only on first creation avoids a second copy.
        if (savedInstanceState == null) {
            Intent i = getIntent();
            if (i != null) {
                // An empty or absent extra leaves url null, and that null is still passed to the
                // fragment.
                if (!StringUtils.isEmpty(i.getStringExtra("url"))) {
                    this.url = i.getStringExtra("url");
                }
            }

            Bundle args = new Bundle();
            args.putString("url", url);

            WebFragment fragment = WebFragment.newInstance(args);
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            // fragment container
            t.add(2131623976, fragment);
            t.commit();
        } else {
            url = savedInstanceState.getString("url");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (url != null) {
            outState.putString("url", url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the activity. Returning the superclass result lets every other item fall
            // through unchanged.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
