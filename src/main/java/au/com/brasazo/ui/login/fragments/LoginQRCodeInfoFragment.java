/*
 * Explains the QR code screen and runs either as a dialog or as an ordinary fragment, with
 * getShowsDialog deciding each step. Dialog mode builds an AlertDialog around the fragment_qr_info
 * layout; embedded mode inflates that layout as the fragment view. Both modes wire a continue
 * button to a listener built with this fragment, and onContinue closes the panel the same way it
 * was opened.
 */
package au.com.brasazo.ui.login.fragments;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import au.com.brasazo.R;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

import unnamed.ConfigStore;
import unnamed.QrInfoContinueButtonListener;
import unnamed.QrInfoContinueClickListener;

public class LoginQRCodeInfoFragment extends RoboDialogFragment {

    public static final String TAG = "LoginQRCodeInfoFragment";

    @Inject Application appContext;
    @Inject ConfigStore config;

    @InjectView(R.id.loginQRCodeContinueButton) Button loginQRCodeContinueButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The style is set only in dialog mode, and a theme of 0 lets the dialog use its default
        // theme for STYLE_NORMAL.
        if ( getShowsDialog() )
            setStyle(STYLE_NORMAL, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(this.appContext);

        View view = inflater.inflate(R.layout.fragment_qr_info, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity())
                .setTitle(this.getActivity().getString(R.string.title_receipts_email_popup))
                .setView(view);

        // The button is looked up in the view inflated here, because the injected field belongs to
        // the fragment view, which dialog mode does not build.
        Button btn = (Button) view.findViewById(R.id.loginQRCodeContinueButton);

        if( null != btn ) {
            btn.setOnClickListener(new QrInfoContinueClickListener(this));
        }

        return builder.create();
    }

    public final void onContinue() {

        // Dismissing matches a panel opened with show(); popping the back stack undoes a
        // transaction that added the panel as a page.
        if( this.getShowsDialog() ) {
            this.dismiss();
        } else {
            this.getFragmentManager().popBackStack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In dialog mode the content comes from onCreateDialog, so the inherited view is returned
        // instead of a second copy of the layout.
        if ( this.getShowsDialog() ) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View view = inflater.inflate(R.layout.fragment_qr_info, null);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loginQRCodeContinueButton.setOnClickListener(new QrInfoContinueButtonListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The activity title and up button change only when config reports a phone.
        if( this.getActivity() != null && this.getActivity().getActionBar() != null && this.config.isPhone() ) {
            this.getActivity().setTitle(this.getActivity().getString(R.string.title_receipts_email_popup));
            this.getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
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
}
