/*
 * Observes, upserts and deletes custom_channels rows. Upsert uses REPLACE, so saving a streamId
 * again overwrites all its fields. deleteAll removes every override.
 */
package com.talrorix.app.data.local

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CustomChannelDao {
    @Query("SELECT * FROM custom_channels")
    fun getAll(): Flow<List<CustomChannel>>

    @androidx.room.Insert(onConflict = androidx.room.OnConflictStrategy.REPLACE)
    suspend fun upsert(customChannel: CustomChannel)

    @androidx.room.Query("DELETE FROM custom_channels WHERE streamId = :streamId")
    suspend fun delete(streamId: Int)

    @androidx.room.Query("DELETE FROM custom_channels")
    suspend fun deleteAll()
}
