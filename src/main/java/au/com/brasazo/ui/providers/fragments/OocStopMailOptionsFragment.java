/*
 * Shows a dialog that lets the user either stop or modify mail for one connected service. The
 * connection details arrive as string arguments set by ConnectedServicesFragment. onCreateDialog
 * copies them into fields and wires the two buttons of the custom layout to listener objects that
 * hold this fragment. modifyMailAction opens the management URL with a return address added, and
 * stopMailAction swaps in the disconnect screen.
 */
package au.com.brasazo.ui.providers.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import au.com.brasazo.R;

import com.google.inject.Inject;

import roboguice.fragment.RoboDialogFragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.MailOptionsChangedEvent;
import unnamed.MessageBus;
import unnamed.StopMailDialogNoOpListener;
import unnamed.StopMailClickListener;
import unnamed.ModifyMailClickListener;

public class OocStopMailOptionsFragment extends RoboDialogFragment{

    private String brandId;
    private String brandProductId;
    private String connectionId;
    private String brandName;
    private String occManagementUrl;
    private String serviceName;

    @Inject
    MessageBus messageBus;

    /**
     * Sent as the returnUrl query value in modifyMailAction.
     */
    private static String appURL = "APDM://";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are read each time the dialog is built, including after re-creation,
        // because they are kept with the fragment.
        brandId = getArguments().getString("brandId");
        brandProductId = getArguments().getString("brandProductId");
        connectionId = getArguments().getString("connectionId");
        brandName = getArguments().getString("brandName");
        occManagementUrl = getArguments().getString("occManagementUrl");
        serviceName = getArguments().getString("serviceName");

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View stopMailOptionsView = inflater.inflate(R.layout.stop_mail_options, null);

        // The custom view sits under the message, and the cancel button gets a listener that holds
        // this fragment.
        builder.setView(stopMailOptionsView)
                .setMessage(R.string.dialog_title_stop_mail_options)
                .setNegativeButton(R.string.dialog_button_cancel, new StopMailDialogNoOpListener(this));

        ((Button) stopMailOptionsView.findViewById(R.id.btnStopMail)).setOnClickListener(new StopMailClickListener(this));
        ((Button) stopMailOptionsView.findViewById(R.id.btnModifyMail)).setOnClickListener(new ModifyMailClickListener(this));

        return builder.create();
    }

    /** Opens the OCC management URL, with a return URL back to the app, in an external viewer.
     */
    public final void modifyMailAction() {

        // The change event is posted only when the bus was injected; otherwise the dialog still
        // closes and opens the URL.
        if (messageBus != null) {
            messageBus.post(new MailOptionsChangedEvent());
        }

        dismiss();

        // appendQueryParameter encodes the value and keeps any query parameters already in the
        // management URL, adding returnUrl after them.
        Uri.Builder uriBuilder = Uri.parse(occManagementUrl).buildUpon();
        uriBuilder.appendQueryParameter("returnUrl", appURL);

        Uri uri = uriBuilder.build();
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);

        startActivity(intent);
    }

    /**
     * The dialog is dismissed first, and then the disconnect screen is pushed under the same
     * back-stack name that ConnectedServicesFragment uses for its direct disconnection path.
     */
    public final void stopMailAction() {
        dismiss();
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final Fragment fragment = ProviderDisconnectFragment.newInstance(brandId, brandProductId, connectionId, brandName, serviceName);
        final String backStackName = "ProviderDetail_Disconnection";
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragmentLayout, fragment);
        ft.addToBackStack(backStackName);
        ft.commit();
    }
}
