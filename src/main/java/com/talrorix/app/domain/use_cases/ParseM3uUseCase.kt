/*
 * Use case that forwards a playlist URL to the repository's parseM3u and returns its result.
 */
package com.talrorix.app.domain.use_cases

import com.talrorix.app.domain.repository.IptvRepository
import javax.inject.Inject

class ParseM3uUseCase @Inject constructor(
    private val repository: IptvRepository
) {
    suspend operator fun invoke(url: String) = repository.parseM3u(url)
}
