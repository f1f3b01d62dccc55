/*
 * Finds the stream whose slug matches exactly in the repository's list, or null.
 */
package uk.co.elrenia.mobile.feature.studio

import uk.co.elrenia.shared.model.StreamMatch

internal suspend fun StudioViewModel.findMatch(slug: String): StreamMatch? =
    streamRepository.listStreams().firstOrNull { it.slug == slug }
