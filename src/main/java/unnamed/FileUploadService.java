/*
 * Runs file uploads in the background: each uploadFile call wraps the request and callback in an
 * UploadTask and queues it on a thread pool. The tasks read the injected config, auth manager, app
 * context and event bus from this service. They post progress and results through mainHandler so
 * these run on the main thread.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import au.com.brasazo.ui.personalstorage.FileUploadRequest;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Singleton
public class FileUploadService implements FileUploadApi {
	/**
	 * Core and maximum pool size are both this count, so the pool never grows past it and further
	 * uploads wait in the unbounded queue.
	 */
	private static int poolSize = Runtime.getRuntime().availableProcessors();
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
	
	@Inject
	RequestDispatcher httpStack;
	@Inject
	ConfigStore config;
	@Inject
	AuthManager authManager;
	@Inject
	MessageBus eventBus;
	@Inject
	Application appContext;
	
	private BlockingQueue<Runnable> workQueue = null;
	private ThreadPoolExecutor executor = null;
	private List<FileUploadRequest> pendingUploads;
	
	Handler mainHandler = null;
	
	// Reads the first line of the stream as UTF-8 text
	static String readFirstLine(InputStream stream) throws IOException {
		// Returns null for an empty stream; the reader is not closed here, so the caller closes
		// the stream itself.
		return new BufferedReader(new InputStreamReader(stream, "UTF-8")).readLine();
	}
	
	public FileUploadService() {
		workQueue = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(FileUploadService.poolSize, FileUploadService.poolSize, 1, FileUploadService.keepAliveUnit, this.workQueue);
        this.pendingUploads = new CopyOnWriteArrayList<FileUploadRequest>();
		
		mainHandler = new MainThreadHandler(this, Looper.getMainLooper());
	}
	
	@Override
	public final void uploadFile(FileUploadRequest request, SuccessCallback callback) {
		executor.execute(new UploadTask(this, request, callback));
	}
}
