/*
 * A Paintings app whose MediaManager fetches from a loopback HTTP server that serve() starts.
 * serve() must run before the first getMediaManager(), because the URL is read once and the
 * manager is cached. Tests can hold every answer by swapping in an answering latch with a count
 * above zero.
 */
package com.torrevio.mobile.paintings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.torrevio.mobile.media.MediaManager;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The app with its media URL pointed at a loopback server of the test's own.
 */
public class ServedPaintings extends Paintings {
	static String mediaUrl;
	static CountDownLatch answering;
	private MediaManager mediaManager;

	@Override
	public synchronized MediaManager getMediaManager() {
		// The manager is built once, so later changes to mediaUrl do not reach it.
		if (mediaManager == null)
			mediaManager = new MediaManager(this, mediaUrl);
		return mediaManager;
	}

	/**
	 * Serves the files of the folder on a free loopback port, recording each path asked for; the
	 * answers wait while the test holds answering.
	 */
	static HttpServer serve(final File folder, final List<String> asked) throws IOException {
		// A count of zero lets await() return at once. The handler reads this field on every
		// request, so a replacement latch takes effect for later requests.
		answering = new CountDownLatch(0);
		// Port 0 lets the system pick a free port, and backlog 0 uses the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// The path is recorded before the wait, so a held request is still visible to the
				// test.
				asked.add(path);
				try {
					answering.await();
				} catch (InterruptedException e) {
					throw new IOException(e);
				}
				File file = new File(folder, path);
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} else {
					// A length of -1 sends the 404 with no body.
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
		mediaUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/%s.png";
		return server;
	}
}
