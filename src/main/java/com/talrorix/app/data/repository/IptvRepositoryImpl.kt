/*
 * Implements the app's IPTV repository for two kinds of source: Xtream-style servers, queried
 * through player_api.php URLs built from the stored credentials, and M3U playlists, parsed into an
 * in-memory channel list. For M3U accounts, authenticate or parseM3u must run first, because the
 * M3U branches of the category and stream lookups read only cachedM3uChannels. refreshEpg loads a
 * whole XMLTV guide into cachedEpg, and getEpgForChannel matches a channel against that guide
 * before trying the database cache and then the server's short EPG. Credentials and the
 * saved-playlist list are stored as Gson JSON in SharedPreferences; favourites, watch history,
 * downloads, custom channels and EPG cache rows go through the two DAOs.
 */
package com.talrorix.app.data.repository

import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrorix.app.data.local.ChannelDao
import com.talrorix.app.data.local.CustomChannel
import com.talrorix.app.data.local.CustomChannelDao
import com.talrorix.app.data.local.DownloadedItemEntity
import com.talrorix.app.data.local.EpgCacheEntity
import com.talrorix.app.data.local.FavoriteChannelEntity
import com.talrorix.app.data.local.FavoriteMovieEntity
import com.talrorix.app.data.local.FavoriteSeriesEntity
import com.talrorix.app.data.local.WatchHistoryEntity
import com.talrorix.app.data.remote.M3uParser
import com.talrorix.app.data.remote.XmlTvParser
import com.talrorix.app.data.remote.XtreamApiService
import com.talrorix.app.domain.models.Category
import com.talrorix.app.domain.models.EpgProgram
import com.talrorix.app.domain.models.Episode
import com.talrorix.app.domain.models.LiveChannel
import com.talrorix.app.domain.models.Season
import com.talrorix.app.domain.models.SeriesDetails
import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.models.UserInfo
import com.talrorix.app.domain.models.VodItem
import com.talrorix.app.domain.repository.IptvRepository
import java.net.URL
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * All in-memory state (channel list, guide, last guide URL, mutex, scope) belongs to the instance,
 * so two instances of this class would not see each other's channels or guide.
 */
class IptvRepositoryImpl @Inject constructor(
    private val apiService: XtreamApiService,
    private val m3uParser: M3uParser,
    private val xmlTvParser: XmlTvParser,
    private val channelDao: ChannelDao,
    private val customChannelDao: CustomChannelDao,
    private val prefs: SharedPreferences
) : IptvRepository {

    /**
     * Written by authenticate's M3U path and by parseM3u, including with an empty list, and
     * emptied by clearCredentials. In M3U mode it is the only source for getLiveCategories and
     * getLiveStreams. getEpg and the background caching in refreshEpg search it in either mode.
     */
    internal var cachedM3uChannels: List<LiveChannel> = emptyList()
    /**
     * Maps guide keys from the XMLTV parser to their programmes. matchEpgPrograms looks it up
     * under several spellings of the id and the name. refreshEpg replaces it as a whole, and only
     * with a non-empty result, so a failed or empty refresh keeps the previous guide.
     */
    private var cachedEpg: Map<String, List<EpgProgram>> = emptyMap()
    /**
     * Set together with cachedEpg to the URL that guide was parsed from.
     */
    private var lastEpgUrl: String? = null
    /**
     * Taken only in refreshEpg, around the pair of writes to cachedEpg and lastEpgUrl, so two
     * refreshes finishing at the same time cannot interleave those two assignments.
     */
    private val epgMutex = Mutex()
    /**
     * SupervisorJob means one failing background job does not cancel the scope, so later launches
     * from refreshEpg still run. The scope is not tied to any caller, so work started here
     * continues after refreshEpg has returned.
     */
    private val repositoryScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    /**
     * normalize lowercases the text, rewrites "+" and "&", then applies these patterns in
     * declaration order: prefix, quality, long country names, short country codes, and finally
     * non-alphanumerics. For example, "News & Weather HD" becomes "news and weather hd", then
     * "news and weather " once the quality tag goes, then "newsandweather".
     */
    companion object {
        // Runs after lowercasing and after "+"/"&" are rewritten. It strips a leading tag of one
        // to four letters or digits followed by separator symbols, so "UK| BBC One HD" becomes
        // "bbc one hd", and the later steps reduce that to "bbcone". A space alone is no separator,
        // so "BBC One" keeps its first word.
        private val PREFIX_REGEX = Regex("(?i)^[a-z0-9]{1,4} *[:|\\-★●■▶►✔✅✓][:|\\- ★●■▶►✔✅✓]*")
        // Removes quality, codec, source and backup tags only as whole words, because of the \b
        // anchors. "bbc one hd" becomes "bbc one ", but "hdnews" is left untouched because no word
        // boundary falls after its "hd".
        private val QUALITY_REGEX = Regex("(?i)\\b(hd|fhd|4k|uhd|sd|hevc|h265|h264|x264|x265|vip|premium|hq|sd|\\+1|\\+2|low|raw|ts|m3u8|multi|sub|dub|1080p|720p|4k uhd|8k|direct|back|backup|bkp|relive|ac3|aac|dts|web|dl|webdl|bluray|brrip|dvd|dvdr|dvdtv|tv|sat|cable|iptv)\\b")
        // Removes whole country and region names, so "rai italy" becomes "rai " before
        // non-alphanumerics are stripped. Multi-word entries such as "south africa" only match
        // with exactly one space between the words.
        private val COUNTRY_LONG_REGEX = Regex("(?i)\\b(usa|united kingdom|canada|france|germany|italy|spain|arabic|turkey|poland|russia|brazil|portugal|netherlands|belgium|sweden|norway|denmark|finland|greece|romania|hungary|czech|slovakia|bulgaria|slovenia|croatia|serbia|macedonia|albania|israel|india|pakistan|bangladesh|iran|afghanistan|saudi|egypt|morocco|algeria|tunisia|libya|yemen|oman|qatar|kuwait|bahrain|jordan|lebanon|syria|iraq|sudan|south africa)\\b")
        // Removes two-letter codes that stand as separate words. "uk sky news" has no separator
        // after "uk", so PREFIX_REGEX leaves it, and this pattern then turns it into " sky news",
        // which ends up as "skynews".
        private val COUNTRY_SHORT_REGEX = Regex("(?i)\\b(us|uk|ca|fr|de|it|es|ar|tr|pl|ru|br|pt|nl|be|se|no|dk|fi|gr|ro|hu|cz|sk|bg|si|hr|rs|mk|al|il|in|pk|bd|ir|af|ae|sa|eg|ma|dz|tn|ly|ye|om|qa|kw|bh|jo|lb|sy|iq|sd|za)\\b")
        // Runs last on already lowercased text, so spaces, punctuation and any non-Latin letters
        // all disappear. A name written only in another script normalizes to an empty string,
        // which is why the normalized-key steps in matchEpgPrograms check for emptiness.
        private val NON_ALPHANUM_REGEX = Regex("[^a-z0-9]")
    }

    /**
     * One Gson instance serves both the SharedPreferences JSON (credentials, playlists) and the
     * EPG cache JSON.
     */
    private val gson = Gson()

    /**
     * Returns success only when a login is confirmed or, for M3U, when at least one channel was
     * obtained. Any exception becomes a failed Result rather than propagating. Only the
     * direct-Xtream branch below calls saveToPlaylists.
     */
    override suspend fun authenticate(credentials: UserCredentials): Result<Boolean> {
        Log.d("IptvRepository", "Authenticating: ${if (credentials.isM3u) "M3U" else "Xtream"} - ${credentials.username}")
        return try {
            if (credentials.isM3u) {
                // A null m3uUrl becomes an empty string. URL("") then throws inside
                // extractXtreamFromM3u, which catches it and returns null, so only plain M3U
                // parsing is attempted.
                val rawUrl = credentials.m3uUrl ?: ""
                
                // Stratejik: M3U URL'sinden Xtream kimlik bilgilerini çıkarmaya çalış
                val xtreamCreds = extractXtreamFromM3u(rawUrl)
                // Reached only for URLs whose path ends in get.php and that carry a non-empty
                // username and password.
                if (xtreamCreds != null) {
                    val (baseUrl, username, password) = xtreamCreds
                    Log.d("IptvRepository", "M3U URL detected as Xtream-compatible. Converting to direct Xtream login...")
                    
                    // copy keeps the remaining fields but sets isM3u to false, so later calls with
                    // the saved credentials take the Xtream API branches. On this path
                    // cachedM3uChannels is not filled.
                    val directCredentials = credentials.copy(
                        serverUrl = baseUrl,
                        username = username,
                        password = password,
                        isM3u = false
                    )
                    
                    // Hemen Xtream olarak doğrulamayı dene
                    val xtreamUrl = "$baseUrl/player_api.php?username=$username&password=$password"
                    // The inner try means a network or parsing error here does not fail
                    // authenticate. The code falls through to M3U parsing, and an auth value other
                    // than 1 falls through the same way.
                    try {
                        val response = apiService.authenticate(xtreamUrl)
                        // Only auth == 1 counts as success; a missing userInfo reads as null and
                        // is treated as a failed login.
                        if (response.userInfo?.auth == 1) {
                            Log.d("IptvRepository", "Direct Xtream Login Successful!")
                            saveCredentials(directCredentials)
                            saveToPlaylists(directCredentials)
                            // Returning here leaves cachedM3uChannels exactly as it was before the
                            // call.
                            return Result.success(true)
                        }
                    } catch (e: Exception) {
                        Log.w("IptvRepository", "Direct Xtream Login failed, falling back to M3U parsing: ${e.message}")
                    }
                }

                // Eğer Xtream değilse veya Xtream başarısız olduysa M3U olarak devam et
                val result = m3uParser.parse(rawUrl)
                // The parser returns a pair, used here as (channels, optional EPG URL). Both are
                // vars because the fallback below may replace them.
                var channels = result.first
                var epgUrl = result.second

                // Virtual M3U Fallback: Eğer M3U parsing boş döndüyse
                // ama URL Xtream ise, kanalları Xtream API üzerinden çekerek "sanal listeyi" oluştur.
                if (channels.isEmpty() && xtreamCreds != null) {
                    // Runs when parsing produced nothing and the URL looked like Xtream. This
                    // includes the case where the direct login above already failed, so the server
                    // is asked to authenticate a second time.
                    val (baseUrl, username, password) = xtreamCreds
                    Log.d("IptvRepository", "M3U parsing failed, attempting Virtual M3U fallback via Xtream API...")
                    try {
                        val authUrl = "$baseUrl/player_api.php?username=$username&password=$password"
                        val authResponse = apiService.authenticate(authUrl)
                        
                        if (authResponse.userInfo?.auth == 1) {
                            Log.d("IptvRepository", "Virtual M3U: Xtream Auth Success. Fetching live streams...")
                            val streamsUrl = "$baseUrl/player_api.php?username=$username&password=$password&action=get_live_streams"
                            val streamsDto = apiService.getLiveStreams(streamsUrl)
                            
                            channels = streamsDto.map { dto ->
                                LiveChannel(
                                    num = dto.num ?: 0,
                                    name = dto.name ?: "",
                                    streamType = dto.streamType ?: "live",
                                    streamId = dto.streamId ?: 0,
                                    streamIcon = dto.streamIcon ?: "",
                                    epgChannelId = dto.epgChannelId,
                                    added = dto.added ?: "",
                                    categoryId = dto.categoryId ?: "Uncategorized",
                                    customSid = dto.customSid,
                                    tvArchive = dto.tvArchive ?: 0,
                                    directSource = "$baseUrl/live/$username/$password/${dto.streamId}.ts",
                                    tvArchiveDuration = dto.tvArchiveDuration ?: 0
                                )
                            }
                            // The generated guide address replaces whatever the parser returned,
                            // and the block below may store it in serverUrl.
                            epgUrl = "$baseUrl/xmltv.php?username=$username&password=$password"
                            Log.d("IptvRepository", "Virtual M3U: Successfully generated ${channels.size} channels")
                        }
                    } catch (e: Exception) {
                        // On failure, channels is still the parser's empty list, so the method
                        // ends in the "Failed to parse M3U" result.
                        Log.e("IptvRepository", "Virtual M3U fallback failed", e)
                    }
                }

                // Assigned even when the list is empty, so a failed attempt also clears the
                // channels of a previous session.
                cachedM3uChannels = channels
                if (channels.isNotEmpty()) {
                    // The EPG URL is stored in serverUrl only when serverUrl is blank, so an
                    // existing value is never overwritten. For M3U credentials, refreshEpg later
                    // reads serverUrl as the XMLTV address.
                    if (!epgUrl.isNullOrEmpty() && credentials.serverUrl.isEmpty()) {
                        Log.d("IptvRepository", "M3U EPG URL found or generated")
                        val updatedCredentials = credentials.copy(serverUrl = epgUrl)
                        saveCredentials(updatedCredentials)
                    }
                    // On the M3U path, saveCredentials is called only in the branch above; when
                    // there is no EPG URL or serverUrl is already set, success is returned without
                    // saving anything here.
                    Result.success(true)
                } else {
                    // Reached when both the parser and the Xtream fallback produced no channels.
                    Result.failure(Exception("Failed to parse M3U"))
                }
            } else {
                val url = "${credentials.serverUrl}/player_api.php?username=${credentials.username}&password=${credentials.password}"
                val response = apiService.authenticate(url)
                // An auth value other than 1, or a missing userInfo, gives "Invalid credentials".
                // Network and parsing errors reach the outer catch and are returned as their own
                // exception.
                if (response.userInfo?.auth == 1) {
                    saveCredentials(credentials)
                    Result.success(true)
                } else {
                    Result.failure(Exception("Invalid credentials"))
                }
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Always calls the Xtream authenticate endpoint built from serverUrl, whatever isM3u says.
     */
    override suspend fun getUserInfo(credentials: UserCredentials): Result<UserInfo?> {
        return try {
            val url = "${credentials.serverUrl}/player_api.php?username=${credentials.username}&password=${credentials.password}"
            val response = apiService.authenticate(url)
            // A response without userInfo is still a success, carrying null, so callers must
            // handle a null value as well as a failure.
            Result.success(response.userInfo?.let {
                UserInfo(
                    username = it.username,
                    status = it.status,
                    expDate = it.expDate,
                    isTrial = it.isTrial,
                    activeCons = it.activeCons,
                    createdAt = it.createdAt,
                    maxConnections = it.maxConnections
                )
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * an immediate getCredentials already sees the new value. Each call replaces the single
     * "credentials" entry.
     */
    override suspend fun saveCredentials(credentials: UserCredentials) {
        prefs.edit().putString("credentials", gson.toJson(credentials)).apply()
    }

    override fun getCredentials(): UserCredentials? {
        val json = prefs.getString("credentials", null)
        // Gson fills fields reflectively and ignores Kotlin nullability and default values, so a
        // field missing from the stored JSON comes back as null or zero. Malformed JSON throws
        // here, since nothing catches it.
        return if (json != null) gson.fromJson(json, UserCredentials::class.java) else null
    }

    /**
     * Returns the list in the order it was stored; saveToPlaylists appends new entries at the end.
     */
    override suspend fun getSavedPlaylists(): List<UserCredentials> {
        val json = prefs.getString("saved_playlists", null)
        return if (json != null) {
            val type = object : TypeToken<List<UserCredentials>>() {}.type
            gson.fromJson(json, type)
        } else {
            emptyList()
        }
    }

    /**
     * Identity depends on the stored entry's mode: M3U entries match on m3uUrl, Xtream entries on
     * serverUrl plus username. Saving the same server and user with a new password therefore
     * replaces that entry in place and keeps its position; anything else is appended.
     */
    override suspend fun saveToPlaylists(credentials: UserCredentials) {
        val current = getSavedPlaylists().toMutableList()
        val index = current.indexOfFirst { 
            if (it.isM3u) it.m3uUrl == credentials.m3uUrl 
            else (it.serverUrl == credentials.serverUrl && it.username == credentials.username) 
        }
        if (index != -1) {
            current[index] = credentials
        } else {
            current.add(credentials)
        }
        prefs.edit().putString("saved_playlists", gson.toJson(current)).apply()
    }

    override suspend fun deletePlaylist(credentials: UserCredentials) {
        val current = getSavedPlaylists().toMutableList()
        // Uses the same identity rule as saveToPlaylists but removes every matching entry, so
        // duplicates are dropped together.
        current.removeAll { 
            if (it.isM3u) it.m3uUrl == credentials.m3uUrl 
            else (it.serverUrl == credentials.serverUrl && it.username == credentials.username) 
        }
        prefs.edit().putString("saved_playlists", gson.toJson(current)).apply()
    }

    /**
     * In M3U mode the categories come from the cached channels: distinct keeps the first-seen
     * order, and each group string serves as both id and name. Before authenticate or parseM3u has
     * run, the result is an empty success.
     */
    override suspend fun getLiveCategories(credentials: UserCredentials): Result<List<Category>> {
        return try {
            if (credentials.isM3u) {
                val groups = cachedM3uChannels.map { it.categoryId }.distinct()
                Result.success(groups.map { Category(it, it) })
            } else {
                val url = "${credentials.serverUrl}/player_api.php?username=${credentials.username}&password=${credentials.password}&action=get_live_categories"
                val response = apiService.getLiveCategories(url)
                // Null ids and names from the server become empty strings; parentId passes through
                // unchanged.
                Result.success(response.map { Category(it.categoryId ?: "", it.categoryName ?: "", it.parentId) })
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * A null categoryId means all channels. In M3U mode a category is matched by exact string
     * equality against the ids that getLiveCategories produced.
     */
    override suspend fun getLiveStreams(credentials: UserCredentials, categoryId: String?): Result<List<LiveChannel>> {
        return try {
            if (credentials.isM3u) {
                val filtered = if (categoryId == null) {
                    cachedM3uChannels
                } else {
                    cachedM3uChannels.filter { it.categoryId == categoryId }
                }
                Result.success(filtered)
            } else {
                // The category id is appended as it stands, without URL encoding.
                val url = "${credentials.serverUrl}/player_api.php?username=${credentials.username}&password=${credentials.password}&action=get_live_streams" +
                        (if (categoryId != null) "&category_id=$categoryId" else "")
                val response = apiService.getLiveStreams(url)
                // Unlike the fallback mapping in authenticate, missing values default to empty
                // strings here, and directSource is the server's own value rather than a built
                // URL.
                Result.success(response.map { dto ->
                    LiveChannel(
                        num = dto.num ?: 0,
                        name = dto.name ?: "",
                        streamType = dto.streamType ?: "",
                        streamId = dto.streamId ?: 0,
                        streamIcon = dto.streamIcon ?: "",
                        epgChannelId = dto.epgChannelId,
                        added = dto.added ?: "",
                        categoryId = dto.categoryId ?: "",
                        customSid = dto.customSid,
                        tvArchive = dto.tvArchive ?: 0,
                        directSource = dto.directSource ?: "",
                        tvArchiveDuration = dto.tvArchiveDuration ?: 0
                    )
                })
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Looks the channel up only in cachedM3uChannels. A streamId that is not in that list gives an
     * empty success without any cache or network lookup.
     */
    override suspend fun getEpg(credentials: UserCredentials, streamId: Int): Result<List<EpgProgram>> {
        return try {
            val channel = cachedM3uChannels.find { it.streamId == streamId }
            if (channel != null) {
                getEpgForChannel(credentials, channel)
            } else {
                Result.success(emptyList())
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Lookup order is in-memory XMLTV matching, then the database cache (24 h), then get_short_epg
     * for Xtream only. An empty result from any tier counts as a miss and falls through.
     */
    override suspend fun getEpgForChannel(credentials: UserCredentials, channel: LiveChannel): Result<List<EpgProgram>> {
        // Both the database read and the XMLTV match run on every call, before either result is
        // used.
        return try {
            // 0. DB Cache Kontrolü
            val cachedPrograms = getCachedEpg(channel)
            // 1. Önce XMLTV aramasını yap
            val programs = matchEpgPrograms(channel)
            // An empty cached list is treated like a miss, so a channel never has an "empty"
            // answer pinned for 24 hours. A loaded XMLTV guide wins over the cache, which may hold
            // a get_short_epg answer fetched before the guide arrived.
            if (programs.isEmpty() && !cachedPrograms.isNullOrEmpty()) {
                Log.d("EPG_DEBUG", "Found database cached EPG for ${channel.name}")
                return Result.success(cachedPrograms)
            }

            // Every successful XMLTV match is written back, which also resets the 24-hour
            // timestamp for that channel's cache row.
            if (programs.isNotEmpty()) {
                saveEpgToCache(channel, programs)
                Result.success(programs)
            } else {
                // M3U modunda API yoktur, boş döndür.
                if (credentials.isM3u) return Result.success(emptyList())
                
                Log.d("EPG_DEBUG", "XMLTV match failed for ${channel.name}, falling back to API get_short_epg")
                
                // Yedek olarak klasik API araması
                val url = "${credentials.serverUrl}/player_api.php?username=${credentials.username}&password=${credentials.password}&action=get_short_epg&stream_id=${channel.streamId}"
                // get_short_epg returns base64 titles and descriptions and times in seconds. Times
                // are multiplied by 1000 so they are in milliseconds like the guide programmes;
                // 1,000 s becomes 1,000,000 ms. Invalid base64 makes Base64.decode throw, and the
                // whole call then becomes a failure.
                val response = apiService.getEpg(url)
                // A missing epgListings gives an empty list, and a listing without an id gets a
                // random UUID, so such ids differ from one call to the next.
                val apiPrograms = response.epgListings?.map { dto ->
                    EpgProgram(
                        id = dto.id ?: UUID.randomUUID().toString(),
                        epgId = dto.epgId ?: "",
                        title = Base64.decode(dto.title ?: "", Base64.DEFAULT).decodeToString(),
                        lang = dto.lang ?: "",
                        start = dto.start ?: "",
                        end = dto.end ?: "",
                        description = Base64.decode(dto.description ?: "", Base64.DEFAULT).decodeToString(),
                        channelId = dto.channelId ?: "",
                        startTimestamp = (dto.startTimestamp ?: 0L) * 1000,
                        stopTimestamp = (dto.stopTimestamp ?: 0L) * 1000
                    )
                } ?: emptyList()

                // Empty answers are not cached, which matches the rule that an empty cache entry
                // is a miss.
                if (apiPrograms.isNotEmpty()) {
                    Log.d("EPG_DEBUG", "API get_short_epg returned ${apiPrograms.size} programs for ${channel.name}")
                    saveEpgToCache(channel, apiPrograms)
                }
                // Unlike matchEpgPrograms, these API results are neither filtered by end time nor
                // sorted.
                Result.success(apiPrograms)
            }
        } catch (e: Exception) {
            Log.e("EPG_DEBUG", "Error in getEpgForChannel for ${channel.name}", e)
            Result.failure(e)
        }
    }

    /**
     * The key joins streamId, name and num, for example "42_BBC One_101", so renaming or
     * renumbering a channel misses its cached entry. Expired or unreadable rows return null but
     * are left in the database.
     */
    override suspend fun getCachedEpg(channel: LiveChannel): List<EpgProgram>? {
        val cacheKey = "${channel.streamId}_${channel.name}_${channel.num}"
        val entity = channelDao.getEpgCache(cacheKey) ?: return null
        
        // 24 saatlik cache süresi
        val cacheDuration = 24 * 60 * 60 * 1000L
        // For example, a row saved 25 hours ago is 90,000,000 ms old, which is more than
        // 86,400,000, so it counts as expired.
        val isExpired = System.currentTimeMillis() - entity.timestamp > cacheDuration
        
        return if (isExpired) null else {
            try {
                val type = object : TypeToken<List<EpgProgram>>() {}.type
                gson.fromJson(entity.jsonPrograms, type)
            } catch (e: Exception) { null }
        }
    }

    /**
     * Empty lists are ignored, so an empty answer is never cached. The key format must stay the
     * same as in getCachedEpg or saved rows will never be found.
     */
    override suspend fun saveEpgToCache(channel: LiveChannel, programs: List<EpgProgram>) {
        if (programs.isEmpty()) return
        val cacheKey = "${channel.streamId}_${channel.name}_${channel.num}"
        val jsonPrograms = gson.toJson(programs)
        channelDao.saveEpgCache(EpgCacheEntity(
            compositeKey = cacheKey,
            jsonPrograms = jsonPrograms,
            timestamp = System.currentTimeMillis()
        ))
        
        // %5 ihtimalle 48 saatten eski cache kayıtlarını temizle
        if (Math.random() < 0.05) {
            // The cutoff is 172,800,000 ms (48 hours) before now. This sweep runs on about one
            // save in twenty, so it costs little when many channels are cached in a row.
            val twoDaysAgo = System.currentTimeMillis() - (48 * 60 * 60 * 1000L)
            channelDao.clearOldEpgCache(twoDaysAgo)
        }
    }

    /**
     * Tries the guide keys in a fixed order and keeps the first hit. For epgChannelId "BBCOne.uk",
     * the exact key "BBCOne.uk" is tried first, then "bbcone.uk", then the normalized "bbcone",
     * where \buk\b removes the code after the dot. A hit only counts if the guide has that exact
     * key.
     */
    internal fun matchEpgPrograms(channel: LiveChannel?): List<EpgProgram> {
        if (channel == null) return emptyList()
        
        // An id that is blank after trimming becomes "", which skips the three id-based steps
        // below.
        val epgId = channel.epgChannelId?.trim()
        val name = channel.name.trim()
        
        Log.d("EPG_MATCH", "Matching channel: '$name' (epgId: '$epgId')")
        // The guide is empty until refreshEpg succeeds, and again after clearCredentials.
        if (cachedEpg.isEmpty()) {
            Log.w("EPG_MATCH", "EPG cache is empty!")
            return emptyList()
        }

        var result: List<EpgProgram>? = null

        // Both normalized forms are computed up front, even when an earlier step already finds a
        // match.
        val nameNorm = normalize(name)
        val idNorm = epgId?.let { normalize(it) } ?: ""
        
        // 1. Tam eşleşme (Exact ID)
        if (!epgId.isNullOrEmpty()) {
            // Uses the trimmed id with its original case.
            result = cachedEpg[epgId]
            if (result != null) Log.d("EPG_MATCH", "Found match via exact EPG ID: $epgId")
        }

        // 2. Lowercase ID eşleşmesi
        if (result == null && !epgId.isNullOrEmpty()) {
            val idLow = epgId.lowercase()
            result = cachedEpg[idLow]
            if (result != null) Log.d("EPG_MATCH", "Found match via lowercase EPG ID: $idLow")
        }
        
        // 3. Normalized ID eşleşmesi
        if (result == null && idNorm.isNotEmpty()) {
            result = cachedEpg[idNorm]
            if (result != null) Log.d("EPG_MATCH", "Found match via normalized EPG ID: $idNorm")
        }

        // 4. İsimden ID tahmini (Name-based)
        if (result == null) {
            // Uses the raw lowercased name, with its spaces and punctuation kept.
            val nameLow = name.lowercase()
            result = cachedEpg[nameLow]
            if (result != null) Log.d("EPG_MATCH", "Found match via lowercase channel name: $nameLow")
        }

        // 5. Normalized İsim eşleşmesi
        if (result == null && nameNorm.isNotEmpty()) {
            result = cachedEpg[nameNorm]
            if (result != null) Log.d("EPG_MATCH", "Found match via normalized channel name: $nameNorm")
        }

        // 6. Boşluksuz İsim eşleşmesi
        if (result == null) {
            // Only spaces are removed; punctuation stays. "Sky Sports 1" is looked up as
            // "skysports1", and "UK| BBC" as "uk|bbc".
            val nameNoSpace = name.lowercase().replace(" ", "")
            result = cachedEpg[nameNoSpace]
            if (result != null) Log.d("EPG_MATCH", "Found match via no-spaces name: $nameNoSpace")
        }

        // 7. Boşluksuz İsim eşleşmesi (tekrar)
        if (result == null) {
            val nameNoSpace = name.lowercase().replace(" ", "")
            result = cachedEpg[nameNoSpace]
            if (result != null) Log.d("EPG_MATCH", "Found match via no-spaces name: $nameNoSpace")
        }

        return if (result != null) {
            // Keeps programmes that ended less than 30 minutes (1,800,000 ms) ago, or within the
            // channel's archive days for catch-up, and sorts them by start. Without an archive, at
            // 10:00 a show ending at 09:40 stays and one ending at 09:20 is dropped.
            // filter builds a new list, so cachedEpg itself is not changed.
            val now = System.currentTimeMillis()
            // The archive window counts whole days, so tvArchiveDuration 3 keeps anything that
            // ended within the last 259,200,000 ms.
            result.filter { it.stopTimestamp > now - maxOf(1800000L, channel.tvArchiveDuration * 86400000L) } 
                .sortedBy { it.startTimestamp }
        } else {
            emptyList()
        }
    }

    /**
     * For M3U credentials, serverUrl is used as the guide address (authenticate may have stored it
     * there). For Xtream, xmltv.php is built from it. The call returns as soon as the guide is in
     * memory; database caching continues in the background.
     */
    override suspend fun refreshEpg(credentials: UserCredentials): Result<Unit> {
        return try {
            val baseUrl = credentials.serverUrl.trimEnd('/')
            val epgUrl = if (credentials.isM3u) {
                credentials.serverUrl
            } else {
                // Xtream API için standart XMLTV uç noktası (Tam Sunucu Rehberi)
                "$baseUrl/xmltv.php?username=${credentials.username}&password=${credentials.password}"
            }

            // Only the M3U branch can produce an empty URL here, since the Xtream string always
            // contains text.
            if (epgUrl.isEmpty()) return Result.failure(Exception("Invalid EPG URL"))
            
            Log.d("EPG_DEBUG", "Starting Full Server XMLTV Refresh")
            
            // The whole guide is parsed before anything is replaced. If parsing throws, the outer
            // catch returns the failure and the previous cachedEpg stays in use.
            val data = xmlTvParser.parse(epgUrl)
            
            if (data.isNotEmpty()) {
                epgMutex.withLock {
                    cachedEpg = data
                    lastEpgUrl = epgUrl
                }
                // Verileri hemen döndür ve arka planda işlemi sürdür
                repositoryScope.launch {
                    // Eşleşen kanal EPG'lerini veritabanına önbelleğe al
                    try {
                        // Walks only cachedM3uChannels. After an Xtream login that list may be
                        // empty or stale, in which case channels get cached lazily through
                        // getEpgForChannel instead. Lists saved here have already been filtered by
                        // matchEpgPrograms at the time of saving.
                        cachedM3uChannels.forEach { channel ->
                            val programs = matchEpgPrograms(channel)
                            if (programs.isNotEmpty()) saveEpgToCache(channel, programs)
                        }
                    } catch (e: Exception) {
                        // A single exception stops the loop, so channels after the failing one are
                        // not cached during this refresh.
                        Log.e("EPG_DEBUG", "Background EPG caching failed", e)
                    }
                }
                Result.success(Unit)
            } else {
                Result.failure(Exception("EPG data empty"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Differs from authenticate's M3U path: there is no direct login attempt, no auth check before
     * fetching streams and no EPG URL handling. It returns success even when the list is empty;
     * only an exception from the parser gives a failure.
     */
    override suspend fun parseM3u(url: String): Result<List<LiveChannel>> {
        return try {
            val result = m3uParser.parse(url)
            var channels = result.first
            
            // Stratejik Fallback: M3U parsing boş döndüyse ve Xtream gibi görünüyorsa API'den çek
            if (channels.isEmpty()) {
                val xtreamCreds = extractXtreamFromM3u(url)
                if (xtreamCreds != null) {
                    val (baseUrl, username, password) = xtreamCreds
                    Log.d("IptvRepository", "parseM3u failed, trying Virtual M3U fallback...")
                    try {
                        val streamsUrl = "$baseUrl/player_api.php?username=$username&password=$password&action=get_live_streams"
                        val streamsDto = apiService.getLiveStreams(streamsUrl)
                        // This mapping is the same as the one in authenticate's fallback and must
                        // be kept the same, since both fill cachedM3uChannels.
                        channels = streamsDto.map { dto ->
                            LiveChannel(
                                num = dto.num ?: 0,
                                name = dto.name ?: "",
                                streamType = dto.streamType ?: "live",
                                streamId = dto.streamId ?: 0,
                                streamIcon = dto.streamIcon ?: "",
                                epgChannelId = dto.epgChannelId,
                                added = dto.added ?: "",
                                categoryId = dto.categoryId ?: "Uncategorized",
                                customSid = dto.customSid,
                                tvArchive = dto.tvArchive ?: 0,
                                directSource = "$baseUrl/live/$username/$password/${dto.streamId}.ts",
                                tvArchiveDuration = dto.tvArchiveDuration ?: 0
                            )
                        }
                    } catch (e: Exception) {
                        Log.e("IptvRepository", "parseM3u Virtual M3U fallback failed", e)
                    }
                }
            }

            // Replaces the cached list even with an empty result, clearing any channels that were
            // there before.
            cachedM3uChannels = channels
            Result.success(channels)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    private fun extractXtreamFromM3u(m3uUrl: String): Triple<String, String, String>? {
        return try {
            val url = URL(m3uUrl)
            if (url.path.endsWith("get.php")) {
                val queryParams = url.query?.split("&")?.associate { 
                    val parts = it.split("=")
                    parts[0] to (parts.getOrNull(1) ?: "")
                } ?: return null
                
                val username = queryParams["username"]
                val password = queryParams["password"]
                
                if (!username.isNullOrEmpty() && !password.isNullOrEmpty()) {
                    val baseUrl = "${url.protocol}://${url.host}${if (url.port != -1) ":${url.port}" else ""}"
                    Triple(baseUrl, username, password)
                } else null
            } else null
        } catch (e: Exception) {
            Log.e("IptvRepository", "Error extracting Xtream from M3U URL", e)
            null
        }
    }

    /**
     * The favourite rows do not store the EPG id or archive length, so these are always null and
     * 0. matchEpgPrograms can then match a favourite only by name, and it uses the plain 30-minute
     * window.
     */
    override fun getFavoriteChannels(): Flow<List<LiveChannel>> {
        return channelDao.getFavorites().map { favorites ->
            favorites.map {
                LiveChannel(
                    num = it.num,
                    name = it.name,
                    streamType = it.streamType,
                    streamId = it.streamId,
                    streamIcon = it.streamIcon,
                    epgChannelId = null,
                    added = "",
                    categoryId = it.categoryId,
                    customSid = null,
                    tvArchive = 0,
                    directSource = it.directSource,
                    tvArchiveDuration = 0
                )
            }
        }
    }

    override fun isChannelFavorite(streamId: Int): Flow<Boolean> {
        return channelDao.isChannelFavorite(streamId)
    }

    /**
     * Only the fields shown are stored. Everything else is rebuilt with defaults when
     * getFavoriteChannels reads the row back.
     */
    override suspend fun addFavorite(channel: LiveChannel) {
        channelDao.addFavorite(
            FavoriteChannelEntity(
                streamId = channel.streamId,
                num = channel.num,
                name = channel.name,
                streamType = channel.streamType,
                streamIcon = channel.streamIcon,
                categoryId = channel.categoryId,
                directSource = channel.directSource
            )
        )
    }

    override suspend fun removeFavoriteChannel(streamId: Int) {
        channelDao.removeFavorite(streamId)
    }

    /**
     * There is no M3U branch: every call goes to the Xtream API at serverUrl. The same holds for
     * the VOD and series calls below.
     */
    override suspend fun getVodCategories(credentials: UserCredentials): Result<List<Category>> {
        return try {
            val url = "${credentials.serverUrl}/player_api.php?username=${credentials.username}&password=${credentials.password}&action=get_vod_categories"
            val response = apiService.getVodCategories(url)
            Result.success(response.map { Category(it.categoryId ?: "", it.categoryName ?: "", it.parentId) })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * A missing container extension defaults to "mp4", which is the extension later used for the
     * stream.
     */
    override suspend fun getVodStreams(credentials: UserCredentials, categoryId: String?): Result<List<VodItem>> {
        return try {
            val url = "${credentials.serverUrl}/player_api.php?username=${credentials.username}&password=${credentials.password}&action=get_vod_streams" +
                    (if (categoryId != null) "&category_id=$categoryId" else "")
            val response = apiService.getVodStreams(url)
            Result.success(response.map { dto ->
                VodItem(
                    num = dto.num ?: 0,
                    name = dto.name ?: "",
                    streamType = dto.streamType ?: "",
                    streamId = dto.streamId ?: 0,
                    streamIcon = dto.streamIcon ?: "",
                    rating = dto.rating,
                    rating5based = dto.rating5based,
                    added = dto.added ?: "",
                    categoryId = dto.categoryId ?: "",
                    containerExtension = dto.containerExtension ?: "mp4",
                    customSid = dto.customSid,
                    directSource = dto.directSource ?: ""
                )
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getSeriesCategories(credentials: UserCredentials): Result<List<Category>> {
        return try {
            val url = "${credentials.serverUrl}/player_api.php?username=${credentials.username}&password=${credentials.password}&action=get_series_categories"
            val response = apiService.getSeriesCategories(url)
            Result.success(response.map { Category(it.categoryId ?: "", it.categoryName ?: "", it.parentId) })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Series are carried in VodItem: seriesId goes into streamId, cover into streamIcon and
     * lastModified into added, and streamType "series" marks them as series.
     */
    override suspend fun getSeriesStreams(credentials: UserCredentials, categoryId: String?): Result<List<VodItem>> {
        return try {
            val url = "${credentials.serverUrl}/player_api.php?username=${credentials.username}&password=${credentials.password}&action=get_series" +
                    (if (categoryId != null) "&category_id=$categoryId" else "")
            val response = apiService.getSeries(url)
            Result.success(response.map { dto ->
                VodItem(
                    num = dto.num ?: 0,
                    name = dto.name ?: "",
                    streamType = "series",
                    streamId = dto.seriesId ?: 0,
                    streamIcon = dto.cover ?: "",
                    rating = dto.rating,
                    rating5based = dto.rating5based,
                    added = dto.lastModified ?: "",
                    categoryId = dto.categoryId ?: "",
                    containerExtension = "",
                    customSid = null,
                    directSource = "",
                    plot = dto.plot,
                    cast = dto.cast,
                    director = dto.director,
                    genre = dto.genre,
                    releaseDate = dto.releaseDate,
                    backdropPath = dto.backdropPath,
                    youtubeTrailer = dto.youtubeTrailer,
                    episodeRunTime = dto.episodeRunTime
                )
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * A response without info becomes a failure. Seasons follow the iteration order of the
     * episodes map without further sorting, and a season key that is not a number becomes season
     * 0.
     */
    override suspend fun getSeriesInfo(credentials: UserCredentials, seriesId: Int): Result<SeriesDetails> {
        return try {
            val url = "${credentials.serverUrl}/player_api.php?username=${credentials.username}&password=${credentials.password}&action=get_series_info&series_id=$seriesId"
            val response = apiService.getSeriesInfo(url)
            
            val seriesInfoDto = response.info ?: throw Exception("Series info not found")
            val vodItem = VodItem(
                num = 0,
                name = seriesInfoDto.name ?: "",
                streamType = "series",
                streamId = seriesInfoDto.seriesId ?: 0,
                streamIcon = seriesInfoDto.cover ?: "",
                rating = seriesInfoDto.rating,
                rating5based = seriesInfoDto.rating5based,
                added = seriesInfoDto.lastModified ?: "",
                categoryId = seriesInfoDto.categoryId ?: "",
                containerExtension = "",
                customSid = null,
                directSource = "",
                plot = seriesInfoDto.plot,
                cast = seriesInfoDto.cast,
                director = seriesInfoDto.director,
                genre = seriesInfoDto.genre,
                releaseDate = seriesInfoDto.releaseDate,
                backdropPath = seriesInfoDto.backdropPath,
                youtubeTrailer = seriesInfoDto.youtubeTrailer,
                episodeRunTime = seriesInfoDto.episodeRunTime
            )

            val xtreamEpisodes = response.episodes ?: emptyMap()
            val seasons = xtreamEpisodes.map { (seasonNum, episodes) ->
                Season(
                    seasonNumber = seasonNum.toIntOrNull() ?: 0,
                    episodes = episodes.map { epDto ->
                        val epInfo = epDto.info
                        // An episode number that is not a number becomes 0, a missing id becomes
                        // "", and a missing extension becomes "mp4".
                        Episode(
                            id = epDto.id ?: "",
                            episodeNum = epDto.episodeNum?.toIntOrNull() ?: 0,
                            title = epDto.title ?: "",
                            containerExtension = epDto.containerExtension ?: "mp4",
                            plot = epInfo?.plot,
                            duration = epInfo?.duration,
                            imageUrl = epInfo?.movieImage,
                            rating = epInfo?.rating
                        )
                    }
                )
            }

            Result.success(SeriesDetails(vodItem, seasons))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The name falls back from name to title to "". The stream id from movieData wins over the
     * requested one, so callers should use the returned item's streamId to play the movie.
     */
    override suspend fun getVodInfo(credentials: UserCredentials, streamId: Int): Result<VodItem> {
        return try {
            val url = "${credentials.serverUrl}/player_api.php?username=${credentials.username}&password=${credentials.password}&action=get_vod_info&vod_id=$streamId"
            val response = apiService.getVodInfo(url)
            
            val info = response.info ?: throw Exception("VOD info not found")
            val name = info.name ?: info.title ?: ""
            val actualStreamId = response.movieData?.streamId ?: streamId
            val ext = response.movieData?.containerExtension ?: "mp4"

            val vodItem = VodItem(
                num = 0,
                name = name,
                streamType = "movie",
                streamId = actualStreamId,
                streamIcon = info.movieImage ?: "",
                rating = info.rating,
                rating5based = info.rating5based,
                added = "",
                categoryId = "",
                containerExtension = ext,
                directSource = "",
                plot = info.plot,
                cast = info.cast,
                director = info.director,
                genre = info.genre,
                releaseDate = info.year,
                backdropPath = info.backdropPath,
                youtubeTrailer = info.youtubeTrailer,
                episodeRunTime = info.duration
            )
            Result.success(vodItem)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Movie favourites store only name, icon, category, rating and extension; the other VodItem
     * fields are filled with constants here.
     */
    override fun getFavoriteMovies(): Flow<List<VodItem>> {
        return channelDao.getFavoriteMovies().map { favorites ->
            favorites.map {
                VodItem(
                    num = 0,
                    name = it.name,
                    streamType = "movie",
                    streamId = it.streamId,
                    streamIcon = it.streamIcon,
                    rating = it.rating,
                    rating5based = null,
                    added = "",
                    categoryId = it.categoryId,
                    containerExtension = it.containerExtension,
                    customSid = null,
                    directSource = ""
                )
            }
        }
    }

    override fun isMovieFavorite(streamId: Int): Flow<Boolean> {
        return channelDao.isMovieFavorite(streamId)
    }

    override suspend fun addFavoriteMovie(movie: VodItem) {
        channelDao.addFavoriteMovie(
            FavoriteMovieEntity(
                streamId = movie.streamId,
                name = movie.name,
                streamIcon = movie.streamIcon,
                categoryId = movie.categoryId,
                rating = movie.rating,
                containerExtension = movie.containerExtension
            )
        )
    }

    override suspend fun removeFavoriteMovie(streamId: Int) {
        channelDao.removeFavoriteMovie(streamId)
    }

    /**
     * The stored seriesId goes back into streamId, mirroring addFavoriteSeries, which takes its
     * seriesId from streamId.
     */
    override fun getFavoriteSeries(): Flow<List<VodItem>> {
        return channelDao.getFavoriteSeries().map { favorites ->
            favorites.map {
                VodItem(
                    num = 0,
                    name = it.name,
                    streamType = "series",
                    streamId = it.seriesId,
                    streamIcon = it.streamIcon,
                    rating = it.rating,
                    rating5based = null,
                    added = "",
                    categoryId = it.categoryId,
                    containerExtension = "",
                    customSid = null,
                    directSource = "",
                    plot = it.plot
                )
            }
        }
    }

    override fun isSeriesFavorite(seriesId: Int): Flow<Boolean> {
        return channelDao.isSeriesFavorite(seriesId)
    }

    /**
     * series.streamId already holds the series id, because getSeriesStreams and getSeriesInfo map
     * seriesId into streamId.
     */
    override suspend fun addFavoriteSeries(series: VodItem) {
        channelDao.addFavoriteSeries(
            FavoriteSeriesEntity(
                seriesId = series.streamId,
                name = series.name,
                streamIcon = series.streamIcon,
                categoryId = series.categoryId,
                rating = series.rating,
                plot = series.plot
            )
        )
    }

    override suspend fun removeFavoriteSeries(seriesId: Int) {
        channelDao.removeFavoriteSeries(seriesId)
    }

    /**
     * lastWatched is set to the current time, presumably used by the DAO's continue-watching
     * query. position and duration are stored in whatever unit the caller passes.
     */
    override suspend fun savePosition(id: Int, name: String, icon: String?, position: Long, duration: Long, type: String, extension: String) {
        channelDao.saveWatchHistory(
            WatchHistoryEntity(
                streamId = id,
                type = type,
                position = position,
                duration = duration,
                lastWatched = System.currentTimeMillis(),
                name = name,
                streamIcon = icon ?: "",
                containerExtension = extension
            )
        )
    }

    /**
     * Returns (0, 0) when there is no history row, which looks the same as a position saved at
     * zero.
     */
    override suspend fun getPosition(id: Int, type: String): Pair<Long, Long> {
        val history = channelDao.getWatchHistory(id, type)
        return if (history != null) {
            Pair(history.position, history.duration)
        } else {
            Pair(0L, 0L)
        }
    }

    /**
     * The stored type is copied into streamType, so movies and other kinds come back marked the
     * way savePosition recorded them.
     */
    override fun getContinueWatching(): Flow<List<VodItem>> {
        return channelDao.getContinueWatching().map { history ->
            history.map {
                VodItem(
                    num = 0,
                    name = it.name,
                    streamType = it.type,
                    streamId = it.streamId,
                    streamIcon = it.streamIcon,
                    rating = null,
                    rating5based = null,
                    added = "",
                    categoryId = "",
                    containerExtension = it.containerExtension,
                    customSid = null,
                    directSource = "",
                    lastPosition = it.position,
                    totalDuration = it.duration
                )
            }
        }
    }

    /**
     * Removes only the active credentials and the in-memory channel list and guide. Saved
     * playlists, the remember-me flag and all database rows stay.
     */
    override fun clearCredentials() {
        prefs.edit().remove("credentials").apply()
        cachedM3uChannels = emptyList()
        cachedEpg = emptyMap()
    }

    override fun isRememberMeEnabled(): Boolean {
        // Returns true until setRememberMe has stored a value.
        return prefs.getBoolean("remember_me", true)
    }

    override fun setRememberMe(enabled: Boolean) {
        prefs.edit().putBoolean("remember_me", enabled).apply()
    }

    override fun getAllDownloads(): Flow<List<DownloadedItemEntity>> {
        return channelDao.getAllDownloads()
    }

    override fun getDownloadByStreamId(streamId: Int): Flow<DownloadedItemEntity?> {
        return channelDao.getDownloadByStreamId(streamId)
    }

    override suspend fun deleteDownload(id: Int) {
        channelDao.deleteDownload(id)
    }

    override fun getCustomChannels(): Flow<List<CustomChannel>> {
        return customChannelDao.getAll()
    }

    override suspend fun saveCustomChannel(customChannel: CustomChannel) {
        customChannelDao.upsert(customChannel)
    }

    override suspend fun deleteCustomChannel(streamId: Int) {
        customChannelDao.delete(streamId)
    }

    override suspend fun resetAllCustomizations() {
        customChannelDao.deleteAll()
    }

    // Normalizasyon fonksiyonu: etiketleri ve a-z0-9 dışındakileri temizler
    private fun normalize(text: String): String = text.lowercase()
        .replace("+", "plus")
        .replace("&", "and")
        .replace(PREFIX_REGEX, "") // Başındaki yıldız/tik vb kaldır
        .replace(QUALITY_REGEX, "") // Tüm yaygın etiketleri ve kaliteleri temizle
        .replace(COUNTRY_LONG_REGEX, "") // Uzun ülke kodlarını temizle
        .replace(COUNTRY_SHORT_REGEX, "") // Kısa ülke kodlarını temizle
        .replace(NON_ALPHANUM_REGEX, "") 
        .trim()
}
