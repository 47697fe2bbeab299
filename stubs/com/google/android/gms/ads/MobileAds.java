// Stand-in for Google Mobile Ads (no served version holds the API the app calls): no ads service.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
