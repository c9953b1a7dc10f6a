package au.com.brasazo.ui.docs;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import au.com.brasazo.R;
import au.com.brasazo.models.Bill;

import com.google.inject.Inject;

import unnamed.DataInvalidationManager;
import unnamed.DialogUtils;
import unnamed.ResponseListener;
import unnamed.SpinnerDialogListener;

/**
 * Reader for non-ingested documents. It never offers reject, and its response handling reports the
 * document as spam.
 */
public class NonIngestedDocumentReaderFragment extends DocumentReaderFragment implements SpinnerDialogListener, ResponseListener {


    @Inject DataInvalidationManager dataSyncManager;

    /**
     * Same argument keys as IngestedDocumentReaderFragment.newInstance.
     */
    public static NonIngestedDocumentReaderFragment newInstance(String contentId, String contentHref, Parcelable contentObject, String windowTitle, boolean isFromPersonalStorage) {
        NonIngestedDocumentReaderFragment fragment = new NonIngestedDocumentReaderFragment();
        Bundle args = new Bundle();
        args.putString("windowTitle", windowTitle);
        args.putString("contentId", contentId);
        args.putString("contentUrl", contentHref);
        args.putParcelable("contentObject", contentObject);
        args.putBoolean("isFromPersonalStorage", isFromPersonalStorage);
        fragment.setArguments(args);
        return fragment;
    }


    private NonIngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment rejectDocumentProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public boolean isIngested() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = super.onCreateView(inflater, container, savedInstanceState);

        // Re-attach to a progress dialog retained across a configuration change so its result
        // reaches this instance.
        rejectDocumentProgressDialog = (NonIngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment) getActivity().getSupportFragmentManager().findFragmentByTag(NonIngestedDocumentReaderFragment$RejectDocumentProgressDialogFragment.TAG);
        if (rejectDocumentProgressDialog!=null)
            rejectDocumentProgressDialog.setCallbacks(this);
        return theView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Reject is hidden for every non-ingested document. Bills also lose the pay action.
        MenuItem reject = menu.findItem(R.id.menu_reject);
        if (reject!=null)
            reject.setVisible(false);

        if (contentObject instanceof Bill) {
            MenuItem pay = menu.findItem(R.id.menu_pay_bpay);
            if (pay!=null)
                pay.setVisible(false);
        }
    }

    /**
     * Spinner dialog choices are ignored in this reader.
     */
    @Override
    public void onSpinnerDialogClick(Dialog dialog, String tag, String selectedOption, int actionButton) {

    }



    @Override
    public void onResponse(int status, String message, String data) {
        // Uses the application context so the toast stays valid after the activity finishes below.
        DialogUtils.showToast(getActivity().getApplicationContext(), "Document has been reported as spam.", Toast.LENGTH_LONG);
        // Cached data is marked stale before the activity closes.
        dataSyncManager.invalidateData();

        getActivity().finish();
    }

    @Override
    public void onError(int status, String message, String data) {
        new StringBuilder("Error rejecting document, statusCode: ").append(status).append(", message: ").append(message)
                .append(", data: ").append(data);
        // The message is fixed text, unlike the ingested reader's string resource.
        DialogUtils.showErrorDialog(getActivity(), "Error", "Could not report document as spam, please try again later.");
    }


}
