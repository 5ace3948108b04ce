// Stand-in for the legacy AdMob SDK's Ad (an ad service, not served here): it serves no ad.
package com.google.ads;

public interface Ad {
}
