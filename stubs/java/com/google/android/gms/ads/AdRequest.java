// Stand-in for the AdMob SDK, which no registry here serves: an ad request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** What every load of the stand-ins reports: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
