/*
 * Holds fixed two-stop color lists for the gradients of named screens, buttons and cards, plus a
 * pool of 34 further pairs from which a gradient is chosen for a string id. getGradientByHashingId
 * runs the id through djb2 and reduces the hash to an index into that pool. As a result, a given
 * id lands on the same pair on every call and every run, while distinct ids may share a pair. None
 * of the values are reassigned after the object is initialized.
 */
package com.bravotec.voteme.utils

import androidx.compose.ui.graphics.Color
import kotlin.math.abs

object AppColors {

    /**
     * welcomeVideoGradient and buttonCreateSingleChoiceVoting hold the same two stops, as do
     * buttonCreateBallot and buttonCreateRankChoiceVoting, and also buttonJoinBallot and
     * buttonCreateOpenVoting. Each is a separate list, so editing one leaves its twin unchanged.
     */
    val welcomeVideoGradient = listOf(
            Color(0xFFABADC8),
            Color(0xFF353B6D)
    )

    val buttonCreateBallot = listOf(
            Color(0xFFE5CA9C),
            Color(0xFFC98530)
    )
    val buttonJoinBallot = listOf(
            Color(0xFFDFAC99),
            Color(0xFFD46F4C)
    )

    val buttonCreateSingleChoiceVoting = listOf(
            Color(0xFFABADC8),
            Color(0xFF353B6D)
    )

    val buttonCreateMulptipleChoiceVoting = listOf(
            Color(0xFFA8BDB3),
            Color(0xFF244F5A)
    )

    val buttonCreateRankChoiceVoting = listOf(
            Color(0xFFE5CA9C),
            Color(0xFFC98530)
    )

    val buttonCreateOpenVoting = listOf(
            Color(0xFFDFAC99),
            Color(0xFFD46F4C)
    )

    /**
     * This is a light pair with a dark counterpart in cardDarkAddBallot. The object does no theme
     * switching, so the caller picks which one to use.
     */
    val cardAddBallot = listOf(
            Color(0xFFF5F6F8),
            Color(0xFFC7C8CA)
    )

    val cardDarkAddBallot = listOf(
            Color(0xFF2A2A2A),
            Color(0xFF171717)
    )

    val voterIDBackground = listOf(
            Color(0xFFFFC837),
            Color(0xFFFF8008)
    )

    /**
     * This is the pool indexed by getGradientByHashingId. Its size, 34, is the modulus there, so
     * adding, removing or reordering entries changes the pair that every existing id maps to.
     */
    val gradients =
            listOf(
                    listOf(
                            Color(0xFFFFAFBD),
                            Color(0xFFFFC3A0)
                    ),
                    listOf(
                            Color(0xFF6DD5ED),
                            Color(0xFF2193B0)
                    ),
                    listOf(
                            Color(0xFFCC2B5E),
                            Color(0xFF753A88)
                    ),
                    listOf(
                            Color(0xFFFFDDE1),
                            Color(0xFFEE9CA7)
                    ),
                    listOf(
                            Color(0xFF734B6D),
                            Color(0xFF42275A)
                    ),
                    listOf(
                            Color(0xFFBDC3C7),
                            Color(0xFF2C3E50)
                    ),
                    listOf(
                            Color(0xFFFFB88C),
                            Color(0xFFDE6262)
                    ),
                    listOf(
                            Color(0xFF06BEB6),
                            Color(0xFF48B1BF)
                    ),
                    listOf(
                            Color(0xFFF45C43),
                            Color(0xFFEB3349)
                    ),
                    listOf(
                            Color(0xFFF7BB97),
                            Color(0xFFDD5E89)
                    ),
                    listOf(
                            Color(0xFFA8E063),
                            Color(0xFF56AB2F)
                    ),
                    listOf(
                            Color(0xFF614385),
                            Color(0xFF516395)
                    ),
                    listOf(
                            Color(0xFFEECDA3),
                            Color(0xFFEF629F)
                    ),
                    listOf(
                            Color(0xFFEACDA3),
                            Color(0xFFD6AE7B)
                    ),
                    listOf(
                            Color(0xFF00CDAC),
                            Color(0xFF02AAB0)
                    ),
                    listOf(
                            Color(0xFFE29587),
                            Color(0xFFD66D75)
                    ),
                    listOf(
                            Color(0xFF004E92),
                            Color(0xFF000428)
                    ),
                    listOf(
                            Color(0xFFDDD6F3),
                            Color(0xFFFAACA8)
                    ),
                    listOf(
                            Color(0xFFDC2430),
                            Color(0xFF7B4397)
                    ),
                    listOf(
                            Color(0xFF43CEA2),
                            Color(0xFF185A9D)
                    ),
                    listOf(
                            Color(0xFFF4E2D8),
                            Color(0xFFBA5370)
                    ),
                    listOf(
                            Color(0xFFFF512F),
                            Color(0xFFDD2476)
                    ),
                    listOf(
                            Color(0xFFB06AB3),
                            Color(0xFF4568DC)
                    ),
                    listOf(
                            Color(0xFFF3A183),
                            Color(0xFFEC6F66)
                    ),
                    listOf(
                            Color(0xFFFFD89B),
                            Color(0xFF19547B)
                    ),
                    listOf(
                            Color(0xFFC4E0E5),
                            Color(0xFF4CA1AF)
                    ),
                    listOf(
                            Color(0xFFFFC371),
                            Color(0xFFFF5F6D)
                    ),
                    listOf(
                            Color(0xFF36D1DC),
                            Color(0xFF5B86E5)
                    ),
                    listOf(
                            Color(0xFFC33764),
                            Color(0xFF1D2671)
                    ),
                    listOf(
                            Color(0xFFFEB47B),
                            Color(0xFFFF7E5F)
                    ),
                    listOf(
                            Color(0xFFFFEDBC),
                            Color(0xFFED4264)
                    ),
                    listOf(
                            Color(0xFF2B5876),
                            Color(0xFF4E4376)
                    ),
                    listOf(
                            Color(0xFFFF9966),
                            Color(0xFFFF5E62)
                    ),
                    listOf(
                            Color(0xFFAA076B),
                            Color(0xFF61045F)
                    )
            )

    /**
     * Picks the pool pair for id. For example, id "a" hashes to 177670, and 177670 % 34 is 20, so
     * the 21st pair is returned. Int overflow in djb2 may make the hash negative, so abs takes its
     * magnitude before the modulo.
     */
    fun getGradientByHashingId(id: String): List<Color> {
        val hashed = djb2(id)
        val index: Int = abs(hashed) % (gradients.size)
        return gradients.get(index)
    }

    /**
     * Implements the djb2 string hash. Starting from 5381, each step multiplies the running hash
     * by 33, written as (hash shl 5) + hash, and adds the character's UTF-16 code. Int arithmetic
     * wraps silently on overflow, so long strings give large or negative values without throwing.
     * An empty string returns 5381 unchanged. As a trace for "a": 5381 * 33 = 177573, and adding
     * 97 gives 177670.
     */
    fun djb2(str: String): Int {
        var hash = 5381
        for (c in str) {
            hash = (hash shl 5) + hash + c.toInt()
        }
        return hash
    }
}
