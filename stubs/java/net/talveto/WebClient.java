// Stand-in for the talveto ad SDK: the landing page's WebViewClient, with the platform's behaviour.
package net.talveto;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.talveto.entity.Ad;

final class WebClient extends WebViewClient {
    WebClient(Activity activity, AdView adView, Ad ad, WebView webView) {
    }
}
