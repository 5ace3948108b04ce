/*
 * Tests the favourites screen end to end. It seeds two favourites, opens StoreAct from the menu
 * header's save button, and checks the rows. It then opens the second favourite in SelectAct and
 * deletes the first row.
 */
package com.milelio.test.free;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.milelio.test.free.act.AppTest;
import com.milelio.test.free.act.SelectAct;
import com.milelio.test.free.act.StoreAct;
import com.milelio.test.free.node.Items;
import com.milelio.test.free.tools.Constant;

import org.junit.Test;

public class StoreTest extends AppTest {

	@Test
	public void favouritesOpenAndDeleteTheirQuestions() throws Exception {
		Constant.public_list_s.clear();
		// The shared static list is seeded directly; the first constructor argument is what the
		// final assertion reads back as id.
		Constant.public_list_s.add(new Items(3, 2, "约会时你会选择哪里", "想象一次理想的约会。"));
		Constant.public_list_s.add(new Items(1, 1, "你最喜欢的季节", "凭第一感觉选择一个季节。"));
		MindActivity menu = start();
		ListView menuList = (ListView) menu.findViewById(R.id.menu_list);
		menuList.getAdapter().getView(0, null, menuList).findViewById(R.id.btn_save).performClick();
		StoreAct store = open(menu);
		ListView list = (ListView) store.findViewById(R.id.store_list);
		assertEquals(2, list.getAdapter().getCount());
		View row = firstRow(store, R.id.store_list);
		assertEquals("约会时你会选择哪里", ((TextView) row.findViewById(R.id.store_con)).getText().toString());

		shadowOf(list).performItemClick(1);
		SelectAct select = open(store);
		assertEquals("StoreAct", select.getIntent().getStringExtra("select_"));
		// Index 1 of the favourites is the second seeded question, which shows that SelectAct read
		// public_list_s.
		assertEquals("你最喜欢的季节", ((TextView) firstRow(select, R.id.select_list).findViewById(R.id.select_text)).getText().toString());

		// The row was fetched before SelectAct opened. Deleting entry 0 leaves only the entry with
		// id 1, and the adapter count drops to one.
		row.findViewById(R.id.store_del).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(1, Constant.public_list_s.get(0).id);
	}
}
