/*
 * Shows the add-a-file screen in the activity's root container, passing it a file Uri built from
 * the public filePath. Camera capture does nothing and returns null.
 */
package unnamed;

import android.net.Uri;

import au.com.brasazo.R;
import au.com.brasazo.ui.common.APDMActivity;
import au.com.brasazo.ui.personalstorage.fragments.AddAFileFragment;

import java.io.File;

import javax.inject.Singleton;

@Singleton
public class FileUploadNavigator implements AttachmentLauncher {
    public String filePath = "";

    @Override
    public final String launchCameraCapture(APDMActivity result) {
        return null;
    }

    @Override
    public final void launchFilePicker(APDMActivity apdmActivity) {
        AddAFileFragment fragment = AddAFileFragment.newInstance(Uri.fromFile(new File(filePath)));
        // replace removes whatever fragment currently sits in root_container before adding the new
        // one.
        apdmActivity.getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment).commit();
    }
}
