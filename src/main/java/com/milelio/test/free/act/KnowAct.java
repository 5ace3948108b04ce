/*
 * Shows one text entry from Constant.tables[0], chosen by the "position" extra, with its menu
 * image, inside HeaderAct's frame. The image and the next button both open ItemsAct with the same
 * number. The about button, made visible here, opens Aboutus.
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
import com.milelio.test.free.tools.Constant;

/*
 * 知识act
 */
public class KnowAct extends HeaderAct implements View.OnClickListener {

	private SQLiteDatabase database = null;

	// 接收各个页数的数字
	private int index = 1;
	private TextView kTextView;
	private ImageView kImageView;
	private Button kButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = SQLiteDatabase.openDatabase(
				Constant.databaseFilename, null,
				SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		// Requires extras carrying "position". The value also goes into Constant.Click_NUM, which
		// HeaderAct.initView reads for the header image.
		index = this.getIntent().getExtras().getInt("position");
		Constant.Click_NUM=index;
		setContentView(R.layout.know);
		// initView must run before QueryData, which writes into kTextView.
		initView();
		QueryData();
	}
	@Override
	protected void onResume() {
		super.onResume();

		if (database == null) {
			database = SQLiteDatabase.openDatabase(
					Constant.databaseFilename, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
	}
	
	public void initView() {
		super.initView();
		kTextView = (TextView) findViewById(R.id.K_text);
		kImageView = (ImageView) findViewById(R.id.k_image);
		// index picks the image directly, so it must be a valid position in Constant.menu_images.
		kImageView.setBackgroundResource(Constant.menu_images[index]);
		kImageView.setOnClickListener(this);
		about1.setVisibility(View.VISIBLE);
		about1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(KnowAct.this, Aboutus.class));
			}
		});
		kButton = (Button) findViewById(R.id.k_next);
		kButton.setOnClickListener(this);
		initGG();
	}

	public void initData() {
		

	}

	// 按id查询并显示正文
	public void QueryData() {
        Cursor mCursor = null;
		try {
			// If no row has this id, getString throws; the error is logged and the text keeps its
			// layout default.
			mCursor = database.query(Constant.tables[0], null, "id = " + index,
					null, null, null, null);

			mCursor.moveToFirst();

			String ss = mCursor.getString(2);
			// Html.fromHtml parses column 2 as markup and String.valueOf keeps only the plain
			// text, so styling is dropped.
			kTextView.setText(String.valueOf(Html.fromHtml(ss)));

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(mCursor!=null)
				mCursor.close();
			// The database is closed after this one query, whether or not it succeeded.
			database.close();
		}
	}


	/**
	 * Both clickable views open the same item list for this entry.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.k_next:
			startActivity(new Intent(KnowAct.this, ItemsAct.class).putExtra(
					"index", index));
			break;
		case R.id.k_image:
			startActivity(new Intent(KnowAct.this, ItemsAct.class).putExtra(
					"index", index));
			break;
		default:
			break;
		}
	}

}
