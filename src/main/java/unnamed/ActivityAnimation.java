/*
 * Wraps a platform ActivityOptions so a caller builds a launch animation through one of three
 * static factories and passes toBundle() to an activity start call. The constructor is private, so
 * the factories are the only way to get an instance.
 */
package unnamed;

import android.app.ActivityOptions;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

public final class ActivityAnimation {

    private final ActivityOptions options;

    public static ActivityAnimation makeCustom(Context context, int enterResId, int exitResId) {
        return new ActivityAnimation(ActivityOptions.makeCustomAnimation(context, enterResId, exitResId));
    }

    public static ActivityAnimation makeScaleUp(View source, int startX, int startY, int startWidth, int startHeight) {
        return new ActivityAnimation(ActivityOptions.makeScaleUpAnimation(source, startX, startY, startWidth, startHeight));
    }

    public static ActivityAnimation makeThumbnailScaleUp(View source, Bitmap thumbnail, int startX, int startY) {
        return new ActivityAnimation(ActivityOptions.makeThumbnailScaleUpAnimation(source, thumbnail, startX, startY));
    }

    private ActivityAnimation(ActivityOptions options) {
        this.options = options;
    }

    public Bundle toBundle() {
        return options.toBundle();
    }

    /**
     * Applies the source's options onto this instance's own ActivityOptions, so a later toBundle
     * call reflects the merged result.
     */
    public void updateFrom(ActivityAnimation source) {
        options.update(source.options);
    }
}
