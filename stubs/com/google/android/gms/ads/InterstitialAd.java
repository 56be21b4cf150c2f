// Stand-in for Google Mobile Ads' full-screen InterstitialAd: loading succeeds at once when a network
// is connected and fails with a network error when not, reported to the listener on the main thread;
// show() shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Context context;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean online = network != null && network.isConnected();
		// The outcome depends only on the network at the moment loadAd is called, and the listener
		// hears of it only once the main looper is drained.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = online;
				if (listener != null) {
					if (online) {
						listener.onAdLoaded();
					} else {
						listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
					}
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
	}
}
