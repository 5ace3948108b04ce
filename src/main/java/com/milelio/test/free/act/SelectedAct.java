/*
 * Shows the answer for one chosen option: onCreate reads the option id passed as "checkedId",
 * loads every option that shares that option's iid, and initView then finds the chosen one in that
 * list and displays its answer text and an image picked by its position. QueryData closes the
 * database once it has read, and it also publishes its list in Constant.public_list_op. The next
 * button moves on to CountAct.
 */
package com.milelio.test.free.act;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milelio.test.free.R;
import com.milelio.test.free.node.Option;
import com.milelio.test.free.tools.Constant;

import java.util.ArrayList;
import java.util.List;

public class SelectedAct extends HeaderAct {

	private SQLiteDatabase database = null;
	private List<Option> mList = new ArrayList<Option>();
	private int index = 1;
	/**
	 * Position of the chosen option inside mList; initView advances it from its current value
	 * without resetting it, so it starts at 0 only on the first call.
	 */
	private int i = 0;
	private TextView kTextView;

	private Button kButton;
	private ImageView kImageView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = SQLiteDatabase.openDatabase(
				Constant.databaseFilename, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// The extra is the id of an Option row, which AppAdapter's answer button takes from the
		// checked radio button; QueryData reads index, so it must be set first.
		index = getIntent().getExtras().getInt("checkedId");
		setContentView(R.layout.know);
		mList = this.QueryData();
		
		this.initView();
	}

	protected void onResume() {
		super.onResume();
		if(database == null){
		database = SQLiteDatabase.openDatabase(
						Constant.databaseFilename, null,
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}

	public void initView() {
		super.initView();
		Option option;
		// find the position of the checked option in the list
		for (; i < mList.size(); i++) {
			option = mList.get(i);
			if (option.id == index) {
				break;
			}

		}
		
		kTextView=(TextView)findViewById(R.id.K_text);
		kTextView.setText(String.valueOf(Html.fromHtml(mList.get(i).answer)));
		
		kImageView=(ImageView)findViewById(R.id.k_image);
		// The image array is indexed one past the list position, so the first option (position 0)
		// uses select_images[1].
		kImageView.setBackgroundResource(Constant.select_images[i+1]);
		kButton=(Button)findViewById(R.id.k_next);
		kButton.setBackgroundDrawable(this.getResources().getDrawable(
				R.drawable.otherans_bg));
		kButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				startActivity(new Intent(SelectedAct.this, CountAct.class));
			}
		});

		initGG();
	}

	public void initData() {

	}

	public List<Option> QueryData() {
		Cursor mCursor = null;
		try {
			// Selects the siblings of the chosen option: with index 12 whose row has iid 3, the
			// query returns every row of tables[1] whose iid is 3.
			String s = "(select iid from option where id=" + index + ")";
			mCursor = database.query(Constant.tables[1], null, "iid = " + s,
					null, null, null, null);
			int numcount = mCursor.getCount();
			mCursor.moveToFirst();
			for (int i = 0; i < numcount; i++) {
				Option option = new Option(mCursor.getInt(0),
						mCursor.getInt(1), mCursor.getString(2),
						mCursor.getString(3));
				mList.add(option);
				mCursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(mCursor!=null)
				mCursor.close();
			database.close();
		}
		Constant.public_list_op = mList;
		return mList;

	}

}
