// Stand-in for the Android support library's ActionBarActivity, which the registries here do not
// serve: the framework Activity with its own action bar gives every member the app calls.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
}
