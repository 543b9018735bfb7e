/*
 * Starts the app for Robolectric tests the way a launcher would, with HTTP traffic routed to a
 * local feed server. start copies the test feeds to a temporary directory, serves that copy and
 * points the http proxy properties at the server. It then builds WelcomeActivity and the
 * TabHostActivity it starts. The other helpers tap tabs and rows, take the next started intent,
 * and run queued main-looper work. Each started intent can be taken only once, so calls to next
 * and nextIntent must follow the order of the taps.
 */
package com.obsavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import feed.FeedServer;

/** Starts the app as the launcher does, with the test feeds served by the feed server stand-in. */
final class App {
	static File feeds;
	private static HttpServer server;

	/** Serves a fresh copy of src/test/feeds, then starts WelcomeActivity and the tabs it opens. */
	static TabHostActivity start() throws IOException {
		Path from = new File("src/test/feeds").toPath();
		// A fresh copy each time, so tests that rewrite or delete feeds never touch
		// src/test/feeds.
		feeds = Files.createTempDirectory("feeds").toFile();
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk visits a directory before its contents, so each subdirectory exists
			// before the files inside it are copied; the root itself maps onto feeds.
			for (Path f : (Iterable<Path>) files::iterator) {
				Files.copy(f, feeds.toPath().resolve(from.relativize(f).toString()),
						StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// A server from an earlier start is stopped before a new one takes over the proxy
		// settings.
		if (server != null) {
			server.stop(0);
		}
		// Port 0 lets the server bind any free port, which is read back below.
		server = FeedServer.start(0, feeds);
		// HttpURLConnection sends plain http requests through these proxy settings, so the app's
		// feed and picture URLs reach the local server whatever host they name.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		// setup runs onCreate, which records the intent for TabHostActivity; that intent is then
		// used to build the tabs.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		return Robolectric.buildActivity(TabHostActivity.class,
				shadowOf(welcome).getNextStartedActivity()).setup().get();
	}

	/** Taps a radio button of the tab bar and answers the tab's activity. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T tab(TabHostActivity tabs, int radio) {
		((RadioButton) tabs.findViewById(radio)).performClick();
		// Runs the work the click posted, so the tab's activity exists before it is asked for.
		idle();
		// Unchecked: a caller that names the wrong type gets a ClassCastException where it stores
		// the result.
		return (T) tabs.getCurrentActivity();
	}

	/** Opens the products tab and taps a category. */
	static ProductChildrenActivity category(TabHostActivity tabs, int row) {
		tapRow(tab(tabs, R.id.radio_button2), R.id.productgroup_listview, row);
		return next(ProductChildrenActivity.class);
	}

	static void write(String feed, String xml) throws IOException {
		Files.write(new File(feeds, feed).toPath(), xml.getBytes("UTF-8"));
	}

	/** Taps a row, as a person would, after the list has been laid out. */
	static void tapRow(Activity activity, int listId, int position) {
		// Runs pending layout first, so the row exists when it is clicked.
		idle();
		ListView list = (ListView) activity.findViewById(listId);
		shadowOf(list).performItemClick(position);
	}

	/** The activity that the app started last, started in its turn. */
	static <T extends Activity> T next(Class<T> expected) {
		Intent intent = nextIntent();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private App() {
	}
}
