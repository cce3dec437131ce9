/*
 * Maps each list of favorite-series rows from the source flow to VodItem values, emitting one list
 * per source list for each collector.
 */
package com.talrorix.app.data.repository

import com.talrorix.app.data.local.FavoriteSeriesEntity
import com.talrorix.app.domain.models.VodItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteSeriesFlow(private val source: Flow<List<FavoriteSeriesEntity>>) : Flow<List<VodItem>> {
    override suspend fun collect(collector: FlowCollector<List<VodItem>>) {
        // The series id goes into streamId and the stream type is always "series". Container
        // extension, added date and direct source are empty strings.
        source.collect { entities ->
            collector.emit(entities.map { entity: FavoriteSeriesEntity ->
                VodItem(
                    num = 0,
                    name = entity.name,
                    streamType = "series",
                    streamId = entity.seriesId,
                    streamIcon = entity.streamIcon,
                    added = "",
                    categoryId = entity.categoryId,
                    containerExtension = "",
                    customSid = null,
                    directSource = ""
                )
            })
        }
    }
}
