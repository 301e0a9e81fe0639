/*
 * Shows 40 riddle levels as rows, each labelled with its one-based number and given one of five
 * backgrounds. A row is locked or clickable depending on the highest unlocked level, which is read
 * from SharedPreferenceHelper when the adapter is built. Tapping an unlocked row opens
 * RiddleActivity with the level number as an Intent extra.
 */
package pelvavo.games.hindipaheli.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import pelvavo.games.hindipaheli.R
import pelvavo.games.hindipaheli.Utils.SharedPreferenceHelper
import pelvavo.games.hindipaheli.activity.RiddleActivity

class RiddleLevelAdapter(val context: Context) : RecyclerView.Adapter<RiddleLevelAdapter.ItemViewHolder>() {

    var sharedPreferenceHelper = SharedPreferenceHelper(context)
    /**
     * Read once at construction, so a level unlocked later shows only in a new adapter; compared
     * with zero-based positions, so a value of 3 unlocks positions 0 to 3, labelled Level 1 to
     * Level 4.
     */
    var maxUnlockedLevel = sharedPreferenceHelper.getMaxLevel()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RiddleLevelAdapter.ItemViewHolder {

        val itemView = LayoutInflater.from(context)
                .inflate(R.layout.level_row, parent, false)

        return ItemViewHolder(itemView)

    }

    override fun getItemCount(): Int {
        // Positions run 0 to 39 only, so the cases for 40 to 49 below are never reached.
        return 40;
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.levelNo.text = "Level " + (position + 1)

        if (position <= maxUnlockedLevel) {
            holder.lock.visibility = View.INVISIBLE
        } else {
            holder.lock.visibility = View.VISIBLE
        }

        // Backgrounds cycle every five rows by position modulo 5; for example position 7 gives 7
        // mod 5 = 2 and uses the third background.
        when (position) {

            0, 5, 10, 15, 20, 25, 30, 35, 40, 45 -> {
                holder.container.setBackgroundResource(R.drawable.choice_one_background)
            }
            1, 6, 11, 16, 21, 26, 31, 36, 41, 46 -> {
                holder.container.setBackgroundResource(R.drawable.choice_two_background)
            }
            2, 7, 12, 17, 22, 27, 32, 37, 42, 47 -> {
                holder.container.setBackgroundResource(R.drawable.choice_three_background)
            }
            3, 8, 13, 18, 23, 28, 33, 38, 43, 48 -> {
                holder.container.setBackgroundResource(R.drawable.choice_four_background)
            }
            4, 9, 14, 19, 24, 29, 34, 39, 44, 49 -> {
                holder.container.setBackgroundResource(R.drawable.choice_five_background)
            }


        }

        holder.container.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Checked again at click time so taps on locked rows do nothing; the extra is
                // one-based, so position 0 starts Level 1.
                if (position <= maxUnlockedLevel) {
                    var intent = Intent(context, RiddleActivity::class.java).also {
                        it.putExtra("Level", position + 1)
                    }
                    context.startActivity(intent)
                }
            }
        })
    }


    class ItemViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val levelNo = v.findViewById<TextView>(R.id.tv_level)
        val container = v.findViewById<LinearLayout>(R.id.container)
        var lock = v.findViewById<ImageView>(R.id.iv_lock)


    }
}
