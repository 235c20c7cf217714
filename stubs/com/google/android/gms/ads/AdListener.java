// Stand-in for Google Mobile Ads, which no registry here serves: no ad service exists, so no callback
// is ever made.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void b() {
    }

    public void c() {
    }
}
