/*
 * Lists the rows of Constant.tables[2] whose sid equals the "index" extra, inside HeaderAct's
 * banner, back button and rotating ads. onCreate stores the index in Constant.Click_NUM before
 * initView so the header image matches. It loads the rows once with QueryData and publishes them
 * as Constant.public_list. Tapping a row opens SelectAct with that row's position and the caller's
 * name.
 */
package com.milelio.test.free.act;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.milelio.test.free.R;
import com.milelio.test.free.node.Items;
import com.milelio.test.free.tools.Constant;

import java.util.ArrayList;
import java.util.List;

public class ItemsAct extends HeaderAct {

	// ================Vars=========================

	private SQLiteDatabase database = null;

	// ================Views=========================
	private ListView myListView;
	/**
	 * QueryData fills this before initView attaches the adapter, so the list shows complete from
	 * the start.
	 */
	private List<Items> myListItem;
	private int num=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires extras carrying "index": getExtras returns null otherwise and this line throws.
		// The value must be set in Click_NUM before initView reads it.
		num=this.getIntent().getExtras().getInt("index");
		Constant.Click_NUM=num;
		database = SQLiteDatabase.openDatabase(Constant.databaseFilename, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);	
		myListItem = new ArrayList<Items>();
		setContentView(R.layout.store_list);
		QueryData();
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// QueryData closes the database but leaves the field set, so this reopens only while the
		// field is still null.
		if(database==null){
			database = SQLiteDatabase.openDatabase(Constant.databaseFilename, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}
	public void initView(){
		super.initView();
		myListView = (ListView) findViewById(R.id.store_list);
		/* 自定义的Adapter */
		MyAdapter mAdapter=new MyAdapter(adView);
		myListView.setAdapter(mAdapter);
		/* 監聽這個listView */
		myListView.setOnItemClickListener(listviewItemClickHandler);
		initGG();
	}

	/* 宣告listView項目被點擊的事件 */
	private AdapterView.OnItemClickListener listviewItemClickHandler = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			Toast.makeText(ItemsAct.this, ItemsAct.this.getText(R.string.toast_m), 500).show();
			// The position index also fits Constant.public_list, since both name the same list.
			startActivity(new Intent(ItemsAct.this, SelectAct.class).putExtra("position", arg2).putExtra("select_", "ItemsAct"));			
		}
	};

	// ================查询=========================
	public void QueryData() {
        Cursor mCursor = null;
		try {
			// num is an int, so concatenation gives a clause such as "sid = 3".
			mCursor = database.query(Constant.tables[2], null, "sid = "+num, null,
					null, null, null);

			int numcount = mCursor.getCount();

			mCursor.moveToFirst();
		
			// Columns are read by position: two ints, then two strings.
			for (int i = 0; i < numcount; i++) {
				Items st = new Items(mCursor.getInt(0), mCursor
						.getInt(1), mCursor.getString(2), mCursor
						.getString(3));
				myListItem.add(st);
				mCursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(mCursor!=null)
				mCursor.close();
			// The database is closed after this single query, whether or not it succeeded.
			database.close();
		}
		// Assigned even after a failure, with whatever rows were read, possibly none.
		Constant.public_list=myListItem;
	}

	// ================列表适配器=========================
	public class MyAdapter extends BaseAdapter {
		private AdView adView;
		public MyAdapter(AdView adView) {
			this.adView=adView;
		}
		public int getCount() {
			return myListItem.size();
		}

		public Object getItem(int arg0) {
			return myListItem.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses recycled rows through the ViewHolder tag, so findViewById runs only for newly
		 * inflated rows.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = LayoutInflater.from(ItemsAct.this).inflate(
						R.layout.item_item, null);

				holder.item_con = (TextView) convertView
						.findViewById(R.id.item_con);

				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			// Requests a new banner ad each time a row is drawn.
			adView.loadAd(new AdRequest());  
			holder.item_con.setText(myListItem.get(position).name);
			
			return convertView;
		}

		protected class ViewHolder {

			public TextView item_con;

		}

	}

}
