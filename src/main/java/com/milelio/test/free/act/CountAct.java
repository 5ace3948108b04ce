/*
 * Shows the items of the shared Constant.public_list_op in a ListView, each with its name as a
 * title and its answer rendered from HTML. onCreate copies the list once, then initView runs the
 * inherited setup and attaches the adapter, which reads only that copy and reuses row views
 * through a holder.
 */
package com.milelio.test.free.act;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milelio.test.free.R;
import com.milelio.test.free.node.Option;
import com.milelio.test.free.tools.Constant;

import java.util.ArrayList;
import java.util.List;

public class CountAct extends HeaderAct {
	
	private ListView myListView;
	private List<Option> myList = new ArrayList<Option>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.count_list);
		// A copy taken once, so later changes to the shared list appear only when the activity is
		// created again.
		myList.addAll(Constant.public_list_op);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e("", "----------"+Constant.public_list_op.size());
	}

	public void initView(){
		super.initView();
		myListView = (ListView)findViewById(R.id.count_list);
		myListView.setAdapter(new MyAdapter());
		initGG();
	}
	
	public class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return myList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return myList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position doubles as the id because the rows have no other key.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Option option = myList.get(position);
			ViewHolder holder ;
			// A fresh row inflates the layout and caches its two TextViews in the tag; a recycled
			// row reuses them without another lookup.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(CountAct.this).inflate(
						R.layout.count_item, null);
				holder.count_title = (TextView) convertView
						.findViewById(R.id.count_title);
				holder.count_con = (TextView) convertView
						.findViewById(R.id.count_con);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Answers are treated as HTML markup, not plain text.
			holder.count_con.setText(Html.fromHtml(option.answer));
			holder.count_title.setText(option.name);
			// The title is sized one pixel above the answer's size, e.g. a 30px answer gives a
			// 31px title.
			holder.count_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.count_con.getTextSize() + 1);
			
			return convertView;
		}
		
		protected  class ViewHolder {
			public TextView count_title, count_con;
		}
		
	}

}
