/*
 * One digit cell of a PinEntryView. It draws a 4 dp bar along its bottom edge and, when its public
 * selected field is set, a 6 dp radius dot in the centre. The selected field is separate from
 * View's own selected state, which the drawing also reads.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.FrameLayout;

import au.com.brasazo.ui.views.PinEntryView;

public final class PinEntrySelectorView extends FrameLayout {

    final PinEntryView pinView;
    private Paint paint;
    public boolean selected = false;
    
    public PinEntrySelectorView(PinEntryView pinView, Context context) {
        super(context);
        this.pinView = pinView;
        setBackgroundColor(Color.TRANSPARENT);
        pinView.setGravity(Gravity.CENTER);
        
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(PinEntryView.getPinColor(this.pinView));
    }
    
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Bar colour: the field set while the view is not selected gives the pin background
        // colour; the view selected while pinView has focus gives the empty-digit colour; any
        // other case gives the pin colour.
        if (selected && !isSelected())
            paint.setColor(PinEntryView.getPinBackgroundColor(this.pinView)); 
        else if (isSelected() && pinView.hasFocus())
            paint.setColor(PinEntryView.getEmptyDigitColor(this.pinView));
        else
            paint.setColor(PinEntryView.getPinColor(this.pinView));
        
        canvas.drawRect(0, getMeasuredHeight() - DimensionUtils.dpToPixels(getContext().getResources().getDisplayMetrics(), 4), getMeasuredWidth(), getMeasuredHeight(), paint);
        
        if (selected) {
            // The dot always uses the pin background colour.
            paint.setColor(PinEntryView.getPinBackgroundColor(pinView));
            canvas.drawCircle((int) (getMeasuredWidth() / 2), (int) (getMeasuredHeight() / 2), DimensionUtils.dpToPixels(getContext().getResources().getDisplayMetrics(), 6), paint);
        }
        
    }
}
