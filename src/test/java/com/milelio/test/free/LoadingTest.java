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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class LoadingTest extends AppTest {

	@Test
	public void copiesAnAbsentDatabaseAndOpensTheMenu() throws Exception {
		File db = new File(Constant.databaseFilename);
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
			assertEquals(3, db.length());
		} finally {
			db.delete();
		}
	}

	@Test
	public void exactly1024KbFreeShowsTheSpaceDialogWhoseOkFinishes() throws Exception {
		freeBlocks(256);
		final Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
		until(new Check() {
			public boolean done() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.str_err_space), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(loading.isFinishing());
		assertNull(shadowOf(loading).getNextStartedActivity());
	}
}
