// Stand-in for Google Mobile Ads: a request carries nothing, every request gets an ad.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
