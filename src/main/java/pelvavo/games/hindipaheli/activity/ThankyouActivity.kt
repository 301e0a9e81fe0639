/*
 * Shows a thank-you screen with a banner ad and an interstitial that is displayed as soon as it
 * loads. Closing that interstitial or tapping the menu button both open MainActivity in a cleared
 * task. If the interstitial never loads, the screen stays until the menu button is tapped.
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

class ThankyouActivity : AppCompatActivity() {
    lateinit var mInterstitialAd:InterstitialAd
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thankyou)

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = resources.getString(R.string.intersitil_ad_id)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        mInterstitialAd.adListener = object : AdListener() {
            // The ad is shown the moment it loads, with no user action needed, so it can appear
            // over the screen right after it opens.
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                mInterstitialAd.show()
            }

            // A failed request is ignored, leaving the menu button as the only way back.
            override fun onAdFailedToLoad(errorCode: Int) {
                // Code to be executed when an ad request fails.
            }

            override fun onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            // Closing the ad leads to the same place as the menu button, so the user cannot stay
            // on this screen after the interstitial.
            override fun onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                val intent = Intent(this@ThankyouActivity, MainActivity::class.java)
                // Clearing the task removes this screen and everything under it from the back
                // stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }

        var imgHome=findViewById<ImageView>(R.id.btn_menu)

        imgHome.setOnClickListener {
            val intent = Intent(this@ThankyouActivity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }


        // The banner is made visible only once an ad loads, and a failure is just logged with its
        // error code.
        val adView = findViewById<AdView>(R.id.adView)
        val adRequest = AdRequest.Builder()
                .build()
        adView.loadAd(adRequest)
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                adView.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.d("Tarvin", errorCode.toString())
            }

            override fun onAdOpened() {}
            override fun onAdLeftApplication() {}
            override fun onAdClosed() {}
        }
    }
}
