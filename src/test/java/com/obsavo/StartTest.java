package com.obsavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void welcomeSetsUpAndOpensTheNewsTab() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		assertEquals("yes", WelcomeActivity.prefrences.getString("isfirst", ""));
		assertTrue(WelcomeActivity.cache.isDirectory());
		assertEquals(0, WelcomeActivity.dbutil.getNews().size());

		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class, next).setup().get();
		assertTrue(tabs.getCurrentActivity() instanceof InforActivity);
		((RadioButton) tabs.findViewById(R.id.radio_button3)).performClick();
		assertTrue(tabs.getCurrentActivity() instanceof BusinessOppActivity);
	}
}
