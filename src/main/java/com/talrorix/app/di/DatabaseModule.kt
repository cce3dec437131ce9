/*
 * Hilt module bound to the singleton component. The Room database and the private preferences file
 * are each built once from the application context. DAOs are handed out from that single database
 * on request.
 */
package com.talrorix.app.di

import android.content.Context
import android.content.SharedPreferences

import androidx.room.Room

import com.talrorix.app.data.local.AppDatabase
import com.talrorix.app.data.local.ChannelDao
import com.talrorix.app.data.local.CustomChannelDao

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

/**
 * Provides the Room database, its DAOs and the app's SharedPreferences file.
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase {
        // Room keeps its data under this file name, so renaming it would start an empty database
        // beside the old file.
        return Room.databaseBuilder(context, AppDatabase::class.java, "streampulse_db").build()
    }

    /**
     * Unscoped: every request calls channelDao() again on the one database.
     */
    @Provides
    fun provideChannelDao(database: AppDatabase): ChannelDao {
        return database.channelDao()
    }

    @Provides
    fun provideCustomChannelDao(database: AppDatabase): CustomChannelDao {
        return database.customChannelDao()
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences {
        return context.getSharedPreferences("streampulse_prefs", Context.MODE_PRIVATE)
    }
}
