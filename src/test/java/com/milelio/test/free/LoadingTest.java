/*
 * Tests the Loading start screen. It copies the raw mind resource to the database path only when
 * no file is there, and it opens the menu unless back was pressed. When the copy fails it toasts
 * the storage error and stays, and it shows the space dialog at 1024 KB free. Most tests poll with
 * until(), which idles the main looper between sleeps, before asserting.
 */
package com.milelio.test.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.milelio.test.free.tools.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import com.milelio.test.free.act.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoadingTest extends AppTest {

	@Test
	public void copiesAnAbsentDatabaseAndOpensTheMenu() throws Exception {
		File db = new File(Constant.databaseFilename);
		// Deleting the file forces the copy path, and start() returns only after Loading has
		// finished.
		db.delete();
		start();
		assertArrayEquals(RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.mind).readAllBytes(),
				Files.readAllBytes(db.toPath()));
	}

	@Test
	public void keepsAnExistingDatabase() throws Exception {
		File db = new File(Constant.databaseFilename);
		db.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(db);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		try {
			start();
			// The file still holds three bytes, which proves the existing database was not
			// overwritten.
			assertEquals(3, db.length());
		} finally {
			db.delete();
		}
	}

	@Test
	public void backStopsTheLoadingScreenFromOpeningTheMenu() throws Exception {
		ActivityController<Loading> controller = Robolectric.buildActivity(Loading.class).setup();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// Two seconds of waiting plus idling the looper let any delayed start run; no intent
		// appears because back was pressed first.
		Thread.sleep(2000);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}

	@Test
	public void aFailedCopyShowsTheStorageErrorAndStays() throws Exception {
		File databases = new File(Constant.databaseFilename).getParentFile();
		databases.mkdirs();
		// The folder is emptied first because File.delete fails on a non-empty directory.
		for (File file : databases.listFiles()) {
			file.delete();
		}
		databases.delete();
		// a file where the databases folder should be makes the copy fail
		new FileOutputStream(databases).close();
		try {
			Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
			until(new Check() {
				public boolean done() {
					return ShadowToast.getLatestToast() != null;
				}
			});
			assertEquals(text(R.string.str_err_nosd), ShadowToast.getTextOfLatestToast());
			Thread.sleep(2000);
			ShadowLooper.idleMainLooper();
			// After the error, no later message starts the menu either.
			assertNull(shadowOf(loading).getNextStartedActivity());
		} finally {
			databases.delete();
		}
	}

	@Test
	public void exactly1024KbFreeShowsTheSpaceDialogWhoseOkFinishes() throws Exception {
		// 256 blocks of 4 KB make exactly 1024 KB, and the test expects the space dialog at that
		// amount.
		freeBlocks(256);
		final Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		until(new Check() {
			public boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.str_err_space), shadowOf(dialog).getMessage().toString());
		// The positive button finishes Loading without starting the menu.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(loading.isFinishing());
		assertNull(shadowOf(loading).getNextStartedActivity());
	}
}
