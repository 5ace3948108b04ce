package com.milelio.test.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Plays the device's part: the app's data directory exists and the data partition has free space.
 * Screens are started as the app starts them, from the intent the previous screen sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	public interface Check {
		boolean done();
	}

	@Before
	public void device() {
		new File("/data/data/com.milelio.test.free").mkdirs();
		freeBlocks(1000);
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
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Starts the app from Loading and returns the menu it opens. */
	protected MindActivity start() throws Exception {
		final Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		until(new Check() {
			public boolean done() {
				return loading.isFinishing();
			}
		});
		return open(loading);
	}
}
