/*
 * Shared Gson conversion between the model classes and JSON strings.
 */
@file:JvmName("JSONConvertableKt")

package com.bravotec.voteme.ModelIO

import com.google.gson.Gson

interface JSONConvertable {
    fun toJSON(): String = Gson().toJson(this)
}

/**
 * Reified T supplies Gson with the target class.
 */
inline fun <reified  T: JSONConvertable> String.toObject(): T = Gson().fromJson(this, T::class.java)
