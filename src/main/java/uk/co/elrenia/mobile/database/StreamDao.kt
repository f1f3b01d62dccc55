package uk.co.elrenia.mobile.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

/** Reads and replaces the cached stream list. */
@Dao
abstract class StreamDao {
    @Query("SELECT * FROM streams ORDER BY position")
    abstract suspend fun all(): List<StreamEntity>

    @Query("SELECT * FROM streams WHERE slug = :slug")
    abstract suspend fun find(slug: String): StreamEntity?

    @Insert
    abstract suspend fun insertAll(streams: List<StreamEntity>)

    @Query("DELETE FROM streams")
    abstract suspend fun clear()

    /** Swaps the whole cache for [streams] in one transaction. */
    @Transaction
    open suspend fun replaceAll(streams: List<StreamEntity>) {
        clear()
        insertAll(streams)
    }
}
