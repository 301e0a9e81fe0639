/*
 * Shows the riddles of one level one at a time, read from the database into a list in onCreate,
 * with mCurrentPosition as the index of the riddle on screen. The arrow handlers set up in
 * performAction move that index and call setQuestion. setQuestion fills the texts and arrow
 * visibility, may show an interstitial ad, and on the last riddle may save the next unlocked level
 * and show a rating dialog. dbHelper, sharedPreferenceHelper and mInterstitialAd must be set
 * before getQuestion runs, because setQuestion uses all three.
 */
package pelvavo.games.hindipaheli.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd

import de.hdodenhof.circleimageview.CircleImageView

import hyogeun.github.com.colorratingbarlib.ColorRatingBar

import pelvavo.games.hindipaheli.R
import pelvavo.games.hindipaheli.Utils.Constant
import pelvavo.games.hindipaheli.Utils.SharedPreferenceHelper
import pelvavo.games.hindipaheli.database.DBHelper
import pelvavo.games.hindipaheli.model.Riddle

class RiddleActivity : AppCompatActivity() {
    var levelNo = 0
    /**
     * Index into riddles; the arrow handlers keep it between 0 and riddlesSize - 1.
     */
    var mCurrentPosition = 0
    private lateinit var riddles: ArrayList<Riddle>
    /**
     * Cached when the list is loaded, so the last index is riddlesSize - 1.
     */
    private var riddlesSize = 0
    private var totalCorrectAnswer = 0
    private var rightAnswer = ""
    private lateinit var dbHelper: DBHelper
    lateinit var sharedPreferenceHelper: SharedPreferenceHelper
    /**
     * Read once in onCreate and not refreshed after saveMaxLevel, so every comparison uses the
     * value from when the screen opened.
     */
    var maxUnlockedLevel = 0
    lateinit var mInterstitialAd: InterstitialAd
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_riddle_activith)
        // The !! throws if the activity is started with no extras, and Bundle.getInt gives 0 when
        // the "Level" key is absent.
        levelNo = intent.extras!!.getInt("Level")
        // One interstitial is requested here; the listener attached by loadAd requests a fresh one
        // each time it is closed, so one can be ready at the next trigger position.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = resources.getString(R.string.intersitil_ad_id)
        mInterstitialAd.loadAd(AdRequest.Builder().build())
        loadAd()
        dbHelper = DBHelper(this, Constant.DATABASE_NAME, null, 1)
        sharedPreferenceHelper = SharedPreferenceHelper(this)
        // The current level is saved before the highest unlocked level is read and compared in
        // setQuestion.
        sharedPreferenceHelper.saveCurrentLevel(levelNo)
        maxUnlockedLevel = sharedPreferenceHelper.getMaxLevel()
        getQuestion(levelNo)
        performAction()
        // The banner is made visible only when an ad arrives; on failure only the error code is
        // logged.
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

    /**
     * Replaces the list with the level's riddles and shows the first one; with an empty list no
     * riddle is set and the views keep their layout contents.
     */
    fun getQuestion(level: Int) {
        riddles = dbHelper.getQustionList(level)
        riddlesSize = riddles.size
        if (riddlesSize > 0) {
            setQuestion(riddles[0])
        }
    }

    /**
     * Moves the view right by its own width over 500 ms, and fillAfter keeps it at the end
     * position; a view with width 0 does not move.
     */
    fun slideToRight(view: View) {
        val slide = TranslateAnimation(0f, view.width.toFloat(), 0f, 0f)
        slide.duration = 500
        slide.fillAfter = true
        view.startAnimation(slide)
        view.visibility = View.VISIBLE
    }

    /**
     * Same as slideToRight but toward the left, by minus the view's width.
     */
    fun slideToLeft(view: View) {
        val slide = TranslateAnimation(0f, (-view.width).toFloat(), 0f, 0f)
        slide.duration = 500
        slide.fillAfter = true
        view.startAnimation(slide)
        view.visibility = View.VISIBLE
    }

    /**
     * The answer text is always filled here, and callers decide whether it is visible; the
     * previous arrow is hidden only at index 0.
     */
    fun setQuestion(riddle: Riddle) {
        val tvQuestion = findViewById<TextView>(R.id.tv_question)
        tvQuestion.text = riddle.question
        val tvAnswer = findViewById<TextView>(R.id.tv_anwer)
        tvAnswer.text = riddle.answer
        if (mCurrentPosition == 0) {
            val imgPrev = findViewById<ImageView>(R.id.iv_prev)
            imgPrev.visibility = View.GONE
        } else {
            val imgPrev = findViewById<ImageView>(R.id.iv_prev)
            imgPrev.visibility = View.VISIBLE
        }
        // Indexes 4 and 7 are the fifth and eighth riddles; the ad is shown only if it has already
        // finished loading, and nothing waits for it otherwise.
        if (mCurrentPosition == 4 || mCurrentPosition == 7) {
            if (mInterstitialAd.isLoaded) {
                mInterstitialAd.show()
            }
        }
        // The next level is unlocked only when this level is the newest open one (max + 1), so
        // replaying earlier levels never raises it. For example, max 3 and level 4 saves 4, while
        // level 3 saves nothing. maxUnlockedLevel is read once, so revisiting the last riddle
        // saves the same value again.
        if (mCurrentPosition == riddlesSize - 1) {
            if (levelNo > maxUnlockedLevel) {
                sharedPreferenceHelper.saveMaxLevel(maxUnlockedLevel + 1)
            }
            // The rating dialog opens every time the last riddle of one of these levels is
            // displayed, including when the user comes back to it with the previous arrow.
            if (levelNo == 2 || levelNo == 7 || levelNo == 10 || levelNo == 15 || levelNo == 20 || levelNo == 25 || levelNo == 30 || levelNo == 35 || levelNo == 40) {
                showRatingDialog()
            }
        } else {
            // Not the last riddle, so the next arrow is shown; on the last riddle it keeps its
            // earlier visibility, and tapping it opens ResultActivity.
            val imgNext = findViewById<ImageView>(R.id.iv_next)
            imgNext.visibility = View.VISIBLE
        }
    }

    /**
     * Sets up each click handler once; every handler reads the shared mCurrentPosition when it is
     * tapped.
     */
    fun performAction() {
        var imgPrev = findViewById<ImageView>(R.id.iv_prev)
        imgPrev.setOnClickListener {
            if (mCurrentPosition > 0) {
                mCurrentPosition--
                setQuestion(riddles[mCurrentPosition])
                // The new riddle starts with its answer hidden, although setQuestion has already
                // filled in its text.
                val tvAnwer = findViewById<TextView>(R.id.tv_anwer)
                tvAnwer.visibility = View.INVISIBLE
            }
        }
        var imgNext = findViewById<ImageView>(R.id.iv_next)
        imgNext.setOnClickListener {
            // Going past the last index is not possible; at index riddlesSize - 1 the tap opens
            // ResultActivity in a cleared task, which ends this screen's stack.
            if (mCurrentPosition < riddlesSize - 1) {
                mCurrentPosition++
                setQuestion(riddles[mCurrentPosition])
                val tvAnwer = findViewById<TextView>(R.id.tv_anwer)
                tvAnwer.visibility = View.INVISIBLE
            } else {
                val intent = Intent(this@RiddleActivity, ResultActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        }
        // The answer button only reveals the text; the next navigation hides it again.
        val btnAnswer = findViewById<Button>(R.id.iv_answer)

        btnAnswer.setOnClickListener {
            val tvAnwer = findViewById<TextView>(R.id.tv_anwer)
            tvAnwer.visibility = View.VISIBLE
        }

        var imgShare = findViewById<ImageView>(R.id.iv_share)
        imgShare.setOnClickListener {
            val textIntent = Intent()
            textIntent.action = Intent.ACTION_SEND
            textIntent.type = "text/plain"
            // The shared text carries the current riddle's question but not its answer, followed
            // by the store link.
            textIntent.putExtra(Intent.EXTRA_TEXT, "*पहेलियाँ*:\n" +
                    riddles[mCurrentPosition].question + "\n::जवाब::\n" + "?????`" + "\n*पहेलियाँ*\nhttp://play.google.com/store/apps/details?id=pelvavo.games.hindipaheli")
            startActivity(Intent.createChooser(textIntent, "Share Via"))
        }

        var imgHome = findViewById<ImageView>(R.id.iv_home)
        imgHome.setOnClickListener {
            val intent = Intent(this@RiddleActivity, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through iv_cancel or rate_us.
     */
    private fun showRatingDialog() {
        val builder = AlertDialog.Builder(this, R.style.CustomDialog)
        val dialogView: View = layoutInflater.inflate(R.layout.rate, null)
        val rateUs = dialogView.findViewById<Button>(R.id.rate_us)
        val ivCancel = dialogView.findViewById<CircleImageView>(R.id.iv_cancel)
        val ratingBar = dialogView.findViewById<ColorRatingBar>(R.id.ratingBar)
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.setCancelable(false)
        ivCancel.setOnClickListener { alertDialog.hide() }
        alertDialog.show()
        rateUs.setOnClickListener {
            val ratingValue = ratingBar.rating
            alertDialog.hide()
            // A rating above 3, such as 3.5 or 4, opens the store page; 3 or less goes to
            // ThankyouActivity in a cleared task.
            if (ratingValue > 3) {
                val appPackageName = packageName
                // The market: URI needs a store app to handle it; without one,
                // ActivityNotFoundException falls back to the https page.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                }
            } else {
                val intent = Intent(this@RiddleActivity, ThankyouActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        }
    }

    /**
     * Attaches the interstitial listener; after each close it requests a new ad and calls itself
     * again, which attaches an identical listener.
     */
    fun loadAd() {
        mInterstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {}
            override fun onAdFailedToLoad(error: Int) {}
            override fun onAdOpened() {}
            override fun onAdLeftApplication() {}
            override fun onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                mInterstitialAd.loadAd(AdRequest.Builder().build())
                loadAd()
            }
        }
    }
}
