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
        // nothing is saved.
        if (result.isSuccess && result.getOrNull() == true) {
            repository.saveCredentials(credentials)
            repository.saveToPlaylists(credentials)
        }
        return result
    }
}
