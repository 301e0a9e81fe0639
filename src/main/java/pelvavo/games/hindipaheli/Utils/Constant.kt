/*
 * String keys shared across the app: riddle table and database names, the preference file name,
 * and two level keys.
 */
package pelvavo.games.hindipaheli.Utils

class Constant {
    companion object {
        val RIDDLE_TABLE_NAME = "riddles"
        val DATABASE_NAME = "riddle"
        val SHARED_PREF_HELPER_NAME = "riddle"
        val CURRENT_LEVEL = "current_level"  //current level user
        val MAX_UNLOCKED_LEVEL = "max_current_level"
    }
}
