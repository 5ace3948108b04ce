/*
 * Builds the one-item page of a question list: the constructor copies the item at position page
 * from the given list and loads that item's options from tables[1] by iid, and getView shows the
 * item's name and HTML description, a radio group of those options and three buttons. The favorite
 * button adds the item to Constant.public_list_s unless an item with the same id is already there.
 * The share button composes the item and its options as plain text for an ACTION_SEND chooser, and
 * the answer button opens SelectedAct with the checked option's id. Each getView call also loads a
 * new ad into the shared AdView.
 */
package com.milelio.test.free.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.milelio.test.free.R;
import com.milelio.test.free.act.SelectedAct;
import com.milelio.test.free.node.Items;
import com.milelio.test.free.node.Option;
import com.milelio.test.free.tools.Constant;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends BaseAdapter {

	/**
	 * With one item per page, page n takes only selectList[n]; a page past the end leaves the
	 * adapter empty.
	 */
	public static final int PAGE_SIZE = 1;
	private AdView adView;
	private Context mContext;
	/**
	 * Opened when the adapter is created and closed by the constructor after its query; MyToMail
	 * reopens it each time it runs.
	 */
	public SQLiteDatabase database = SQLiteDatabase.openDatabase(
			Constant.databaseFilename,
			null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	private List<Items> mselect_items = new ArrayList<Items>();
	/**
	 * Id of the checked option, or -1 while nothing is checked, which keeps the answer button from
	 * doing anything.
	 */
	private int btn_index = -1;
	private RadioButton radio;
	private RadioGroup group = null;
	private int mindex;
	private List<Option> mselect_options ;

	public AppAdapter(Context context, List<Items> selectList, int page,
			int index,AdView adView) {
		this.adView = adView;
		this.mContext = context;
		this.mindex = index;
		 mselect_options  = new ArrayList<Option>();

		// The bounds give i from page*PAGE_SIZE up to but not including page*PAGE_SIZE+PAGE_SIZE,
		// capped by the list size; for example, page 3 gives just i = 3.
		for (int i = page * PAGE_SIZE, iEnd = i + PAGE_SIZE; i < selectList
				.size()
				&& i < iEnd; i++) {
			mselect_items.add(selectList.get(i));

			Cursor mCursor = null;

			try {

				mCursor = database.query(Constant.tables[1], null, "iid = "
						+ selectList.get(i).id, null, null, null, null);

				if (mCursor != null) {
					int numcount = mCursor.getCount();
					mCursor.moveToFirst();

					// Cleared for each item, so mselect_options keeps only the options of the last
					// item taken.
					mselect_options.clear();
					for (int j = 0; j < numcount; j++) {
						// Columns 0 to 3 of each row go to the Option constructor in that order.
						Option option = new Option(mCursor.getInt(0),
								mCursor.getInt(1), mCursor.getString(2),
								mCursor.getString(3));
						mselect_options.add(option);
						mCursor.moveToNext();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(mCursor!=null)
					mCursor.close();
				database.close();
			}
		}
	}

	public int getCount() {
		return mselect_items.size();
	}

	public Object getItem(int position) {
		return mselect_items.get(position);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(int position, View view, ViewGroup parent) {
		final Items items = mselect_items.get(position);

		final AppItem item;
		if (view == null) {
			// A new row inflates the layout once and caches its views in an AppItem tag; a
			// recycled row reuses them.
			view = LayoutInflater.from(mContext).inflate(R.layout.select_item,
					null);
			item = new AppItem();
			item.select_share = (Button) view.findViewById(R.id.select_share);
			item.select_share.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.share_bg_n));
			item.select_fav = (Button) view.findViewById(R.id.select_fav);
			item.select_fav.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.favorite_n));
			item.select_answer = (Button) view.findViewById(R.id.select_answer);
			item.select_answer.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.answer_n));
			item.select_radio = (LinearLayout) view
					.findViewById(R.id.select_radio);
			item.select_text = (TextView) view.findViewById(R.id.select_text);
			item.select_contenu = (TextView) view
					.findViewById(R.id.select_contenu);
			
			
			view.setTag(item);
		} else {
			item = (AppItem) view.getTag();
		}
		item.select_text.setText(items.name);
		
		item.select_contenu.setText(Html.fromHtml(items.des));
		adView.loadAd(new AdRequest());
		item.select_fav.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				boolean isSave = false;
				// Duplicates are judged by id, not by object, so a different Items object for the
				// same question still counts as already saved.
				for (int i = 0; i < Constant.public_list_s.size(); i++) {
					if (Constant.public_list_s.get(i).id == items.id) {
						isSave = true;
						break;
					}
				}
				if (!isSave) {
					Constant.public_list_s.add(items);
					Toast
							.makeText(mContext,
									mContext.getText(R.string.save_ok), 300)
							.show();
				} else {
					Toast
							.makeText(mContext,
									mContext.getText(R.string.save_no), 300)
							.show();
				}

			}
		});
		item.select_fav.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN shows the pressed image; any other action, including moves,
				// restores the normal one, and returning false lets the click listener still fire.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					item.select_fav.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.favorite_p));
				} else {
					item.select_fav.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.favorite_n));
				}
				return false;
			}
		});

		 item.select_share.setOnClickListener(new View.OnClickListener() {
			
			  public void onClick(View view) { 
					  Log.e("", "id: "
					  +items.id+"--sid--"+items.sid);
					 MyToMail(items.id)
					  ; }
			 
		});
		item.select_share.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					item.select_share.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.share_bg_p));
				} else {
					item.select_share.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.share_bg_n));
				}
				return false;
			}
		});

		// The radio group is built once per adapter, so only the first view to reach this point
		// gets the options; each radio takes its option's id, which is the value btn_index and
		// SelectedAct later receive.
		if (group == null) {
			group = new RadioGroup(mContext);
			for (int i = 0; i < mselect_options.size(); i++) {
				radio = new RadioButton(mContext);
				radio.setId(mselect_options.get(i).id);
				radio.setText(mselect_options.get(i).name);
				radio.setTextColor(Color.BLACK);
				radio.setButtonDrawable(R.drawable.radiobutton_bg);
				group.addView(radio);
			}
			group
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						public void onCheckedChanged(RadioGroup group,
								int checkedId) {

							btn_index = checkedId;
						}

					});
			item.select_radio.addView(group);
		}

		item.select_answer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				if (btn_index != -1) {
					
					mContext.startActivity(
							new Intent(mContext, SelectedAct.class)
							.putExtra("checkedId", btn_index)						
							);

				}
			}
		});
		item.select_answer.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					item.select_answer.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.answer_p));
				} else {
					item.select_answer.setBackgroundDrawable(mContext.getResources()
							.getDrawable(R.drawable.answer_n));
				}
				return false;
			}
		});

		return view;
	}

	private void MyToMail(int id) {

		// Reopened here because the constructor closed it; the finally block closes it again after
		// both queries.
		database = SQLiteDatabase.openDatabase(
				Constant.databaseFilename,
				null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		StringBuffer sBuffer = new StringBuffer();
		Cursor mCursor = null, mCursor2 = null;
		String title = "";
		try {
			mCursor = database.query(Constant.tables[2], null, "id = " + id,
					null, null, null, null);

			if (mCursor != null) {
				mCursor.moveToFirst();
				// Column 2 becomes the mail subject, and columns 2 and 3 become the first lines of
				// the body; on an empty result the read throws, the exception is printed, and the
				// chooser still opens with an empty subject and no body.
				title = mCursor.getString(2);
				sBuffer.append("<br>" + mCursor.getString(2) + "<br>"
						+ mCursor.getString(3) + "<br><br>");
			}

			// Each option row of the question adds its columns 2 and 3 as two lines followed by a
			// blank one.
			mCursor2 = database.query(Constant.tables[1], null, "iid = " + id,
					null, null, null, null);

			if (mCursor2 != null) {
				int n = mCursor2.getCount();

				mCursor2.moveToFirst();

				for (int i = 0; i < n; i++) {
					sBuffer.append("<br>" + mCursor2.getString(2) + "<br>"
							+ mCursor2.getString(3) + "<br><br>");
					mCursor2.moveToNext();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(mCursor!=null)
				mCursor.close();
			if(mCursor2!=null)
				mCursor2.close();
			database.close();
		}
		// Html.fromHtml turns the <br> markup into line breaks, and String.valueOf drops the
		// styling, so the mail gets plain text.
		this.ToEmail(title,
				String.valueOf(Html.fromHtml(sBuffer.toString())));
	}

	private void ToEmail(String title, String con) {
		Intent intent_Email = new Intent(Intent.ACTION_SEND);
		intent_Email.putExtra(Intent.EXTRA_TEXT, con);
		intent_Email.putExtra(Intent.EXTRA_SUBJECT, title);
		intent_Email.setType("text/plain");
		// The chooser lets the user pick the sending app, and its title comes from
		// R.string.Client.
		mContext.startActivity(Intent.createChooser(intent_Email, mContext
				.getText(R.string.Client)));
	}

	class AppItem {
		LinearLayout select_radio;
		TextView select_text, select_contenu;
		Button select_answer, select_fav, select_share;
	}
}
