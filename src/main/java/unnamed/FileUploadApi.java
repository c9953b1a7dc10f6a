/*
 * Uploads a FileUploadRequest; unlike the other APIs, it takes no reference.
 */
package unnamed;

import au.com.brasazo.ui.personalstorage.FileUploadRequest;

public interface FileUploadApi {
    void uploadFile(FileUploadRequest fileUploadRequest, SuccessCallback listener);
}
