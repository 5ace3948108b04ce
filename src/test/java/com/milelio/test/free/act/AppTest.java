package com.milelio.test.free.act;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.milelio.test.free.Loading;
import com.milelio.test.free.MindActivity;
import com.milelio.test.free.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Plays the device's part: the app's data directory exists and the data partition has free space.
 * Screens are started as the app starts them, from the intent the previous screen sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** The controller of the screen that open() started last. */
	protected ActivityController<?> last;

	private final List<HeaderAct> screens = new ArrayList<HeaderAct>();

	public interface Check {
		boolean done();
	}

	@Before
	public void device() {
		new File("/data/data/com.milelio.test.free").mkdirs();
		freeBlocks(1000);
		// the update check runs only where a test asks for it
		HeaderAct.TabNum = 2;
	}

	/** Lets this test's fetches land, then stops its screens' ad rotation so that neither runs on into later tests. */
	@After
	public void settle() throws InterruptedException {
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		for (HeaderAct screen : screens) {
			screen.timer.cancel();
		}
	}

	/** Free space on the data partition, in blocks of 4 KB. */
	protected void freeBlocks(int blocks) {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, blocks, blocks);
	}

	/** Runs the main thread's messages until the check holds or ten seconds pass. */
	protected void until(Check check) throws InterruptedException {
		for (int i = 0; i < 200 && !check.done(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the screen that {@code from} opened last, with the intent it sent. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		last = controller;
		if (controller.get() instanceof HeaderAct) {
			screens.add((HeaderAct) controller.get());
		}
		return controller.get();
	}

	/** Starts the app from Loading and returns the menu it opens. */
	protected MindActivity start() throws Exception {
		final Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		until(new Check() {
			public boolean done() {
				return loading.isFinishing();
			}
		});
		assertTrue(loading.isFinishing());
		return open(loading);
	}

	/** Opens a category from the menu: row (position - 1) / 2, left image for odd positions. */
	protected KnowAct category(int position) throws Exception {
		MindActivity menu = start();
		ListView list = (ListView) menu.findViewById(R.id.menu_list);
		View row = list.getAdapter().getView((position - 1) / 2 + 1, null, list);
		row.findViewById(position % 2 == 1 ? R.id.menu_a : R.id.menu_b).performClick();
		return open(menu);
	}

	protected ItemsAct questions(int category) throws Exception {
		KnowAct know = category(category);
		know.findViewById(R.id.k_next).performClick();
		return open(know);
	}

	protected SelectAct question(int category, int position) throws Exception {
		ItemsAct items = questions(category);
		shadowOf((ListView) items.findViewById(R.id.store_list)).performItemClick(position);
		return open(items);
	}

	/** The first row that a screen's list shows. */
	protected View firstRow(Activity screen, int listId) {
		ListView list = (ListView) screen.findViewById(listId);
		shadowOf(list).populateItems();
		return list.getChildAt(0);
	}

	protected static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
