/*
 * Checks that the activation.url system property sends both activation clients, the Retrofit
 * service built through NetworkModule and RetrofitClient.api, to a local MockWebServer. Two
 * identical expired answers are queued, one for each client, and both recorded paths must be
 * /check.php under that server's root.
 */
package com.talrorix.app.di

import com.talrorix.app.data.remote.RetrofitClient
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test

class ActivationUrlTest {
    @Test
    fun `the activation url property points both activation clients at another server`() {
        val server = MockWebServer().apply { start() }
        // The property is set before NetworkModule builds its Retrofit and before
        // RetrofitClient.api is first used. The finally block clears it and stops the server even
        // when an assertion fails.
        System.setProperty("activation.url", server.url("/").toString())
        try {
            repeat(2) { server.enqueue(MockResponse().setBody("""{"status":"expired","expire_date":"2020-01-01","plan":"trial"}""")) }
            val api = NetworkModule.provideActivationApiService(NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient()))
            val answer = runBlocking { api.checkActivation("dev-1", "b", "m", "p", "d", "h", "15", 35, "Android", "1.0", 1L, "B M") }
            assertEquals("expired", answer.status)
            assertEquals("expired", RetrofitClient.api.checkActivation("dev-1").execute().body()!!.status)
            assertEquals(listOf("/check.php", "/check.php"), List(2) { server.takeRequest().requestUrl!!.encodedPath })
        } finally {
            System.clearProperty("activation.url")
            server.shutdown()
        }
    }
}
