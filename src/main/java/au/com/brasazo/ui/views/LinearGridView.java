/*
 * GridView that, when its layout height is WRAP_CONTENT, measures against a very large AT_MOST
 * height so its rows count toward its full content height; other heights pass through.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class LinearGridView extends GridView {

	public LinearGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinearGridView(Context context) {
		super(context);
	}

	public LinearGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
    	// Integer.MAX_VALUE >> 2 keeps the size clear of the top two bits MeasureSpec uses for the
    	// mode; getLayoutParams must not be null.
    	int heightSpec = getLayoutParams().height == LayoutParams.WRAP_CONTENT  
                ? View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  
                        View.MeasureSpec.AT_MOST) : heightMeasureSpec;  
        super.onMeasure(widthMeasureSpec, heightSpec); 
    }  
}
