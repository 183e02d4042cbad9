// Stand-in for the Cavas offer-wall SDK: the Yijifen loader; the score is always 0.
package net.cavas.show;

import android.content.Context;

public class DataLoaderForYijifenGeneral {
    public DataLoaderForYijifenGeneral(Context context, Object listener) {
    }

    public int getPoints() {
        return 0;
    }
}
