package uk.co.elrenia.mobile.database

import androidx.room.Database
import androidx.room.RoomDatabase

/** The app's Room database: the offline cache of the home list. */
@Database(entities = [StreamEntity::class], version = 1, exportSchema = false)
abstract class ElreNiaDatabase : RoomDatabase() {
    abstract fun streamDao(): StreamDao
}
