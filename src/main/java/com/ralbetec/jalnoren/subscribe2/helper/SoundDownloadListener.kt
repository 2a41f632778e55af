/*
 * Handles the result of the download that SoundHelper.prepareExposureSound starts. On completion
 * it logs the downloaded file path and publishes savePath as SoundHelper.subsSoundPath, so later
 * exposure playback uses the new file. On failure it only logs the error, and subsSoundPath keeps
 * its earlier value.
 */
package com.ralbetec.jalnoren.subscribe2.helper

import com.ralbetec.jalnoren.download.DownloadManagerImpl
import com.ralbetec.jalnoren.download.core.DownloadInfo
import com.ralbetec.jalnoren.download.template.BaseDownloadTask
import com.ralbetec.jalnoren.subscribe2.util.SubscribeLogger

/**
 * savePath is the local target that the download was asked to write, and it is stored instead of
 * downloadInfo.filePath.
 */
internal class SoundDownloadListener(private val savePath: String) : DownloadManagerImpl() {

    override fun onCompleted(
        downloadTask: BaseDownloadTask?,
        downloadInfo: DownloadInfo
    ) {
        super.onCompleted(downloadTask, downloadInfo)
        SubscribeLogger.logError("SubscribeSoundHelper", "下载资源完成：" + downloadInfo.filePath)
        SoundHelper.subsSoundPath = savePath
    }

    override fun onFailed(
        downloadTask: BaseDownloadTask?,
        downloadInfo: DownloadInfo?,
        errorCode: Int,
        errorMsg: String
    ) {
        super.onFailed(downloadTask, downloadInfo, errorCode, errorMsg)
        SubscribeLogger.logError("SubscribeSoundHelper", "下载资源失败：$errorMsg")
    }
}
