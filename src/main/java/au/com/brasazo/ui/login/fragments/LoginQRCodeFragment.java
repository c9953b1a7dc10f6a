/*
 * Shows a QR code built from the email address passed to newInstance, with the address below it
 * and a button that opens LoginQRCodeInfoFragment. The email is read from the arguments in
 * onCreate and encoded into a square bitmap in onViewCreated. That bitmap is recycled in
 * onDestroyView, so each new view encodes it again. The options menu is cleared, and the home
 * button acts as back.
 */
package au.com.brasazo.ui.login.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.brasazo.R;

import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.ConfigStore;
import unnamed.DebugMenu;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.Logger;
import unnamed.QRCodeEncoder;
import unnamed.QrPromptClickListener;
import unnamed.AnalyticsApi;

public class LoginQRCodeFragment extends RoboFragment {

    private String mEmail;

    @InjectView(R.id.loginQRCodeImageView) ImageView qrCodeImageView;
    @InjectView(R.id.loginQRCodeEmailAddress) TextView emailTextView;
    @InjectView(R.id.loginQRCodeInfoButton) Button moreInfoButton;

    private Bitmap qrCodeBitmap;

    @Inject
    ConfigStore appConfig;
    @Inject
    AnalyticsApi ga;

    @Inject
    DebugMenu debugMenu;

    /**
     * Use this rather than the bare constructor, because the email must travel in the arguments
     * bundle to survive the fragment being recreated.
     */
    public static LoginQRCodeFragment newInstance(String email) {
        LoginQRCodeFragment fragment = new LoginQRCodeFragment();
        Bundle args = new Bundle();
        args.putString("email", email);
        fragment.setArguments(args);
        return fragment;
    }
    public LoginQRCodeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mEmail stays null, and onViewCreated then leaves the image and address
        // views as the layout defines them.
        if (getArguments() != null) {
            mEmail = getArguments().getString("email");
        }

        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.fragment_login_qrcode, null);

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);

        // The panel_half dimension is truncated to whole pixels and used for both sides, giving a
        // square code.
        int qrW = (int)getResources().getDimension(R.dimen.panel_half);
        int qrH = qrW;

        if(mEmail!=null) {
            //Create QRCode bitmap from the email
            java.lang.String digitalReceiptsMailboxId = java.lang.String.format("*9868%s***", mEmail);

            // The email is wrapped in a fixed prefix and suffix before encoding, and the whole
            // string is written to the debug log.
            Logger.debug( "digitalReceiptsMailboxId = %s", digitalReceiptsMailboxId);

            qrCodeBitmap = QRCodeEncoder.encodeAsBitmap( digitalReceiptsMailboxId, qrW, qrH);
            // A null bitmap from the encoder leaves the image view unchanged, while the address
            // text is still set.
            if( qrCodeBitmap != null )
                qrCodeImageView.setImageBitmap(qrCodeBitmap);

            emailTextView.setText(mEmail);
        }

        moreInfoButton.setOnClickListener(new QrPromptClickListener(this));

        // Screen tracking runs only for a fresh view and not after a restore, so a rotation is not
        // counted twice.
        if( savedInstanceState == null ) {
            this.ga.trackScreen(this);
        }
    }

    /**
     * Debug builds show the panel as a dialog, at most one at a time thanks to the tag lookup.
     * Otherwise it replaces this page in the content frame, and back returns here.
     */
    public final void showLoginQRCodePrompt() {
        LoginQRCodeInfoFragment fragment = new LoginQRCodeInfoFragment();

        FragmentManager fragmentManager = this.getActivity().getSupportFragmentManager();

        // The path depends on isNonPhoneDevice. When it is true the panel is shown as a dialog;
        // when it is false the panel is swapped into contentFrame under the same tag.
        if(this.appConfig.isNonPhoneDevice()) {
            if( null != fragmentManager && null == fragmentManager.findFragmentByTag(LoginQRCodeInfoFragment.TAG)) {
                fragment.show(fragmentManager, LoginQRCodeInfoFragment.TAG);
            }
        } else {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.contentFrame, fragment, LoginQRCodeInfoFragment.TAG);
            transaction.addToBackStack(LoginQRCodeInfoFragment.TAG);
            transaction.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes items added by the activity or other fragments, so this screen
        // shows none.
        menu.clear();

        this.getActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            // The up button goes through the activity's back handling, so it follows the same back
            // stack as the back key.
            case android.R.id.home:
                getActivity().onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;

        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        if( this.getActivity() != null && this.getActivity().getActionBar() != null ) {

            this.getActivity().setTitle(this.getActivity().getString(R.string.title_receipts_email_popup));

        }

        this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The isRecycled check stops a later onDestroyView from recycling the same bitmap again,
        // because the field still holds the bitmap after it is recycled.
        if( this.qrCodeBitmap != null && !this.qrCodeBitmap.isRecycled() ) {
            this.qrCodeBitmap.recycle();
        }
    }
}
