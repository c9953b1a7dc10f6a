package unnamed;

/**
 * Told by a list adapter, once per distinct item count, that its last rows are being shown, so
 * the owner can load the next page.
 */
public interface AdapterListener {
    void onLoadMore(int count);
}
