// Stand-in for the talveto ad SDK: sends no statistics.
package net.talveto.utils;

import android.content.Context;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class StatisticsSender {
    private static final StatisticsSender instance = new StatisticsSender();

    public static StatisticsSender getInstance() {
        return instance;
    }

    public void send(Context context, String url) throws ClientProtocolException, IOException {
    }
}
