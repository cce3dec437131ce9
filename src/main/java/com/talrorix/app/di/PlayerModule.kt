/*
 * Hilt module that creates the single TalroRix instance from the application context and the
 * shared OkHttpClient, so requests it makes through that client get the same timeouts, logging and
 * User-Agent.
 */
package com.talrorix.app.di

import android.content.Context

import com.talrorix.app.player.talrorix.TalroRix
import com.talrorix.app.player.talrorix.TalroRixImpl

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
object PlayerModule {
    @Provides
    @Singleton
    fun provideTalroRix(
        @ApplicationContext context: Context,
        okHttpClient: OkHttpClient
    ): TalroRix {
        return TalroRixImpl(context, okHttpClient)
    }
}
