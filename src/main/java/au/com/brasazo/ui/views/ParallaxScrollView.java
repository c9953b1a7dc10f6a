/*
 * A ScrollView that moves up to parallaxChildCount children of its first child at different rates.
 * onFinishInflate wraps those children in ParallaxTranslator layers. onScrollChanged passes each
 * layer the vertical scroll divided by baseFactor for the first layer, baseFactor times factorStep
 * for the second, and so on.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ParallaxTranslator;
import unnamed.StyleableAttrIds;
import unnamed.ViewTranslator;

public class ParallaxScrollView extends ScrollView {

	private ArrayList<ViewTranslator> layers;

	private int parallaxChildCount = 1;

	private float factorStep = 1.9f;

	private float baseFactor = 1.9f;

	/**
	 * Without attributes, the defaults remain: both factors are 1.9 and there is one parallax
	 * layer.
	 */
	public ParallaxScrollView(final Context context) {
		super(context);
		layers = new ArrayList();
	}

	public ParallaxScrollView(final Context context, final AttributeSet set) {
		super(context, set);
		layers = new ArrayList();
		readAttributes(context, set);
	}

	public ParallaxScrollView(final Context context, final AttributeSet set, final int n) {
		super(context, set, n);
		this.layers = new ArrayList();
		readAttributes(context, set);
	}

	private void readAttributes(final Context context, final AttributeSet set) {
		final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, StyleableAttrIds.ParallaxScrollView);
		baseFactor = obtainStyledAttributes.getFloat(0, 1.9f);
		factorStep = obtainStyledAttributes.getFloat(1, 1.9f);
		parallaxChildCount = obtainStyledAttributes.getInt(2, 1);
		obtainStyledAttributes.recycle();
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
			final ViewGroup viewGroup = (ViewGroup) getChildAt(0);
			// Layers are built once, after inflation; children added later, or beyond
			// parallaxChildCount, are not moved.
			final int min = Math.min(parallaxChildCount, viewGroup.getChildCount());
			for (int i = 0; i < min; ++i) {
				final ParallaxTranslator parallaxTranslator = new ParallaxTranslator(this, viewGroup.getChildAt(i));
				layers.add(parallaxTranslator);
			}
		}
	}

	/**
	 * n2 is the new vertical scroll position.
	 */
	protected void onScrollChanged(final int n, final int n2, final int n3, final int n4) {
		super.onScrollChanged(n, n2, n3, n4);
		// Each further layer divides the scroll by a factor grown by factorStep.
		float baseFactor = this.baseFactor;
		final Iterator<ViewTranslator> iterator = layers.iterator();
		while (iterator.hasNext()) {
			// With a scroll of 380 and both factors at 1.9, the first layer gets 200, the second
			// 380/3.61 ≈ 105 and the third 380/6.859 ≈ 55. The divisor is a local copy, so the
			// field is unchanged between scrolls.
			iterator.next().setTranslation(n2 / baseFactor);
			baseFactor *= factorStep;
		}
	}

}
