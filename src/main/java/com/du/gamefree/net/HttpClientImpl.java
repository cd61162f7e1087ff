/*
 * Asynchronous JSON-over-POST client. sendRequest registers the listener under a new id and hands
 * the work to a daemon thread pool, which posts the body, turns the answer into a PackageInfoBase
 * through ResponseDispatcher.parseByTag and then takes a success path or an error path. Both paths
 * post back to the main looper, where the listener is removed from the shared map before it is
 * called. Each request therefore gets at most one callback, and a cancelled one gets none,
 * although its network work still runs to the end.
 */
package com.du.gamefree.net;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.du.gamefree.bean.PackageInfoBase;
import com.du.gamefree.protocol.ResponseDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts the JSON body of each request on a worker thread, parses the answer by the request tag and
 * calls the listener on the main thread. Error codes are those ToastHelper knows: 1001 network
 * error, 1000 request failed, 1002 unreadable answer.
 */
public class HttpClientImpl implements HttpClient {

	private static final String TAG = "HttpClientImpl";

	/**
	 * Starts at 0 and is incremented before each use, so ids begin at 1.
	 */
	private final AtomicInteger nextId = new AtomicInteger(0);

	/** Requests whose callbacks are still wanted. */
	private final Map<Integer, HttpListener> listeners = new ConcurrentHashMap<Integer, HttpListener>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * A cached pool adds a thread per concurrent request and reuses idle ones; daemon threads do
	 * not keep the process from exiting.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpClientImpl");
			thread.setDaemon(true);
			return thread;
		}
	});

	public HttpClientImpl() {
	}

	@Override
	public int sendRequest(final String url, final int tag, final String body, HttpListener listener) {
		final int requestId = nextId.incrementAndGet();
		// The listener is stored before the task is queued, so even a delivery that comes back
		// very quickly finds it.
		listeners.put(requestId, listener);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String answer;
				try {
					answer = post(url, body);
				} catch (HttpStatusException e) {
					// HttpStatusException is an IOException, so it must be caught first for a
					// non-200 status to report 1000 rather than 1001.
					deliverError(tag, requestId, 1000, e.getMessage());
					return;
				} catch (IOException e) {
					deliverError(tag, requestId, 1001, String.valueOf(e));
					return;
				}
				PackageInfoBase info;
				try {
					info = ResponseDispatcher.parseByTag(tag, answer);
				} catch (Exception e) {
					Log.w(TAG, "cannot parse answer of tag " + tag, e);
					deliverError(tag, requestId, 1002, "Json Parser Error");
					return;
				}
				// A parsed answer whose state is 1002 is delivered as an error, with the info's
				// getPackageName() value as the message; a null info goes out as a normal
				// response.
				if (info != null && info.getState() == 1002) {
					deliverError(tag, requestId, 1002, info.getPackageName());
					return;
				}
				deliverResponse(tag, info, requestId);
			}
		});
		return requestId;
	}

	@Override
	public void cancelRequest(int requestId) {
		listeners.remove(requestId);
	}

	private String post(String url, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			// A null body is sent as an empty one. The fixed length lets the connection stream the
			// bytes without buffering them first.
			byte[] data = (body == null ? "" : body).getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new HttpStatusException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int n;
			while ((n = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, n);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private void deliverResponse(final int tag, final PackageInfoBase info, final int requestId) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				HttpListener listener = listeners.remove(requestId);
				if (listener != null) {
					listener.onResponse(tag, info, requestId);
				}
			}
		});
	}

	private void deliverError(final int tag, final int requestId, final int code, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				HttpListener listener = listeners.remove(requestId);
				if (listener != null) {
					listener.onError(tag, requestId, code, msg);
				}
			}
		});
	}

	/** The server answered with a status other than 200. */
	private static class HttpStatusException extends IOException {
		HttpStatusException(String message) {
			super(message);
		}
	}
}
