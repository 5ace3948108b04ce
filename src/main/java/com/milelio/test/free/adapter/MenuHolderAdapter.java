/*
 * Feeds a list of eight rows, each showing two menu images taken from Constant.menu_items[row][0]
 * and [1]; tapping either image opens KnowAct with a 1-based menu number passed as "position".
 * Rows reuse their ImageViews through a ViewHolder tag, and each getView also loads a new ad into
 * the given AdView.
 */
package com.milelio.test.free.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.milelio.test.free.R;
import com.milelio.test.free.act.KnowAct;
import com.milelio.test.free.tools.Constant;

import java.util.ArrayList;
import java.util.List;

public class MenuHolderAdapter extends BaseAdapter {

	private Context context;
	private Activity activity;
	private List<Integer> imageList;
	private AdView adView;

	public MenuHolderAdapter(Context context, Activity activity,AdView adView) {
		this.adView = adView;
		this.context = context;
		this.activity = activity;
		imageList = new ArrayList<Integer>();
		// Row numbers 0 to 7 are stored, so getItem(position) returns position itself and the
		// menu_items index equals the row.
		for (int j = 0; j < 8; j++) {
			imageList.add(j);
		}
	}

	public int getCount() {
		return imageList.size();
	}

	public Object getItem(int position) {

		return imageList.get(position);
	}

	public long getItemId(int id) {

		return id;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.menu_item,
					null);

			holder.menuA = (ImageView) view.findViewById(R.id.menu_a);
			holder.menuB = (ImageView) view.findViewById(R.id.menu_b);
			
			view.setTag(holder);
		} else {
			// A recycled row already holds the ViewHolder it got when first inflated.
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		adView.loadAd(new AdRequest());
		holder.menuA.setBackgroundResource(Constant.menu_items[imageList
				.get(position)][0]);

		holder.menuB.setBackgroundResource(Constant.menu_items[imageList
				.get(position)][1]);
		holder.menuA.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The left image of row r is menu number 2r+1 and the right one is 2r+2; row 0
				// gives 1 and 2, and row 7 gives 15 and 16.
				Log.e("---MenuHolderAdapter---","holder.menuA: "+(position*2+1)); 
			context.startActivity(new Intent(activity,KnowAct.class).putExtra("position",position*2+1));
			}
		});

		holder.menuB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.e("---MenuHolderAdapter---","holder.menuB: "+(position*2+2)); 
					context.startActivity(new Intent(activity,KnowAct.class).putExtra("position",position*2+2));
			}
		});
		return view;

	}

	protected class ViewHolder {
		public ImageView menuA, menuB;
	}

}
