package pelvavo.games.hindipaheli

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RatingBar
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts the app as the launcher does: the manifest's launch intent for this package. */
fun launchApp(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(cls, intent).setup().get()
}

/** The next intent that [from] started, checked to name [cls]. */
fun nextIntent(from: Activity, cls: Class<*>): Intent {
    val next = shadowOf(from).nextStartedActivity
    assertEquals(cls.name, next?.component?.className)
    return next
}

/** Starts the screen that [from] started last, checked to be [cls]. */
fun <T : Activity> follow(from: Activity, cls: Class<T>): T =
    Robolectric.buildActivity(cls, nextIntent(from, cls)).setup().get()

fun levelRow(main: Activity, position: Int): View =
    main.findViewById<RecyclerView>(R.id.rv_level).findViewHolderForAdapterPosition(position)!!.itemView

fun click(activity: Activity, id: Int) {
    activity.findViewById<View>(id).performClick()
    idle()
}

/** The text inside the chooser that [from] started last. */
fun sharedText(from: Activity): String {
    val chooser = shadowOf(from).nextStartedActivity
    assertEquals(Intent.ACTION_CHOOSER, chooser.action)
    return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
}

/** Sets the latest rating dialog's stars and presses its rate button. */
fun rate(stars: Float) {
    val dialog = latestDialog()
    dialog.findViewById<RatingBar>(R.id.ratingBar).rating = stars
    dialog.findViewById<View>(R.id.rate_us).performClick()
}

fun assertOpensInClearedTask(from: Activity, cls: Class<*>) =
    assertEquals(CLEARED_TASK, nextIntent(from, cls).flags and CLEARED_TASK)

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

private const val CLEARED_TASK = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
