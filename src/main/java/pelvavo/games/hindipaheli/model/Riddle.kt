/*
 * Plain holder for one riddle's question, answer, status flag and level.
 */
package pelvavo.games.hindipaheli.model

class Riddle(var question: String, var answer: String, var status: Boolean,var level:Int)
