/*
 * Stand-in for Google Mobile Ads' AdListener: an ad service, not rebuilt here. The stand-in sends
 * no ad events, so it has no callbacks.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
}
