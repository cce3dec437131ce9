/*
 * Subclasses Gson's TypeToken so a List<EpgProgram> keeps its element type at runtime.
 */
package com.talrorix.app.data.repository

import com.google.gson.reflect.TypeToken
import com.talrorix.app.domain.models.EpgProgram

class CachedEpgTypeToken : TypeToken<List<EpgProgram>>()
