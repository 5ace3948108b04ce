package com.milelio.test.free.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milelio.test.free.AppTest;
import com.milelio.test.free.MindActivity;
import com.milelio.test.free.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Runs against stubs/www served on 127.0.0.1:80, where stubs/hosts points the app's servers. */
public class NetworkTest extends AppTest {

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Whether the switcher holds that ad (Robolectric's ViewAnimator shadow keeps its own displayed index). */
	private static boolean shows(ImageSwitcher switcher, int ad) {
		Drawable img = HeaderAct.gglist.size() > ad ? HeaderAct.gglist.get(ad).img : null;
		for (int c = 0; c < switcher.getChildCount(); c++) {
			if (img != null && ((ImageView) switcher.getChildAt(c)).getDrawable() == img) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void adBannerShowsEachAdInTurnAndOpensIt() throws Exception {
		HeaderAct.gglist = null;
		HeaderAct.TabNum = 2;
		MindActivity menu = start();
		final ImageSwitcher switcher = (ImageSwitcher) ((LinearLayout) menu.findViewById(R.id.mainLayout)).getChildAt(0);
		until(new Check() {
			public boolean done() {
				return shows(switcher, 0);
			}
		});
		assertEquals(2, HeaderAct.gglist.size());
		assertEquals(View.VISIBLE, switcher.getVisibility());
		assertFalse(shows(switcher, 1));
		switcher.getCurrentView().performClick();
		Intent view = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://push.service.example/ad/1", view.getDataString());
		until(new Check() {
			public boolean done() {
				return shows(switcher, 1);
			}
		});
		assertTrue(shows(switcher, 1));
	}

	@Test
	public void emptyAdAnswerFetchesTheListAgain() throws Exception {
		HeaderAct.gglist = null;
		offline();
		MindActivity menu = start();
		assertEquals(0, HeaderAct.gglist.size());
		menu.HttpClientCallBack("", "2");
		until(new Check() {
			public boolean done() {
				return HeaderAct.gglist.size() == 2;
			}
		});
		assertEquals(2, HeaderAct.gglist.size());
	}
}
