/*
 * Turns each list of watch-history rows from the source flow into a list of VodItem values,
 * carrying over the saved position and duration. The mapping runs lazily inside collect, so every
 * new collector collects the source again and gets its own mapped lists.
 */
package com.talrorix.app.data.repository

import com.talrorix.app.data.local.WatchHistoryEntity
import com.talrorix.app.domain.models.VodItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContinueWatchingFlow(private val source: Flow<List<WatchHistoryEntity>>) : Flow<List<VodItem>> {
    override suspend fun collect(collector: FlowCollector<List<VodItem>>) {
        // Emits one list per source list, with the same size and order, and an empty list comes
        // out empty. num is 0, and added date, category and direct source are empty.
        source.collect { entities ->
            collector.emit(entities.map { entity: WatchHistoryEntity ->
                VodItem(
                    num = 0,
                    name = entity.name,
                    streamType = entity.type,
                    streamId = entity.streamId,
                    streamIcon = entity.streamIcon,
                    added = "",
                    categoryId = "",
                    containerExtension = entity.containerExtension,
                    customSid = null,
                    directSource = "",
                    lastPosition = entity.position,
                    totalDuration = entity.duration
                )
            })
        }
    }
}
