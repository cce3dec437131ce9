/*
 * Declares the remote calls for live, VOD and series catalogues, authentication and EPG. Every
 * method takes a complete URL through @Url, so callers build the full address and query, and
 * Retrofit converts each response body into the declared return type.
 */
package com.talrorix.app.data.remote

import retrofit2.http.GET
import retrofit2.http.Url

interface XtreamApiService {
    @GET
    suspend fun getLiveCategories(@Url url: String): List<CategoryDto>

    @GET
    suspend fun getLiveStreams(@Url url: String): List<LiveStreamDto>

    @GET
    suspend fun authenticate(@Url url: String): AuthResponse

    @GET
    suspend fun getEpg(@Url url: String): EpgResponse

    @GET
    suspend fun getVodStreams(@Url url: String): List<VodStreamDto>

    @GET
    suspend fun getVodCategories(@Url url: String): List<CategoryDto>

    @GET
    suspend fun getSeries(@Url url: String): List<SeriesDto>

    @GET
    suspend fun getSeriesCategories(@Url url: String): List<CategoryDto>

    /**
     * The info calls return a single response object for one item, while the catalogue calls
     * return lists.
     */
    @GET
    suspend fun getVodInfo(@Url url: String): VodInfoResponse

    @GET
    suspend fun getSeriesInfo(@Url url: String): SeriesInfoResponse
}
