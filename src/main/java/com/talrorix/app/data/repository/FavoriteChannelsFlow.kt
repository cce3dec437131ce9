/*
 * Maps each list of favorite-channel rows from the source flow to LiveChannel values, emitting one
 * list per source list. The mapping runs inside collect, so it runs again for every collector.
 */
package com.talrorix.app.data.repository

import com.talrorix.app.data.local.FavoriteChannelEntity
import com.talrorix.app.domain.models.LiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteChannelsFlow(private val source: Flow<List<FavoriteChannelEntity>>) : Flow<List<LiveChannel>> {
    override suspend fun collect(collector: FlowCollector<List<LiveChannel>>) {
        // Order and count are kept. EPG id and custom SID are null, the added date is empty, and
        // both archive fields are 0 for every channel.
        source.collect { entities ->
            collector.emit(entities.map { entity: FavoriteChannelEntity ->
                LiveChannel(
                    num = entity.num,
                    name = entity.name,
                    streamType = entity.streamType,
                    streamId = entity.streamId,
                    streamIcon = entity.streamIcon,
                    epgChannelId = null,
                    added = "",
                    categoryId = entity.categoryId,
                    customSid = null,
                    tvArchive = 0,
                    directSource = entity.directSource,
                    tvArchiveDuration = 0
                )
            })
        }
    }
}
