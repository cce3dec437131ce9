/*
 * Domain category keyed by a string id; parentId is optional.
 */
package com.talrorix.app.domain.models

data class Category(
    val categoryId: String,
    val categoryName: String,
    val parentId: Int? = null
)
