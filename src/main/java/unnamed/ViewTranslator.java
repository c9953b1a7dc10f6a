/*
 * Applies a vertical translation to a view held only through a weak reference, so the translator
 * does not keep the view alive; once the view is collected, calls do nothing. On API 11 and above
 * setTranslationY is used; otherwise subclasses apply the translation through applyTranslation and
 * may track it in offset.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class ViewTranslator {
    
    public static boolean SUPPORTS_TRANSLATION = Build.VERSION.SDK_INT >= 11;
    
    protected int offset = 0;
    protected WeakReference<View> viewRef;
    
    public ViewTranslator(View view) {
        this.viewRef = new WeakReference<View>(view);
    }
    
    @SuppressLint("NewApi")
    public final void setTranslation(float translationY) {
        View view = this.viewRef.get();
        
        if (view != null) {
            if (SUPPORTS_TRANSLATION)
                view.setTranslationY(translationY);
            else 
                applyTranslation(view, translationY);
        }
    }
    protected abstract void applyTranslation(View view, float translationY);

}
