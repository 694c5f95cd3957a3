// Stand-in for StartApp's ad: an ad service, not rebuilt here. It does nothing; the constructor
// leaves the context alone, since the activity builds it before it is attached.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onResume() {
    }
}
