/*
 * Lifecycle state stored in each downloaded_items row.
 */
package com.talrorix.app.data.local

enum class DownloadStatus {
    PENDING, DOWNLOADING, COMPLETED, FAILED
}
