// Stand-in for the AdMob SDK, which no registry here serves: the banner sizes that the app names.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
}
