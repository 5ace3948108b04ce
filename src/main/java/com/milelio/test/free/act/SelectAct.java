/*
 * Shows one question: it reads the tapped index from the intent and picks the favourites list when
 * opened from StoreAct, otherwise the shared question list. Both go to AppAdapter, and HeaderAct
 * supplies the header and the ad banner.
 */
package com.milelio.test.free.act;

import android.os.Bundle;
import android.widget.ListView;

import com.milelio.test.free.R;
import com.milelio.test.free.adapter.AppAdapter;
import com.milelio.test.free.node.Items;
import com.milelio.test.free.tools.Constant;

import java.util.List;

/*
 * 题目act：显示列表中第position道题及其选项
 */
public class SelectAct extends HeaderAct {

	private ListView myListView;
	private int position = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must send an int "position" extra; an intent with no extras at all makes
		// getExtras() return null, and this line throws.
		position = this.getIntent().getExtras().getInt("position");
		setContentView(R.layout.select_list);
		initView();
	}

	public void initView() {
		super.initView();
		// 从收藏打开时显示收藏列表，否则显示刚才的题目列表
		List<Items> list = "StoreAct".equals(this.getIntent().getExtras().getString("select_"))
				? Constant.public_list_s : Constant.public_list;
		myListView = (ListView) findViewById(R.id.select_list);
		myListView.setAdapter(new AppAdapter(this, list, position, position, adView));
		initGG();
	}

}
