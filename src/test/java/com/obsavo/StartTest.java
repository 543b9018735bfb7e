/*
 * Drives the app's start-up and tab switching under Robolectric. The first test follows the
 * welcome screen into the tab host, using the intent WelcomeActivity actually started, and reads
 * the static fields WelcomeActivity leaves behind. The second launch inside that test expects
 * "isfirst" to have changed, because the preference written by the first launch is still there.
 * The second test starts from App.start and asks App.tab for the activity each radio button shows.
 */
package com.obsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void welcomeSetsUpAndOpensTheNewsTab() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// getNextStartedActivity gives null when nothing was started, so the next line fails
		// unless the welcome screen started an activity during setup.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		assertEquals("yes", WelcomeActivity.prefrences.getString("isfirst", ""));
		assertTrue(WelcomeActivity.isInternet);
		assertTrue(WelcomeActivity.cache.isDirectory());
		// Asserting a size of 0 also requires getClasses to return a list rather than null on a
		// fresh run.
		assertEquals(0, WelcomeActivity.dbutil.getClasses().size());

		// The tab host is built from the welcome screen's own intent, so any extras it carries
		// reach TabHostActivity as in the app.
		ActivityController<TabHostActivity> tabs = Robolectric.buildActivity(TabHostActivity.class, next).setup();
		assertTrue(tabs.get().getCurrentActivity() instanceof InforActivity);
		tabs.pause().stop().restart().resume();
		// The count is read after a full pause, stop, restart and resume cycle, so it is 5 only if
		// that cycle neither adds nor drops tabs.
		assertEquals(5, tabs.get().getTabWidget().getTabCount());

		Robolectric.buildActivity(WelcomeActivity.class).setup();
		assertEquals("no", WelcomeActivity.prefrences.getString("isfirst", ""));
	}

	@Test
	public void eachRadioButtonShowsItsTab() throws Exception {
		TabHostActivity tabs = App.start();
		assertTrue(App.tab(tabs, R.id.radio_button2) instanceof ProductGroupActivity);
		assertTrue(App.tab(tabs, R.id.radio_button3) instanceof BusinessOppActivity);
		assertTrue(App.tab(tabs, R.id.radio_button4) instanceof ConvenienceActivity);
		assertTrue(App.tab(tabs, R.id.radio_button5) instanceof MoreActivity);
		// radio_button1 is checked last, so switching back to the first tab is tested after it has
		// been left.
		assertTrue(App.tab(tabs, R.id.radio_button1) instanceof InforActivity);
	}
}
