/*
 * Gives the app's screens a shared frame: a banner ad, a back button, a header image picked by
 * Constant.Click_NUM, a strip of promotional images that rotates, and a version check. Subclasses
 * run onCreate, which records the screen width, then set their layout, then call initView and
 * initGG. GetHttpBuf fetches on a worker thread and passes the body to HttpClientCallBack on the
 * UI thread. From there the reply either opens the version dialog, schedules a retry, downloads
 * images into the static gglist through loadAds, or starts switchTask on the timer. The destroyed
 * flag and the timer's lock stop a late reply from scheduling work after onDestroy cancels the
 * timer.
 */
package com.milelio.test.free.act;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.milelio.test.free.R;
import com.milelio.test.free.tools.Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeaderAct extends Activity implements AdListener,ViewSwitcher.ViewFactory{
	// ======Views=========================
	static public int TabNum=0;
	/**
	 * Null until initView finds it in the subclass's layout, so onResume and onDestroy both test
	 * for null first.
	 */
	public AdView adView=null;
	/**
	 * Screen width in pixels, set in onCreate; makeView uses it to size each rotating image.
	 */
	public int width=0;
	public ImageView image1;
	public Button   back1,about1;
	private ImageSwitcher mSwitcher;
	/**
	 * Index of the next ad to show. After each switch it points one past the shown ad, which is
	 * why the click handler in makeView reads i-1.
	 */
	private int i=0;
	/**
	 * Static, so ads downloaded by one screen are reused by later screens of this class. initlist
	 * creates it once, and loadAds holds its lock while filling it.
	 */
	public static List<ggNode> gglist;
	/**
	 * Each screen has its own timer, used for the rotation and for retries; onDestroy cancels it.
	 */
	Timer timer=new Timer();
	// set at onDestroy, which cancels the timer: a late answer then schedules nothing on it
	private volatile boolean destroyed=false;
	
	/**
	 * Runs on the timer thread but posts the swap to the UI thread, where views may be changed.
	 * With three ads it shows 0, 1 and 2; then i reaches 3, which is past size-1, so it wraps to
	 * 0.
	 */
	TimerTask switchTask=new TimerTask(){
		@Override
		public void run() {
			HeaderAct.this.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(i>gglist.size()-1){
	    				i=0;
	    			}
					mSwitcher.setImageDrawable(gglist.get(i).img);
					
					// makeView hides the switcher, and it becomes visible only here, after i is
					// about to become at least 1, so a tap never reads index -1.
					mSwitcher.setVisibility(View.VISIBLE);
					
					i++;
				}});
		}
	};
    @Override
	protected void onDestroy() {
		// Setting the flag and cancelling happen under the timer's lock. loadAds holds the same
		// lock while it checks the flag and schedules, so it cannot schedule on a cancelled timer.
		synchronized(timer){
			destroyed=true;
			timer.cancel();
		}
		if(adView!=null)
	    	adView.destroy();
		super.onDestroy();
	}
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wm = getWindowManager(); 
		Display display=wm.getDefaultDisplay();
		// Read before any layout exists because makeView needs it later.
		width=display.getWidth();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the banner each time the screen returns; skipped while initView has not run.
		if(adView!=null){
			adView.loadAd(new AdRequest());
		}
	}
	
	/**
	 * Looks views up by id, so subclasses must call it after setContentView. The header image is
	 * Constant.know_images at Constant.Click_NUM, which subclasses set before this call.
	 */
	public void initView(){
		adView    = (AdView) findViewById(R.id.adView); 
		adView.loadAd(new AdRequest());  
		
		
		back1=(Button)findViewById(R.id.back1);
		about1=(Button)findViewById(R.id.about1);
		
		image1=(ImageView)findViewById(R.id.image1); 
		image1.setBackgroundResource(Constant.know_images[Constant.Click_NUM]);
		
		back1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Closes only this screen; the one below it on the back stack shows again.
				HeaderAct.this.finish();
			}
		});
	}

	@Override
	public void onDismissScreen(Ad arg0) {
    	// These AdListener callbacks only write to the log and change no state.
    	Log.e("onDismissScreen","--全屏onPresentScreen提出的活动已被驳回，控制返回到您的应用程序--"+arg0);
		
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		Log.e("onFailedToReceiveAd","--当loadAd已经失败--"+arg0+"---"+arg1);
		
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
    	Log.e("onLeaveApplication","--所谓广告触摸时将推出一个新的应用程序-"+arg0);
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
    	Log.e("onPresentScreen","--当一个活动中创建您的应用程序前，一个全屏幕的广告UI呈现在他们感人的广告用户调用--"+arg0);
	}

	@Override
	public void onReceiveAd(Ad arg0) {
    	Log.e("onReceiveAd","--当AdView.loadAd已成功发送。--"+arg0);
		
	}


	/**
	 * Static and synchronized because all screens share gglist and TabNum. TabNum goes from 0 to 1
	 * only on the first call, which makes initGG request the version file. Any version callback
	 * then raises it to 2, so later screens skip the check.
	 */
	public static synchronized void initlist(){
		if(gglist==null)
			gglist=new ArrayList<ggNode>();
		
		if(TabNum==0){
			TabNum=1;
		}
	}
	
	/**
	 * Must follow setContentView and initView, since it adds the switcher to mainLayout from the
	 * layout. Without a connection nothing is fetched and the switcher stays hidden.
	 */
	public void initGG(){
		initlist();
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
	     
        // Assigned before setFactory because setFactory calls makeView, which uses mSwitcher.
        mSwitcher = new ImageSwitcher(this);
        
        mainLayout.addView(mSwitcher);
        
        mSwitcher.setFactory(this);
        
        mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_enter)); 
        mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_exit));
        
        // The ad request carries id "2" and the version request id "1"; HttpClientCallBack
        // branches on that id.
        if(isNetworkAvailable(this)){
			 GetHttpBuf("http://push.service.example/api/ad/getad/pid/130/tid/11","2");//推送广告
			 if(TabNum==1){
				 GetHttpBuf("http://push.service.example/json_xml/version/71.json","1");//检查更新
			 }
		 }
        
	}
	
    /**
     * One promotional entry. url is opened when the image is tapped, src is the address the image
     * came from, and img is the decoded picture, null when nothing was read.
     */
    class ggNode{
    	public String src;
    	public String url;
    	public Drawable img;
    	
    	public ggNode(){
    		
    	}
    	public ggNode(String _url,String _src,Drawable _img){
    		src=_src;
    		url=_url;
    		img=_img;
    	}
    	
    }


	/**
	 * Called from GetHttpBuf's worker thread, with an empty buf after a failure. It switches to
	 * the UI thread before touching any state.
	 */
	public void HttpClientCallBack(final String buf,final String id){
		runOnUiThread(new Runnable(){
            public void run() {
            	if(id.equals("1")){
            		// Counted even when buf is empty, so a failed version check is not repeated by
            		// the next screen.
            		TabNum++;
            		updateVer(buf);
            	}else if(!destroyed){
            		// Each failure schedules one more try, so a lasting outage retries every 8
            		// seconds until the screen is destroyed.
            		if(buf.equals("")){
            			// asked again after one rotation period, on the screen's timer
            			timer.schedule(new TimerTask(){
            				@Override
            				public void run() {
            					GetHttpBuf("http://push.service.example/api/ad/getad/pid/130/tid/11","2");//推送广告
            				}
            			}, 8000);
            		}else{
            			// If an earlier screen already filled the list, the answer is not parsed
            			// and rotation starts at once from the cached images.
            			if(gglist.size()<1){
            				// the ad images are downloaded off the UI thread, one screen's answer at a time
            				new Thread(){
            					public void run(){
            						synchronized(gglist){
            							loadAds(buf);
            						}
            					}
            				}.start();
	            		}else{
	            			timer.schedule(switchTask, 1000, 8000);
	            		}
            		}
            	}
            }
		});
	}
	
	
	/**
	 * Runs on a worker thread while holding gglist's lock. Each "msg" entry that has an "img"
	 * array uses the first element of that array. Its "url" becomes the tap link and its "src" the
	 * image to download; either stays empty when absent. A parse error ends the loop but keeps the
	 * entries already added.
	 */
	private void loadAds(String buf){
		if(!buf.equals("")&&buf!=null){
        	try {
				JSONObject json=new JSONObject(buf);
				// another screen's answer may have filled the list meanwhile
				if(json.has("msg")&&gglist.size()<1){
					 JSONArray jArray = json.getJSONArray("msg");
					 for(int i=0;i<jArray.length();i++){
						 JSONObject jsonImg=jArray.getJSONObject(i);
						 if(jsonImg.has("img")){
							 JSONObject subObj=jsonImg.getJSONArray("img").getJSONObject(0);
							 String down="";
							 String src="";
							 if(subObj.has("url")){
								 down=subObj.getString("url");
							 }
							 if(subObj.has("src")){
								 src=subObj.getString("src");
							 }
							 ggNode node=new ggNode(down,src,loadImageFromUrl(src));
							 gglist.add(node);
						 }
					 }
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Rotation starts only if at least one entry was added and the screen still exists.
			synchronized(timer){
				if(gglist.size()>0&&!destroyed){
					timer.schedule(switchTask, 1000, 8000);
				}
			}
        }
	}
	
	/**
	 * Reads exactly the announced content length in chunks of at most 10 KB; for 25000 bytes the
	 * reads ask for 10240, 10240 and 4520. A stream that ends early leaves a shorter array, which
	 * is still decoded. Any exception leaves the result null.
	 */
	private Drawable loadImageFromUrl(String url){
	    Drawable d = null;
	    HttpURLConnection conn = null;
	    InputStream is = null;
	    try {
	        URL picUrl = new URL(url);
	        conn = (HttpURLConnection) picUrl.openConnection();
	        conn.setRequestMethod("GET");
	        // Only the connect wait is limited here, to 20 seconds.
	        conn.setConnectTimeout(20 * 1000);
	        conn.connect();
	        is = conn.getInputStream();
	        int length = conn.getContentLength();
	        // without a known length no image is loaded
	        if(length > 0) {
	            int len = -1;
	            int destPos = 0;
	            ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 10 * 1024));
	            byte[] temp = new byte[10 * 1024];
	            while(destPos < length && (len = is.read(temp, 0, Math.min(temp.length, length - destPos))) > 0) {
	                bos.write(temp, 0, len);
	                destPos += len;
	            }
	            byte[] imgData = bos.toByteArray();
	            d = new BitmapDrawable(BitmapFactory.decodeByteArray(imgData, 0, imgData.length));
	        }
	     } catch (SocketTimeoutException e) {
	     } catch (MalformedURLException e) {
	        e.printStackTrace();
	     } catch (IOException e) {
	            e.printStackTrace();
	     } finally {
		     // Runs after success and failure alike, so the stream and connection are released
		     // either way.
		     try {
		          if(is != null) {
		                 is.close();
		          }
		          if(conn != null) {
		               conn.disconnect();
		          }
		     } catch (IOException e) {
		          e.printStackTrace();
		        }
            }
	    return d;
    }

	
    /**
     * Each call starts its own thread and its own client, and shuts the client down when the
     * request ends. A 200 reply reaches HttpClientCallBack with its body, any exception sends an
     * empty string, and any other status sends nothing.
     */
    public void GetHttpBuf(final String _url,final String id){
    	 Thread mthread=new Thread(){   	
	    	 @Override
	    	 public void run() { 
	    		 try {
			    		SchemeRegistry schemeRegistry = new SchemeRegistry();  	
		    	 		SocketFactory sf=PlainSocketFactory.getSocketFactory(); 	
		    	 		// Only the http scheme on port 80 is registered, which both service
		    	 		// addresses use.
		    	 		schemeRegistry.register(new Scheme("http", sf, 80));
		    	 		HttpParams params=new BasicHttpParams();
		    	 		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		    	 		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		    	 		HttpProtocolParams.setHttpElementCharset(params, HTTP.UTF_8);
		    	 		HttpProtocolParams.setUseExpectContinue(params, false);
		    	 		// Connecting waits up to 10 seconds. The retry handler repeats a failed
		    	 		// request up to 3 times, but not one that was already sent in full.
		    	 		HttpConnectionParams.setConnectionTimeout(params, 10000); 
		    	 		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
		    	 		DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);
		    	 		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, false));
		    	 		HttpGet request=new HttpGet(_url);
		    	 		try {
		    	 			HttpResponse response=httpClient.execute(request); 	
		    	 			if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
		    	 				final String buf=EntityUtils.toString(response.getEntity(),"utf-8");
		    	 				HeaderAct.this.HttpClientCallBack(buf,id);
		    	 			}	    	 			
		    			} catch (Exception e) {
		    	 			e.printStackTrace();
		    	 			HeaderAct.this.HttpClientCallBack("",id);
		    			} finally {
		    				ccm.shutdown();
		    			}
	    		 }catch(Exception e){
	    			 e.printStackTrace();
	    			 HeaderAct.this.HttpClientCallBack("",id);
	    		 } 
	    	 }
    	 };
    	 mthread.start();
    }
    
    /**
     * Compares the installed versionName with "ver" as text, so any difference, older or newer,
     * shows the dialog; installed 1.0 against "ver" 1.1 shows it. A reply without "url" shows
     * nothing. The message is "des", or, when that is empty, the current and new versions.
     */
    private void updateVer(String ver){
    	if(!ver.equals("")&&ver!=null){
    	try {
			final String vName = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
			JSONObject json=new JSONObject(ver);
			if(json.has("ver")){
				jsver=json.getString("ver");
				if(!vName.equals(jsver)){
					if(json.has("url")){
						if(json.has("des")){
							jsdes=json.getString("des");
						}
						if(jsdes.equals("")){
							jsdes=getText(R.string.up_dangqian)+vName+"\n"+getText(R.string.up_xin)+jsver;
						}
						final String urlString=json.getString("url");
						new AlertDialog.Builder(HeaderAct.this)
			              .setIcon(android.R.drawable.ic_dialog_alert)
			              .setTitle(getText(R.string.up_title)).setMessage(jsdes)
			              .setPositiveButton(getText(R.string.up_enter), new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                	// The positive button hands the url to whatever app handles
			                	// ACTION_VIEW; the negative one only closes the dialog.
			                	Uri uri = Uri.parse(urlString);  		  		
			                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
			                    HeaderAct.this.startActivity(intent);
			                }
			              })
			              .setNegativeButton(getText(R.string.up_canel), new DialogInterface.OnClickListener() {
			                public void onClick(DialogInterface dialog, int whichButton) {
			                }
			              }).show();
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    }
    
    Toast 				msgToast;
    private LinearLayout        mainLayout;
    String 				url="";
    String 				jsdes="";
    String 				jsver="";
    
      /**
       * True only when an active network exists and is connected; it does not check whether the
       * servers can be reached.
       */
      public static boolean isNetworkAvailable(Context cx) {  
    	    ConnectivityManager cm = (ConnectivityManager) cx  
    	            .getSystemService(Context.CONNECTIVITY_SERVICE);  
    	    NetworkInfo info = cm.getActiveNetworkInfo();  
    	    return (info != null && info.isConnected());  
    	}  

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(HeaderAct.this);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Keeps a 640 by 100 proportion: a 720-pixel-wide screen gives 720*100/640 = 112 after
        // integer division.
        int height=width*100/640;
        imageView.setLayoutParams(new ImageSwitcher.LayoutParams(width, height));
        mSwitcher.setVisibility(View.GONE);
        imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// i has already moved past the shown ad, so i-1 is the one on screen. An empty url
				// makes the tap do nothing.
				String url=gglist.get(i-1).url;
				if(!url.equals("")){
					Uri uri = Uri.parse(url);  		  		
	                Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	                startActivity(intent);
				}
			}
		});
        return imageView;
	}
}
