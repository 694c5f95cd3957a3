// Stand-in for Google's full-screen ad: an ad service, not rebuilt here. Nothing is ever loaded,
// so show() displays nothing, as the real one does before a load has finished.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
