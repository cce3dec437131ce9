/*
 * Thin pass-through for the three category fetches: each method forwards the credentials unchanged
 * to the matching IptvRepository call and returns its Result as is.
 */
package com.talrorix.app.domain.use_cases

import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.repository.IptvRepository
import javax.inject.Inject

class GetCategoriesUseCase @Inject constructor(
    private val repository: IptvRepository
) {
    suspend fun getLive(credentials: UserCredentials) = repository.getLiveCategories(credentials)
    suspend fun getVod(credentials: UserCredentials) = repository.getVodCategories(credentials)
    suspend fun getSeries(credentials: UserCredentials) = repository.getSeriesCategories(credentials)
}
