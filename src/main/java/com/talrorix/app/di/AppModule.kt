/*
 * Hilt module that binds the domain repository interfaces to their implementations and builds the
 * use cases, each as a singleton in the application component. The single IptvRepository created
 * here is the instance handed to the authenticate, categories and M3U-parse use cases, so all
 * three share its state. Hilt resolves every parameter from its bindings, and the API services and
 * parsers come from NetworkModule.
 */
package com.talrorix.app.di

import android.content.SharedPreferences

import com.talrorix.app.data.local.ChannelDao
import com.talrorix.app.data.local.CustomChannelDao
import com.talrorix.app.data.remote.ActivationApiService
import com.talrorix.app.data.remote.M3uParser
import com.talrorix.app.data.remote.XmlTvParser
import com.talrorix.app.data.remote.XtreamApiService
import com.talrorix.app.data.repository.ActivationRepositoryImpl
import com.talrorix.app.data.repository.IptvRepositoryImpl
import com.talrorix.app.domain.repository.ActivationRepository
import com.talrorix.app.domain.repository.IptvRepository
import com.talrorix.app.domain.use_cases.AuthenticateUserUseCase
import com.talrorix.app.domain.use_cases.GetCategoriesUseCase
import com.talrorix.app.domain.use_cases.GetStreamUrlUseCase
import com.talrorix.app.domain.use_cases.ParseM3uUseCase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideRepository(
        apiService: XtreamApiService,
        m3uParser: M3uParser,
        xmlTvParser: XmlTvParser,
        channelDao: ChannelDao,
        customChannelDao: CustomChannelDao,
        prefs: SharedPreferences
    ): IptvRepository {
        // Arguments are passed by position, so their order must match IptvRepositoryImpl's
        // constructor.
        return IptvRepositoryImpl(apiService, m3uParser, xmlTvParser, channelDao, customChannelDao, prefs)
    }

    @Provides
    @Singleton
    fun provideActivationRepository(apiService: ActivationApiService): ActivationRepository {
        // The ActivationApiService injected here is the copy NetworkModule points at the
        // activation URL, not at the placeholder base URL.
        return ActivationRepositoryImpl(apiService)
    }

    @Provides
    @Singleton
    fun provideAuthenticateUseCase(repository: IptvRepository): AuthenticateUserUseCase {
        return AuthenticateUserUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideGetCategoriesUseCase(repository: IptvRepository): GetCategoriesUseCase {
        // Shares the same repository singleton as the other use cases.
        return GetCategoriesUseCase(repository)
    }

    @Provides
    @Singleton
    fun provideGetStreamUrlUseCase(prefs: SharedPreferences): GetStreamUrlUseCase {
        // Depends only on SharedPreferences, not on the repository.
        return GetStreamUrlUseCase(prefs)
    }

    @Provides
    @Singleton
    fun provideParseM3uUseCase(repository: IptvRepository): ParseM3uUseCase {
        return ParseM3uUseCase(repository)
    }
}
