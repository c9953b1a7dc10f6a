/*
 * Contract for starting a file picker or a camera capture from an APDMActivity.
 */
package unnamed;

import au.com.brasazo.ui.common.APDMActivity;

public interface AttachmentLauncher {
    void launchFilePicker(APDMActivity activity);

    String launchCameraCapture(APDMActivity activity);
}
