/*
 * Robolectric tests of the category screen KnowAct, reached through the menu. The first test
 * checks category 3's text and images, that both the next button and the image open ItemsAct with
 * index 3, that about opens Aboutus, and that back finishes the screen. The second test puts an
 * empty file in place of the database and expects blank text and an empty question list.
 */
package com.milelio.test.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milelio.test.free.act.AppTest;
import com.milelio.test.free.act.Aboutus;
import com.milelio.test.free.act.ItemsAct;
import com.milelio.test.free.act.KnowAct;
import com.milelio.test.free.tools.Constant;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

public class KnowTest extends AppTest {

	@Test
	public void showsTheCategoryAndOpensItsQuestionsAndAbout() throws Exception {
		KnowAct know = category(3);
		assertEquals("找到适合你的工作方向。", ((TextView) know.findViewById(R.id.K_text)).getText().toString());
		assertEquals(R.drawable.menu_3, shadowOf(know.findViewById(R.id.k_image).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.titleimage_3, shadowOf(know.findViewById(R.id.image1).getBackground()).getCreatedFromResId());
		// getNextStartedActivity consumes each started intent, so each pass of the loop reads the
		// one its own click sent.
		for (int id : new int[] { R.id.k_next, R.id.k_image }) {
			know.findViewById(id).performClick();
			Intent items = shadowOf(know).getNextStartedActivity();
			assertEquals(ItemsAct.class.getName(), items.getComponent().getClassName());
			assertEquals(3, items.getIntExtra("index", 0));
		}
		assertEquals(View.VISIBLE, know.findViewById(R.id.about1).getVisibility());
		know.findViewById(R.id.about1).performClick();
		assertEquals(Aboutus.class.getName(), shadowOf(know).getNextStartedActivity().getComponent().getClassName());
		know.findViewById(R.id.back1).performClick();
		assertTrue(know.isFinishing());
	}

	@Test
	public void aDatabaseWithoutItsTablesShowsEmptyScreens() throws Exception {
		File db = new File(Constant.databaseFilename);
		db.getParentFile().mkdirs();
		// This writes a zero-byte file at the database path. Loading keeps an existing file, so
		// the app opens a database that has no tables.
		new FileOutputStream(db).close();
		try {
			KnowAct know = category(1);
			assertEquals("", ((TextView) know.findViewById(R.id.K_text)).getText().toString());
			know.findViewById(R.id.k_next).performClick();
			ItemsAct items = open(know);
			assertEquals(0, ((ListView) items.findViewById(R.id.store_list)).getAdapter().getCount());
		} finally {
			// The file is deleted in finally so that later tests get a freshly copied database.
			db.delete();
		}
	}
}
