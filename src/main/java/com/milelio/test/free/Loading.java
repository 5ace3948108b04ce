package com.milelio.test.free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.milelio.test.free.tools.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Loading extends Activity implements Runnable {
	public Handler mHandler;
	private volatile boolean runs = true;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading);
		new Thread(Loading.this).start();
		
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					mMakeTextToast(getResources().getText(R.string.str_err_nosd).toString(), true);
					break;
				case 1:
					mMakeTextToast(getResources().getText(R.string.str_err_space).toString(), false);
					// Stops the worker loop once the low-space dialog is up; its OK button
					// finishes this screen.
					runs = false;
					break;
				}
			}

		};
	}

	@Override
	public void run() {
		// Repeats about every 1.5 s until gotonext, a low-space message, a failed copy or onDestroy clears runs.
		while (runs) {
			try {
				Thread.sleep(500);
				UntieZip();
				Thread.sleep(1000);
				if (runs && readSystem()) {
					gotonext();
				}

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}

	// Stops the worker when the screen goes, for example on back, so that it opens no next screen.
	@Override
	protected void onDestroy() {
		runs = false;
		super.onDestroy();
	}

	public void gotonext() {
		Log.e("gotonext---gotonext","gotonext");
		// Cleared first so the worker loop ends instead of launching the next screen again.
		runs = false;
		Intent intent = new Intent();

		intent.setClass(Loading.this, MindActivity.class);
		startActivity(intent);

		System.gc();
		finish();
	}

	public void mMakeTextToast(String str, boolean isLong) {
		// Long text is shown as a toast; otherwise as a dialog whose OK closes this screen.
		if (isLong) {
			Toast.makeText(this, str, Toast.LENGTH_LONG).show();
		} else {
			new AlertDialog.Builder(this).setMessage(str).setPositiveButton(getResources().getText(R.string.btn_ok).toString(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					Loading.this.finish();
				}

			}).show();
		}
	}
	
	// True when the internal data partition has more than 1024 KB free.
	private boolean readSystem(){
		File path =  Environment.getDataDirectory();   
		StatFs sf = new StatFs(path.getPath());  
		long blockSize = sf.getBlockSize();  
		long blockCount = sf.getBlockCount();  
		long availCount = sf.getAvailableBlocks();  
		Log.e("111111111111", ""+blockSize);  
		Log.e("222222222222", ""+blockCount);  
		Log.e("133333333333", ""+availCount*blockSize / 1024);  
		// Example: 300 free blocks of 4096 bytes give 1,228,800 / 1024 = 1200 KB, which passes.
		return availCount*blockSize/1024 > 1024;
	}

	// Copies the bundled raw resource into the app's databases directory if it is not there yet.
	protected void UntieZip(){
		if(!readSystem()){
			// This runs on the worker thread, so the message goes through the main-thread handler.
			mHandler.sendEmptyMessage(1);
		}else{
			InputStream in = null;
			FileOutputStream out = null;
			try
			{
				File file = new File(Constant.DATABASE_PATH);
				if (!file.exists()) {
					file.mkdir();
				}
				File ff = new File(Constant.databaseFilename);
				// Copied only when absent, so an existing file is kept as is.
				if (!ff.exists()) {
					Log.e("11111111111111", "11111111111111111");
					in = this.getResources().openRawResource(R.raw.mind);
					out = new FileOutputStream(Constant.databaseFilename);
					byte[] buff = new byte[1024 * 1024];

					int readcount = 0;        
					// read returns -1 at end of stream, which ends the loop.
					while( (readcount = in.read(buff))>0 ){
						out.write(buff,0,readcount);
					}
					out.close();                            
					in.close();
				}
			}
			catch(Exception e){
				// A failed copy closes its streams, drops the partial file and stops here with the storage error.
				e.printStackTrace();
				try {
					if (out != null) out.close();
					if (in != null) in.close();
				} catch (IOException e1) {}
				new File(Constant.databaseFilename).delete();
				runs = false;
				mHandler.sendEmptyMessage(0);
			}
		}
	}

}
