/*
 * Runs each download through the screens against the feed copies that App.start serves, and checks
 * what the lists and detail screens show. Tests rewrite or delete the served files through
 * App.feeds to force refreshes, parse failures and fetch failures. One test redirects the proxy to
 * a socket that cuts a picture off, to check the cache. Picture tests either run AsyncTask work on
 * the calling thread or poll on real threads, and call App.idle so onPostExecute runs.
 */
package com.obsavo;

import static com.obsavo.NewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsavo.backgrounder.BuyDownLoad;
import com.obsavo.backgrounder.ClassDownLoad;
import com.obsavo.backgrounder.CompanyDownLoad;
import com.obsavo.backgrounder.GroupDownLoad;
import com.obsavo.backgrounder.NewsDownLoad;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/** The downloads, through the screens as the app joins them, from the feed server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedsTest {
	private TabHostActivity tabs;

	@Before
	public void start() throws Exception {
		tabs = App.start();
	}

	/**
	 * Reads a row's text by child index after layout. Child indexes count only the rows on screen,
	 * so position matches the list position only while the list is scrolled to the top.
	 */
	static String row(Activity activity, int listId, int position, int textId) {
		App.idle();
		ListView list = (ListView) activity.findViewById(listId);
		return ((TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
	}

	/**
	 * Counts the adapter's rows, including rows not laid out, with no need to wait for layout.
	 */
	static int rows(Activity activity, int listId) {
		return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
	}

	@Test
	public void productsTabListsTheCategories() {
		Activity products = App.tab(tabs, R.id.radio_button2);
		assertEquals(2, rows(products, R.id.productgroup_listview));
		assertEquals("挖掘机", row(products, R.id.productgroup_listview, 0, R.id.productgroup_item_groups));
		assertEquals("起重机", row(products, R.id.productgroup_listview, 1, R.id.productgroup_item_groups));
	}

	@Test
	public void categoryGroupsAndCompaniesComeFromTheirFeeds() {
		ProductChildrenActivity children = App.category(tabs, 0);
		assertEquals("挖掘机", text(children, R.id.productchildren_group));
		assertEquals(2, rows(children, R.id.productchildren_listview));
		assertEquals("小型挖掘机", row(children, R.id.productchildren_listview, 0, R.id.productchildren_item_class));

		App.tapRow(children, R.id.productchildren_listview, 0);
		CompanyActivity companies = App.next(CompanyActivity.class);
		assertEquals("小型挖掘机", text(companies, R.id.company_product_name));
		assertEquals(2, rows(companies, R.id.company_list));
		assertEquals("乙机械公司", row(companies, R.id.company_list, 0, R.id.company_item_name));
		assertEquals("甲公司生产小型挖掘机", row(companies, R.id.company_list, 1, R.id.company_item_introduce));

		App.tapRow(companies, R.id.company_list, 1);
		assertEquals("甲机械公司", text(App.next(CompanyDetail.class), R.id.companydetail_name));
	}

	@Test
	public void businessTabListsItsFeedAndOpensTheDetail() {
		Activity business = App.tab(tabs, R.id.radio_button3);
		assertEquals(2, rows(business, R.id.businessopp_list));
		assertEquals("求购塔式起重机", row(business, R.id.businessopp_list, 0, R.id.businessopp_needtobuy_name));
		assertEquals("2013-01-06", row(business, R.id.businessopp_list, 0, R.id.businessopp_needtobuy_time));

		App.tapRow(business, R.id.businessopp_list, 1);
		BusinessOppDetail detail = App.next(BusinessOppDetail.class);
		assertEquals("求购小型挖掘机", text(detail, R.id.businessoppdetail_product_name));
		assertEquals("2013-01-05", text(detail, R.id.businessoppdetail_product_time));
		assertEquals("需要两台小型挖掘机", text(detail, R.id.businessoppdetail_product_detail));
	}

	@Test
	public void refreshDownloadsAgainAndOfflineRefreshDownloadsNothing() throws Exception {
		Activity business = App.tab(tabs, R.id.radio_button3);
		App.write("GUfansBuyXmlParser.xml", "<gufans_buys><buy id=\"3\"><product>求购压路机</product>"
				+ "<order>0</order><time>2013-01-07</time><detail>一台</detail></buy></gufans_buys>");
		// Menu.FIRST is the refresh item on this screen. The rewritten feed adds a third buy, and
		// with order 0 it is listed first.
		business.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		assertEquals(3, rows(business, R.id.businessopp_list));
		assertEquals("求购压路机", row(business, R.id.businessopp_list, 0, R.id.businessopp_needtobuy_name));

		// Offline, a refresh must not fetch: the fourth buy in the rewritten feed never reaches
		// the database, which still holds three.
		WelcomeActivity.isInternet = false;
		App.write("GUfansBuyXmlParser.xml", "<gufans_buys><buy id=\"4\"><product>求购铲车</product>"
				+ "<order>0</order><time>2013-01-08</time><detail>一台</detail></buy></gufans_buys>");
		business.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		assertEquals("您的网络未连接上,无法进行刷新操作！", ShadowToast.getTextOfLatestToast());
		assertEquals(3, WelcomeActivity.dbutil.getBuys().size());
	}

	@Test
	public void feedWithoutItsRootTagToastsServerBusy() throws Exception {
		// The class feed without its outer root element; the products tab reports the parse
		// failure with the server-busy toast.
		App.write("Bigclassxml.xml", "<class id=\"1\"><name>挖掘机</name><order>1</order></class>");
		App.tab(tabs, R.id.radio_button2);
		assertEquals("服务器繁忙，请稍后再试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFeedThatCannotBeFetchedClosesTheDialogAndToasts() {
		// With every file gone, the server has nothing to serve, so each downloader takes its
		// failure path.
		for (File feed : App.feeds.listFiles()) {
			feed.delete();
		}
		Runnable[] downloads = { () -> new ClassDownLoad(tabs).classXML(),
				() -> new GroupDownLoad(tabs).groupXML(), () -> new CompanyDownLoad(tabs).companyXML(),
				() -> new BuyDownLoad(tabs).buyXML(), () -> new NewsDownLoad(tabs).newsXML() };
		for (Runnable download : downloads) {
			// Cleared for each download, so each assertion sees only that download's toast.
			ShadowToast.reset();
			download.run();
			// Each downloader must dismiss its progress dialog on failure.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals("您的网络连接未成功，请稍后再试！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnPicture() throws Exception {
		// Runs doInBackground on the calling thread, so each getView finishes its download at once
		// and only onPostExecute waits for idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File none = new File(App.feeds, "Uploadacufile/2013-01/2013110154917309.jpg");
		none.getParentFile().mkdir();
		// Copies p1.png to this path, so the first category has a picture the server can deliver.
		Files.copy(new File(App.feeds, "Uploadacufile/p1.png").toPath(), none.toPath());
		ListView list = (ListView) App.tab(tabs, R.id.radio_button2).findViewById(R.id.productgroup_listview);
		View row = list.getAdapter().getView(0, null, list);
		ImageView picture = (ImageView) row.findViewById(R.id.product_item_picture);
		App.idle();
		assertTrue(picture.getDrawable() instanceof BitmapDrawable);
		// The second category's picture is missing from the server.
		list.getAdapter().getView(1, row, list);
		App.idle();
		assertFalse(picture.getDrawable() instanceof BitmapDrawable);
		// Binds the same row to row 0 and then to row 1 before idling. Both tasks post results,
		// and the check below shows that the earlier one, for a picture now cached, is dropped.
		list.getAdapter().getView(0, row, list);
		list.getAdapter().getView(1, row, list);
		App.idle();
		assertFalse(picture.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void aPictureCutOffMidwayLeavesNoCacheFile() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		App.tapRow(App.category(tabs, 0), R.id.productchildren_listview, 0);
		App.tapRow(App.next(CompanyActivity.class), R.id.company_list, 1);
		ListView categories = (ListView) tabs.getCurrentActivity().findViewById(R.id.productgroup_listview);
		// Loopback socket that answers every request with a broken body.
		try (ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
			Thread cutOff = new Thread(() -> {
				while (true) {
					try (Socket socket = server.accept()) {
						BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
						// Reads the request headers up to the blank line before answering.
						for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
						}
						// Status 200 and one 4-byte chunk, then the socket closes without the
						// final zero-length chunk, so the client's read fails partway through the
						// body.
						socket.getOutputStream().write(
								"HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nPNG!\r\n".getBytes("UTF-8"));
					} catch (IOException closed) {
						// accept throws once try-with-resources closes the server socket, which
						// ends the thread.
						return;
					}
				}
			});
			// Daemon, so a thread still blocked in accept cannot keep the JVM alive.
			cutOff.setDaemon(true);
			cutOff.start();
			// From here on, every http request goes to this socket instead of the feed server.
			System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
			// Building the detail screen starts its picture download, and getView then starts the
			// first category's download.
			App.next(CompanyDetail.class);
			categories.getAdapter().getView(0, null, categories);
		}
		// Neither download completed, so neither final cache name may exist.
		assertFalse(new File(WelcomeActivity.cache, "p1.png").exists());
		assertFalse(new File(WelcomeActivity.cache, "2013110154917309.jpg").exists());
	}

	@Test
	public void companyPictureIsDownloadedIntoTheCacheAndShown() throws Exception {
		App.tapRow(App.category(tabs, 0), R.id.productchildren_listview, 0);
		App.tapRow(App.next(CompanyActivity.class), R.id.company_list, 1);
		ImageView picture = (ImageView) App.next(CompanyDetail.class)
				.findViewById(R.id.companydetail_picture);
		// The download runs on a real background thread here. The loop polls up to 250 times at 20
		// ms, about 5 seconds, and runs main-looper work each time so onPostExecute can apply the
		// image.
		for (int i = 0; i < 250 && !(picture.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(20);
			App.idle();
		}
		assertTrue(new File(WelcomeActivity.cache, "p1.png").isFile());
		assertTrue(picture.getDrawable() instanceof BitmapDrawable);
	}
}
