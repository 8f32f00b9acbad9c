package com.bravotec.voteme.ModelIO

import com.google.gson.Gson

interface JSONConvertable {
    /**
     * Gson reads the runtime class, so each implementer's SerializedName keys apply.
     */
    fun toJSON(): String = Gson().toJson(this)
}
