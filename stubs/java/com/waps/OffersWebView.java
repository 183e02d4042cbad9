// Stand-in for the Waps (Wanpu) SDK: the offer screen, an empty Activity.
package com.waps;

import android.app.Activity;

public class OffersWebView extends Activity {
}
