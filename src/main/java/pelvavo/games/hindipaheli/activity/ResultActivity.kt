/*
 * Shows the result screen with a banner ad and a full-screen interstitial that is shown as soon as
 * it loads. If the interstitial fails to load, the user is sent straight back to the main screen
 * in a fresh task. The menu button does the same whenever it is pressed. Only the load-success and
 * load-failure callbacks of each ad do anything.
 */
package pelvavo.games.hindipaheli.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import pelvavo.games.hindipaheli.R
import pelvavo.games.hindipaheli.Utils.SharedPreferenceHelper

class ResultActivity : AppCompatActivity() {
    lateinit var mInterstitialAd: InterstitialAd
    private lateinit var pref: SharedPreferenceHelper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = resources.getString(R.string.intersitil_ad_id)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        // The listener is attached right after loadAd is called. Its load callback shows the ad at
        // once, so the interstitial appears over this screen without any user action.
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                mInterstitialAd.show()
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                // On failure the screen doesn't wait for the user. Clearing the task and
                // restarting MainActivity means back cannot return to this result.
                val intent = Intent(this@ResultActivity, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }

            override fun onAdOpened() {
            }

            override fun onAdClosed() {

            }

            override fun onAdLeftApplication() {

            }
        }

        findViewById<ImageView>(R.id.btn_menu).setOnClickListener {
            val intent = Intent(this@ResultActivity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }

        val mAdView: AdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mAdView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // The banner is made visible only once an ad has loaded. A failed load is just
                // logged with its error code, leaving the view as the layout set it.
                mAdView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.d("BannerAd",errorCode.toString())
            }

            override fun onAdOpened() {
            }

            override fun onAdClosed() {
            }

            override fun onAdLeftApplication() {
            }
        }
    }
}
