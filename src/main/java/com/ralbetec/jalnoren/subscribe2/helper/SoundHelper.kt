/*
 * Manages the subscription page's entry sound. prepareExposureSound reads a remote URL from config
 * and then either downloads it into the app's member/audio folder or reuses a cached copy, setting
 * subsSoundPath once the file is ready. playExposureSound plays that file through the injected
 * ISubscribeSound, or plays a bundled raw sound when the path is unset, missing on disk or a
 * directory. soundId records whether the injected player was used, and that choice steers both
 * onPause and release. needClearCache is set when no URL is configured and makes release wipe the
 * audio folder.
 */
package com.ralbetec.jalnoren.subscribe2.helper

import android.text.TextUtils
import com.ralbetec.jalnoren.base.BBHelper
import com.jalnoren.config.ConfigManager
import com.ralbetec.jalnoren.download.DownloadManager
import com.ralbetec.jalnoren.subscribe2.R
import com.ralbetec.jalnoren.subscribe2.api.ISubscribeSound
import com.ralbetec.jalnoren.subscribe2.util.SubscribeFileUtil
import com.ralbetec.jalnoren.subscribe2.util.SubscribeLogger
import com.ralbetec.jalnoren.subscribe2.util.SubscribeSoundUtil
import com.ralbetec.jalnoren.utils.FileUtils
import java.io.File
import java.io.IOException

internal object SoundHelper {
    /**
     * 音频实现类库
     */
    private var soundImpl: ISubscribeSound? = null

    /**
     * 音频id
     */
    private var soundId = -1

    //是否清空缓存
    private var needClearCache = false

    /**
     * 音频套餐页音频地址(用于播放)
     */
    internal var subsSoundPath: String? = null

    /**
     * 使用(音频约定的)父目录
     */
    private val audioDir: String =
        BBHelper.getApplication().filesDir.absolutePath + "/member/audio/"

    /**
     * The checks run in order and each one logs which check failed before returning true, so only
     * a path to an existing non-directory file yields false.
     */
    private fun isErrorFile(audioPath: String?): Boolean {
        if (TextUtils.isEmpty(audioPath)) {
            SubscribeLogger.logWarning("SubscribeSoundHelper", "isErrorFile() called with: audioPath = [isEmpty]")
            return true
        }
        if (!FileUtils.isFileExists(audioPath)) {
            SubscribeLogger.logWarning("SubscribeSoundHelper", "isErrorFile() called with: audioPath = [checkFile]")
            return true
        }
        if (File(audioPath).isDirectory) {
            SubscribeLogger.logWarning("SubscribeSoundHelper", "isErrorFile() called with: audioPath = [isDirectory]")
            return true
        }
        return false
    }

    /**
     * Returns null when setSoundImpl has not been called, and playExposureSound turns that null
     * into -1.
     */
    fun playSound(soundName: String, isLoop: Boolean): Int? {
        return soundImpl?.playSound(soundName, isLoop)
    }

    /**
     * 预加载音频文件
     */
    fun prepareExposureSound() {
        val remoteUrl: String =
            ConfigManager.getInstance().getConfig(
                "matrix_Oversea_Vip_Enter_Sound_Union",
                "sound",
                ""
            )
        // The literal text "null" also counts as unset. Both cases mark the folder for clearing on
        // the next release and leave subsSoundPath unchanged.
        if (TextUtils.isEmpty(remoteUrl) || TextUtils.equals(remoteUrl, "null")) {
            SubscribeLogger.logError("SubscribeSoundHelper", "未配置数据")
            needClearCache = true
            return
        }
        // The local name comes from the URL's file name, so a changed URL maps to a new file and
        // triggers a download, while an unchanged URL reuses the cached file.
        val localPath: String = audioDir + FileUtils.getFileName(remoteUrl)
        // Until the download completes, subsSoundPath keeps its earlier value, so
        // playExposureSound called in the meantime falls back to the bundled sound if no file was
        // set before.
        if (!SubscribeFileUtil.isFileExists(localPath)) {
            //去下载
            DownloadManager.download(remoteUrl, localPath, SoundDownloadListener(localPath))
        } else {
            SubscribeLogger.logError("SubscribeSoundHelper", "文件已经存在，不需要下载")
            //存在直接用
            subsSoundPath = localPath
        }
    }

    fun pauseSound(soundId: Int) {
        soundImpl?.onPauseSound(soundId)
    }

    fun setSoundImpl(subscribeSoundImpl: ISubscribeSound) {
        soundImpl = subscribeSoundImpl
    }

    /**
     * Stops the injected player only if it was used, and resets soundId first so that a repeated
     * release skips it. Exceptions from either step are caught and printed.
     */
    fun release() {
        try {
            if (soundId != -1) {
                soundId = -1
                destroySound()
            }
            // The flag is cleared before deleting, so one config miss empties the folder on one
            // release only.
            if (needClearCache) {
                needClearCache = false
                SubscribeLogger.logError("SubscribeSoundHelper", "清空非默认素材文件夹下的数据")
                FileUtils.deleteAllInDir(audioDir)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 释放音效
     */
    fun destroySound() {
        soundImpl?.onDestroySound()
    }

    /**
     * A soundId other than -1 means the injected player is playing, so that sound is paused;
     * otherwise the bundled fallback played through SubscribeSoundUtil is stopped.
     */
    fun onPause() {
        SubscribeLogger.logError("SubscribeSoundHelper", "onPause")
        if (soundId != -1) {
            pauseSound(soundId)
        } else {
            SubscribeLogger.logError("SubscribeSoundHelper", "onPause,releaseEffect")
            SubscribeSoundUtil.stop()
        }
    }

    /**
     * 曝光音效
     */
    fun playExposureSound() {
        SubscribeLogger.logError("SubscribeSoundHelper", "playExposureSound")
        // A null path becomes "", which isErrorFile rejects, so the bundled sound is played.
        val path = subsSoundPath ?: ""
        if (isErrorFile(path)) {
            SubscribeSoundUtil.play(R.raw.union_subs_enter_page)
        } else {
            try {
                // If the player is unset, null is stored as -1, so onPause and release treat this
                // like the fallback case.
                soundId = playSound(path, false) ?: -1
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun playNoNet() {
        soundImpl?.playNoNet()
    }
}
