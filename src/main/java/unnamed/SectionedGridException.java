/*
 * Unchecked exception for a failure inside a SectionedGridView; it uses the grid's shared message
 * and keeps the original exception as the cause.
 */
package unnamed;

import au.com.brasazo.ui.views.SectionedGridView;

public final class SectionedGridException extends RuntimeException {
    private static final long serialVersionUID = -6512098808936536538L;

    final SectionedGridView gridView;

    public SectionedGridException(SectionedGridView gridView, Exception cause) {
        super(SectionedGridView.getExceptionMessage(), cause);
        this.gridView = gridView;
    }
}
