package com.ralbetec.jalnoren.download.core

/**
 * Where a download is saved.
 */
class DownloadInfo(val filePath: String)
