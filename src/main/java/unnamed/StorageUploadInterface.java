/*
 * Contract for starting an upload either from device storage or from the camera.
 */
package unnamed;

public interface StorageUploadInterface {
    void showSelectFromStorageIntent();

    void startUploadWithCamera();
}
