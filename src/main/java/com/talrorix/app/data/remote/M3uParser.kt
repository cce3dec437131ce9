/*
 * Downloads an M3U playlist over HTTP, or takes one already held in memory, and turns each #EXTINF
 * entry into a LiveChannel. parse runs on the IO dispatcher and calls itself for each redirect,
 * for each 403 retry with another User-Agent, and for each rewritten URL it falls back to, so one
 * call may make several requests. Every failure ends in an empty list and a null EPG URL rather
 * than an exception. parse and parseContent read attributes with the same regexes, and both use
 * autoCategorize for entries that name no group. The class holds only fixed regexes, so one
 * instance can serve any number of calls.
 */
package com.talrorix.app.data.remote

import android.util.Log
import com.talrorix.app.domain.models.LiveChannel
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class M3uParser @Inject constructor() {
    // M3U metadata patterns
    private val logoRegex = Regex("tvg-logo=\"([^\"]*?)\"")
    private val groupRegex = Regex("group-title=\"([^\"]*?)\"")
    private val tvgIdRegex = Regex("tvg-id=\"([^\"]*?)\"")
    /**
     * Takes everything after the first comma that has text after it, because .+ may cross further
     * commas. For #EXTINF:-1 tvg-id="a",News 24 this gives News 24, but a comma inside an earlier
     * quoted value would start the name there.
     */
    private val nameRegex = Regex(",(.+)$")
    // EPG URL regex for M3U headers
    private val epgUrlRegex = Regex("(?:x-tvg-url|url-tvg)=\"([^\"]*?)\"")

    /**
     * attempt picks the User-Agent and counts 403 retries, and redirects counts consecutive
     * redirects. 403 retries start again with redirects at 0. Fallback rewrites also reset attempt
     * to 0, so the User-Agent list is tried again for each rewritten URL.
     */
    suspend fun parse(url: String, attempt: Int = 0, redirects: Int = 0): Pair<List<LiveChannel>, String?> = withContext(Dispatchers.IO) {
        // URLs copied from HTML or XML may carry &amp; in place of &, and trimming drops
        // whitespace left over from pasting.
        val cleanUrl = url.replace("&amp;", "&").trim()
        Log.d("M3uParser", "Starting parse (attempt $attempt) for: $cleanUrl")
        try {
            val connection = URL(cleanUrl).openConnection() as HttpURLConnection
            connection.connectTimeout = 30000  // 30 seconds
            connection.readTimeout = 60000     // 60 seconds

            // User-Agent rotation for retries
            val userAgents = listOf(
                "ZIX PLAYER PRO/10.2.0",
                "IPTVSmarters/1.0.3 (iPad; iOS 16.1; Scale/2.00)",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36",
                "VLC/3.0.11 LibVLC/3.0.11"
            )
            // An attempt past the end of the list falls back to the first entry; for example,
            // attempt 4 with four agents uses index 0.
            val currentUA = if (attempt < userAgents.size) userAgents[attempt] else userAgents[0]
            
            connection.setRequestProperty("User-Agent", currentUA)

            connection.setRequestProperty("Accept-Encoding", "gzip")
            
            // Reading responseCode sends the request, so the headers above must be set before this
            // line.
            val responseCode = connection.responseCode
            Log.d("M3uParser", "HTTP Response Code: $responseCode for $cleanUrl using UA: $currentUA")

            // Redirects are followed by hand, up to 20 in a row. Each one recurses with the same
            // attempt, so the User-Agent stays the same; past the limit the answer is an error.
            if ((responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_SEE_OTHER || responseCode == 307 || responseCode == 308) && redirects < 20) {
                val newUrl = connection.getHeaderField("Location")
                if (!newUrl.isNullOrEmpty()) {
                    val finalUrl = if (newUrl.startsWith("http")) newUrl else URL(URL(cleanUrl), newUrl).toString()
                    Log.d("M3uParser", "Redirecting to: $finalUrl")
                    return@withContext parse(finalUrl, attempt, redirects + 1)
                }
            }

            // Reached for every code other than 200, including a redirect with no Location header
            // and the 21st redirect in a row.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // The error body is read only so it can be logged. A missing error stream, or any
                // failure while reading it, leaves an empty string.
                val errorText = try {
                    connection.errorStream?.let { stream ->
                        val inputStr = if (connection.contentEncoding?.contains("gzip", ignoreCase = true) == true ||
                            connection.getHeaderField("Content-Encoding")?.contains("gzip", ignoreCase = true) == true) {
                            // If the body is not valid gzip despite the header, the constructor
                            // throws and the raw stream is read instead.
                            try { java.util.zip.GZIPInputStream(stream) } catch (e: Exception) { stream }
                        } else {
                            stream
                        }
                        inputStr.bufferedReader().use { reader -> reader.readText() }
                    } ?: ""
                } catch (e: Exception) { "" }

                Log.e("M3uParser", "HTTP Error $responseCode for $cleanUrl. Body snippet: ${errorText.take(1000)}")
                
                // 403 retry with different User-Agent
                if (responseCode == HttpURLConnection.HTTP_FORBIDDEN && attempt < userAgents.size - 1) {
                    Log.d("M3uParser", "403 Forbidden, retrying with different User-Agent...")
                    return@withContext parse(url, attempt + 1)
                }

                // Only 403, 404 and 500 try the URL rewrites below, in order, and the first
                // rewrite that applies returns its result. Every other code goes straight to the
                // empty result.
                when (responseCode) {
                    HttpURLConnection.HTTP_FORBIDDEN, HttpURLConnection.HTTP_NOT_FOUND, HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                        // Fallback 1: Try m3u_plus if m3u fails
                        if (cleanUrl.contains("type=m3u") && !cleanUrl.contains("type=m3u_plus")) {
                            // The m3u_plus check above keeps this rewrite from running again on a
                            // URL that already asks for m3u_plus.
                            val plusUrl = cleanUrl.replace("type=m3u", "type=m3u_plus")
                            Log.d("M3uParser", "Fallback 1: Trying m3u_plus: $plusUrl")
                            return@withContext parse(plusUrl, 0)
                        }
                        
                        // Fallback 2: Try output=ts if output=mpegts fails
                        if (cleanUrl.contains("output=mpegts")) {
                            val tsUrl = cleanUrl.replace("output=mpegts", "output=ts")
                            Log.d("M3uParser", "Fallback 2: Trying output=ts: $tsUrl")
                            return@withContext parse(tsUrl, 0)
                        }
                        
                        // Fallback 3: Try without subdomain if it's there
                        val uri = URL(cleanUrl)
                        val host = uri.host
                        val parts = host.split(".")
                        // Drops the leftmost label only while the host has at least three; for
                        // example, live.host.net becomes host.net, and a two-label host is left
                        // alone. Each recursion can strip one more label.
                        if (parts.size > 2) {
                            val mainHost = parts.drop(1).joinToString(".")
                            // replace swaps every occurrence of the host text anywhere in the URL,
                            // not only in the authority.
                            val mainUrl = cleanUrl.replace(uri.host, mainHost)
                            if (mainUrl != cleanUrl) {
                                Log.d("M3uParser", "Fallback 3: Trying stripped host: $mainUrl")
                                return@withContext parse(mainUrl, 0)
                            }
                        }
                    }
                }
                return@withContext Pair(emptyList<LiveChannel>(), null)
            }

            // Here only the encoding reported by the connection decides whether the body is
            // gunzipped.
            var inputStream = connection.inputStream
            val contentEncoding = connection.contentEncoding
            if (contentEncoding?.contains("gzip", ignoreCase = true) == true) {
                inputStream = java.util.zip.GZIPInputStream(inputStream)
            }
            val reader = inputStream.bufferedReader()
            
            // An empty body gives an empty first line, which matches nothing and yields no
            // channels.
            var line = reader.readLine() ?: ""
            // Remove BOM if present
            if (line.startsWith("\uFEFF")) {
                // Without this, a byte-order mark would stop startsWith from recognising #EXTINF
                // or an HTML doctype on the first line.
                line = line.substring(1)
            }
            Log.d("M3uParser", "First line: $line")
            
            // Check for an error message or HTML page served with 200 OK
            if (line.contains("Access Denied", ignoreCase = true) || 
                line.contains("Invalid Credentials", ignoreCase = true) ||
                line.startsWith("<!DOCTYPE html", ignoreCase = true)) {
                // Only the first line is checked, so an error text that appears later is parsed
                // like any other line.
                Log.e("M3uParser", "Detected error message or HTML in 200 OK response: ${line.take(100)}")
                return@withContext Pair(emptyList<LiveChannel>(), null)
            }
            
            var epgUrl: String? = null
            val header = mutableListOf<String>()
            header.add(line)
            
            // The EPG URL is taken only from the first line, so a header attribute on any later
            // line is ignored.
            val match = epgUrlRegex.find(line)
            if (match != null) {
                epgUrl = match.groupValues[1]
            }

            val channels = mutableListOf<LiveChannel>()
            // IDs are 1-based and count only channels that have a stream URL. num and streamId
            // are always equal.
            var channelIdCounter = 1
            
            // The first line goes back through the loop so that an #EXTINF on it is not lost.
            var currentLine: String? = line
            var lineCount = 0
            while (currentLine != null) {
                if (lineCount < 10 && lineCount > 0) Log.d("M3uParser", "Line $lineCount: $currentLine")
                val trimmed = currentLine.trim()
                if (trimmed.startsWith("#EXTINF")) {
                    val logoUrl = logoRegex.find(trimmed)?.groupValues?.get(1) ?: ""
                    val group = groupRegex.find(trimmed)?.groupValues?.get(1) ?: ""
                    val tvgId = tvgIdRegex.find(trimmed)?.groupValues?.get(1) ?: ""
                    // tvg-name is read with a split instead of a regex: the result is the text
                    // between the first tvg-name=" and the next quote, or empty when the attribute
                    // is absent.
                    val tvgName = trimmed.split("tvg-name=\"").getOrNull(1)?.split("\"")?.getOrNull(0) ?: ""
                    // The name is Unknown when no comma is followed by text.
                    val name = nameRegex.find(trimmed)?.groupValues?.get(1)?.trim() ?: "Unknown"
                    
                    currentLine = reader.readLine()
                    lineCount++
                    var streamUrl = ""
                    var extGrp: String? = null
                    
                    // Scans forward to the entry's URL. Comment lines are skipped, with the last
                    // #EXTGRP seen winning, and blank lines are passed over. The next #EXTINF
                    // stops the scan without being consumed, so the outer loop handles it.
                    while (currentLine != null) {
                        val nextTrimmed = currentLine.trim()
                        if (nextTrimmed.startsWith("#")) {
                            if (nextTrimmed.startsWith("#EXTGRP:")) {
                                extGrp = nextTrimmed.substringAfter("#EXTGRP:").trim()
                            }
                            
                            if (nextTrimmed.startsWith("#EXTINF")) {
                                break
                            }
                            
                            currentLine = reader.readLine()
                            lineCount++
                            continue
                        }
                        
                        if (nextTrimmed.isNotEmpty()) {
                            streamUrl = nextTrimmed
                            break
                        }
                        
                        currentLine = reader.readLine()
                        lineCount++
                    }
                    
                    // #EXTGRP wins, then a non-empty group-title, then a guess from the name. For
                    // example, with no group the name Kids Movies gives Cinema, because the film
                    // keywords are tested before the kids keywords.
                    val finalCategory = extGrp ?: group.ifEmpty { autoCategorize(name) }
                    // ifBlank treats a whitespace-only value as missing. The group-title above
                    // falls through only when it is exactly empty.
                    val finalTvgId = tvgId.ifBlank { tvgName.ifBlank { name } }

                    // An #EXTINF with no URL before the next #EXTINF or the end of the stream is
                    // dropped and uses up no ID.
                    if (streamUrl.isNotEmpty()) {
                        channels.add(
                            LiveChannel(
                                num = channelIdCounter,
                                name = name,
                                streamType = "live",
                                streamId = channelIdCounter, 
                                streamIcon = logoUrl,
                                epgChannelId = finalTvgId,
                                categoryId = finalCategory,
                                directSource = streamUrl
                            )
                        )
                        channelIdCounter++
                    }
                }
                
                // After an entry, currentLine is its URL line, the next #EXTINF, or null. Only the
                // URL line, or any line reached outside an entry, is consumed here.
                if (currentLine == null || currentLine.trim().startsWith("#EXTINF")) {
                    // Already advanced to next EXTINF
                } else {
                    currentLine = reader.readLine()
                    lineCount++
                }
            }
            
            // When the stream is wrapped for gzip, closing the wrapper also closes the
            // connection's stream.
            inputStream.close()
            Log.d("M3uParser", "Parsed ${channels.size} channels")
            return@withContext Pair(channels, epgUrl)
        } catch (e: Exception) {
            Log.e("M3uParser", "Error parsing M3U from $url", e)
            return@withContext Pair(emptyList<LiveChannel>(), null)
        }
    }

    /**
     * Unlike parse, this keeps entries with no URL, giving them an empty directSource.
     */
    fun parseContent(content: String): List<LiveChannel> {
        // IDs run from 1 across all entries, including those with no URL.
        val channels = mutableListOf<LiveChannel>()
        // lines() splits on \n, \r\n and \r, so line endings from any platform parse the same way.
        val lines = content.lines()
        var channelIdCounter = 1
        var i = 0
        while (i < lines.size) {
            val line = lines[i].trim()
            if (line.startsWith("#EXTINF")) {
                val logoUrl = logoRegex.find(line)?.groupValues?.get(1) ?: ""
                val group = groupRegex.find(line)?.groupValues?.get(1) ?: ""
                val tvgId = tvgIdRegex.find(line)?.groupValues?.get(1) ?: ""
                val tvgName = line.split("tvg-name=\"").getOrNull(1)?.split("\"")?.getOrNull(0) ?: ""
                val name = nameRegex.find(line)?.groupValues?.get(1)?.trim() ?: "Unknown"
                
                var urlIndex = i + 1
                var streamUrl = ""
                var extGrp: String? = null
                // && binds tighter than ||, so this skips blank lines and every comment line
                // except #EXTINF, keeping the last #EXTGRP seen.
                while (urlIndex < lines.size && (lines[urlIndex].isBlank() || lines[urlIndex].trim().startsWith("#") && !lines[urlIndex].trim().startsWith("#EXTINF"))) {
                    val nextLine = lines[urlIndex].trim()
                    if (nextLine.startsWith("#EXTGRP:")) {
                        extGrp = nextLine.substringAfter("#EXTGRP:").trim()
                    }
                    urlIndex++
                }
                // The scan stops on a URL, on an #EXTINF, or at the end, and only the first case
                // fills streamUrl.
                if (urlIndex < lines.size && !lines[urlIndex].trim().startsWith("#")) {
                    streamUrl = lines[urlIndex].trim()
                }
                
                val finalCategory = extGrp ?: group.ifEmpty { autoCategorize(name) }
                val finalTvgId = tvgId.ifBlank { tvgName.ifBlank { name } }
                
                channels.add(
                    LiveChannel(
                        num = channelIdCounter,
                        name = name,
                        streamType = "live",
                        streamId = channelIdCounter, 
                        streamIcon = logoUrl,
                        epgChannelId = finalTvgId,
                        categoryId = finalCategory,
                        directSource = streamUrl
                    )
                )
                channelIdCounter++
                // Without a URL, the line at urlIndex is the next #EXTINF and must be read next.
                i = if (streamUrl.isEmpty()) urlIndex else urlIndex + 1
            } else {
                i++
            }
        }
        return channels
    }

    /**
     * Returns the first category whose keyword appears anywhere in the name, so the order of the
     * checks decides overlaps: Sports News gives Sports. Keywords match as substrings, so short
     * ones also match inside longer words; for example, Doctors Live gives Documentary through
     * doc.
     */
    private fun autoCategorize(name: String): String {
        val lowerName = name.lowercase()
        return when {
            lowerName.containsAny("sport", "football", "soccer", "basketball", "tennis", "cricket", "rugby", "f1", "nfl", "nba", "mlb", "espn", "bein", "sky sport", "dazn") -> "Sports"
            lowerName.containsAny("news", "cnn", "bbc", "fox news", "al jazeera", "cnbc", "msnbc", "sky news", "euronews") -> "News"
            lowerName.containsAny("movie", "cinema", "film", "hbo", "showtime", "starz", "cinemax", "netflix") -> "Cinema"
            lowerName.containsAny("kids", "cartoon", "disney", "nick", "baby", "junior", "children") -> "Kids"
            lowerName.containsAny("music", "mtv", "vh1", "radio", "song", "hits") -> "Music"
            lowerName.containsAny("doc", "discovery", "national geo", "nat geo", "history", "animal", "planet") -> "Documentary"
            else -> "General"
        }
    }

    /**
     * Returns false when no keyword is given.
     */
    private fun String.containsAny(vararg keywords: String): Boolean {
        return keywords.any { this.contains(it, ignoreCase = true) }
    }
}
