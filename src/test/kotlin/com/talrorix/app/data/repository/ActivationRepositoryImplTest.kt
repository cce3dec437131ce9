/*
 * Builds ActivationRepositoryImpl on Retrofit with the Gson converter aimed at a MockWebServer.
 * Responses are queued in the order the calls use them. The tests check that checkActivation
 * returns the parsed status and sends the device details as query parameters, and that HTTP error
 * codes from either call come back as failed Results rather than exceptions.
 */
package com.talrorix.app.data.repository

import com.talrorix.app.data.remote.ActivationApiService
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ActivationRepositoryImplTest {
    private val server = MockWebServer().apply { start() }
    private val repository = ActivationRepositoryImpl(
        Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(ActivationApiService::class.java)
    )

    @After
    fun tearDown() = server.shutdown()

    private fun check() = runBlocking {
        // The fixed device values make it possible to check sent parameters; the SDK level 35 must
        // arrive as the text "35".
        repository.checkActivation("dev-1", "brand", "model", "product", "device", "hw", "15", 35,
            "Android", "1.0", 1L, "Brand Model")
    }

    @Test
    fun `the server's status comes back with the device's fields sent`() {
        server.enqueue(MockResponse().setBody("""{"status":"active","expire_date":"2030-01-01","plan":"year"}"""))
        server.enqueue(MockResponse().setBody("""{"status":"expired","expire_date":"2020-01-01","plan":null}"""))

        val active = check().getOrThrow()
        assertEquals("active", active.status)
        assertEquals("2030-01-01", active.expireDate)
        // takeRequest returns the first recorded request, which is the call that received the
        // "active" response.
        val request = server.takeRequest().requestUrl!!
        assertEquals("/check.php", request.encodedPath)
        assertEquals("dev-1", request.queryParameter("device_id"))
        assertEquals("35", request.queryParameter("sdk_int"))

        assertEquals("expired", check().getOrThrow().status)
    }

    @Test
    fun `a server error and a refused heartbeat come back as failed results`() {
        // The 500 goes to checkActivation and the 503 to the heartbeat, in that order. The
        // heartbeat's failure message includes the status code.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(503))

        assertTrue(check().isFailure)
        val heartbeat = runBlocking { repository.sendHeartbeat("dev-1") }
        assertEquals("Heartbeat failed: 503", heartbeat.exceptionOrNull()?.message)
    }
}
