/*
 * Shows an image fetched by URL, with a centred progress bar while it loads. loadImage cancels any
 * earlier request, shows the spinner, hides the image, and passes the URL to the ImageLoader given
 * through setLoader, together with a NetImageLoadListener for this view. Sizing options (max size,
 * scale factor, constrained aspect ratio, resize to contents), the measured size, the loaded flag,
 * the size listeners and a layout Runnable are kept in fields. Code outside the class reaches
 * these fields through the static accessor methods.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DimensionUtils;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.NetImageLayoutRunnable;
import unnamed.NetImageLoadListener;
import unnamed.SizeChangeListener;

public class NetImageView extends FrameLayout {

	private ProgressBar progressBar;

	private ImageView imageView;

	private ImageLoader loader;

	private ImageRequest pendingRequest;

	private List<SizeChangeListener> sizeListeners;

	private boolean resizeToImageContents = false;

	private boolean useConstrainedAspectRatio = false;

	private boolean loaded;

	private int measuredWidth;

	private int measuredHeight;

	private int maxWidth;

	private int maxHeight;

	private float scaleFactor;

	private Runnable updateRunnable = new NetImageLayoutRunnable(this);

	/**
	 * The static accessors below let code outside the class read and write private state; the
	 * setters return the value they stored, and markLoaded returns true.
	 */
	public static int setMeasuredWidth(final NetImageView netImageView, final int measuredWidth) {
		return (netImageView.measuredWidth = measuredWidth);
	}

	public static boolean markLoaded(final NetImageView netImageView) {
		return netImageView.loaded = true;
	}

	public static int setMeasuredHeight(final NetImageView netImageView, final int measuredHeight) {
		return (netImageView.measuredHeight = measuredHeight);
	}

	public static ProgressBar getProgressBar(final NetImageView netImageView) {
		return netImageView.progressBar;
	}

	public static ImageView getImageView(final NetImageView netImageView) {
		return netImageView.imageView;
	}

	public static boolean isResizeToImageContents(final NetImageView netImageView) {
		return netImageView.resizeToImageContents;
	}

	public static boolean isUseConstrainedAspectRatio(final NetImageView netImageView) {
		return netImageView.useConstrainedAspectRatio;
	}

	public static int getMeasuredWidth(final NetImageView netImageView) {
		return netImageView.measuredWidth;
	}

	public static float getScaleFactor(final NetImageView netImageView) {
		return netImageView.scaleFactor;
	}

	public static int getMeasuredHeight(final NetImageView netImageView) {
		return netImageView.measuredHeight;
	}

	public static int getMaxWidth(final NetImageView netImageView) {
		return netImageView.maxWidth;
	}

	public static int getMaxHeight(final NetImageView netImageView) {
		return netImageView.maxHeight;
	}

	public static List getSizeListeners(final NetImageView netImageView) {
		return netImageView.sizeListeners;
	}

	public static Runnable getUpdateRunnable(final NetImageView netImageView) {
		return netImageView.updateRunnable;
	}

	public NetImageView(Context context) {
		super(context);
		// Every constructor sets scaleFactor to 1.0 before initViews, so images start unscaled.
		scaleFactor = 1.0f;
		initViews();
	}

	public NetImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleFactor = 1.0f;
		initViews();
	}

	public NetImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scaleFactor = 1.0f;
		initViews();
	}

	/**
	 * Listeners accumulate, so two calls register two listeners. The list is created in initViews,
	 * so the null check passes once construction has finished.
	 */
	public void setOnSizeChangeListener(SizeChangeListener sizeListener) {
		if (sizeListeners != null) {
			sizeListeners.add(sizeListener);
		}
	}

	public void setUseConstrainedAspectRatio(boolean useConstrainedAspectRatio) {
		this.useConstrainedAspectRatio = useConstrainedAspectRatio;
	}

	public void setScaleFactor(float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public void setMaxSize(int maxWidth, int maxHeight) {
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
	}

	private void initViews() {
		sizeListeners = new ArrayList<SizeChangeListener>();
		// The loaded flag is reset while holding this view's monitor.
		synchronized (this) {
			loaded = false;
		}
		imageView = new ImageView(getContext());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
		// 17 is Gravity.CENTER, and -1 for both sizes makes the image fill the frame.
		layoutParams.gravity = 17;
		imageView.setLayoutParams(layoutParams);
		progressBar = new ProgressBar(getContext());
		// The spinner is a fixed 48 dp square, converted to pixels with the display metrics.
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(DimensionUtils.dpToPx(getContext().getResources().getDisplayMetrics(), 48), DimensionUtils.dpToPx(getContext().getResources().getDisplayMetrics(), 48));
		layoutParams2.gravity = 17;
		progressBar.setLayoutParams(layoutParams2);
		addView(imageView);
		// The progress bar is added after the image, so it is drawn above it.
		addView(progressBar);
	}

	public final ImageRequest loadImage(String url) {
		// Only one request is tracked, so the previous one is cancelled and dropped before a new
		// load starts.
		if (pendingRequest != null) {
			pendingRequest.cancel();
			pendingRequest = null;
		}
		progressBar.setVisibility(0);
		// 0 is VISIBLE and 4 is INVISIBLE, so the hidden image still keeps its place in the
		// layout.
		imageView.setVisibility(4);
		// setLoader must have been called first, because loader is used with no null check. The
		// request is returned so callers can also cancel it.
		ImageRequest imageRequest = loader.load(url, new NetImageLoadListener(this, (byte) 0), 0, 0);
		pendingRequest = imageRequest;
		return pendingRequest;
	}

	public void setLoader(ImageLoader loader) {
		this.loader = loader;
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
	}

	public void setResizeToImageContents(boolean resizeToImageContents) {
		this.resizeToImageContents = resizeToImageContents;
	}
}
