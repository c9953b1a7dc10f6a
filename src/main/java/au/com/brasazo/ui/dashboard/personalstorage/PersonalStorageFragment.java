/*
 * Runs the personal-storage dashboard card, with an add-file button and a view-more link. Add file
 * shows a two-option dialog when the device has a camera; otherwise it goes straight to
 * MainActivity's storage picker. The choice comes back through onItemListDialogClick, which
 * records an analytics event and forwards the request to the host's StorageUploadInterface,
 * captured in onAttach and cleared in onDetach.
 */
package au.com.brasazo.ui.dashboard.personalstorage;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import au.com.brasazo.R;
import au.com.brasazo.ui.common.dialogs.ItemListDialogFragment;
import au.com.brasazo.ui.main.MainActivity;

import com.google.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

import unnamed.AnalyticsTracker;
import unnamed.DialogUtils;
import unnamed.ItemListDialogListener;
import unnamed.MessageBus;
import unnamed.PersonalStorageCancelListener;
import unnamed.PersonalStorageClickListener;
import unnamed.PersonalStorageUploadClickListener;
import unnamed.StorageUploadInterface;
import unnamed.AnalyticsApi;

public class PersonalStorageFragment extends RoboFragment implements ItemListDialogListener {

    /**
     * The same tag is used to show the dialog, to rebind it in onCreateView, and to filter clicks
     * in onItemListDialogClick.
     */
    private static final String DIALOG_UPLOAD_CHOICE = "dialog_choice";

    @Inject AnalyticsApi ga;

    @Inject AnalyticsTracker omnitureTracker;

    @Inject public MessageBus messageBus;

    @InjectView(R.id.dashboard_personal_storage_add_file)
    Button addFileButton;

    @InjectView(R.id.dashboard_view_more)
    TextView viewMoreLink;

    private StorageUploadInterface mUploadRequestInterface;

    public static Fragment newInstance(Bundle args) {
        Fragment fragment = new PersonalStorageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_personal_storage, null);

        // Runs on every view creation, passing the child manager, the tag and this listener so a
        // dialog under that tag reports to the current instance.
        ItemListDialogFragment.rebind(getChildFragmentManager(), DIALOG_UPLOAD_CHOICE, this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewMoreLink.setOnClickListener(new PersonalStorageClickListener(this));
        addFileButton.setOnClickListener(new PersonalStorageUploadClickListener(this));
    }

    public void showFileUploadDialog() {
        // Without a camera no dialog is shown, and the host must be a MainActivity or the cast
        // throws.
        boolean hasCamera = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        if (hasCamera) {
            // The order matters: index 0 maps to the camera and index 1 to storage in
            // onItemListDialogClick.
            String[] options = {"From Camera",
                            "From Storage",};
            DialogUtils.showItemListDialog(getChildFragmentManager(), DIALOG_UPLOAD_CHOICE,
                    "Add a file", options, null,
                    this, new PersonalStorageCancelListener(this));
        } else {
            ((MainActivity) getActivity()).showSelectFromStorageIntent();
        }
    }

    /**
     * Sends a button-click event for cancelling the add-a-file choice; the common fields are added
     * before the page-specific ones.
     */
    public final void trackFileUploadCancelButton() {
        omnitureTracker.addCommonFields();

        omnitureTracker.put("page.pageid", "file details");
        omnitureTracker.put("screen.name", "file details");
        omnitureTracker.put("page.pagesection", "add a file");
        omnitureTracker.put("button.calltoaction", "cancel");

        omnitureTracker.trackButtonClick();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set only when the host implements the interface; otherwise dialog choices still log
        // analytics but start nothing.
        if (activity instanceof StorageUploadInterface) {
            mUploadRequestInterface = (StorageUploadInterface) getActivity();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a detached fragment holds no reference to the activity.
        mUploadRequestInterface = null;
    }

    @Override
    public void onItemListDialogClick(Dialog dialog, String dialogTag, int index, Bundle dialogResults) {
        // Only index 0 and index 1 are handled; any other index is ignored.
        if (dialogTag.equals(DIALOG_UPLOAD_CHOICE)) {
            if (index == 0) {
                // Open Camera
                ga.trackEvent("UX", "Dashboard Screen",
                        "Open Upload Screen (Camera)");
                if (mUploadRequestInterface != null) {
                    mUploadRequestInterface.startUploadWithCamera();
                }
            } else if (index == 1) {
                // Open Files
                ga.trackEvent("UX", "Dashboard Screen",
                        "Open Upload Screen (Storage)");
                if (mUploadRequestInterface != null) {
                    mUploadRequestInterface.showSelectFromStorageIntent();
                }
            }
        }
    }
}
