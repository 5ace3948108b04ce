/*
 * Tests the main menu MindActivity. Its list is a MyListView with a favourites header followed by
 * eight rows of two category images, and each image opens KnowAct with its category number. A
 * first back press only shows the exit toast.
 */
package com.milelio.test.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.milelio.test.free.act.AppTest;
import com.milelio.test.free.act.KnowAct;
import com.milelio.test.free.mywidget.MyListView;
import com.milelio.test.free.tools.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends AppTest {

	@Test
	public void eightRowsOfTwoCategoriesOpenTheirCategory() throws Exception {
		MindActivity menu = start();
		ListView list = (ListView) menu.findViewById(R.id.menu_list);
		assertTrue(list instanceof MyListView);
		// the favourites header, then eight rows
		assertEquals(9, list.getAdapter().getCount());
		for (int p : new int[] { 0, 7 }) {
			// Adapter position p + 1 skips the header. Row p holds categories 2p + 1 and 2p + 2,
			// so p = 7 gives 15 and 16, which also index menu_images.
			View row = list.getAdapter().getView(p + 1, null, list);
			assertEquals(Constant.menu_images[p * 2 + 1], shadowOf(row.findViewById(R.id.menu_a).getBackground()).getCreatedFromResId());
			assertEquals(Constant.menu_images[p * 2 + 2], shadowOf(row.findViewById(R.id.menu_b).getBackground()).getCreatedFromResId());
			row.findViewById(R.id.menu_a).performClick();
			Intent left = shadowOf(menu).getNextStartedActivity();
			assertEquals(KnowAct.class.getName(), left.getComponent().getClassName());
			assertEquals(p * 2 + 1, left.getIntExtra("position", 0));
			row.findViewById(R.id.menu_b).performClick();
			assertEquals(p * 2 + 2, shadowOf(menu).getNextStartedActivity().getIntExtra("position", 0));
		}
	}

	@Test
	public void firstBackPressShowsTheExitToastAndStays() throws Exception {
		MindActivity menu = start();
		// onKeyDown returning true means the key was consumed, so the menu stays open.
		assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(text(R.string.exit), ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isFinishing());
	}
}
