// Stand-in for Google Mobile Ads (not served here): an ad request, which carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The code of a load that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
