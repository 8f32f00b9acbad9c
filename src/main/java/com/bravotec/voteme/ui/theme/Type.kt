/*
 * Defines the Material Typography that MaterialTheme in Theme.kt hands down to Material components
 * and to anything reading MaterialTheme.typography.
 */
package com.bravotec.voteme.ui.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The val shares its name with the Typography class it constructs, and the typography = Typography
 * argument in Theme.kt refers to this val. Each slot sets only weight, size and line height, and
 * other text properties keep their defaults. Line height runs 2 to 6 sp above font size, e.g. h1
 * at 36/41 and overline at 11/13. h5, body1 and button all use 17/22 and differ only in weight,
 * with SemiBold for h5 and button. subtitle2 and body2 are identical at 15/20 but are separate
 * styles, so changing one leaves the other as it is.
 */
val Typography = Typography(
        h1 = TextStyle(
                fontWeight = FontWeight.Normal,
                fontSize = 36.sp,
                lineHeight = 41.sp
        ),
        h2 = TextStyle(
                fontWeight = FontWeight.Normal,
                fontSize = 28.sp,
                lineHeight = 34.sp
        ),

        h3 = TextStyle(
                fontWeight = FontWeight.Normal,
                fontSize = 22.sp,
                lineHeight = 28.sp
        ),

        h4 = TextStyle(
                fontWeight = FontWeight.Normal,
                fontSize = 20.sp,
                lineHeight = 25.sp
        ),

        h5 = TextStyle(
                fontWeight = FontWeight.SemiBold,
                fontSize = 17.sp,
                lineHeight = 22.sp
        ),

        h6 = TextStyle(
                fontWeight = FontWeight.Normal,
                fontSize = 13.sp,
                lineHeight = 18.sp
        ),

        subtitle1 = TextStyle(
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                lineHeight = 21.sp
        ),

        subtitle2 = TextStyle(
                fontWeight = FontWeight.Normal,
                fontSize = 15.sp,
                lineHeight = 20.sp
        ),
        body1 = TextStyle(
                fontWeight = FontWeight.Normal,
                fontSize = 17.sp,
                lineHeight = 22.sp
        ),

        body2 = TextStyle(
                fontWeight = FontWeight.Normal,
                fontSize = 15.sp,
                lineHeight = 20.sp
        ),

        button = TextStyle(
                fontWeight = FontWeight.SemiBold,
                fontSize = 17.sp,
                lineHeight = 22.sp
        ),

        caption = TextStyle(
                fontWeight = FontWeight.Normal,
                fontSize = 12.sp,
                lineHeight = 16.sp
        ),

        overline = TextStyle(
                fontWeight = FontWeight.Normal,
                fontSize = 11.sp,
                lineHeight = 13.sp
        )
)
