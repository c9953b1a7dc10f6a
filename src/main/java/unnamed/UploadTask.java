/*
 * Uploads one content URI as a multipart/form-data POST: the file part is streamed first, then a
 * JSON metadata part. The connection can go through a configured HTTP proxy and uses a TLS socket
 * factory for HTTPS. Progress, success, bad-URL and I/O failures are posted as Runnables to the
 * service's main-thread handler. File-open and SSL failures call the callback directly on the
 * worker thread.
 */
package unnamed;

import au.com.brasazo.ui.personalstorage.FileUploadRequest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.Gson;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyStore;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

final class UploadTask implements Runnable {

	UploadTask(FileUploadService owner, FileUploadRequest request, SuccessCallback callback) {
		this.service = owner;
		this.request = request;
		this.callback = callback;
	}

	@Override
	public final void run() {
		InputStream fileStream = null;
		HttpURLConnection connection = null;
		DataOutputStream outputStream = null;
		try {
	    	try {
				fileStream = service.appContext.getContentResolver().openInputStream(this.request.fileUri);
			} catch (FileNotFoundException e) {
				callback.onError(0, "Unable to read file", "");
				return;
			}
	    	String urlBase = service.config.getApiUrl();
    		String path = UploadTask.uploadPath;
    		// A slash is inserted only when the path lacks one, so the fixed path is appended as
    		// is: base URL plus /documents/upload.
    		String fullUrl = urlBase + (path.startsWith("/") ? "" : "/") + path;
    		try {
    			// A proxy is used only when EnableProxy is true and ProxyIPAddress is non-empty;
    			// the port falls back to 8888.
    			if (service.config.getBoolean("EnableProxy", false) && !StringUtils.isEmpty(service.config.getStringValue("ProxyIPAddress", ""))) {
    				Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(service.config.getStringValue("ProxyIPAddress", "0.0.0.0"), service.config.getInt("ProxyPort", 8888)));
    				connection = (HttpURLConnection) new URL(fullUrl).openConnection(proxy);
    			} else {
    				connection = (HttpURLConnection) new URL(fullUrl).openConnection();
    			}
				if (connection instanceof HttpsURLConnection) {
					try {
			            KeyStore trusted2 = KeyStore.getInstance("BKS");
						// Any exception while building or installing the TLS factory reports an
						// SSL error with code 0 and stops the upload.
						TlsSocketFactory tlsFactory = new TlsSocketFactory(service.config);
						((HttpsURLConnection) connection).setSSLSocketFactory(tlsFactory);
						// The default verifier is set explicitly only when isHostnameVerificationEnabled is false.
						if (!service.config.isHostnameVerificationEnabled())
							((HttpsURLConnection) connection).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
					} catch (Exception e) {
						callback.onError(0, "SSL Error: "+e.getMessage(), "");
						return;
					}
				}
    			connection.setRequestMethod("POST");
    			// Chunked streaming sends the body in 4 KB pieces without buffering the whole
    			// file, so its size need not be known in advance.
    			connection.setChunkedStreamingMode(4 * 1024);  // 4k blocks
    			connection.setUseCaches(false);
    			connection.setDoInput(true);
    			connection.setDoOutput(true);
    			connection.setRequestProperty("Transfer-Encoding", "chunked");
    			// The API version, token and user id headers are added only when a user is logged
    			// in.
    			if (service.authManager.isLoggedIn()) {
    				connection.addRequestProperty("x-apdm-api-version", service.config.getApiVersion());
    				connection.addRequestProperty("x-apdm-usertoken", service.authManager.getToken());
    				connection.addRequestProperty("x-apdm-userid", service.authManager.getUserProfile().id);
    			}

    			String boundary = "----" + UUID.randomUUID().toString();
    			connection.addRequestProperty("User-Agent", "APDM/ Android Upload Client");
    			connection.addRequestProperty("Accept", "application/json");
    			connection.addRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    			outputStream = new DataOutputStream(connection.getOutputStream());
    			JsonElement json = new JsonObject();
    			JsonObject jsObj = (JsonObject) json;
    			jsObj.add("documentTitle", new JsonPrimitive(this.request.fileType));
    			jsObj.add("comment", new JsonPrimitive(this.request.sourcePath));
    			// Private requests add due date, bill amount, content type 1 and a paid mark;
    			// other requests send only an empty content type.
    			if (this.request.isPrivate) {
    				jsObj.add("dueDate", new JsonPrimitive(this.request.tag));
    				jsObj.add("billAmount", new JsonPrimitive(this.request.description));
    				jsObj.add("contentTypeId", new JsonPrimitive("1"));
    				jsObj.add("markAsPaid", new JsonPrimitive("TRUE"));
    			} else {
    				jsObj.add("contentTypeId", new JsonPrimitive(""));
    			}
    			
    			Gson mapper = new Gson();
    			String headers = mapper.toJson(json);
    			
    			// Only a ".pdf" extension, matched without case, switches the file part to
    			// application/pdf; every other file is labelled image/jpeg.
    			String fileType = FileUtils.getFileExtension(this.request.title);
    			String mimeType = "image/jpeg";
    			if (fileType.equalsIgnoreCase(".pdf"))
    				mimeType = "application/pdf";
    			try {
	    			// The file is opened once more and closed at once, so a file that has gone
	    			// since the first open lands in the FileNotFoundException handler before any
	    			// part is written.
	    			service.appContext.getContentResolver().openInputStream(this.request.fileUri).close();
					outputStream.writeBytes("--" + boundary);
					outputStream.writeBytes("\r\n");
					outputStream.write(("Content-Disposition: form-data; name=\"payload\"; filename=\""+this.request.title+"\"").getBytes("UTF-8"));
					outputStream.writeBytes("\r\n");
					outputStream.writeBytes("Content-Type: "+mimeType);
					outputStream.writeBytes("\r\n");
					outputStream.writeBytes("\r\n");
					long sentBytesTotal = 0;
					int bytesAvailable = fileStream.available();
					int maxBufferSize = 4 * 1024;
					int bufferSize = maxBufferSize;
					byte[] buffer = new byte[bufferSize];
					int percentSent = -1;
					// Progress reporting structure
					IntEvent progressEvent = new IntEvent(0);
					// Read input stream in small chunks and report progress every 10%
					for (int bytesRead = fileStream.read(buffer); bytesRead != -1; bytesRead = fileStream.read(buffer)) {
						outputStream.write(buffer, 0, bytesRead);
						outputStream.flush();
						sentBytesTotal += bytesRead;
						// Percent is bytes sent times 100 over the available() estimate. For
						// example, 4096 of 40960 bytes gives 10, which is posted as a new multiple
						// of ten, while 6144 gives 15 and is only stored. With an estimate of 0
						// the percent keeps its last value and nothing is posted.
						int tempSent = bytesAvailable > 0 ? (int) (100 * sentBytesTotal / bytesAvailable) : percentSent;
						if (percentSent != tempSent && (tempSent % 10 == 0)) {
							// A new IntEvent instance is passed to each progress post.
							progressEvent = new IntEvent(percentSent = tempSent);
							service.mainHandler.post(new UploadProgressNotifier(this, progressEvent));
						} else
							percentSent = tempSent;
					}
				
	    			// A CRLF ends the file part. The JSON part follows, giving its UTF-8 byte
	    			// length, and the boundary with two trailing dashes closes the body.
	    			outputStream.writeBytes("\r\n");
	
	    			outputStream.writeBytes("--" + boundary);
	    			outputStream.writeBytes("\r\n");
	    			outputStream.writeBytes("Content-Disposition: form-data; name=\"json\"");
	    			outputStream.writeBytes("\r\n");
	    			outputStream.writeBytes("Content-Length: " + String.valueOf(headers.getBytes("UTF-8").length));
	    			outputStream.writeBytes("\r\n");
	    			outputStream.writeBytes("\r\n");
	    			outputStream.write(headers.getBytes("UTF-8"));
	    			outputStream.writeBytes("\r\n");
	    			outputStream.writeBytes("--" + boundary + "--");
	    			outputStream.writeBytes("\r\n");
					outputStream.flush();
					outputStream.close();
					// Nulling the stream keeps the finally block from closing it a second time.
					outputStream = null;
	    			// Only 200 and 201 count as success; any other status becomes an IOException,
	    			// which the outer handler reports through IoErrorNotifier.
	    			if (connection.getResponseCode() == 201 || connection.getResponseCode() == 200) {
	    				// Everything went well.
		                String finalResponse = null;
		    			InputStream responseStream = connection.getInputStream();
		    			finalResponse = FileUploadService.readFirstLine(responseStream);
		    			final int statusCode = connection.getResponseCode();
		    			final int finalStatus = statusCode;
		    			final String status = connection.getResponseMessage();
		    			final String response = finalResponse;
						service.mainHandler.post(new UploadSuccessNotifier(this, finalStatus, status, response));
						if (responseStream != null) {
							responseStream.close();
							responseStream = null;
						}
	    			} else {
	    				throw new IOException("Unexpected HTTP response: " + connection.getResponseCode() + " " + connection.getResponseMessage());
	    			}
    			} catch (FileNotFoundException e) {
    				// This failure reports code 500, while the first open failure reports 0.
    				callback.onError(500, "Unable to read file", "");
    			}
			} catch (MalformedURLException e) {
				
				e.printStackTrace();
				// MalformedURLException is an IOException, so this catch must stay ahead of the
				// IOException one for bad URLs to get their own message.
				service.mainHandler.post(new MalformedUrlNotifier(this, e));
			} catch (IOException e) {
				e.printStackTrace();
				// When opening the connection itself failed, connection is null; the notifier's
				// status read then throws and the code reported is 0.
				service.mainHandler.post(new IoErrorNotifier(this, connection, e));
			}
		} finally {
			// Closes any streams left open by early returns or exceptions.
			try {
				if (outputStream != null)
					outputStream.close();
				if (fileStream != null)
					fileStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	final FileUploadService service;
	
	final FileUploadRequest request;
	
	final SuccessCallback callback;
	
	private static final String uploadPath = "/documents/upload";

}
