/*
 * Robolectric shadows used by the tests. The stock shadows for TabHost, TabSpec, ActivityGroup and
 * TabActivity are replaced by shadows that add nothing, so the framework's own tab code runs and
 * starts each tab's activity. Group and Tabs share Parent, which answers getParent from the
 * activity's own mParent field, so a tab's activity sees the TabActivity that hosts it. Two more
 * shadows cover calls Robolectric cannot run: the sandbox check on activity starts from API 34,
 * and decoding an image from a file descriptor.
 */
package com.obsavo;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Test-only shadows that let the framework's real code run as on a device. Robolectric's own
 * shadows of TabHost, TabSpec, ActivityGroup and TabActivity never start the tab activities:
 * empty shadows replace them.
 */
public class DeviceShadows {

	/**
	 * Extends ShadowViewGroup so the view-group behaviour of the shadow stays and only the
	 * tab-specific replacements go.
	 */
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	@Implements(ActivityGroup.class)
	public static class Group extends Parent {
	}

	@Implements(TabActivity.class)
	public static class Tabs extends Parent {
	}

	/** A tab's activity answers getParent() with its real parent, the TabActivity. */
	@Implements(Activity.class)
	public static class Parent extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			// Reads the field the framework sets when it attaches the activity to its parent.
			return ReflectionHelpers.getField(realActivity, "mParent");
		}
	}

	/** Robolectric's ActivityThread has no system context for the sandbox check. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false, minSdk = 34)
	public static class SandboxAuthority {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Every intent counts as an ordinary activity intent.
			return false;
		}
	}

	/**
	 * ImageView.setImageURI on a file decodes through nCreate(FileDescriptor, long, ...), which
	 * Robolectric's legacy graphics leave unshadowed: decode the file as a stream.
	 */
	@Implements(ImageDecoder.class)
	public static class Decoder extends ShadowImageDecoder {
		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length,
				boolean preferAnimation, ImageDecoder.Source src) throws IOException {
			// Wraps the descriptor in a stream and decodes through the stream overload with a 16
			// KiB buffer.
			return nCreate(new FileInputStream(fd), new byte[16 * 1024], preferAnimation, src);
		}
	}
}
