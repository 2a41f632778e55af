package com.ralbetec.jalnoren.download

import com.ralbetec.jalnoren.download.core.DownloadInfo
import com.ralbetec.jalnoren.download.template.BaseDownloadTask

/**
 * The listener of a download; subclasses override the outcomes they need.
 */
open class DownloadManagerImpl {
    open fun onCompleted(downloadTask: BaseDownloadTask?, downloadInfo: DownloadInfo) {
    }

    open fun onFailed(downloadTask: BaseDownloadTask?, downloadInfo: DownloadInfo?, errorCode: Int, errorMsg: String) {
    }
}
