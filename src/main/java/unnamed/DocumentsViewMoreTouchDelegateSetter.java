/*
 * Runnable that widens the tap area of the documents dashboard fragment's viewMoreLink by
 * installing a TouchDelegate on the link's parent view. It reads the link's current hit rectangle,
 * so it must run after the link has been laid out; before layout that rectangle is still empty.
 */
package unnamed;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import au.com.brasazo.ui.dashboard.documents.DocumentsDashboardFragment;

public final class DocumentsViewMoreTouchDelegateSetter implements Runnable {
    final DocumentsDashboardFragment fragment;

    public DocumentsViewMoreTouchDelegateSetter(DocumentsDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Enlarge the touch area of the "view more" link on every side
        Rect parentRect = new Rect();
        // getHitRect gives the link's bounds in its parent's coordinates, which is the space the
        // parent's TouchDelegate tests touches in.
        this.fragment.viewMoreLink.getHitRect(parentRect);
        parentRect.top -= DimensionUtils.dpToPx(this.fragment.config, 8);
        parentRect.bottom += DimensionUtils.dpToPx(this.fragment.config, 8);
        parentRect.left -= DimensionUtils.dpToPx(this.fragment.config, 8);
        parentRect.right += DimensionUtils.dpToPx(this.fragment.config, 8);
        TouchDelegate touchDelegate = new TouchDelegate(parentRect, this.fragment.viewMoreLink);
        // Only a parent that is a View can hold a TouchDelegate; if the parent is anything else,
        // the delegate is discarded.
        if (View.class.isInstance(this.fragment.viewMoreLink.getParent())) {
            ((View) this.fragment.viewMoreLink.getParent()).setTouchDelegate(touchDelegate);
        }
    }
}
