/*
 * Stores riddles in one SQLite table keyed by an autoincrement id, with question, answer, status
 * text and level number. addQuestion bulk-inserts riddles, and getQustionList reads back every
 * riddle for one level as Riddle objects. Both open the database through SQLiteOpenHelper.
 */
package pelvavo.games.hindipaheli.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteOpenHelper

import java.util.ArrayList

import pelvavo.games.hindipaheli.Utils.Constant
import pelvavo.games.hindipaheli.model.Riddle

class DBHelper(context: Context?, name: String?,
               factory: SQLiteDatabase.CursorFactory?, version: Int) : SQLiteOpenHelper(context, name, factory, version) {

    val TABLE_RIDDLES = Constant.RIDDLE_TABLE_NAME
    val ID = "id"
    val QUESTION = "question"
    val ANSWER = "answer"
    val QUESTION_STATUS = "question_status"
    val LEVEL = "level"

    override fun onCreate(db: SQLiteDatabase?) {
        val CREATE_RIDDLES_TABLE = ("CREATE TABLE " +
                TABLE_RIDDLES + " ( " +
                ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                QUESTION + " TEXT," +
                ANSWER + " TEXT," +
                QUESTION_STATUS + " TEXT," +
                LEVEL + " INTEGER ) "
                )
        db?.execSQL(CREATE_RIDDLES_TABLE)

    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Upgrading drops the table and rebuilds it empty, so every stored riddle is lost and must
        // be inserted again.
        db?.execSQL("DROP TABLE IF EXISTS " + TABLE_RIDDLES)
        onCreate(db)
    }

    /**
     * Inserts one row per riddle in list order; question_status is not set, so it stays NULL, and
     * the connection is closed after the loop.
     */
    fun addQuestion(riddles:ArrayList<Riddle>){
        val db = this.writableDatabase
        var values :ContentValues
        for(riddle in riddles){
            values = ContentValues()
            values.put(QUESTION,riddle.question)
            values.put(ANSWER,riddle.answer)
            values.put(LEVEL,riddle.level)
            db.insert(TABLE_RIDDLES, null, values)
        }
        db.close()
    }

    fun getQustionList(levelNo:Int):ArrayList<Riddle>{
        var riddleList = ArrayList<Riddle>()
        val db = this.writableDatabase
        var cursor : Cursor
        try{
            cursor = db.rawQuery("select * from " + TABLE_RIDDLES + " WHERE " +
                    LEVEL + "='" + levelNo + "'",null)
        }catch(e:SQLiteException){
            // A failing query yields an empty list, the same result as a level with no rows.
            return ArrayList<Riddle>()
        }

        // Rows are read from the first until past the last; an empty result skips the loop and
        // returns an empty list.
        if(cursor.moveToFirst()){
            while (!cursor.isAfterLast){
                var question = cursor.getString(cursor.getColumnIndex(QUESTION))
                var answer   = cursor.getString(cursor.getColumnIndex(ANSWER))
                var status   = cursor.getString(cursor.getColumnIndex(QUESTION_STATUS))
                riddleList.add(Riddle(question,answer,false,levelNo))
                cursor.moveToNext()
            }
        }
        cursor.close()
        return  riddleList
    }
}
