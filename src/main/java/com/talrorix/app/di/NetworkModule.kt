/*
 * Builds one OkHttpClient with 30-second timeouts, header logging and a fixed User-Agent. It then
 * builds one Retrofit on that client, and the Xtream service is created from it. The activation
 * service is created from a copy of that Retrofit with a different base URL. The parsers are
 * dependency-free singletons. PlayerModule also receives the same client.
 */
package com.talrorix.app.di

import com.talrorix.app.data.remote.ActivationApiService
import com.talrorix.app.data.remote.M3uParser
import com.talrorix.app.data.remote.XmlTvParser
import com.talrorix.app.data.remote.XtreamApiService

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Provides the shared OkHttpClient, Retrofit instance, API services and parsers.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * The activation server. The JVM system property activation.url replaces the placeholder,
     * e.g. with a stand-in on 127.0.0.1.
     */
    val activationBaseUrl: String
        get() = System.getProperty("activation.url") ?: "https://activation.example/"

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            // HEADERS logs request and response headers but not bodies.
            level = HttpLoggingInterceptor.Level.HEADERS
        }

        // Connect, read and write timeouts are applied separately, each allowing up to 30 seconds.
        return OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(loggingInterceptor)
            // Sets the app's User-Agent on every request
            .addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    // header() replaces any User-Agent already set instead of adding a second one.
                    val request = original.newBuilder()
                        .header("User-Agent", "ZIX PLAYER PRO/10.2.0")
                        .build()
                    // Requests are immutable, so the rewritten copy is what proceeds down the
                    // chain.
                    return chain.proceed(request)
                }
            })
            .build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        // Retrofit requires a base URL ending in a slash, which this value satisfies.
        return Retrofit.Builder()
            .baseUrl("http://localhost/") // Placeholder
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @Provides
    @Singleton
    fun provideXtreamApiService(retrofit: Retrofit): XtreamApiService {
        return retrofit.create(XtreamApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideActivationApiService(retrofit: Retrofit): ActivationApiService {
        // newBuilder keeps the client and Gson converter and swaps only the base URL;
        // activationBaseUrl is read once, when this singleton is first created.
        return retrofit.newBuilder()
            .baseUrl(activationBaseUrl)
            .build()
            .create(ActivationApiService::class.java)
    }

    @Provides
    @Singleton
    fun provideM3uParser(): M3uParser {
        return M3uParser()
    }

    @Provides
    @Singleton
    fun provideXmlTvParser(): XmlTvParser {
        return XmlTvParser()
    }
}
