/*
 * File upload API whose uploadFile ignores the request and never calls the success callback.
 */
package unnamed;

import au.com.brasazo.ui.personalstorage.FileUploadRequest;

public class NoOpUploadApi implements FileUploadApi {
    @Override
    public final void uploadFile(FileUploadRequest request, SuccessCallback successCallback) {
    }
}
