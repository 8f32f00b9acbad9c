@file:JvmName("JSONConvertableKt")

package com.bravotec.voteme.ModelIO

import com.google.gson.Gson

/**
 * Reified T supplies the target class; malformed JSON throws JsonSyntaxException.
 */
inline fun <reified  T: JSONConvertable> String.toObject(): T = Gson().fromJson(this, T::class.java)
