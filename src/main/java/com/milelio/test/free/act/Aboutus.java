/*
 * Shows an about page in a WebView loaded from a bundled HTML asset and fills it with a list of
 * apps fetched as XML from a remote server. When the page finishes loading and the network is up,
 * a background thread downloads the XML, the inner SAX handler rebuilds the shared static list,
 * LoadListData turns it into a JSON string in datas, and mHandler then runs LoadMenu on the main
 * thread to pass that string to the page's about() JavaScript function. datas is saved to shared
 * preferences on stop and read back on resume. Links tapped in the page arrive as encoded JSON,
 * and their url opens in another app.
 */
package com.milelio.test.free.act;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.milelio.test.free.R;
import com.milelio.test.free.node.AboutItem;
import com.milelio.test.free.tools.CommonTool;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Aboutus extends Activity{
	private WebView mWebView;
	private Button back ;
	private ProgressDialog mProgress;

	/**
	 * Fallback JSON holding one placeholder entry with empty fields, used by LoadMenu when there
	 * is no usable data.
	 */
	private final String definition = "[{\"list\":[{\"name\":\"加载中...\",\"info\":\"\",\"img\":\"\",\"url\":\"\"}],\"type\":\"软件\"}]";
	/**
	 * JSON text handed to the page; static so it outlives the activity, and written by loadDatas,
	 * LoadListData and LoadMenu on different threads.
	 */
	private static String datas = null;
	
	/**
	 * Rebuilt by the SAX handler on each parse and read by LoadListData.
	 */
	private static ArrayList<AboutItem> list = new ArrayList<AboutItem>();

	private Handle mHandle = null;
	/**
	 * Item being parsed; characters appends text to it between an app start tag and its end tag.
	 */
	private static AboutItem ai = null;

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the last saved JSON so LoadMenu can show it when no fresh download replaces it.
		loadDatas();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Persists datas so the list survives a restart.
		saveDatas();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		AdView adView = (AdView)this.findViewById(R.id.adView);
	    adView.loadAd(new AdRequest());
		mHandle = new Handle(this);
		// The spinner stays up until LoadMenu dismisses it.
		mProgress = new ProgressDialog(this);
        mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgress.setMessage(this.getText(R.string.toast_msg));
        mProgress.show();
		initView();
		// Without a connection no download starts, so this message makes LoadMenu show cached or
		// placeholder data and close the dialog.
		if(!CommonTool.hasInternet(this)){
			Toast.makeText(Aboutus.this, this.getText(R.string.net_error), Toast.LENGTH_LONG).show();
			mHandler.sendMessage(mHandler.obtainMessage());
		}
	}

	public void initView(){
		mWebView = (WebView) findViewById(R.id.webview);
		// The page must define the about() function that LoadMenu calls.
		mWebView.loadUrl("file:///android_asset/docroot/about.html");
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		mWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// the part after the fixed prefix is a JSON object with quotes encoded as %22
				String newurl = url.substring("http://app.demo.example/".length());
				Log.d("+++", "  "+newurl.replaceAll("%22", "\""));
				try {
					JSONObject jsonObject = new JSONObject(newurl.replaceAll("%22", "\""));
					// A missing or empty url opens nothing, but the tap is still consumed by
					// returning true.
					if(jsonObject.isNull("url") || "".equals(jsonObject.getString("url"))){
					} else {
						Uri uri = Uri.parse(jsonObject.getString("url"));
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Returning true keeps the WebView from navigating to the link itself.
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// At 100 the page is loaded, so about() exists by the time LoadMenu calls it.
				if (progress == 100) {
					if(CommonTool.hasInternet(Aboutus.this)){
						// fetched off the UI thread; LoadListData hands the list to the page through mHandler
						new Thread(){
							public void run(){
								HttpGet();
								LoadListData();
							}
						}.start();
					}
				}
			}
		});
	}
	
	/**
	 * Reads the whole response into memory byte by byte, then parses from that buffer; network and
	 * parse errors are only logged, leaving list as the parse left it.
	 */
	private void HttpGet() {
		InputStream is = null;
		try {
			URL myURL = new URL("http://api.vendor.example/apps_android.xml");
			URLConnection ucon = myURL.openConnection();
			is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
        	// 50 is only the starting capacity; the buffer grows as bytes are appended.
        	ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			mHandle.parserData(new ByteArrayInputStream(baf.toByteArray()));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(is != null) is.close();
			} catch (IOException e) {}
		}
	}
	
	class Handle extends DefaultHandler {
		private Context context;
		public Handle(Context context) {
			this.context = context;
		}

		public void parserData(InputStream buf) {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which the element checks
			// compare against.
			spf.setNamespaceAware(true);
			SAXParser sp;
			try {
				sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				xr.setContentHandler(this);
				// A reader-based source decodes as UTF-8 whatever encoding the XML declares.
				InputStreamReader isr = new InputStreamReader(buf, "utf-8");
				InputSource is = new InputSource(isr);
				xr.parse(is);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * True only between an app start tag and its end tag, so text outside app elements is
		 * ignored.
		 */
		boolean infoS = false;
		@Override
		public void startDocument() throws SAXException {
			// Clearing at the start of each document makes a refetch replace the list instead of
			// appending to it.
			list.clear();
			super.startDocument();
		}
		
		@Override
		public void startElement(String uri, String localName, String name, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, name, attributes);
			if("app".equals(localName)){
				infoS = true;
				ai = new AboutItem();
				// url, icon and name come from attributes; info is built from the element's text.
				ai.url = attributes.getValue("url");
				ai.icon = attributes.getValue("icon");
				ai.name = attributes.getValue("name");
				list.add(ai);
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String name) throws SAXException {
			super.endElement(uri, localName, name);
			if("app".equals(localName)){
				infoS = false;
			}
		}
		
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			super.characters(ch, start, length);
			if(infoS){
				if(ch != null && ch.length > 0){
					// The parser may deliver one text run in several chunks, so the pieces are
					// concatenated.
					ai.info = ai.info + new String(ch, start, length);
				}
			}
		}
	}
	
	/**
	 * Created on the main thread, so handleMessage runs LoadMenu where the WebView and dialog may
	 * be touched.
	 */
	final Handler mHandler = new Handler() {  
        @Override  
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);
            LoadMenu();
        }  
	};
	
	
	
	private void LoadMenu(){ 
		// An empty list, empty string or null falls back to the placeholder; otherwise newlines
		// become HTML line breaks.
		if("[{\"list\":[],\"type\":\"软件\"}]".equals(datas) || "".equals(datas) || datas == null){
			datas = definition;
		} else {
			datas = datas.replace("\n", "<br>");
		}
		// Backslashes are doubled before quotes are escaped so the JSON survives inside a
		// single-quoted JavaScript literal; e.g. \" in the JSON becomes \\" and reads back as \".
		String javascript = "javascript:about('" + datas.replace("\\", "\\\\").replace("'", "\\'") + "');";
		mWebView.loadUrl(javascript);
		mProgress.dismiss();
	}
	
	private void saveDatas(){
		SharedPreferences.Editor sharedata = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
		sharedata.putString("localdata", datas);
		sharedata.commit();
	}
	
	private void loadDatas(){
		datas = getSharedPreferences("data", Context.MODE_PRIVATE).getString("localdata", null);
	}
	
	/**
	 * String.valueOf turns a null field into the text null; e.g. Foo, newline, Bar becomes
	 * "Foo<br>Bar" with surrounding quotes.
	 */
	private static String quoteValue(String value) {
		return JSONObject.quote(String.valueOf(value).replace("\n", "<br>"));
	}
	
	/**
	 * Builds the JSON by hand as one object holding a list of entries and a fixed type.
	 */
	private void LoadListData(){
		new Thread(){  
            public void run(){  
                try {
					datas = "[{\"list\":[";
					for(int i = 0; i < list.size(); i++){
						// An entry is first while datas still equals the opening text, so only
						// later entries get a leading comma; two items give
						// [{"list":[{...},{...}],"type":...}].
						if(datas.equals("[{\"list\":[")){
							datas += "{\"name\":" + quoteValue(list.get(i).name) + ",\"info\":" + quoteValue(list.get(i).info) + ",\"img\":" + quoteValue(list.get(i).icon) + ",\"url\":" + quoteValue(list.get(i).url);
						} else {
							datas += ",{\"name\":" + quoteValue(list.get(i).name) + ",\"info\":" + quoteValue(list.get(i).info) + ",\"img\":" + quoteValue(list.get(i).icon) + ",\"url\":" + quoteValue(list.get(i).url);
						}
						datas += "}";
					}
					datas += "],\"type\":\"软件\"}]";
					// Hands the finished string to the main thread for LoadMenu.
					mHandler.sendMessage(mHandler.obtainMessage());
                } catch (Exception e) {
					e.printStackTrace();
				}
            }
		}.start();
	}
	
}
