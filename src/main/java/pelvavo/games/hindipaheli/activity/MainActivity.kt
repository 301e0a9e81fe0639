/*
 * Runs the home screen: on first start it fills the riddle database from a bundled text file, then
 * shows the level list and wires four toolbar icons. onCreate seeds first and only then builds the
 * list, so the adapter is created after the table has been filled. The icons open a store search,
 * the privacy policy screen, a share chooser, and a rating dialog. The dialog's rating decides
 * between opening the store listing and a thank-you screen that replaces the current task.
 */
package pelvavo.games.hindipaheli.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView

import de.hdodenhof.circleimageview.CircleImageView

import hyogeun.github.com.colorratingbarlib.ColorRatingBar

import pelvavo.games.hindipaheli.R
import pelvavo.games.hindipaheli.Utils.Constant
import pelvavo.games.hindipaheli.adapter.RiddleLevelAdapter
import pelvavo.games.hindipaheli.database.DBHelper
import pelvavo.games.hindipaheli.model.Riddle

class MainActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var riddleLevelAdapter: RiddleLevelAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The riddles table is filled once from assets/riddles.txt (level|question|answer a line).
        val dbHelper = DBHelper(this, Constant.DATABASE_NAME, null, 1)
        // Seeding runs only when getQustionList(1) returns an empty list, so once that call
        // returns anything the file is not read again.
        if (dbHelper.getQustionList(1).isEmpty()) {
            dbHelper.addQuestion(assets.open("riddles.txt").bufferedReader().readLines().mapTo(ArrayList()) {
                // For the line "3|q|a" this gives Riddle(q, a, false, 3). Fields after the third
                // are ignored, but a line with fewer than three fields, such as a blank line,
                // throws here, and a non-numeric level throws at toInt, stopping onCreate.
                val (level, question, answer) = it.split("|")
                Riddle(question, answer, false, level.toInt())
            })
        }

        initView()
        performAction()
    }

    fun initView() {
        recyclerView = findViewById(R.id.rv_level)
        recyclerView.layoutManager = LinearLayoutManager(this)
        riddleLevelAdapter = RiddleLevelAdapter(this)
        recyclerView.adapter = riddleLevelAdapter
    }

    fun performAction() {
        findViewById<ImageView>(R.id.menu).setOnClickListener {
            val intent = Intent(
                Intent.ACTION_VIEW
            ).apply {
                data =
                    Uri.parse("market://search?q=pub:ExamplePublisher")
            }
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.privacy).setOnClickListener {
            val intent = Intent(
                this@MainActivity,
                PrivacyPolicyActivity::class.java
            )
            startActivity(intent)
        }

        findViewById<ImageView>(R.id.share).setOnClickListener {
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.type = "text/plain"
            share.putExtra(
                Intent.EXTRA_TEXT,
                "मैं हिंदी पहेलियों खेल रहा हूँ। यहाँ डाउनलोड करें|\nhttp://play.google.com/store/apps/details?id=pelvavo.games.hindipaheli"
            )
            // The chooser shows the app picker every time instead of reusing a default share
            // target.
            startActivity(Intent.createChooser(share, "Share Via"))
        }

        findViewById<ImageView>(R.id.rating).setOnClickListener {
            showRatingDialog()
        }

    }

    /**
     * Builds a custom dialog that can't be cancelled by back or by an outside tap; the cancel icon
     * and the rate button are its only exits, and both hide it.
     */
    private fun showRatingDialog() {
        val ratingBar: ColorRatingBar
        //Inflate the Alert Dialog Layout Resource file
        val builder = AlertDialog.Builder(
            this,
            R.style.CustomDialog
        )
        val inflater: LayoutInflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.rate, null)
        val rateUs: Button = dialogView.findViewById(R.id.rate_us)
        val ivCancel = dialogView.findViewById<CircleImageView>(R.id.iv_cancel)
        ratingBar = dialogView.findViewById(R.id.ratingBar)
        //Use the Builder class for convenient dialog construction
        builder.setView(dialogView)
        val alertDialog = builder.create()

        //cannot be dismissed by clicking outside
        alertDialog.setCancelable(false)
        ivCancel.setOnClickListener{
            alertDialog.hide()
        }

        //Display the dialog to the user
        alertDialog.show()
        rateUs.setOnClickListener(View.OnClickListener {
            val ratingValue = ratingBar.rating
            alertDialog.hide()
            // Any rating above 3 sends the user to the store listing; a rating of 3 or less opens
            // the thank-you screen instead.
            if (ratingValue > 3) {
                val appPackageName: String = packageName
                // The market: link needs an installed store app. When nothing handles it, the
                // ActivityNotFoundException is caught and the web listing opens instead.
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=$appPackageName")
                        )
                    )
                } catch (anfe: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        )
                    )
                }
            } else {
                val intent = Intent(
                    this@MainActivity,
                    ThankyouActivity::class.java
                )
                // NEW_TASK together with CLEAR_TASK ends the current task, so pressing back on the
                // thank-you screen does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            }
        })
    }

}
