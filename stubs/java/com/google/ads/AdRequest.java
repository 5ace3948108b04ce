// Stand-in for the legacy AdMob SDK's AdRequest (an ad service, not served here): it carries nothing.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
