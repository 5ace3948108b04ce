/*
 * Shared constants and mutable static state: the device path and file name of a database tied to a
 * raw resource, and the external storage root. It also holds a click counter, static lists of
 * Items and Option records kept for the whole process, the database table names, and drawable
 * tables for menus, titles and selections.
 */
package com.milelio.test.free.tools;

import android.os.Environment;

import com.milelio.test.free.R;
import com.milelio.test.free.node.Items;
import com.milelio.test.free.node.Option;

import java.util.ArrayList;
import java.util.List;

public class Constant {
	public static final String DATABASE_PATH = "/data/data/com.milelio.test.free/databases/";
	public static final String DATABASE_FILENAME = "mind.png";
	/**
	 * Joins the directory, which already ends in a slash, with the file name.
	 */
	public static final String databaseFilename =DATABASE_PATH + DATABASE_FILENAME;
	public static final int raw = R.raw.mind; // 数据库mind.png

	/**
	 * Read once when the class loads; the trailing slash lets callers append a relative name
	 * directly.
	 */
	public static String sdcardlist = Environment//获得escard的路径
			.getExternalStorageDirectory() + "/";

	public static int Click_NUM = 1;

	public static List<Items> public_list_s = new ArrayList<Items>();

	public static List<Items> public_list = new ArrayList<Items>();

	public static List<Items> public_list_test = new ArrayList<Items>();

	public static List<Option> public_list_op = new ArrayList<Option>();

	public static final String[] tables = { "subcat", "option", "items" };
	
	/**
	 * Eight rows of two menu drawables, pairing menu_1 with menu_2 up to menu_15 with menu_16.
	 */
	public static final int[][] menu_items = new int[][]{
		   {R.drawable.menu_1,R.drawable.menu_2},{R.drawable.menu_3,R.drawable.menu_4},
		   {R.drawable.menu_5,R.drawable.menu_6},{R.drawable.menu_7,R.drawable.menu_8},
		   {R.drawable.menu_9,R.drawable.menu_10},{R.drawable.menu_11,R.drawable.menu_12},
		   {R.drawable.menu_13,R.drawable.menu_14},{R.drawable.menu_15,R.drawable.menu_16}
	   };

	/**
	 * Index 0 holds 0, so menu_N sits at index N, from 1 to 16.
	 */
	public static final int[] menu_images = {0, R.drawable.menu_1,
			R.drawable.menu_2, R.drawable.menu_3, R.drawable.menu_4,
			R.drawable.menu_5, R.drawable.menu_6, R.drawable.menu_7,
			R.drawable.menu_8, R.drawable.menu_9, R.drawable.menu_10,
			R.drawable.menu_11, R.drawable.menu_12, R.drawable.menu_13,
			R.drawable.menu_14, R.drawable.menu_15, R.drawable.menu_16, };
	
	/**
	 * Seventeen entries: index 0 is the favorite image, and titleimage_N sits at index N.
	 */
	public static final int[] know_images = { R.drawable.favorite,
			R.drawable.titleimage_1, R.drawable.titleimage_2,
			R.drawable.titleimage_3, R.drawable.titleimage_4,
			R.drawable.titleimage_5, R.drawable.titleimage_6,
			R.drawable.titleimage_7, R.drawable.titleimage_8,
			R.drawable.titleimage_9, R.drawable.titleimage_10,
			R.drawable.titleimage_11, R.drawable.titleimage_12,
			R.drawable.titleimage_13, R.drawable.titleimage_14,
			R.drawable.titleimage_15, R.drawable.titleimage_16, };

	/**
	 * Also starts with 0, so selected_N sits at index N, but it stops at 14, so valid indices run
	 * from 0 to 14.
	 */
	public static final int[] select_images = { 0, R.drawable.selected_1,
			R.drawable.selected_2, R.drawable.selected_3, R.drawable.selected_4,
			R.drawable.selected_5, R.drawable.selected_6, R.drawable.selected_7,
			R.drawable.selected_8, R.drawable.selected_9,
			R.drawable.selected_10, R.drawable.selected_11,
			R.drawable.selected_12, R.drawable.selected_13,R.drawable.selected_14

	};

}
