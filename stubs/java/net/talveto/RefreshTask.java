// Stand-in for the talveto ad SDK: the banner's refresh task; with no ads there is nothing to refresh.
package net.talveto;

final class RefreshTask implements Runnable {
    RefreshTask(AdView adView) {
    }

    public void run() {
    }
}
