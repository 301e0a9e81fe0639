/*
 * Checks that the result and thank-you screens show their banner, react to their interstitial, and
 * send the player back to the main menu in a fresh task. Ad loads and opens arrive as tasks posted
 * to the main looper, so each test advances the lifecycle and then calls idle() before asserting.
 */
package pelvavo.games.hindipaheli

import android.view.View
import com.google.android.gms.ads.AdListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pelvavo.games.hindipaheli.activity.MainActivity
import pelvavo.games.hindipaheli.activity.ResultActivity
import pelvavo.games.hindipaheli.activity.ThankyouActivity

@RunWith(RobolectricTestRunner::class)
class AdScreensTest {

    @Test
    fun resultShowsItsAdsAndReturnsToTheMenu() {
        val controller = Robolectric.buildActivity(ResultActivity::class.java).create()
        val ad = controller.get().mInterstitialAd
        // The screen's own listener is kept before it is replaced, so the test can still drive its
        // callbacks.
        val screen = ad.adListener
        var opened = false
        // The wrapper forwards onAdLoaded to the screen's listener but only records onAdOpened, so
        // the test sees whether a load leads the screen to open the ad.
        ad.adListener = object : AdListener() {
            override fun onAdLoaded() = screen.onAdLoaded()
            override fun onAdOpened() { opened = true }
        }
        val result = controller.start().resume().visible().get()
        idle()
        assertTrue(opened)
        assertEquals(View.VISIBLE, result.findViewById<View>(R.id.adView).visibility)
        click(result, R.id.btn_menu)
        assertOpensInClearedTask(result, MainActivity::class.java)
        // A failed load must also lead to the menu, checked by calling the kept listener directly.
        screen.onAdFailedToLoad(0)
        assertOpensInClearedTask(result, MainActivity::class.java)
    }

    @Test
    fun thankYouShowsTheInterstitialThenReturnsToTheMenu() {
        val thanks = Robolectric.buildActivity(ThankyouActivity::class.java).setup().get()
        idle()
        // Once idle() delivers the load, the interstitial's open and close must already have
        // started the menu.
        assertOpensInClearedTask(thanks, MainActivity::class.java)
        assertEquals(View.VISIBLE, thanks.findViewById<View>(R.id.adView).visibility)
        click(thanks, R.id.btn_menu)
        assertOpensInClearedTask(thanks, MainActivity::class.java)
    }
}
