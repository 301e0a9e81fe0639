/*
 * Drives the launcher screen through its level list, rating dialog and header icons on a fresh
 * install, where no progress is saved. Rows are taken from the RecyclerView's laid-out holders
 * through levelRow. Every started intent is read back from the activity's shadow queue, oldest
 * first, so each assertion consumes the intent that the step before it caused.
 */
package pelvavo.games.hindipaheli

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pelvavo.games.hindipaheli.activity.MainActivity
import pelvavo.games.hindipaheli.activity.PrivacyPolicyActivity
import pelvavo.games.hindipaheli.activity.RiddleActivity
import pelvavo.games.hindipaheli.activity.ThankyouActivity

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    @Config(qualifiers = "h1000dp") // tall enough to lay out the sixth row
    fun launcherShowsFortyLevelsWithOnlyTheFirstOpen() {
        val main = launchApp()
        assertTrue(main is MainActivity)
        assertEquals(40, main.findViewById<RecyclerView>(R.id.rv_level).adapter!!.itemCount)
        val lock = { p: Int -> levelRow(main, p).findViewById<ImageView>(R.id.iv_lock).visibility }
        // With no saved progress only position 0 is unlocked.
        assertEquals(View.INVISIBLE, lock(0))
        assertEquals(View.VISIBLE, lock(1))
        // createdFromResId gives the drawable resource that a row's background was inflated from.
        val background = { p: Int -> shadowOf(levelRow(main, p).background).createdFromResId }
        assertEquals(R.drawable.choice_one_background, background(0))
        assertEquals(R.drawable.choice_five_background, background(4))
        // Backgrounds repeat every five rows, so position 5 wraps back to the first one.
        assertEquals(R.drawable.choice_one_background, background(5))
    }

    @Test
    fun onlyUnlockedRowsOpenTheirLevel() {
        val main = launchApp()
        levelRow(main, 1).performClick()
        // A locked row starts nothing.
        assertNull(shadowOf(main).nextStartedActivity)
        levelRow(main, 0).performClick()
        // Positions are zero-based but the Level extra is one-based, so row 0 opens level 1.
        assertEquals(1, nextIntent(main, RiddleActivity::class.java).getIntExtra("Level", 0))
    }

    @Test
    fun ratingAboveThreeOpensTheStoreAndThreeOrLessThanks() {
        val main = launchApp()
        click(main, R.id.rating)
        val dialog = latestDialog()
        dialog.findViewById<View>(R.id.iv_cancel).performClick()
        assertFalse(dialog.isShowing)

        rate(4f)
        // Four stars, above three, opens the store listing.
        assertEquals("market://details?id=pelvavo.games.hindipaheli", shadowOf(main).nextStartedActivity.dataString)

        // With no store app, the web listing opens instead.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pelvavo.games.hindipaheli"))
        // checkActivities(true) makes starting an unresolvable intent throw; only the web listing
        // is registered, so the store intent fails and the app falls back to the web one.
        shadowOf(main.application).checkActivities(true)
        shadowOf(main.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply { activityInfo = ActivityInfo() })
        click(main, R.id.rating)
        rate(4f)
        assertEquals(web.dataString, shadowOf(main).nextStartedActivity.dataString)

        click(main, R.id.rating)
        rate(3f)
        // Three stars is not above three, so the thank-you screen opens instead of the store.
        assertOpensInClearedTask(main, ThankyouActivity::class.java)
    }

    @Test
    fun iconsOpenStoreSearchShareAndPrivacyPolicy() {
        val main = launchApp()
        click(main, R.id.menu)
        assertEquals("market://search?q=pub:ExamplePublisher", shadowOf(main).nextStartedActivity.dataString)

        click(main, R.id.share)
        assertTrue(sharedText(main).contains("details?id=pelvavo.games.hindipaheli"))

        click(main, R.id.privacy)
        val policy = follow(main, PrivacyPolicyActivity::class.java)
        // The policy layout's root holds the TextView as its first child.
        val shown = (shadowOf(policy).contentView as ViewGroup).getChildAt(0) as TextView
        assertEquals(policy.getString(R.string.privacy_policy), shown.text.toString())
    }
}
