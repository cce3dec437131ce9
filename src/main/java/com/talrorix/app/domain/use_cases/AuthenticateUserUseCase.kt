package com.talrorix.app.domain.use_cases

import com.talrorix.app.domain.models.UserCredentials
import com.talrorix.app.domain.repository.IptvRepository
import javax.inject.Inject

class AuthenticateUserUseCase @Inject constructor(
    private val repository: IptvRepository
) {
    suspend operator fun invoke(credentials: UserCredentials): Result<Boolean> {
        val result = repository.authenticate(credentials)
        // Only a success holding true persists; false or a failure is returned unchanged and
        // nothing is saved. What authenticate saved for this login (an M3U link turned into an
        // Xtream login, an M3U EPG URL) wins over the caller's credentials.
        if (result.isSuccess && result.getOrNull() == true) {
            val saved = repository.getCredentials()?.takeIf { it.m3uUrl == credentials.m3uUrl } ?: credentials
            repository.saveCredentials(saved)
            repository.saveToPlaylists(saved)
        }
        return result
    }
}
