/*
 * Maps each list of favorite-movie rows from the source flow to VodItem values, emitting one list
 * per source list. The mapping runs inside collect, so it runs again for every collector.
 */
package com.talrorix.app.data.repository

import com.talrorix.app.data.local.FavoriteMovieEntity
import com.talrorix.app.domain.models.VodItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteMoviesFlow(private val source: Flow<List<FavoriteMovieEntity>>) : Flow<List<VodItem>> {
    override suspend fun collect(collector: FlowCollector<List<VodItem>>) {
        // Stream type is always "movie" and num is 0. An empty source list yields an empty emitted
        // list.
        source.collect { entities ->
            collector.emit(entities.map { entity: FavoriteMovieEntity ->
                VodItem(
                    num = 0,
                    name = entity.name,
                    streamType = "movie",
                    streamId = entity.streamId,
                    streamIcon = entity.streamIcon,
                    added = "",
                    categoryId = entity.categoryId,
                    containerExtension = entity.containerExtension,
                    customSid = null,
                    directSource = ""
                )
            })
        }
    }
}
