package com.bravotec.voteme.views.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp

/**
 * Both limits are in pixels of pull, not dp.
 */
private const val MAX_OFFSET = 400f
private const val MIN_REFRESH_OFFSET = 250f

/**
 * Progress shown at a full pull, e.g. a pull of 200 of 400 gives 0.5 * 0.85 = 0.425.
 */
private const val PERCENT_INDICATOR_PROGRESS_ON_DRAG = 0.85f
/**
 * In dp; the indicator starts above the top edge, hidden by the clip on the Box.
 */
private const val BASE_OFFSET = -48
@Composable
fun PullToRefresh(
    modifier: Modifier = Modifier,
    maxOffset: Float = MAX_OFFSET,
    minRefreshOffset: Float = MIN_REFRESH_OFFSET,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit,
) {
    // ==================== Pull down offset amount & Animation stages changes ====================

    val indicatorOffset = remember { mutableStateOf(0f) }

    // Remembers that a refresh began, so the moment isRefreshing turns false again can be
    // detected.
    val isRefreshingInternal = remember { mutableStateOf(false) }

    val isResettingScroll = remember { mutableStateOf(false) }
    val scrollToReset = remember { mutableStateOf(0f) }

    val isFinishingRefresh = remember { mutableStateOf(false) }


    // ==================== Animations ====================

    // Indicator scale animation
    val progressIndicatorScale = animateFloatAsState(
        targetValue = if (isFinishingRefresh.value) 0f else 1f,
        finishedListener = {
            // Reset indicator's offset and finish refreshing at the end
            indicatorOffset.value = 0f
            isFinishingRefresh.value = false
        }
    )

    // Indicator's offset animation
    val progressIndicatorOffset = animateFloatAsState(
        targetValue = if (!isRefreshing && !isFinishingRefresh.value) 0f else indicatorOffset.value - minRefreshOffset
    )


    // Scrolling the indicator back to top
    val scrollResetAnim = animateFloatAsState(
        targetValue = if (isResettingScroll.value) scrollToReset.value else 0f,
        finishedListener = {
            if (isResettingScroll.value) {
                indicatorOffset.value = 0f
                isResettingScroll.value = false
            }
        }
    )

    if (isResettingScroll.value) {
        indicatorOffset.value = scrollToReset.value - scrollResetAnim.value
    }

    // isRefreshing has just gone from true to false: start the finishing stage, where the
    // indicator scales to 0 and its offset is then reset.
    if (!isRefreshing && isRefreshingInternal.value) {
        // Start finish refreshing stage only if it started refreshing before that
        // isFinishingRefresh needed only to avoid case when indicator hides before refresh has started
        isFinishingRefresh.value = true
        isRefreshingInternal.value = false
    }

    if (isRefreshing && !isRefreshingInternal.value) {
        // Set that it is refreshing now. This later will be used to
        // detect the end of refreshing
        isRefreshingInternal.value = true
    }


    // ==================== Scrolling functions ====================

    val nestedScrollInter = object: NestedScrollConnection {
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {

            // Only direct drags move the indicator, never flings, and nothing is taken while a
            // refresh is running.
            if (!isRefreshing && source == NestedScrollSource.Drag) {
                // In case we have exceeded maxOffset or it is less than 0 - apply special offset calculation
                val offsetChange = when {
                    // Capped so the offset ends exactly at maxOffset: at 380 with 50 available,
                    // only 20 is taken and the offset lands on 400.
                    indicatorOffset.value + available.y > maxOffset ->
                        available.y - (indicatorOffset.value + available.y - maxOffset)
                    // A pull that would take the offset below zero consumes nothing, so the offset
                    // never goes negative here.
                    indicatorOffset.value + available.y < 0 ->
                        0f
                    else -> available.y
                }

                indicatorOffset.value += offsetChange

                // Only the amount actually applied is reported as consumed, so parents get the
                // rest.
                return Offset(0f, offsetChange)
            }

            return super.onPostScroll(consumed, available, source)
        }


        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            // An upward drag first shrinks a visible indicator before the list below can scroll.
            if (!isRefreshing && source == NestedScrollSource.Drag && available.y < 0) {
                // In case we are able to hide indicator by scrolling up -
                // do a special offset calculation so it interact with the element below properly
                // isFinishingRefresh added -
                // to prevent dragging below refresh boundary from immediately disappearing during hiding stages
                if (indicatorOffset.value > 0) {
                    // Status needed to avoid ugly behaviour when refreshing list and triggering scrolling-down event
                    isFinishingRefresh.value = false

                    val offsetChange: Float

                    if (indicatorOffset.value + available.y < 0) {
                        // Only the part that hides the indicator is consumed; the list takes the rest.
                        offsetChange = -indicatorOffset.value
                        indicatorOffset.value = 0f
                    } else {
                        indicatorOffset.value += available.y
                        offsetChange = available.y
                    }

                    return Offset(0f, offsetChange)
                }
            }

            return super.onPreScroll(available, source)
        }


        // Fling and scrolling up or down makes us get to this function
        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            // On release, a pull past minRefreshOffset starts a refresh; a shorter pull is
            // animated back to zero.
            if (!isRefreshing) {
                // We can trigger refreshing only if we are currently not refreshing
                if (indicatorOffset.value > minRefreshOffset) {
                    // Execute refreshing and remember that it has started
                    onRefresh()
                    isRefreshingInternal.value = true
                }
                else {
                    // Scroll back to top
                    isResettingScroll.value = true
                    // The reset animation runs toward the current pull distance, and indicatorOffset
                    // is that distance less the animation's value as it runs.
                    scrollToReset.value = indicatorOffset.value
                }
            }

            return super.onPostFling(consumed, available)
        }
    }


    // ==================== Content ====================

    Box(
        modifier = modifier.then(
            Modifier
                .nestedScroll(nestedScrollInter)
                .clip(RectangleShape)
        ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Content is drawn first so the indicator is drawn over it.
        content()

        // ==================== Progress Indicator ====================

        // Set offset value of indicator
        val currentIndicatorOffset = if (!isRefreshing && !isFinishingRefresh.value)
            // While idle the indicator follows the drag directly, with no animation lag.
            0f
        else
            progressIndicatorOffset.value

        // indicatorOffset is in pixels and needs density to be turned into dp.
        val density = LocalDensity.current

        // Calculate indicator's offset based on isRefreshing and whether it is disappearing
        val y = BASE_OFFSET.dp + with(density) {( indicatorOffset.value - currentIndicatorOffset).toDp()}

        // Rotation in degrees equals the pixels pulled past minRefreshOffset, e.g. 330 gives 80;
        // progress is null while refreshing.
        PullToRefreshProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .absoluteOffset(
                    y = y
                )
                .scale(progressIndicatorScale.value)
                .rotate(
                    if(indicatorOffset.value > minRefreshOffset) indicatorOffset.value - minRefreshOffset
                    else 0f
                ),
            if(!isRefreshing) indicatorOffset.value / maxOffset * PERCENT_INDICATOR_PROGRESS_ON_DRAG else null,
        )
    }
}
