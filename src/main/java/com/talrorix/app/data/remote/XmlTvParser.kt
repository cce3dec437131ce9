/*
 * Downloads an XMLTV guide over HTTP, unpacks it when it is gzip-compressed, and turns it into a
 * map from channel keys to time-sorted programme lists. parse handles the network side: it follows
 * 301/302 hops itself, checks the status, detects compression, and then hands the stream to
 * parseContent. parseContent makes one pull-parser pass that gathers channel display names and the
 * programmes inside a window around the current time, and then builds the index.
 * aggressiveNormalize and parseDate are helpers for that pass, and they share the regexes compiled
 * once in the companion object. parse returns an empty map rather than throwing.
 */
package com.talrorix.app.data.remote

import android.util.Log
import android.util.Xml
import com.talrorix.app.domain.models.EpgProgram
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.zip.GZIPInputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser

/**
 * Has no mutable fields, so each parseContent call works only on maps it creates itself.
 */
class XmlTvParser @Inject constructor() {

    /**
     * Runs on the IO dispatcher. redirects counts the hops taken so far. Any status other than 200
     * after redirects, and any exception, including one from parseContent, ends in an empty map.
     */
    suspend fun parse(url: String, redirects: Int = 0): Map<String, List<EpgProgram>> = withContext(Dispatchers.IO) {
        Log.d("EPG_DEBUG", "XmlTvParser starting for: $url")
        val startTime = System.currentTimeMillis()
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", "ZIX PLAYER PRO/10.2.0")
            // The body may then arrive compressed, which the stream selection below handles.
            connection.setRequestProperty("Accept-Encoding", "gzip")
            // 15 s to connect and 30 s of allowed silence between reads.
            connection.connectTimeout = 15000
            connection.readTimeout = 30000

            val responseCode = connection.responseCode
            Log.d("EPG_DEBUG", "HTTP Response Code: $responseCode")

            // Only 301 and 302 are followed, up to 20 in a row, by calling parse again with the
            // Location value, resolved against this URL when it is relative.
            if ((responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) && redirects < 20) {
                val newUrl = connection.getHeaderField("Location")
                Log.d("EPG_DEBUG", "Redirecting to: $newUrl")
                // A missing Location header makes the URL constructor throw, and the catch turns
                // that into an empty map. On the 21st consecutive 301/302 the redirect branch is
                // skipped, so the non-200 check returns empty.
                return@withContext parse(URL(URL(url), newUrl).toString(), redirects + 1)
            }

            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e("EPG_DEBUG", "Failed to download XMLTV: HTTP $responseCode")
                return@withContext emptyMap()
            }

            val initialStream = connection.inputStream
            val contentEncoding = connection.contentEncoding
            
            // Either signal is enough. url here is the current hop's URL, so a redirect to a ".gz"
            // path also counts.
            val inputStream = if (contentEncoding?.contains("gzip", ignoreCase = true) == true || url.endsWith(".gz")) {
                Log.d("EPG_DEBUG", "Decompressing GZIP stream")
                GZIPInputStream(initialStream)
            } else {
                // Peek at the first two bytes to check for GZIP magic bytes (0x1f 0x8b)
                val bufferedStream = if (initialStream is java.io.BufferedInputStream) {
                    initialStream
                } else {
                    java.io.BufferedInputStream(initialStream, DEFAULT_BUFFER_SIZE)
                }
                // The two peeked bytes have to reach the parser or decompressor, so mark/reset
                // rewinds to the first byte. An empty body reads -1 twice, fails the check, and is
                // passed on unchanged.
                bufferedStream.mark(2)
                val b1 = bufferedStream.read()
                val b2 = bufferedStream.read()
                bufferedStream.reset()

                if (b1 == 0x1f && b2 == 0x8b) {
                    Log.d("EPG_DEBUG", "GZIP signature detected by content peeking")
                    GZIPInputStream(bufferedStream)
                } else {
                    bufferedStream
                }
            }

            val resultMap = parseContent(inputStream)
            
            inputStream.close()
            
            val duration = System.currentTimeMillis() - startTime
            Log.d("EPG_DEBUG", "Successfully parsed and indexed XMLTV in ${duration}ms. Total index keys: ${resultMap.size}")
            resultMap
        } catch (e: Exception) {
            Log.e("EPG_DEBUG", "Error parsing XMLTV from $url", e)
            emptyMap()
        }
    }

    /**
     * Usable directly on any XML stream. Unlike parse, it lets exceptions from parser setup
     * escape. The returned map often has several keys pointing at the same list instance.
     */
    fun parseContent(inputStream: InputStream): Map<String, List<EpgProgram>> {
        val programsByChannel = mutableMapOf<String, MutableList<EpgProgram>>()
        val channelIdToNames = mutableMapOf<String, MutableSet<String>>()
        
        val parser = Xml.newPullParser()
        // With namespaces off, parser.name is the raw tag text, so the string matches below work
        // on unprefixed XMLTV tags.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        // A null encoding lets the parser pick the charset from the XML declaration.
        parser.setInput(inputStream, null)

        var eventType = parser.eventType
        var nChannel = 0
        var nLoaded = 0

        // Cache limits (7 days history for catch-up, 48 hours future)
        val now = System.currentTimeMillis()
        // Window runs from 604,800,000 ms before now to 172,800,000 ms after it; both fit in Int
        // before widening to Long.
        val cacheStart = now - (7 * 24 * 60 * 60 * 1000)
        // A programme is kept if any part of it overlaps this window, as tested further down.
        val cacheEnd = now + (48 * 60 * 60 * 1000)

        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                when (parser.name) {
                    "channel" -> {
                        val id = parser.getAttributeValue(null, "id")
                        if (id != null) {
                            // Counts every channel element that has an id, including those without
                            // display names.
                            nChannel++
                            // collect display-name aliases for this channel
                            var event = parser.next()
                            // Consumes events through the closing </channel>, so the outer next()
                            // resumes after the channel element. A parse error is mapped to
                            // END_DOCUMENT and stops this loop.
                            while (!(event == XmlPullParser.END_TAG && parser.name == "channel")) {
                                if (event == XmlPullParser.START_TAG && parser.name == "display-name") {
                                    // A failed read yields "", which is skipped. The set drops
                                    // repeated names for the same id.
                                    val name = try { parser.nextText() } catch (e: Exception) { "" }
                                    if (name.isNotEmpty()) {
                                        channelIdToNames.getOrPut(id) { mutableSetOf() }.add(name)
                                    }
                                }
                                event = try { parser.next() } catch (e: Exception) { XmlPullParser.END_DOCUMENT }
                                if (event == XmlPullParser.END_DOCUMENT) break
                            }
                        }
                    }
                    "programme" -> {
                        val xmltvId = parser.getAttributeValue(null, "channel")
                        val startStr = parser.getAttributeValue(null, "start")
                        val stopStr = parser.getAttributeValue(null, "stop")
                        
                        // A programme without a channel attribute is skipped, and its child
                        // elements are then walked by the outer loop without matching any case.
                        if (xmltvId != null) {
                            val startTime = parseDate(startStr)
                            val endTime = parseDate(stopStr)
                            
                            var title = ""
                            var desc = ""
                            
                            // scan programme fields
                            var event = parser.next()
                            // If a programme has several title or desc elements, the last one read
                            // wins.
                            while (!(event == XmlPullParser.END_TAG && parser.name == "programme")) {
                                if (event == XmlPullParser.START_TAG) {
                                    when (parser.name) {
                                        "title" -> { title = try { parser.nextText() } catch (e: Exception) { "" } }
                                        "desc" -> { desc = try { parser.nextText() } catch (e: Exception) { "" } }
                                    }
                                }
                                event = try { parser.next() } catch (e: Exception) { XmlPullParser.END_DOCUMENT }
                                if (event == XmlPullParser.END_DOCUMENT) break
                            }

                            // parseDate returns 0 for missing or unreadable times, so such
                            // programmes are dropped.
                            if (startTime != 0L && endTime != 0L) {
                                // FILTER: Only store programs within active window to save memory
                                if (endTime > cacheStart && startTime < cacheEnd) {
                                    // Example: a programme ending one minute after cacheStart
                                    // passes, because only its end needs to be after the window
                                    // start.
                                    nLoaded++
                                    val program = EpgProgram(
                                        id = UUID.randomUUID().toString(),
                                        channelId = xmltvId,
                                        title = title,
                                        description = desc,
                                        start = startStr ?: "",
                                        end = stopStr ?: "",
                                        epgId = xmltvId,
                                        startTimestamp = startTime,
                                        stopTimestamp = endTime
                                    )
                                    // Programmes are grouped by the raw channel attribute, which
                                    // does not have to match any channel id.
                                    programsByChannel.getOrPut(xmltvId) { mutableListOf() }.add(program)
                                }
                            }
                        }
                    }
                }
            }
            // A parse error stops the whole pass but keeps everything collected so far, so a
            // truncated file still yields a partial guide.
            eventType = try { parser.next() } catch (e: Exception) {
                Log.e("EPG_DEBUG", "Parser error during next()", e)
                break
            }
        }
        Log.d("EPG_DEBUG", "XMLTV PARSE DONE. Channels: $nChannel, Programs: $nLoaded")

        // Final step: Cross-link all programs across ALL potential alias IDs and Names
        val resultIndex = mutableMapOf<String, List<EpgProgram>>()
        // Each channel's list is sorted once by start time and then shared by all of its keys.
        // Channels with display names but no kept programmes get no keys at all.
        programsByChannel.forEach { (xmltvId, programs) ->
            val sortedPrograms = programs.sortedBy { it.startTimestamp }
            
            // 1. Match by XMLTV ID directly
            resultIndex[xmltvId] = sortedPrograms
            // The exact id is always written, even over a derived key from an earlier channel.
            // Derived keys are only added when the key is still free, so the first channel to
            // claim an alias keeps it.
            val lowerId = xmltvId.lowercase()
            if (!resultIndex.containsKey(lowerId)) {
                resultIndex[lowerId] = sortedPrograms
            }
            
            // 2. Aggressive Normalize for XMLTV ID
            val aggressiveId = aggressiveNormalize(xmltvId)
            // Ids made only of stripped tokens normalize to nothing. For example, "UK HD" loses
            // "hd" and then "uk", leaving an empty key that is skipped.
            if (aggressiveId.isNotEmpty() && !resultIndex.containsKey(aggressiveId)) {
                resultIndex[aggressiveId] = sortedPrograms
            }
            
            // 3. Index by all display-names
            val names = channelIdToNames[xmltvId]
            // A channel with programmes but no channel element has no names, so only its id-based
            // keys exist.
            names?.forEach { name ->
                val lowerName = name.lowercase()
                if (!resultIndex.containsKey(lowerName)) {
                    resultIndex[lowerName] = sortedPrograms
                }
                // Example: "UK: Sport One HD" gives "sportone", while the no-spaces key below
                // gives "ukonesportonehd" minus the prefix handling, i.e. just the lowercased name
                // with spaces removed.
                val cleanKey = aggressiveNormalize(name)
                if (cleanKey.isNotEmpty() && !resultIndex.containsKey(cleanKey)) {
                    resultIndex[cleanKey] = sortedPrograms
                }
                val noSpacesKey = lowerName.replace(" ", "")
                if (noSpacesKey.isNotEmpty() && !resultIndex.containsKey(noSpacesKey)) {
                    resultIndex[noSpacesKey] = sortedPrograms
                }
            }
        }

        Log.i("EPG_DEBUG", "SERVER-WIDE XMLTV INDEX COMPLETED")
        Log.i("EPG_DEBUG", "Source XMLTV Channels: ${programsByChannel.size}")
        Log.i("EPG_DEBUG", "Index Mapping Keys: ${resultIndex.size}")

        return resultIndex
    }

    /**
     * Steps run in order on lowercased text. "+" and "&" become words before punctuation is
     * stripped, so "A&E" becomes "aande". The tag and country regexes remove whole words, and the
     * last step keeps only a–z and 0–9. Example: "UK: Sport One HD" → prefix "uk: " removed →
     * "sport one hd" → "hd" removed → "sportone".
     */
    private fun aggressiveNormalize(input: String): String {
        return input.lowercase()
            .replace("+", "plus")
            .replace("&", "and")
            .replace(PREFIX_REGEX, "")
            .replace(QUALITY_REGEX, "")
            .replace(COUNTRY_LONG_REGEX, "")
            .replace(COUNTRY_SHORT_REGEX, "")
            .replace(NON_ALPHANUM_REGEX, "")
            .trim()
    }

    /**
     * Returns epoch milliseconds, or 0 when nothing fits. Callers treat 0 as "unparsed".
     */
    private fun parseDate(dateStr: String?): Long {
        if (dateStr.isNullOrBlank()) return 0L
        val cleanDate = dateStr.trim()
        
        // Standard XMLTV Formats
        val formats = listOf(
            "yyyyMMddHHmmss Z",
            "yyyyMMddHHmmss",
            "yyyy-MM-dd HH:mm:ss Z",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyyMMddHHmm Z",
            "yyyyMMddHHmm"
        )

        // A new formatter is built for each attempt. parse accepts a match on a leading part of
        // the text, so the offset patterns come first: otherwise the plain pattern would consume
        // the digits and ignore the offset. Patterns without an offset or a literal Z use the
        // device's default time zone.
        for (format in formats) {
            try {
                val sdf = SimpleDateFormat(format, Locale.US)
                // A literal Z suffix carries no offset for the formatter to read, so UTC is set
                // explicitly.
                if (format.endsWith("'Z'")) {
                    sdf.timeZone = TimeZone.getTimeZone("UTC")
                }
                val date = sdf.parse(cleanDate)
                if (date != null) return date.time
            } catch (e: Exception) {
                // Continue to next format
            }
        }

        // Emergency manual parse for odd format: YYYYMMDDHHMMSS or YYYYMMDDHHMM
        val digits = cleanDate.filter { it.isDigit() }
        // Fallback: all non-digits are removed, and the first 14 digits (seconds precision) or 12
        // digits (minutes precision) are read in the default time zone. Any offset text is lost.
        // Fewer than 12 digits gives 0.
        if (digits.length >= 12) {
            try {
                val sdf = if (digits.length >= 14) {
                    SimpleDateFormat("yyyyMMddHHmmss", Locale.US)
                } else {
                    SimpleDateFormat("yyyyMMddHHmm", Locale.US)
                }
                val sub = digits.substring(0, if (digits.length >= 14) 14 else 12)
                return sdf.parse(sub)?.time ?: 0L
            } catch (e: Exception) {
                return 0L
            }
        }

        return 0L
    }

    /**
     * Compiled once and shared by every aggressiveNormalize call.
     */
    companion object {
        // Matches short leading tags such as "US:", "UK |", "4K |", "FHD:"
        private val PREFIX_REGEX = Regex("(?i)^[a-z0-9]{1,4} *[:|\\-★●■▶►✔✅✓][:|\\- ★●■▶►✔✅✓]*")

        // Matches quality and stream tags such as HD, FHD, UHD, HEVC, H265
        private val QUALITY_REGEX = Regex("(?i)\\b(hd|fhd|4k|uhd|sd|hevc|h265|h264|x264|x265|vip|premium|hq|sd|\\+1|\\+2|low|raw|ts|m3u8|multi|sub|dub|1080p|720p|4k uhd|8k|direct|back|backup|bkp|relive|ac3|aac|dts|web|dl|webdl|bluray|brrip|dvd|dvdr|dvdtv|tv|sat|cable|iptv)\\b")

        // Matches standard country names
        private val COUNTRY_LONG_REGEX = Regex("(?i)\\b(usa|united kingdom|canada|france|germany|italy|spain|arabic|turkey|poland|russia|brazil|portugal|netherlands|belgium|sweden|norway|denmark|finland|greece|romania|hungary|czech|slovakia|bulgaria|slovenia|croatia|serbia|macedonia|albania|israel|india|pakistan|bangladesh|iran|afghanistan|saudi|egypt|morocco|algeria|tunisia|libya|yemen|oman|qatar|kuwait|bahrain|jordan|lebanon|syria|iraq|sudan|south africa)\\b")
        
        // Matches 2-letter country codes
        private val COUNTRY_SHORT_REGEX = Regex("(?i)\\b(us|uk|ca|fr|de|it|es|ar|tr|pl|ru|br|pt|nl|be|se|no|dk|fi|gr|ro|hu|cz|sk|bg|si|hr|rs|mk|al|il|in|pk|bd|ir|af|ae|sa|eg|ma|dz|tn|ly|ye|om|qa|kw|bh|jo|lb|sy|iq|sd|za)\\b")
        /**
         * Applied last, on text that is already lowercase, so only letters a–z and digits survive.
         */
        private val NON_ALPHANUM_REGEX = Regex("[^a-z0-9]")
    }
}
