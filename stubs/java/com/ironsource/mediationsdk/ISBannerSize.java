// Stand-in for the IronSource SDK, which no registry here serves: the banner size that the app names.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize RECTANGLE = new ISBannerSize();
}
