package com.talrorix.app.data.repository

import com.google.gson.reflect.TypeToken
import com.talrorix.app.domain.models.UserCredentials

/**
 * Type token. O lista genérico de UserCredentials nao preserva
 * generico em runtime (type erasure), entao precisamos uma subclasse de
 * TypeToken com os parametros concretos.
 */
class SavedPlaylistsTypeToken : TypeToken<List<UserCredentials>>()
