/*
 * Fetches a document from a URL and shows it either as a PDF reader or as an image inside this
 * layout. load() adds a centred spinner and passes the URL to apiClient, giving this view as the
 * callback. The response headers and bytes arrive in reportError, which clears the children, frees
 * the previous document and picks a PDF or image viewer by Content-Type. onError only posts an
 * UnauthorizedEvent on HTTP 401. releaseResources is shared by cancel and reportError and nulls
 * each resource it frees, so a second call does nothing.
 */
package au.com.brasazo.ui.views;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.radaee.pdf.Document;
import com.radaee.reader.ReaderController;
import com.radaee.util.PDFMemStream;

import java.net.HttpURLConnection;
import java.util.Map;

import roboguice.RoboGuice;

import unnamed.DimensionUtils;
import unnamed.ErrorDetails;
import unnamed.ErrorReportingCallback;
import unnamed.ImageHolder;
import unnamed.MessageBus;
import unnamed.RequestDispatcher;
import unnamed.UnauthorizedEvent;
import unnamed.ApiClient;
import unnamed.ConfigStore;

public class DocumentContentView extends RelativeLayout implements ErrorReportingCallback
{
	// : FIELDS :

	@Inject
	ApiClient apiClient;
	@Inject
	Application appContext;
	@Inject
	MessageBus messageBus;
	@Inject
	ConfigStore config;
	/**
	 * cancel() passes this view to cancelAll; the check allows for injection not having set it.
	 */
	@Inject
	public RequestDispatcher httpStack;

	private ImageHolder imageHolder;
	private ImageView imageView;
	/**
	 * Decoded in reportError and recycled in releaseResources; the shown ImageView draws from it,
	 * so it must not be recycled while on screen.
	 */
	public Bitmap bitmap;

	public PDFMemStream memStream;
	public Document document;

	public String contentType;
	public ReaderController readerController = null;
	/**
	 * Page the reader jumps to when a PDF opens; starts at 0, and nothing in this class changes
	 * it.
	 */
	public int currentPage = 0;

	private String url;

	// : METHODS :

	public DocumentContentView(Context context)
	{
		super(context);
		// Injection has to happen here, before load() uses apiClient, appContext and config.
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
	}

	public DocumentContentView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
	}

	public DocumentContentView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
	}

	// :: PUBLIC ::

	public final void load(String url)
	{
		this.url = url;
		// The spinner stays until reportError calls removeAllViews; the onError path leaves it in
		// place.
		ProgressBar loadingSpinner = new ProgressBar(appContext);
		loadingSpinner.setLayoutParams(new LayoutParams(DimensionUtils.scaleToPixels(config,48), DimensionUtils.scaleToPixels(config,48)));
		((RelativeLayout.LayoutParams) loadingSpinner.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(loadingSpinner);
		// The result comes back through reportError (headers and body) or onError (status code).
		apiClient.executeWithErrorCallback(this, this.url, this);
	}

	public final void cancel()
	{
		// Frees the viewer and its buffers before cancelling any request still in flight.
		releaseResources();
		if (httpStack != null)
		{
			httpStack.cancelAll(this);
		}
	}

	/**
	 * The order closes the reader before the document it shows, and the document before the stream
	 * it reads from.
	 */
	public final void releaseResources()
	{
		if (readerController != null)
		{
			readerController.close();
			readerController = null;
		}
		if (document != null)
		{
			document.Close();
			document = null;
		}
		if(memStream != null)
		{
			memStream.close();
			memStream = null;
		}
		if (imageHolder != null)
		{
			imageHolder.release();
			imageHolder = null;
		}
		if (bitmap != null)
		{
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Needs bitmap already decoded; the ImageHolder created here is released by releaseResources.
	 */
	public final void showImage()
	{
		imageView = new ImageView(appContext);
		imageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		imageHolder = new ImageHolder(imageView);
		addView(imageView);

		imageView.setImageBitmap(bitmap);
	}

	/**
	 * Returns 1 when the image already fits, else the largest power of 2 that keeps both halved
	 * sides above the target. For 4000x3000 into 1280x960, the halves are 2000x1500; 2000/2 is not
	 * above 1280, so the result is 2.
	 */
	private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight)
	{
		// Read out original image height and width
		final int originalImageHeight = options.outHeight;
		final int originalImageWidth = options.outWidth;
		int inSampleSize = 1;

		if (originalImageHeight > reqHeight || originalImageWidth > reqWidth)
		{
			// We want the inSampleSize to be smallest power of 2 that scales
			// down dimension below required height and width
			int halfHeight = originalImageHeight / 2;
			int halfWidth = originalImageWidth / 2;
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth)
			{
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	// : ERROR REPORTING CALLBACK :

	@Override
	public void onError(int statusCode, String body, String reason)
	{
		switch (statusCode) {
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				messageBus.post(new UnauthorizedEvent());
				break;
		}
	}

	// : CALLBACK :

	@Override
	public final void reportError(final ErrorDetails errorDetails)
	{
		// errorDetails carries the response headers and body bytes.
		Map<String, String> headers = errorDetails.headers;
		byte[] docBytes = errorDetails.data;

		try
		{
			// Removes the spinner and any earlier viewer before a new one is added.
			removeAllViews();
			// release resources
			releaseResources();

			// Get Content Type
            contentType = headers.get("Content-Type");
            // The header key must match exactly; a missing header is treated as a PDF.
            if(contentType == null) {
                contentType = "application/pdf";
            }

			// Matches the whole value ignoring case; a type that neither matches nor contains
			// image/ adds no view.
			if (contentType.equalsIgnoreCase("application/pdf"))
			{
				document = new Document();
				memStream = new com.radaee.util.PDFMemStream(docBytes);
				readerController = new ReaderController(appContext);
				readerController.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				document.Close();
				document.OpenStream(memStream, null);
				readerController.open(document);
				// Restores the stored page after the document is opened in the reader.
				readerController.setCurrentPage(currentPage);
				addView(readerController);
			}
			else if (contentType.contains("image/"))
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first pass reads only the bounds into outWidth/outHeight and decodes no
				// pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(docBytes, 0, docBytes.length, options);
				final int imageWidth = options.outWidth;
				final int imageHeight = options.outHeight;

				int outWidth = imageWidth;
				int outHeight = imageHeight;
				// The longer side is capped at 1280 with the aspect kept, e.g. 2560x1440 becomes
				// 1280x720. Square images are capped by the width test.
				if (options.outWidth > 1280 && options.outWidth >= options.outHeight)
				{
					outWidth = 1280;
					outHeight = (int) ((1280.0f / options.outWidth) * options.outHeight);
				}
				else if(options.outHeight > 1280 && options.outWidth < options.outHeight )
				{
					outHeight = 1280;
					outWidth = (int) ((1280.0f / options.outHeight) * options.outWidth);
				}

				// Calculate inSampleSize
				options.inSampleSize = calculateSampleSize(options, outWidth, outHeight);

				// Decode bitmap with inSampleSize set
				options.inJustDecodeBounds = false;
				// The second pass decodes pixels, shrunk by inSampleSize along each side.
				bitmap = BitmapFactory.decodeByteArray(docBytes, 0, docBytes.length, options);
				showImage();
			}
		}
		catch (Exception e)
		{
            config.getDomain();
            // Any failure is only logged; the children were already removed, so the view may be
            // left empty.
            Log.e("DocumentContentView", "Could not show document", e);
		}
	}
}
