/*
 * Extends PuzzleSyncRecord with a private moves count that Gson writes under the name moves_count,
 * assigned through the setter.
 */
package com.fenrevik.slide.repository

import com.google.gson.annotations.SerializedName
import sync.PuzzleSyncRecord

class LocalPuzzleSyncRecord : PuzzleSyncRecord() {

    @SerializedName("moves_count")
    private var movesCount = 0

    fun setMovesCount(moves_count:Int) {
        this.movesCount = moves_count;
    }
}
