// Stand-in for the IronSource SDK, which no registry here serves: why an ad did not come.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;

    public IronSourceError(int errorCode, String errorMessage) {
    }
}
