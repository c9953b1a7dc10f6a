/*
 * Receives a view's new width and height after it is resized.
 */
package unnamed;

public interface SizeChangeListener {
    void onSizeChanged(int width, int height);
}
