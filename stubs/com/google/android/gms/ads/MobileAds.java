// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// There is no ad server: nothing is initialised and no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
