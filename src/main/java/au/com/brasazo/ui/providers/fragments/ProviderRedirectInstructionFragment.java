/*
 * Explains the mail-redirect step, then opens the next screen. That is the out-of-channel
 * description when isOutOfChannel is set, PobrFragment for one specific short name, and identity
 * verification otherwise. The constructor values and an optional "service" entry are kept across
 * recreation through saved state. Continue and cancel clicks go to listener objects built around
 * this fragment. onContinue can store a flag to hide this screen later. Page loads and button
 * clicks are sent to the analytics tracker together with the provider and service names.
 */
package au.com.brasazo.ui.providers.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.ui.main.MainActivity;

import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.ActivityHost;
import android.support.v4.app.FragmentManager;
import unnamed.RedirectContinueClickListener;
import unnamed.RedirectCancelClickListener;
import unnamed.StringUtils;
import android.support.v4.app.FragmentTransaction;
import unnamed.AnalyticsTracker;
import unnamed.ConfigStore;

public class ProviderRedirectInstructionFragment extends RoboFragment {
    public static final String TAG = "PROVIDER_REDIRECT_INSTRUCTION_FRAGMENT";
    private String brandId;
    private String brandProductId;
    private boolean isOutOfChannel;

    @InjectView(R.id.info_button_bar)
    ViewGroup buttonBar;

    @InjectView(R.id.intro_text)
    TextView introTextView;

    @InjectView(R.id.donnot_display_this_screen)
    CheckBox donnotDisplayCheckBox;

    @InjectView(R.id.provider_continue_button)
    Button providerContinueButton;

    @InjectView(R.id.cancel_button)
    Button cancelButton;

    private boolean isHostedInDetailsPane;
    private ActivityHost moduleHost;

    @Inject
    Application appContext;

    @Inject
    ConfigStore config;

    @Inject
    AnalyticsTracker tracker;

    private String providerName;
    private String serviceName;
    private String shortName;

    public ProviderRedirectInstructionFragment() {
    }

    /**
     * serviceName is not a parameter here. onCreate reads it from a "service" argument that a
     * caller may add to the bundle afterwards, as onContinue does for its own next screen.
     */
    public static ProviderRedirectInstructionFragment newInstance(String brandId, String brandProductId, boolean isOutOfChannel, String providerName, String shortName) {
        ProviderRedirectInstructionFragment fragment = new ProviderRedirectInstructionFragment();

        Bundle bundle = new Bundle();
        bundle.putString("brandId", brandId);
        bundle.putString("brandProductId", brandProductId);
        bundle.putBoolean("isOutOfChannel", isOutOfChannel);
        bundle.putString("providerName", providerName);
        bundle.putString("shortName", shortName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // On first creation the values come from the arguments. After recreation each field is
        // restored only if saved state has its key, so keys that were skipped leave the field
        // null.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                brandId = getArguments().getString("brandId");
                brandProductId = getArguments().getString("brandProductId");
                isOutOfChannel = getArguments().getBoolean("isOutOfChannel");
                providerName = getArguments().getString("providerName");
                shortName = getArguments().getString("shortName");
                serviceName = getArguments().getString("service");
            }
        } else {
            if (savedInstanceState.containsKey("brandId")) {
                brandId = savedInstanceState.getString("brandId");
            }

            if (savedInstanceState.containsKey("brandProductId")) {
                brandProductId = savedInstanceState.getString("brandProductId");
            }

            if (savedInstanceState.containsKey("isOutOfChannel")) {
                isOutOfChannel = savedInstanceState.getBoolean("isOutOfChannel");
            }

            if (savedInstanceState.containsKey("providerName")) {
                providerName = savedInstanceState.getString("providerName");
            }

            if (savedInstanceState.containsKey("shortName")) {
                shortName = savedInstanceState.getString("shortName");
            }

            if (savedInstanceState.containsKey("service")) {
                serviceName = savedInstanceState.getString("service");
            }
        }
    }


    /**
     * Empty brandId, brandProductId and providerName are not written, so after recreation those
     * fields are null rather than empty. shortName and service are written even when null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (!StringUtils.isEmpty(brandId)) {
            outState.putString("brandId", brandId);
        }

        if (!StringUtils.isEmpty(brandProductId)) {
            outState.putString("brandProductId", brandProductId);
        }
        outState.putBoolean("isOutOfChannel", isOutOfChannel);

        outState.putString("shortName", shortName);

        outState.putString("service", serviceName);

        if (!StringUtils.isEmpty(providerName)) {
            outState.putString("providerName", providerName);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    public final void onContinue() {
        // The preference is only ever set to true here. Checking the box stores
        // hideOutOfChannelProviderInstruction.
        if(donnotDisplayCheckBox.isChecked()) {
            config.putTrue("hideOutOfChannelProviderInstruction");
        }

        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment detailFragment;

        // For example, isOutOfChannel false with shortName "pobanninv" opens PobrFragment. Any
        // other short name, including null, opens ProviderVerifyIdentityFragment.
        if (isOutOfChannel) {
            detailFragment = ProviderOutOfChannelDescFragment.newInstance(brandId, brandProductId);
        } else {
            if ("pobanninv".equals(shortName)) {
                detailFragment = PobrFragment.newInstance(shortName);
            } else {
                detailFragment = ProviderVerifyIdentityFragment.newInstance(brandId, brandProductId);
            }
        }

        // Both names are copied into the next fragment's arguments only when both are present and
        // the bundle exists. Otherwise that screen gets neither name.
        if (providerName != null && serviceName != null && detailFragment.getArguments() != null) {
            detailFragment.getArguments().putString("providerName", providerName);
            detailFragment.getArguments().putString("service", serviceName);
        }

        // The next screen replaces the content frame under the back-stack name "ProviderDetail",
        // so back returns here.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, detailFragment);
        fragmentTransaction.addToBackStack("ProviderDetail");
        fragmentTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.provider_redirect_instruction_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tracked on every view creation, including after rotation and on return from the back
        // stack, because savedInstanceState is not checked.
        trackOmniturePageLoad();

        if (view.getParent() != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            isHostedInDetailsPane = (parent.getId() == R.id.detail_pane);
        }

        buttonBar.setVisibility(View.VISIBLE);

        providerContinueButton.setOnClickListener(new RedirectContinueClickListener(this));

        cancelButton.setOnClickListener(new RedirectCancelClickListener(this));
        // With a provider name, the layout's own intro text is used as a format pattern with the
        // name filled in. Without one, a fixed sentence replaces the text.
        if(!StringUtils.isEmpty(providerName)) {
            introTextView.setText(String.format(introTextView.getText().toString(), providerName));
        } else {
            introTextView.setText("You are about to redirect your mail to your digital mailbox.");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof ActivityHost) {
            moduleHost = (ActivityHost) activity;
        }
    }

    @Override
    public void onDetach() {
        moduleHost = null;
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // On phones, or outside the detail pane, it shows the up arrow and deactivates the main UI
        // controller. The cast requires MainActivity as host.
        if (config.isPhone() || !isHostedInDetailsPane) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivity) getActivity()).getUIController().setActive(false);
        }

        getActivity().getActionBar().setTitle(getString(R.string.pat_feature_name));
    }

    /**
     * Page-load event with common fields, page id, both section names, provider and service.
     * Provider and service may be null when they were not supplied.
     */
    private void trackOmniturePageLoad() {
        tracker.addCommonFields();
        tracker.put("page.pageid", "redirect mail explanation");
        tracker.put("page.pagesection", "providers");
        tracker.put("provider.name", providerName);
        tracker.put("provider.service", serviceName);
        tracker.put("page.pagesection2", "redirect mail");
        tracker.trackPageLoad();
    }

    /**
     * Sends the same fields as the page load plus screen.name and the given call-to-action label,
     * as a click event.
     */
    public final void trackOmnitureClick(String callToAction) {
        tracker.addCommonFields();
        tracker.put("screen.name", "redirect mail explanation");
        tracker.put("page.pageid", "redirect mail explanation");
        tracker.put("page.pagesection", "providers");
        tracker.put("page.pagesection2", "redirect mail");
        tracker.put("provider.name", providerName);
        tracker.put("provider.service", serviceName);
        tracker.put("button.calltoaction", callToAction);
        tracker.trackButtonClick();
    }

}
