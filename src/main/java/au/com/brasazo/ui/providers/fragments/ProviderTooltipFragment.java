/*
 * Shows one remote help image for a provider above a visible button bar. The image path arrives
 * through newInstance and is read from the arguments on first creation or from saved state on
 * recreation, both under the same key. It is then joined to the configured API URL and escaped
 * before loading. onViewCreated records whether the view sits in the detail container. onResume
 * uses that flag with the phone check to decide whether to enable Up and deactivate the
 * MainActivity UI controller.
 */
package au.com.brasazo.ui.providers.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import au.com.brasazo.R;
import au.com.brasazo.ui.main.MainActivity;
import au.com.brasazo.ui.views.NetImageView;

import com.google.inject.Inject;

import java.util.ArrayList;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.ActivityHost;
import unnamed.TooltipBackClickListener;
import unnamed.DimensionUtils;
import unnamed.StringUtils;
import unnamed.ImageCache;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.AnalyticsApi;
import unnamed.ConfigStore;
import unnamed.RequestDispatcher;

public class ProviderTooltipFragment extends RoboFragment
{
    private ActivityHost moduleHost;
    private ArrayList<ImageRequest> mImageContainers;
    private ImageLoader mImageLoader;
    /**
     * Relative image path; the full URL is built in onViewCreated by appending it to the
     * configured API URL.
     */
    private String tooltipUrl;
    /**
     * True only when the view's parent has the detail_container id; onResume reads it.
     */
    private boolean isHostedInDetailsPane;

    @InjectView(R.id.btnGo) Button backButton;
    @InjectView(R.id.buttonBar) ViewGroup buttonBar;
    @InjectView(R.id.ivImageView) NetImageView imageView;

    @Inject AnalyticsApi ga;
    @Inject Application appContext;
    @Inject RequestDispatcher httpStack;
    @Inject ConfigStore config;

    public static final String TAG = "PROVIDER_TOOLTIP_FRAGMENT";
    
    /**
     * The key written here is the same one onCreate reads and onSaveInstanceState writes, so the
     * path survives both first creation and recreation.
     */
    public static ProviderTooltipFragment newInstance(String tooltipUrl)
    {
        ProviderTooltipFragment frg = new ProviderTooltipFragment();

        Bundle args = new Bundle();
        args.putString("providerTooltipUrl",tooltipUrl);
        frg.setArguments(args);

        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Each fragment instance builds its own loader around a new cache, which imageView
        // receives in onViewCreated.
        mImageLoader = new ImageLoader(httpStack, new ImageCache());
        mImageContainers = new ArrayList<ImageRequest>();

        // Without this the framework would not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true);

        if (savedInstanceState == null)
        {
            if (getArguments() != null)
            {
                tooltipUrl = getArguments().getString("providerTooltipUrl");
            }
        }
        else
        {
            if (savedInstanceState.containsKey("providerTooltipUrl")) tooltipUrl = savedInstanceState.getString("providerTooltipUrl");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Skipped when empty; onCreate checks containsKey, so tooltipUrl is then left unset on
        // restore.
        if (!StringUtils.isEmpty(tooltipUrl)) outState.putString("providerTooltipUrl", tooltipUrl);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu,inflater);
        // Removes every item already added to the shared menu, so this screen shows no action
        // items of its own.
        menu.clear();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Up is handled as a back press, so it follows whatever the host does on back.
                getActivity().onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_webview,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // When the view has no parent yet, the flag keeps its default of false and onResume treats
        // the fragment as not in the detail pane.
        if (view.getParent() != null)
        {
            isHostedInDetailsPane = ((ViewGroup)view.getParent()).getId() == R.id.detail_container;
        }

        buttonBar.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new TooltipBackClickListener(this));

        imageView.setLoader(mImageLoader);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setResizeToImageContents(true);
        // Converts density to a multiplier against 160 dpi: 320 dpi gives 2.0 and 480 dpi gives
        // 3.0.
        imageView.setScaleFactor(getResources().getDisplayMetrics().densityDpi / 160f);
        // On phones the image is capped at the screen width less 32 dp, converted to pixels, with
        // 0 passed as the second size.
        if (config.isPhone())  imageView.setMaxSize(appContext.getResources().getDisplayMetrics().widthPixels - DimensionUtils.dpToPx(config,32),0);
        // Escaping runs after concatenation, so a path such as "help/a b.png" is loaded with
        // "a%20b.png" at its end.
        imageView.loadImage(fixURL(config.getApiUrl()+tooltipUrl));

        // Runs only without saved state, so screen tracking is not repeated after a configuration
        // change.
        if (savedInstanceState == null) ga.trackScreen(this);
    }

    // Escapes spaces and @ signs so the path can be used in the image URL
    private String fixURL(String URL)
    {
        // Only these two characters are replaced; for example "x y@z" becomes "x%20y%40z".
        return URL.replace(" ", "%20").replace("@","%40");
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // The host need not implement ActivityHost; if it doesn't, moduleHost stays null.
        if (activity instanceof ActivityHost)
        {
            moduleHost = (ActivityHost)activity;
        }
    }

    @Override
    public void onDetach()
    {
        // Dropping the host reference here keeps the fragment from holding the activity after
        // detach.
        moduleHost = null;
        super.onDetach();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        final ActionBar ab = getActivity().getActionBar();
        ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // Up is enabled on phones and on tablets outside the detail pane; the cast below requires
        // the host to be a MainActivity.
        if (config.isPhone() || !isHostedInDetailsPane)
        {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivity)getActivity()).getUIController().setActive(false);
        }

        // The title is set on every resume, so it is restored after returning from another screen.
        getActivity().getActionBar().setTitle("Verify your identity");
    }
}
