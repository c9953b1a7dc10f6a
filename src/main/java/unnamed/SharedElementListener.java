/*
 * Declares the hooks a shared-element transition calls: mapping names to views, capturing and
 * rebuilding snapshots, the start and end of the transition, and rejected elements. None has a
 * default, so a subclass must implement all six.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcelable;
import android.view.View;

import java.util.List;
import java.util.Map;

public abstract class SharedElementListener {
  public abstract void onMapSharedElements(List<String> names, Map<String, View> sharedElements);

  public abstract Parcelable onCaptureSharedElementSnapshot(View view, Matrix matrix, RectF rectF);

  public abstract void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots);

  public abstract View onCreateSnapshotView(Context context, Parcelable snapshot);

  public abstract void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots);

  public abstract void onRejectSharedElements(List<View> rejectedSharedElements);
}
