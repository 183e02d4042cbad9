// Stand-in for the talveto ad SDK: the landing page's WebChromeClient, with the platform's behaviour.
package net.talveto;

import android.webkit.WebChromeClient;

final class ChromeClient extends WebChromeClient {
}
