/*
 * Stores two integers, the current level and the highest unlocked level, in one private preference
 * file; each reads back as 0 until first saved.
 */
package pelvavo.games.hindipaheli.Utils

import android.content.Context
import android.content.SharedPreferences

class SharedPreferenceHelper(val context: Context) {

    lateinit var pref: SharedPreferences
    lateinit var editor: SharedPreferences.Editor

    init {
        pref = context.getSharedPreferences(
            Constant.SHARED_PREF_HELPER_NAME,
            Context.MODE_PRIVATE
        )
        // One editor is opened here and reused by every save, and each save commits synchronously,
        // so the value is written before the call returns.
        editor = pref.edit()
    }

    fun saveCurrentLevel(level: Int) {
        editor.putInt(Constant.CURRENT_LEVEL, level)
        editor.commit()
    }

    fun getCurrentLevel(): Int{
        return pref.getInt(Constant.CURRENT_LEVEL,0)
    }

    fun saveMaxLevel(level: Int){
        editor.putInt(Constant.MAX_UNLOCKED_LEVEL,level)
        editor.commit()
    }

    fun getMaxLevel(): Int{
        return pref.getInt(Constant.MAX_UNLOCKED_LEVEL,0)
    }
}
