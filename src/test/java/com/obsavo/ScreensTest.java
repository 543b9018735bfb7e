/*
 * Drives the screens behind each tab, using the data App.start downloads. It covers the company
 * detail fields, dialogs and button intents, the collection list, the convenience and More tabs,
 * menu ids per screen, exiting and the connectivity receiver. Started intents are checked by
 * taking them in the order the clicks happened. Toasts and dialogs are checked through the latest
 * one Robolectric recorded. The exit test installs a SecurityManager so that System.exit throws
 * instead of ending the JVM.
 */
package com.obsavo;

import static com.obsavo.FeedsTest.rows;
import static com.obsavo.NewsTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obsavo.widget.AboutUsDialog;
import com.obsavo.widget.CompanydetailDialog;
import com.obsavo.widget.TelphoneDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/** The screens reached from the tabs, each doing its job on the downloaded data. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private TabHostActivity tabs;

	@Before
	public void start() throws Exception {
		tabs = App.start();
	}

	/** Products tab, first category, then its first group's companies. */
	private CompanyActivity companies() {
		// Opening the category downloads the companies into the database, and the collection test
		// relies on that as well.
		App.tapRow(App.category(tabs, 0), R.id.productchildren_listview, 0);
		return App.next(CompanyActivity.class);
	}

	private static CompanyDetail company(CompanyActivity companies, int row) {
		App.tapRow(companies, R.id.company_list, row);
		return App.next(CompanyDetail.class);
	}

	private static String dialogText(int id) {
		// Only the most recent dialog is searched, so it must be called right after the click that
		// opened it.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static void assertStarted(String action, String uri) {
		// Takes the next started intent, so successive calls check successive starts in order.
		Intent intent = App.nextIntent();
		assertEquals(action, intent.getAction());
		assertEquals(uri, intent.getDataString());
	}

	@Test
	public void companyDetailShowsEveryFieldAndItsDialogs() {
		CompanyDetail detail = company(companies(), 1);
		assertEquals("甲机械公司", text(detail, R.id.companydetail_name));
		assertEquals("小型挖掘机", text(detail, R.id.companydetail_product));
		assertEquals("010-7654321", text(detail, R.id.companydetail_tvfax));
		assertEquals("10001", text(detail, R.id.companydetail_tvqq));
		assertEquals("sales@a.example", text(detail, R.id.companydetail_tvemail));
		assertEquals("示例市示例路3号", text(detail, R.id.companydetail_tvaddress));
		assertEquals("http://a.example/", text(detail, R.id.companydetail_tvwebsite));

		// The introduction field and the product field open the same dialog type; only the title
		// and the text change.
		detail.findViewById(R.id.companydetail_introduce).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CompanydetailDialog);
		assertEquals("公司简介", dialogText(R.id.dialog_companydetail_title));
		assertEquals("甲公司生产小型挖掘机", dialogText(R.id.dialog_companydetail_textview));
		detail.findViewById(R.id.companydetail_product).performClick();
		assertEquals("主营产品", dialogText(R.id.dialog_companydetail_title));

		// The call dialog shows two numbers, and each button starts ACTION_CALL with a tel: URI
		// for its number.
		detail.findViewById(R.id.companydetail_btnbcall).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertTrue(call instanceof TelphoneDialog);
		assertEquals("010-1234567", dialogText(R.id.dialog_telphone_tvnum1));
		call.findViewById(R.id.dialog_telphone_btnnum1).performClick();
		assertStarted(Intent.ACTION_CALL, "tel:010-1234567");
		call.findViewById(R.id.dialog_telphone_btnnum2).performClick();
		assertStarted(Intent.ACTION_CALL, "tel:13800000000");
	}

	@Test
	public void aTapOnTheMiddleOfAButtonsWordPressesTheButton() {
		CompanyDetail detail = company(companies(), 1);
		App.idle();
		View button = detail.findViewById(R.id.companydetail_btnbcall);
		View frame = (View) button.getParent();
		// Legacy graphics measure a word at a pixel a character, so the button must cover the frame.
		assertEquals(frame.getWidth(), button.getWidth());
		assertEquals(frame.getHeight(), button.getHeight());
		// Window coordinates of the frame's top-left corner; adding half its size gives the
		// centre. For example, a 200 by 80 frame at (0, 300) is touched at (100, 340).
		int[] at = new int[2];
		frame.getLocationInWindow(at);
		float x = at[0] + frame.getWidth() / 2f;
		float y = at[1] + frame.getHeight() / 2f;
		View window = detail.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point and time go through the decor view, so hit testing picks
		// whatever view lies under the point.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		// View posts the click on ACTION_UP, so the looper must run before the dialog exists.
		App.idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof TelphoneDialog);
	}

	@Test
	public void companyDetailOpensWebsiteMailVideoAndCollects() {
		CompanyActivity companies = companies();
		CompanyDetail detail = company(companies, 1);
		detail.findViewById(R.id.companydetail_btnwebsite).performClick();
		assertStarted(Intent.ACTION_VIEW, "http://a.example/");
		detail.findViewById(R.id.companydetail_btnemail).performClick();
		// The mail button wraps an ACTION_SEND intent in a chooser, and the inner intent carries
		// the address as a one-element array.
		Intent chooser = App.nextIntent();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "sales@a.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		detail.findViewById(R.id.companydetail_btnvedio).performClick();
		assertStarted(Intent.ACTION_VIEW, "http://a.example/video.mp4");

		// The first click collects the company, and the second finds it already collected.
		detail.findViewById(R.id.companydetail_btniscollect).performClick();
		assertEquals("成功添加到我的收藏!", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.companydetail_btniscollect).performClick();
		assertEquals("我的收藏列表中已经存在了", ShadowToast.getTextOfLatestToast());

		// Row 0's company has no video, and its website cannot be opened.
		CompanyDetail noScheme = company(companies, 0);
		noScheme.findViewById(R.id.companydetail_btnvedio).performClick();
		assertEquals("该公司未上传视频，您暂时未能观看", ShadowToast.getTextOfLatestToast());
		// From here, startActivity throws when no activity can handle an intent, so the website
		// button reaches its failure toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		noScheme.findViewById(R.id.companydetail_btnwebsite).performClick();
		assertEquals("该公司的网址无法打开", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myCollectionListsOpensAndDeletes() {
		// Downloads the companies, so the collected names match rows in the company data.
		companies();
		WelcomeActivity.dbutil.insert_collect("甲机械公司");
		WelcomeActivity.dbutil.insert_collect("乙机械公司");
		App.tab(tabs, R.id.radio_button5).findViewById(R.id.more_collect).performClick();
		MyCollectActivity collect = App.next(MyCollectActivity.class);
		assertEquals(2, rows(collect, R.id.mycollect_listview));

		App.tapRow(collect, R.id.mycollect_listview, 1);
		assertEquals("乙机械公司", text(App.next(CompanyDetail.class), R.id.companydetail_name));

		ListView list = (ListView) collect.findViewById(R.id.mycollect_listview);
		// A long press returns true and opens a list dialog: item 1 opens the company and item 0
		// deletes it from the collection.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("甲机械公司", text(App.next(CompanyDetail.class), R.id.companydetail_name));
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		// The list updates right after the delete and keeps only the other company.
		assertEquals(1, rows(collect, R.id.mycollect_listview));
		assertEquals("乙机械公司", FeedsTest.row(collect, R.id.mycollect_listview, 0, R.id.company_item_name));
	}

	@Test
	public void convenienceButtonsOpenTheirPages() {
		Activity convenience = App.tab(tabs, R.id.radio_button4);
		convenience.findViewById(R.id.convenience_tengxun).performClick();
		assertStarted(Intent.ACTION_VIEW, "http://t.qq.com/example-account");
		convenience.findViewById(R.id.convenience_xinlang).performClick();
		assertStarted(Intent.ACTION_VIEW, "http://weibo.com/u/0000000000");
	}

	@Test
	public void moreTabActions() throws Exception {
		Activity more = App.tab(tabs, R.id.radio_button5);
		more.findViewById(R.id.more_gotowebsite).performClick();
		assertStarted(Intent.ACTION_VIEW, "http://www.company.example/");

		more.findViewById(R.id.more_aboutus).performClick();
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutUsDialog && about.isShowing());
		about.findViewById(R.id.dialog_aboutus_close).performClick();
		assertFalse(about.isShowing());

		assertTrue(new File(WelcomeActivity.cache, "old.png").createNewFile());
		more.findViewById(R.id.more_clearbuffer).performClick();
		assertEquals(0, WelcomeActivity.cache.list().length);
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

		more.findViewById(R.id.more_checkupdate).performClick();
		assertEquals("您正在使用的版本号为1.0,该版本为最新版本，您暂时不需要更新！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuOpensMyCollection() {
		// The collection item has a different id on each screen: FIRST + 1 on the business tab and
		// FIRST on the convenience tab.
		App.tab(tabs, R.id.radio_button3).onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 1));
		App.next(MyCollectActivity.class);
		App.tab(tabs, R.id.radio_button4).onOptionsItemSelected(new RoboMenuItem(Menu.FIRST));
		App.next(MyCollectActivity.class);
	}

	@Test
	public void exitFinishesEveryListedActivity() {
		Activity more = App.tab(tabs, R.id.radio_button5);
		App.tab(tabs, R.id.radio_button4);
		// A copy taken before the exit, because the exit empties the shared list.
		List<Activity> listed = new ArrayList<Activity>(WelcomeActivity.myActivitiesList);
		assertTrue(listed.size() >= 4);
		// System.exit would end the test JVM: the exit is turned into an exception.
		System.setSecurityManager(new SecurityManager() {
			// Allows everything else, so installing this manager blocks only the exit.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// FIRST + 1 is the exit item on the More screen.
			more.onOptionsItemSelected(new RoboMenuItem(Menu.FIRST + 1));
			fail("no exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			// Removed in finally, so later tests run without the exit being blocked.
			System.setSecurityManager(null);
		}
		// Every listed activity got finish() before the exit call.
		for (Activity activity : listed) {
			assertTrue(activity.isFinishing());
		}
		assertTrue(WelcomeActivity.myActivitiesList.isEmpty());
	}

	@Test
	public void connectivityBroadcastSetsIsInternetAndWarnsOffline() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network means the receiver must treat the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the posted broadcast delivery, so the receiver has set isInternet before the
		// assertion.
		App.idle();
		assertFalse(WelcomeActivity.isInternet);
		assertEquals("您的网络未连接上，显示的数据将不是最新信息，为了您的使用方便，请打开网络",
				ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		App.idle();
		assertTrue(WelcomeActivity.isInternet);
	}
}
