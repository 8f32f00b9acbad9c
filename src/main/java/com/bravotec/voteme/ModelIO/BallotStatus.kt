/*
 * Ballot states, each tied to an integer code.
 */
package com.bravotec.voteme.ModelIO

enum class BallotStatus(val value:Int){

    Running(0),
    Computing(1),
    Finished(2),
    HaveNoWinner(3);

    companion object{
        private val values = values()

        /**
         * Scans the cached values in turn; an unknown code such as 7 returns null.
         */
        fun getByValue(value:Int): BallotStatus?{
            for(e in values){
                if(e.value == value)
                    return e
            }
            return null
        }
    }
}
