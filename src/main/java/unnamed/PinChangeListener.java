/*
 * Callback that receives the whole PIN text each time it is reported.
 */
package unnamed;

public interface PinChangeListener {
    void onPinChanged(String pin);
}
