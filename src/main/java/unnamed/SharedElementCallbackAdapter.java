/*
 * Adapts an Android SharedElementCallback to a SharedElementListener. Each of its six overridden
 * transition callbacks is forwarded to the delegate with arguments and return values unchanged.
 */
package unnamed;

import android.app.SharedElementCallback;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;

import java.util.List;
import java.util.Map;

final class SharedElementCallbackAdapter extends SharedElementCallback {
    /**
     * Every method uses this without a null check, so the constructor needs a non-null listener.
     */
    private SharedElementListener delegate;

    public SharedElementCallbackAdapter(SharedElementListener sharedElementListener) {
        this.delegate = sharedElementListener;
    }

    public final void onSharedElementStart(List<String> list, List<View> list2, List<View> list3) {
        this.delegate.onSharedElementStart(list, list2, list3);
    }

    public final void onSharedElementEnd(List<String> list, List<View> list2, List<View> list3) {
        this.delegate.onSharedElementEnd(list, list2, list3);
    }

    public final void onRejectSharedElements(List<View> list) {
        this.delegate.onRejectSharedElements(list);
    }

    /**
     * The delegate may change the map to alter which views pair with which names.
     */
    public final void onMapSharedElements(List<String> list, Map<String, View> map) {
        this.delegate.onMapSharedElements(list, map);
    }

    /**
     * The framework later passes the Parcelable returned here to onCreateSnapshotView, so both
     * delegate methods must agree on its form.
     */
    public final Parcelable onCaptureSharedElementSnapshot(View view, Matrix matrix, RectF rectF) {
        return this.delegate.onCaptureSharedElementSnapshot(view, matrix, rectF);
    }

    public final View onCreateSnapshotView(Context context, Parcelable parcelable) {
        return this.delegate.onCreateSnapshotView(context, parcelable);
    }
}
