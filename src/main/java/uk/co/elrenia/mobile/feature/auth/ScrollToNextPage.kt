package uk.co.elrenia.mobile.feature.auth

import androidx.compose.foundation.pager.PagerState

// Animates the pager to the page after the current one.
internal suspend fun scrollToNextPage(pagerState: PagerState) {
    // Suspends until the animation ends; cancelling the caller's coroutine stops it.
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
}
