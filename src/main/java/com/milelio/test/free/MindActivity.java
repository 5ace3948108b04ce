/*
 * Shows the main menu: a list with a banner ad and a header row whose button opens the store
 * screen. Back presses are intercepted so that leaving takes two presses close together, with a
 * toast after the first.
 */
package com.milelio.test.free;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.milelio.test.free.act.HeaderAct;
import com.milelio.test.free.act.StoreAct;
import com.milelio.test.free.adapter.MenuHolderAdapter;

public class MindActivity extends HeaderAct {
	ListView listView;

	public Handler mHandler;
	
	public AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.menu_list);
		adView = (AdView)findViewById(R.id.adView);
		adView.loadAd(new AdRequest());
		listView = (ListView) findViewById(R.id.menu_list);
		
		MenuHolderAdapter menuAdapter = new MenuHolderAdapter(this,this,adView);
		
		View mRootview = LayoutInflater.from(this).inflate(R.layout.menu_header, null);
		Button Buysave = (Button)mRootview.findViewById(R.id.btn_save);
		Buysave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MindActivity.this, StoreAct.class));
			}
		});
		
		// Older Android versions of ListView accept a header view only before setAdapter, so this
		// call must stay above it.
		listView.addHeaderView(mRootview, null, true);
		
		listView.setAdapter(menuAdapter);
						
		// Messages sent to this handler are received and ignored.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};
		initGG();
	}	

	/**
	 * Starts at zero, so the first back press always shows the toast. For example, presses 1500 ms
	 * apart exit, while presses 2500 ms apart show the toast again and restart the window.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// A second back press within two seconds exits the app.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), getText(R.string.exit), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				// After finish, this ends the whole process rather than only this screen.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
