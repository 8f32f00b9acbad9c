/*
 * Defines the app's colors as Compose Color constants from 32-bit ARGB hex literals. There are
 * four ten-step palettes (Blue, Orange, BlueDark, Gray, suffixed 50 to 900), three custom grays,
 * and light and dark sets of iOS system colors. Each val is computed once, when the class holding
 * them is first loaded. Every light iOS name has a dark twin with Dark after IOS, so a theme
 * switch swaps the prefix. Some iOS values are translucent, such as IOSSecondaryLabel at alpha 99,
 * about 60 percent. JvmName fixes ColorKt as the Java class holding these vals, even if the file
 * is renamed.
 */
@file:JvmName("ColorKt")

package com.bravotec.voteme.ui.theme

import androidx.compose.ui.graphics.Color

// Blue Palette
val Blue50 = Color(0xFFE3F4FF)
/**
 * The eight hex digits are alpha, red, green, blue. Blue100 is alpha FF (opaque), red BB = 187,
 * green E2 = 226, blue FF = 255. Each literal is above Int range, so it is a Long and goes to the
 * Color(Long) overload. Without the leading FF, alpha would be 00 and the color fully transparent.
 */
val Blue100 = Color(0xFFBBE2FF)
/**
 * Red falls fastest down this scale: BB, 8D, 56, 1D, and then 00 at Blue500.
 */
val Blue200 = Color(0xFF8DD0FF)
val Blue300 = Color(0xFF56BDFF)
val Blue400 = Color(0xFF1DADFF)
/**
 * Red is 00 here and at Blue600 and Blue700, so these three mix only green and blue. Green falls
 * 9E, 8F, 7B across them.
 */
val Blue500 = Color(0xFF009EFF)
val Blue600 = Color(0xFF008FFF)
val Blue700 = Color(0xFF007BFF)
/**
 * Red returns here, at 12, and blue drops below FF for the first time, to EC.
 */
val Blue800 = Color(0xFF1269EC)
/**
 * The suffix scale runs from 50, the lightest at E3F4FF, to 900, the darkest here at 1F47CD.
 */
val Blue900 = Color(0xFF1F47CD)

// Orange Palette
val Orange50 = Color(0xFFFFFEE7)
/**
 * Red stays at F7 or above across this palette, while green drops at every step, from FE in
 * Orange50 to 84 in Orange900, moving the hue toward orange.
 */
val Orange100 = Color(0xFFFFFAC3)
/**
 * Blue falls faster than green across these steps: from C3 in Orange100 to 9A, then 6F, 4C and 23
 * by Orange500.
 */
val Orange200 = Color(0xFFFEF79A)
val Orange300 = Color(0xFFFDF26F)
val Orange400 = Color(0xFFFAED4C)
/**
 * F7 is the lowest red in the palette; from Orange600 on, red is back at FF.
 */
val Orange500 = Color(0xFFF7E823)
/**
 * Blue rises from 23 to 2A here, the one step where it grows, before falling to 21, 17 and 00.
 */
val Orange600 = Color(0xFFFFDF2A)
val Orange700 = Color(0xFFFFC721)
val Orange800 = Color(0xFFFFAE17)
/**
 * Blue is 00, so only red and green mix: full red with green at 84, which is 132 of 255.
 */
val Orange900 = Color(0xFFFF8400)

// Dark Blue Palette
val BlueDark50 = Color(0xFFE2F2FF)
/**
 * Against Blue100 (BB, E2, FF) this step has red BA and green DE, so the two blue scales differ
 * only slightly at the light end.
 */
val BlueDark100 = Color(0xFFBADEFF)
val BlueDark200 = Color(0xFF8CC9FF)
val BlueDark300 = Color(0xFF5AB4FF)
val BlueDark400 = Color(0xFF2FA3FF)
/**
 * Red is 00 only at this step; BlueDark600 brings it back to 0A while green falls from 93 to 84.
 */
val BlueDark500 = Color(0xFF0093FF)
/**
 * Same value as IOSDarkSystemBlue, 0A84FF; changing one does not change the other.
 */
val BlueDark600 = Color(0xFF0A84FF)
val BlueDark700 = Color(0xFF1772EB)
val BlueDark800 = Color(0xFF1C60D8)
/**
 * Blue here is B9, below Blue900's CD, so this scale ends on the deeper shade of the two.
 */
val BlueDark900 = Color(0xFF203FB9)

// Gray Palette
val Gray50 = Color(0xFFF2F2F7)
/**
 * Every gray in this scale has blue above red and green, which gives it a cool tint: Gray100 is
 * DD, E0, E9.
 */
val Gray100 = Color(0xFFDDE0E9)
/**
 * The steps are not evenly spaced. Red falls by 21 from Gray100 to Gray200 (DD to C8) but by 16
 * from Gray500 to Gray600 (8E to 7E).
 */
val Gray200 = Color(0xFFC8CBD9)
val Gray300 = Color(0xFFB2B5C8)
val Gray400 = Color(0xFF9FA3B9)
val Gray500 = Color(0xFF8E93AB)
val Gray600 = Color(0xFF7E8399)
val Gray700 = Color(0xFF6A6E81)
val Gray800 = Color(0xFF595B6A)
/**
 * At 44, 46, 51, blue still leads red by 0D, so even the darkest gray keeps its cool tint.
 */
val Gray900 = Color(0xFF444651)

// Our Custom Grays
val GrayTabBar = Color(0xFFF7F7F7)
/**
 * Same F7F7F7 as GrayTabBar, but a separate val, so editing either one leaves the other as it is.
 */
val GrayRoomMinimize = Color(0xFFF7F7F7)
/**
 * Equal channels make this a neutral gray, unlike the tinted Gray scale: AB is 171 of 255.
 */
val GrayText = Color(0xFFABABAB)

/// Default iOS color value.
val IOSLabel = Color(0xff000000)

/// Default iOS color value.
val IOSSecondaryLabel = Color(0x993C3C43)

/// Default iOS color value.
val IOSTertiaryLabel = Color(0x4C3C3C43)

/// Default iOS color value.
val IOSQuaternaryLabel = Color(0x2D3C3C43)

/// Default iOS color value.
val IOSSystemFill = Color(0x33787880)

/// Default iOS color value.
val IOSSecondarySystemFill = Color(0x28787880)

/// Default iOS color value.
val IOSTertiarySystemFill = Color(0x1E767680)

/// Default iOS color value.
val IOSQuaternarySystemFill = Color(0x14747480)

/// Default iOS color value.
val IOSPlaceholderText = Color(0x4C3C3C43)

/// Default iOS color value.
val IOSSystemBackground = Color(0xffffffff)

/// Default iOS color value.
val IOSSecondarySystemBackground = Color(0xfff2f2f7)

/// Default iOS color value.
val IOSTertiarySystemBackground = Color(0xffffffff)

/// Default iOS color value.
val IOSSystemGroupedBackground = Color(0xfff2f2f7)

/// Default iOS color value.
val IOSSecondarySystemGroupedBackground = Color(0xffffffff)

/// Default iOS color value.
val IOSTertiarySystemGroupedBackground = Color(0xfff2f2f7)

/// Default iOS color value.
val IOSSeparator = Color(0x493C3C43)

/// Default iOS color value.
val IOSOpaqueSeparator = Color(0xffc6c6c8)

/// Default iOS color value.
val IOSLink = Color(0xff007aff)

/// Default iOS color value.
val IOSDarkText = Color(0xff000000)

/// Default iOS color value.
val IOSLightText = Color(0x99ffffff)

/// Default iOS color value.
val IOSSystemBlue = Color(0xff007aff)

/// Default iOS color value.
val IOSSystemGreen = Color(0xff34c759)

/// Default iOS color value.
val IOSSystemIndigo = Color(0xff5856d6)

/// Default iOS color value.
val IOSSystemOrange = Color(0xffff9500)

/// Default iOS color value.
val IOSSystemPink = Color(0xffff2d55)

/// Default iOS color value.
val IOSSystemPurple = Color(0xffaf52de)

/// Default iOS color value.
val IOSSystemRed = Color(0xffff3b30)

/// Default iOS color value.
val IOSSystemTeal = Color(0xff5ac8fa)

/// Default iOS color value.
val IOSSystemYellow = Color(0xffffcc00)

/// Default iOS color value.
val IOSSystemGray = Color(0xff8e8e93)

/// Default iOS color value.
val IOSSystemGray2 = Color(0xffaeaeb2)

/// Default iOS color value.
val IOSSystemGray3 = Color(0xffc7c7cc)

/// Default iOS color value.
val IOSSystemGray4 = Color(0xffd1d1d6)

/// Default iOS color value.
val IOSSystemGray5 = Color(0xffe5e5ea)

/// Default iOS color value.
val IOSSystemGray6 = Color(0xfff2f2f7)

/// Default iOS color value.
val IOSDarkLabel = Color(0xffffffff)

/// Default iOS color value.
val IOSDarkSecondaryLabel = Color(0x99EBEBF5)

/// Default iOS color value.
val IOSDarkTertiaryLabel = Color(0x4CEBEBF5)

/// Default iOS color value.
val IOSDarkQuaternaryLabel = Color(0x2DEBEBF5)

/// Default iOS color value.
val IOSDarkSystemFill = Color(0x5B787880)

/// Default iOS color value.
val IOSDarkSecondarySystemFill = Color(0x51787880)

/// Default iOS color value.
val IOSDarkTertiarySystemFill = Color(0x3D767680)

/// Default iOS color value.
val IOSDarkQuaternarySystemFill = Color(0x2D767680)

/// Default iOS color value.
val IOSDarkPlaceholderText = Color(0x4CEBEBF5)

/// Default iOS color value.
val IOSDarkSystemBackground = Color(0xff000000)

/// Default iOS color value.
val IOSDarkSecondarySystemBackground = Color(0xff1c1c1e)

/// Default iOS color value.
val IOSDarkTertiarySystemBackground = Color(0xff2c2c2e)

/// Default iOS color value.
val IOSDarkSystemGroupedBackground = Color(0xff000000)

/// Default iOS color value.
val IOSDarkSecondarySystemGroupedBackground = Color(0xff1c1c1e)

/// Default iOS color value.
val IOSDarkTertiarySystemGroupedBackground = Color(0xff2c2c2e)

/// Default iOS color value.
val IOSDarkSeparator = Color(0x99545458)

/// Default iOS color value.
val IOSDarkOpaqueSeparator = Color(0xff38383a)

/// Default iOS color value.
val IOSDarkLink = Color(0xff0984ff)

/// Default iOS color value.
val IOSDarkDarkText = Color(0xff000000)

/// Default iOS color value.
val IOSDarkLightText = Color(0x99ffffff)

/// Default iOS color value.
val IOSDarkSystemBlue = Color(0xff0A84FF)

/// Default iOS color value.
val IOSDarkSystemGreen = Color(0xff30d158)

/// Default iOS color value.
val IOSDarkSystemIndigo = Color(0xff5e5ce6)

/// Default iOS color value.
val IOSDarkSystemOrange = Color(0xffff9f0A)

/// Default iOS color value.
val IOSDarkSystemPink = Color(0xffff375f)

/// Default iOS color value.
val IOSDarkSystemPurple = Color(0xffbf5af2)

/// Default iOS color value.
val IOSDarkSystemRed = Color(0xffff453a)

/// Default iOS color value.
val IOSDarkSystemTeal = Color(0xff64d2ff)

/// Default iOS color value.
val IOSDarkSystemYellow = Color(0xffffd60a)

/// Default iOS color value.
val IOSDarkSystemGray = Color(0xff8e8e93)

/// Default iOS color value.
val IOSDarkSystemGray2 = Color(0xff636366)

/// Default iOS color value.
val IOSDarkSystemGray3 = Color(0xff48484a)

/// Default iOS color value.
val IOSDarkSystemGray4 = Color(0xff3a3a3c)

/// Default iOS color value.
val IOSDarkSystemGray5 = Color(0xff2c2c2e)

/// Default iOS color value.
val IOSDarkSystemGray6 = Color(0xff1c1c1e)
