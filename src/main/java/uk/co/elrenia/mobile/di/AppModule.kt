/*
 * Hilt bindings for the whole app. The session store feeds the auth repository, which feeds the
 * API client provider, which feeds the stream repository, and each is built once. The Room
 * database and the StreamController are also single app-wide instances.
 */
package uk.co.elrenia.mobile.di

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import uk.co.elrenia.mobile.database.ElreNiaDatabase
import uk.co.elrenia.mobile.database.StreamDao
import uk.co.elrenia.shared.repository.ApiClientProvider
import uk.co.elrenia.shared.repository.AuthRepository
import uk.co.elrenia.shared.repository.StreamRepository
import uk.co.elrenia.shared.session.SessionStore
import uk.co.elrenia.stream.StreamController

/** App-wide bindings: session, repositories, the Room cache and the one stream controller. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideSessionStore(@ApplicationContext context: Context): SessionStore = SessionStore(context)

    @Provides
    @Singleton
    fun provideAuthRepository(sessionStore: SessionStore): AuthRepository = AuthRepository(sessionStore)

    @Provides
    @Singleton
    fun provideApiClientProvider(authRepository: AuthRepository): ApiClientProvider = ApiClientProvider(authRepository)

    @Provides
    @Singleton
    fun provideStreamRepository(apiClientProvider: ApiClientProvider): StreamRepository =
        StreamRepository(apiClientProvider)

    /**
     * Opens the database file elrenia.db from the application context, so it outlives any
     * activity.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): ElreNiaDatabase =
        Room.databaseBuilder(context, ElreNiaDatabase::class.java, "elrenia.db").build()

    /**
     * Unscoped, but each call asks the one database for its DAO.
     */
    @Provides
    fun provideStreamDao(database: ElreNiaDatabase): StreamDao = database.streamDao()

    /**
     * One controller, so MainActivity and any other class that injects it share the same stream
     * state.
     */
    @Provides
    @Singleton
    fun provideStreamController(): StreamController = StreamController()
}
