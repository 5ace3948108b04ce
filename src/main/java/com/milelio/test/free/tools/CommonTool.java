/*
 * Two static checks, through ConnectivityManager, of whether the active network is connected; both
 * return false when there is no active network.
 */
package com.milelio.test.free.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonTool {
	/**
	 * Starts true and drops to false when there is no active network or it isn't connected.
	 */
	public static boolean hasInternet(Context cx){
		boolean isConnected=true;
		ConnectivityManager cm = (ConnectivityManager) cx
               .getSystemService(Context.CONNECTIVITY_SERVICE);
       NetworkInfo net = cm.getActiveNetworkInfo();
       if (!(net != null && net.isConnected())) {
    	   isConnected=false;
       }
	   return  isConnected;
	}
	public static boolean isNetworkAvailable(Context cx) {  
        ConnectivityManager cm = (ConnectivityManager) cx  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo info = cm.getActiveNetworkInfo();  
        return (info != null && info.isConnected());  
    }
}
