// Stand-in for the Shunfei (nordaza) ad SDK: the banner view type.
package com.nordaza.ads.b.a;

import android.content.Context;
import android.widget.RelativeLayout;

public class a_2 extends RelativeLayout {
    public a_2(Context context) {
        super(context);
    }
}
