package com.ralbetec.jalnoren.download.template

/**
 * A running download; DownloadManager runs its downloads without task objects and passes null.
 */
open class BaseDownloadTask
