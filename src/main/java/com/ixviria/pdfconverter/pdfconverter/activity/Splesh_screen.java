/*
 * Starts the GreedyGame SDK and, without waiting for its answer, opens MainActivity and finishes,
 * so the splash never stays on the back stack. The InitListener is answered later. Only on success
 * does it create the interstitial, store it in the static field and start loading it, and every
 * load outcome is only logged under the GGADS tag.
 */
package com.ixviria.pdfconverter.pdfconverter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.greedygame.core.AppConfig;
import com.greedygame.core.GreedyGameAds;
import com.greedygame.core.interstitial.general.GGInterstitialAd;

import unnamed.AdError;
import unnamed.InitError;
import unnamed.InitListener;
import unnamed.InterstitialAdListener;

/**
 * Launcher. Starts the ad SDK and opens MainActivity at once; when the SDK is ready it loads the
 * interstitial that other screens fall back on.
 */
public class Splesh_screen extends Activity {

    /**
     * Stays null until SDK init succeeds; once it is set it does not prove an ad is loaded,
     * because a failed load leaves it assigned.
     */
    public static GGInterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppConfig appConfig = new AppConfig(getApplicationContext(), "YOUR_GG_APP_ID", true);
        GreedyGameAds.initWith(appConfig, new InitListener() {
            @Override
            public void onInitSuccess() {
                Log.d("GGADS", "Init Success");
                interstitialAd = new GGInterstitialAd(Splesh_screen.this, "float-5508");
                interstitialAd.loadAd(new InterstitialAdListener() {
                    @Override
                    public void onAdLoadFailed(AdError error) {
                        Log.d("GGADS", "Ad Load Failed " + error);
                    }

                    @Override
                    public void onAdLoaded() {
                        Log.d("GGADS", "Ad Loaded");
                    }

                    @Override
                    public void onAdOpened() {
                        Log.d("GGADS", "Ad Opened");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("GGADS", "Ad Closed");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.d("GGADS", "Ad Left Application");
                    }
                });
            }

            @Override
            public void onInitFailed(InitError cause) {
                Log.d("GGADS", "Init Failed " + cause);
            }
        });

        // Runs as soon as initWith returns and waits for neither callback, so the home screen
        // never depends on the SDK's answer.
        startActivity(new Intent(Splesh_screen.this, MainActivity.class));
        finish();
    }
}
