/*
 * Tests the screens' networked features: the ad banner's fetch, rotation and clicks, and the retry
 * after an empty ad answer. It also covers the one-time version check with its dialog, and the
 * Aboutus page, which fills its WebView with an app list fetched online or, when offline, kept in
 * the "data" preferences. Static state such as HeaderAct.gglist and TabNum is reset at the start
 * of the tests that depend on it. HttpClientCallBack is called directly with a body and a tag, "1"
 * for the version answer and "2" for the ads answer, to feed replies.
 */
package com.milelio.test.free.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.milelio.test.free.MindActivity;
import com.milelio.test.free.R;

import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Runs against stubs/www served on 127.0.0.1:80, where stubs/hosts points the app's servers. */
public class NetworkTest extends AppTest {

	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app sees no connection. The ad list then stays empty at
		// start, and About toasts net_error.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Whether the switcher holds that ad (Robolectric's ViewAnimator shadow keeps its own displayed index). */
	private static boolean shows(ImageSwitcher switcher, int ad) {
		// Ads are matched by drawable identity; an index past the end of the list gives null and
		// so false.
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
		// gglist is static and outlives screens, so it is cleared to make this start fetch the ads
		// again.
		HeaderAct.gglist = null;
		MindActivity menu = start();
		final ImageSwitcher switcher = (ImageSwitcher) ((LinearLayout) menu.findViewById(R.id.mainLayout)).getChildAt(0);
		until(new Check() {
			public boolean done() {
				return shows(switcher, 0);
			}
		});
		assertEquals(2, HeaderAct.gglist.size());
		assertEquals(View.VISIBLE, switcher.getVisibility());
		// Two ads are fetched, and only the first is on screen before rotation.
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

		// a screen that goes stops its rotation, and a late answer schedules nothing on it
		last.pause().stop().destroy();
		try {
			((HeaderAct) menu).timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 0);
			fail();
		} catch (IllegalStateException cancelled) {
		}
		// A late, empty ads answer on the destroyed screen must post nothing that fails when the
		// looper runs.
		menu.HttpClientCallBack("", "2");
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void emptyAdAnswerAsksAgainAfterARotationPeriod() throws Exception {
		HeaderAct.gglist = null;
		offline();
		MindActivity menu = start();
		assertEquals(0, HeaderAct.gglist.size());
		// An empty ads answer leaves the list empty for at least a second. The list then reaches
		// two entries without any further call from the test, within until()'s ten seconds.
		menu.HttpClientCallBack("", "2");
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertEquals(0, HeaderAct.gglist.size());
		until(new Check() {
			public boolean done() {
				return HeaderAct.gglist.size() == 2;
			}
		});
		assertEquals(2, HeaderAct.gglist.size());
	}

	@Test
	public void firstHeaderScreenOffersANewVersionAndLaterScreensDoNotCheck() throws Exception {
		// 0 turns back on the update check that device() turns off by setting 2.
		HeaderAct.TabNum = 0;
		MindActivity menu = start();
		until(new Check() {
			public boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.up_title), shadowOf(dialog).getTitle().toString());
		assertEquals("新版本增加了更多题目。", shadowOf(dialog).getMessage().toString());
		// The positive button opens the download address from the version answer.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent update = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		assertEquals("http://push.service.example/free.apk", update.getDataString());

		ListView list = (ListView) menu.findViewById(R.id.menu_list);
		// This opens category 1 from the left image of row 1. The new screen makes no check, so
		// the latest dialog is still the first one.
		list.getAdapter().getView(1, null, list).findViewById(R.id.menu_a).performClick();
		open(menu);
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void versionWithoutDesNamesBothVersionsAndTheSameVersionShowsNothing() throws Exception {
		MindActivity menu = start();
		// A version equal to the current one, 1.0 as the later message shows, shows no dialog.
		// With no des field, the message names both versions.
		menu.HttpClientCallBack("{\"ver\":\"1.0\",\"url\":\"http://push.service.example/free.apk\"}", "1");
		ShadowLooper.idleMainLooper();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		menu.HttpClientCallBack("{\"ver\":\"1.2\",\"url\":\"http://push.service.example/free.apk\"}", "1");
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.up_dangqian) + "1.0\n" + text(R.string.up_xin) + "1.2", shadowOf(dialog).getMessage().toString());
		// The negative button only dismisses the dialog and starts nothing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	private static SharedPreferences kept() {
		// This reads the same "data" preferences file in private mode (0) as the app.
		return RuntimeEnvironment.getApplication().getSharedPreferences("data", 0);
	}

	@Test
	public void aboutHandsEveryAppToThePageAndKeepsTheList() throws Exception {
		KnowAct know = category(1);
		know.findViewById(R.id.about1).performClick();
		Aboutus about = open(know);
		final WebView web = (WebView) about.findViewById(R.id.webview);
		assertEquals("file:///android_asset/docroot/about.html", shadowOf(web).getLastLoadedUrl());
		// Progress 100 marks the page as loaded, after which the app hands over the list through a
		// javascript:about( call.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		until(new Check() {
			public boolean done() {
				return shadowOf(web).getLastLoadedUrl().startsWith("javascript:about(");
			}
		});
		String js = shadowOf(web).getLastLoadedUrl();
		assertTrue(js, js.contains("每日记账") && js.contains("简单好用的记账工具。") && js.contains("天天天气") && js.contains("准确的天气预报。"));
		// The loading dialog is hidden once the list has been delivered.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Pausing and stopping the About screen stores the fetched list under "localdata".
		last.pause().stop();
		assertTrue(kept().getString("localdata", "").contains("天天天气"));

		// The clicked address carries percent-encoded JSON after its host, and the app opens the
		// url field from that JSON.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://app.demo.example/{%22url%22:%22http://api.vendor.example/app/1%22}");
		Intent app = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, app.getAction());
		assertEquals("http://api.vendor.example/app/1", app.getDataString());
	}

	@Test
	public void offlineAboutShowsTheKeptListElseTheBuiltInEntry() throws Exception {
		offline();
		KnowAct know = category(1);
		// Putting null removes the kept list, so the first pass expects the built-in entry. The
		// second pass expects the kept list's own app.
		for (String list : new String[] { null, "[{\"list\":[{\"name\":\"离线应用\",\"info\":\"\",\"img\":\"\",\"url\":\"\"}],\"type\":\"软件\"}]" }) {
			kept().edit().putString("localdata", list).commit();
			know.findViewById(R.id.about1).performClick();
			Aboutus about = open(know);
			ShadowLooper.idleMainLooper();
			assertEquals(text(R.string.net_error), ShadowToast.getTextOfLatestToast());
			String js = shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl();
			assertTrue(js, js.contains(list == null ? "加载中..." : "离线应用"));
		}
	}
}
