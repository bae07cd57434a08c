// Stand-in for Facebook Audience Network (an ad service): the callbacks of a native ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
}
