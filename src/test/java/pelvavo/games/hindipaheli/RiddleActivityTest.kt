/*
 * Plays levels end to end, from the launcher into a level, through its riddles and out to the
 * result screen, checking database seeding, saved progress and ads on the way. Progress lives in
 * the riddle preferences under current_level and max_current_level, which some tests preset to
 * unlock rows. Expected riddle text is read straight from the database through DBHelper, so the
 * tests hold no riddle content of their own.
 */
package pelvavo.games.hindipaheli

import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pelvavo.games.hindipaheli.activity.MainActivity
import pelvavo.games.hindipaheli.activity.ResultActivity
import pelvavo.games.hindipaheli.activity.RiddleActivity
import pelvavo.games.hindipaheli.database.DBHelper

@RunWith(RobolectricTestRunner::class)
class RiddleActivityTest {
    /**
     * Robolectric gives each test empty preferences, so every test starts with only level 1 open
     * unless it writes max_current_level first.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("riddle", Context.MODE_PRIVATE)

    private fun openLevel(main: Activity, position: Int): RiddleActivity {
        levelRow(main, position).performClick()
        return follow(main, RiddleActivity::class.java)
    }

    /**
     * Opens the database the app fills, by the same name and version, to read a level's rows by
     * its one-based number.
     */
    private fun level(number: Int) = DBHelper(RuntimeEnvironment.getApplication(), "riddle", null, 1).getQustionList(number)

    @Test
    fun firstStartFillsEveryLevelFromTheDataFileOnce() {
        launchApp()
        // Launching twice must not seed the rows again: level 1 still holds exactly eight.
        launchApp()
        assertEquals(8, level(1).size)
        assertTrue((1..40).all { level(it).size >= 2 })
    }

    @Test
    fun loadingALevelClosesItsCursor() {
        launchApp()
        val cursors = ArrayList<Cursor>()
        // The cursor factory records each cursor the query creates; single() also requires the
        // load to create exactly one.
        DBHelper(RuntimeEnvironment.getApplication(), "riddle", { _, driver, table, query ->
            SQLiteCursor(driver, table, query).also { cursors.add(it) } }, 1).getQustionList(1)
        assertTrue(cursors.single().isClosed)
    }

    @Test
    fun playingMovesThroughRiddlesAndShowsTheAnswerOnDemand() {
        val riddle = openLevel(launchApp(), 0)
        val riddles = level(1)
        val question = riddle.findViewById<TextView>(R.id.tv_question)
        val answer = riddle.findViewById<TextView>(R.id.tv_anwer)
        val prev = riddle.findViewById<View>(R.id.iv_prev)
        assertEquals(riddles[0].question, question.text.toString())
        assertEquals(View.INVISIBLE, answer.visibility)
        // The back arrow is GONE on the first riddle, while the answer is only INVISIBLE until
        // asked for.
        assertEquals(View.GONE, prev.visibility)
        click(riddle, R.id.iv_answer)
        assertEquals(View.VISIBLE, answer.visibility)
        assertEquals(riddles[0].answer, answer.text.toString())

        click(riddle, R.id.iv_next)
        assertEquals(riddles[1].question, question.text.toString())
        // Moving on hides the answer again even though it was shown.
        assertEquals(View.INVISIBLE, answer.visibility)
        assertEquals(View.VISIBLE, prev.visibility)
        click(riddle, R.id.iv_answer)
        click(riddle, R.id.iv_prev)
        assertEquals(riddles[0].question, question.text.toString())
        assertEquals(View.INVISIBLE, answer.visibility)
        assertEquals(View.GONE, prev.visibility)
    }

    @Test
    fun finishingTheNewestLevelUnlocksTheNextAndOpensTheResult() {
        val riddle = openLevel(launchApp(), 0)
        // Seven presses reach the eighth and last riddle of level 1, and progress still reads
        // level 1.
        repeat(7) { click(riddle, R.id.iv_next) }
        assertEquals(1, prefs.getInt("current_level", 0))
        assertEquals(1, prefs.getInt("max_current_level", 0))
        // The next press past the last riddle ends the level.
        click(riddle, R.id.iv_next)
        assertOpensInClearedTask(riddle, ResultActivity::class.java)
        // A fresh launch reads the saved progress, so row 1 is now open.
        assertEquals(View.INVISIBLE, levelRow(launchApp(), 1).findViewById<View>(R.id.iv_lock).visibility)
    }

    @Test
    fun replayingAFinishedLevelKeepsTheMax() {
        // Level 2 is already unlocked, so stepping through level 1 again must leave the max at 1.
        prefs.edit().putInt("max_current_level", 1).commit()
        val riddle = openLevel(launchApp(), 0)
        repeat(7) { click(riddle, R.id.iv_next) }
        assertEquals(1, prefs.getInt("max_current_level", 0))
    }

    @Test
    fun shareSendsTheQuestionAndHomeReturnsToTheMenu() {
        val riddle = openLevel(launchApp(), 0)
        click(riddle, R.id.iv_share)
        val text = sharedText(riddle)
        assertTrue(text.contains(level(1)[0].question))
        assertTrue(text.contains("details?id=pelvavo.games.hindipaheli"))
        click(riddle, R.id.iv_home)
        assertOpensInClearedTask(riddle, MainActivity::class.java)
    }

    @Test
    fun lastRiddleOfLevelTwoAsksForARating() {
        prefs.edit().putInt("max_current_level", 1).commit()
        val riddle = openLevel(launchApp(), 1)
        // From level 2's first riddle, one press brings up the rating dialog.
        click(riddle, R.id.iv_next)
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        rate(5f)
        assertEquals("market://details?id=pelvavo.games.hindipaheli", shadowOf(riddle).nextStartedActivity.dataString)
    }

    @Test
    fun interstitialShowsAtTheFifthRiddleAndLoadsAgain() {
        val riddle = openLevel(launchApp(), 0)
        assertEquals(View.VISIBLE, riddle.findViewById<View>(R.id.adView).visibility)
        assertTrue(riddle.mInterstitialAd.isLoaded)
        // Three presses with idle() reach the fourth riddle.
        repeat(3) { click(riddle, R.id.iv_next) }
        // This press, to the fifth riddle, skips idle(), so the gap between show() clearing the ad
        // and the next load stays visible.
        riddle.findViewById<View>(R.id.iv_next).performClick()
        assertFalse(riddle.mInterstitialAd.isLoaded)
        idle()
        // Draining the looper runs the ad's open and close, after which the interstitial must be
        // loaded again.
        assertTrue(riddle.mInterstitialAd.isLoaded)
    }
}
