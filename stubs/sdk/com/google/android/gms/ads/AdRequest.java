// Stand-in for Google Mobile Ads (an ad service): an ad request that asks nothing of anyone.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
