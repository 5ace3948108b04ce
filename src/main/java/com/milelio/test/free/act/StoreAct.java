/*
 * Lists the saved favourites held in the static Constant.public_list_s, which the adapter reads
 * directly for its count, its rows and their text. A tap opens SelectAct at the tapped index with
 * "select_" set to "StoreAct", so SelectAct reads the same list. Each row's delete icon removes
 * its entry and refreshes the list. Nothing here copies the list, so a deletion is seen by every
 * screen that later reads it.
 */
package com.milelio.test.free.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milelio.test.free.R;
import com.milelio.test.free.tools.Constant;

/*
 * 收藏act
 */
public class StoreAct extends HeaderAct {

	private ListView myListView;
	private MyAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 对应 know_images 中的收藏图片
		Constant.Click_NUM = 0;
		setContentView(R.layout.store_list);
		initView();
	}

	public void initView() {
		super.initView();
		myListView = (ListView) findViewById(R.id.store_list);
		mAdapter = new MyAdapter();
		myListView.setAdapter(mAdapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the row position, and rows map one-to-one onto public_list_s, so it is
				// also the index SelectAct reads.
				startActivity(new Intent(StoreAct.this, SelectAct.class).putExtra("position", arg2).putExtra("select_", "StoreAct"));
			}
		});
		initGG();
	}

	public class MyAdapter extends BaseAdapter {

		public int getCount() {
			return Constant.public_list_s.size();
		}

		public Object getItem(int arg0) {
			return Constant.public_list_s.get(arg0);
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: only a freshly inflated row looks its views up, and it caches
			// them in the tag for later reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(StoreAct.this).inflate(R.layout.store_item, null);
				holder.store_con = (TextView) convertView.findViewById(R.id.store_con);
				holder.store_del = (ImageView) convertView.findViewById(R.id.store_del);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.store_con.setText(Constant.public_list_s.get(position).name);
			// The listener is bound again on every call because a recycled row still carries the
			// previous row's listener. After a removal, notifyDataSetChanged rebinds every row, so
			// each captured position matches the list again.
			holder.store_del.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Constant.public_list_s.remove(position);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		protected class ViewHolder {
			public TextView store_con;
			public ImageView store_del;
		}

	}

}
