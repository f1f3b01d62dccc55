package uk.co.elrenia.mobile.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import uk.co.elrenia.shared.model.BroadcastState
import uk.co.elrenia.shared.model.StreamMatch

/** A cached row of the home list: one of the user's streams at its list [position]. */
@Entity(tableName = "streams")
data class StreamEntity(
    @PrimaryKey val slug: String,
    val label: String,
    val relaySource: String,
    val isStreaming: Boolean,
    val scoringMode: String,
    val position: Int,
)

fun StreamEntity.toMatch(): StreamMatch =
    StreamMatch(slug, label, relaySource, BroadcastState(isStreaming), scoringMode)

fun StreamMatch.toEntity(position: Int): StreamEntity =
    StreamEntity(slug, label, relaySource, broadcast.isStreaming, scoringMode, position)
