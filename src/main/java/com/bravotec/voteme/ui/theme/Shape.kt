/*
 * Sets the Material shape set, whose corner radii grow with component size; top-level declarations
 * compile into a JVM class named ShapeKt.
 */
@file:JvmName("ShapeKt")

package com.bravotec.voteme.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

/**
 * Each size step doubles the corner radius, from 8 dp to 16 dp to 32 dp.
 */
val Shapes = Shapes(
    small = RoundedCornerShape(8.dp),
    medium = RoundedCornerShape(16.dp),
    large = RoundedCornerShape(32.dp)
)
