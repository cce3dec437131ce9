package com.talrorix.app.data.remote

import com.google.gson.annotations.SerializedName

// أنواع الاستجابات/DTOs
data class CategoryDto(
    @SerializedName("category_id") val categoryId: String?,
    @SerializedName("category_name") val categoryName: String?,
    @SerializedName("parent_id") val parentId: Int?
)
