/*
 * Shows a loading overlay that plays one character's frame animation after another while a row of
 * dots ticks beside it. showLoading picks one of three starts: a static default picture when the
 * shop callback asks to limit memory, a scale-in entrance, or the frame animation directly. Each
 * one-shot frame animation ends in playHideAnimation; its end starts playCharacterEnterAnimation
 * for the next character, and that animation's start plays the frames again, so the chain keeps
 * going on its own. All steps share one animatorSet and one frameAnimation, replaced through
 * resetAnimatorSet and destroy. hideLoading and onDetachedFromWindow stop the chain.
 */
package com.ralbetec.jalnoren.eshop.page.shop.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.ShopManager
import com.ralbetec.jalnoren.eshop.databinding.LoadingLayoutBinding
import com.ralbetec.jalnoren.eshop.interfaces.EshopLoadingHelper
import com.ralbetec.jalnoren.eshop.interfaces.IEshopLoading
import com.ralbetec.jalnoren.eshop.utils.UIUtils
import com.ralbetec.jalnoren.eshop.utils.frameanimation.AnimationsContainer
import com.ralbetec.jalnoren.eshop.utils.frameanimation.FramesSequenceAnimation
import com.ralbetec.jalnoren.utils.NotchScreenUtil
import com.superdo.magina.autolayout.util.AutoLayoutUtil
import com.superdo.magina.autolayout.widget.AutoFrameLayout
import java.util.Random

class LoadingLayout : AutoFrameLayout, IEshopLoading {
    /**
     * Selects the scale-in path in showLoading and makes repeated showLoading calls no-ops while
     * visible; while it is false, every showLoading call restarts the frame animation.
     */
    private var animateIn = false
    /**
     * Set in onDetachedFromWindow and cleared in onAttachedToWindow; playFrameAnimation checks it,
     * so an entrance still posted from showLoading cannot start new frames on a detached view.
     */
    private var isDetached = false

    private var animatorSet: AnimatorSet? = null
    private var frameAnimation: FramesSequenceAnimation? = null
    /**
     * Frame-array resources listed in the same order as characterDefaultList, taken in turn by
     * getNextCharacterIndex.
     */
    private val characterList =
        arrayListOf(
            R.array.qiqi_frame_array,
            R.array.miaomiao_frame_array,
            R.array.tutu_frame_array,
            R.array.zhuangzhuang_frame_array,
            R.array.pipi_frame_array,
            R.array.xiaofu_frame_array
        )
    /**
     * Starts at -1 so the first getNextCharacterIndex call returns 0.
     */
    private var characterIndex = -1
    private var dotsText = ""
    /**
     * updateDots reposts this runnable, so the dots tick every 700 ms from construction, or from a
     * new attach, until detachment.
     */
    private val dotsRunnable = Runnable {
        updateDots()
    }

    private val binding =
        LoadingLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true)
    private var loadingBgView: View = binding.loadingBgView
    private var loadingIv: ImageView = binding.loadingIv
    private var loadingDotTv: TextView = binding.loadingDotTv
    private var loadingContainFl: AutoFrameLayout = binding.loadingContainFl

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Scale animations grow and shrink loadingIv around this pivot rather than its centre; on
        // tablets both coordinates are reduced to 0.8 of the scaled value.
        loadingIv.pivotX = AutoLayoutUtil.scale(350) * (if (UIUtils.isTablet(context)) 0.8f else 1f)
        loadingIv.pivotY = AutoLayoutUtil.scale(513) * (if (UIUtils.isTablet(context)) 0.8f else 1f)

        // Starts the dot loop at once, even though the view is still GONE.
        updateDots()
        visibility = View.GONE
        binding.closeButton.visibility = View.GONE

        // The close button's placement uses the notch height, or 20 when getNotchSize reports 0.
        val notchHeight = NotchScreenUtil.getNotchSize(AppContextHolder.getContext())
        AutoLayoutUtil.applyAutoLayout(
            binding.closeButton,
            0F,
            0F,
            if (notchHeight == 0F) 20F else notchHeight,
            15F,
            0F,
            0F
        )
    }

    /**
     * 播放隐藏动画
     */
    private fun playHideAnimation() {
        // Image shrinks over 250 ms, then the background waits 100 ms and shrinks over 150 ms;
        // played in sequence, the whole hide takes about 500 ms.
        val bgScaleX: PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0f)
        val bgScaleY: PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        val loadingBgAnimator: ObjectAnimator =
            ObjectAnimator.ofPropertyValuesHolder(
                loadingBgView,
                bgScaleX,
                bgScaleY
            ).setDuration(150)
        loadingBgAnimator.startDelay = 100

        val ivScaleX: PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("scaleX", 1f, 0f)
        val ivScaleY: PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("scaleY", 1f, 0f)
        val loadingIvAnimator: ObjectAnimator =
            ObjectAnimator.ofPropertyValuesHolder(
                loadingIv,
                ivScaleX,
                ivScaleY
            ).setDuration(250)

        // Drops the previous set and its listeners before the new one is built.
        resetAnimatorSet()
        animatorSet?.apply {
            playSequentially(loadingIvAnimator, loadingBgAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // Closes the loop: the next character scales in and plays its frames.
                override fun onAnimationEnd(animation: Animator) {
                    playCharacterEnterAnimation(characterList[getNextCharacterIndex()])
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * 播放动画
     */
    private fun playFrameAnimation(resId: Int) {
        if (isDetached) {
            return
        }

        // If createAnim returns null, frameAnimation becomes null, no AnimationStopped arrives and
        // the chain ends here.
        val animation = AnimationsContainer.createAnim(loadingIv, resId, 8)
        // The old sequence is destroyed before it is replaced, so only one frame animation drives
        // loadingIv.
        frameAnimation?.destroy()
        frameAnimation = animation
        animation?.setAnimationListener(object : AnimationsContainer.OnAnimationListener {
            override fun AnimationStopped() {
                playHideAnimation()
            }

            override fun onUpdate(
                resourceId: Int,
                bitmap: Bitmap?
            ) {
            }

            override fun onAnimationRepeat() {}
        })
        // One-shot, so the frames play once and stop, which fires AnimationStopped and starts the
        // hide.
        frameAnimation?.setOneshot(true)
        frameAnimation?.start()
    }

    /**
     * 更新加载点点点动画
     */
    private fun updateDots() {
        // Cycles "" to "." to ".." to "...", then back to "." on the next tick.
        if ("..." == dotsText) {
            dotsText = "."
        } else {
            dotsText += "."
        }
        loadingDotTv.text = dotsText
        // Posted on loadingDotTv, which is why onDetachedFromWindow removes the callback from that
        // same view.
        loadingDotTv.postDelayed(dotsRunnable, 700)
    }

    /**
     * 播放角色进入动画
     */
    private fun playCharacterEnterAnimation(resId: Int) {
        // Background grows over 350 ms, then the image over 300 ms; OvershootInterpolator(1.1f)
        // lets each pass scale 1 slightly before settling, 650 ms in all.
        val bgScaleX: PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val bgScaleY: PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val loadingBgAnimator: ObjectAnimator =
            ObjectAnimator.ofPropertyValuesHolder(
                loadingBgView,
                bgScaleX,
                bgScaleY
            ).setDuration(350)
        loadingBgAnimator.interpolator = OvershootInterpolator(1.1f)

        val ivScaleX: PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("scaleX", 0f, 1f)
        val ivScaleY: PropertyValuesHolder =
            PropertyValuesHolder.ofFloat("scaleY", 0f, 1f)
        val loadingIvAnimator: ObjectAnimator =
            ObjectAnimator.ofPropertyValuesHolder(
                loadingIv,
                ivScaleX,
                ivScaleY
            ).setDuration(300)
        loadingIvAnimator.interpolator = OvershootInterpolator(1.1f)

        resetAnimatorSet()
        animatorSet?.apply {
            playSequentially(loadingBgAnimator, loadingIvAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Frames start with the set's first step, so they already play while the views
                    // are still scaling in.
                    playFrameAnimation(resId)
                }

                override fun onAnimationEnd(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Listeners are removed before cancel because cancelling an AnimatorSet also delivers
     * onAnimationEnd; a cancelled hide set would otherwise launch another entrance.
     */
    private fun resetAnimatorSet() {
        if (null != animatorSet) {
            animatorSet!!.removeAllListeners()
            animatorSet!!.cancel()
        }

        // Always a fresh set, since the old one still holds the previous child animators.
        animatorSet = AnimatorSet()
    }

    override fun hideLoading() {
        // Makes repeated hides no-ops.
        if (GONE == visibility) return
        visibility = GONE
        frameAnimation?.stop()
        // Paused rather than cancelled; the next hide or entrance replaces the set through
        // resetAnimatorSet.
        animatorSet?.pause()

        // The next memory-limited show gets a random default picture.
        randomizeDefaultIndex()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isDetached) {
            isDetached = false
            updateDots()
        }
    }

    override fun onDetachedFromWindow() {
        loadingDotTv.removeCallbacks(dotsRunnable)

        isDetached = true

        // Same order as resetAnimatorSet, so cancelling cannot trigger the end listener and
        // restart the chain.
        animatorSet?.removeAllListeners()
        animatorSet?.cancel()
        animatorSet = null

        frameAnimation?.destroy()
        frameAnimation = null

        super.onDetachedFromWindow()
    }

    private fun getNextCharacterIndex(): Int {
        // With six characters, index 5 becomes 6 and wraps to 0.
        characterIndex++
        if (characterIndex >= characterList.size) {
            characterIndex = 0
        }
        return characterIndex
    }

    override fun setOnCloseListener(listener: OnClickListener?) {
        EshopLoadingHelper.bindCloseListener(this, listener)

        // The button is shown even when listener is null.
        binding.closeButton.visibility = View.VISIBLE
        binding.closeButton.setOnClickListener(listener)
    }

    override fun showLoading() {
        // While animateIn is false this guard never returns early.
        if (VISIBLE == visibility && animateIn) return
        visibility = VISIBLE
        if (ShopManager.callback.needLimitMemoryUsage()) {
            // Memory-limited path: a static picture only, with no frame or scale animation; the
            // current scale values are left as they are.
            loadingIv.setImageResource(getDefaultCharacterId())
        } else if (animateIn) {
            // Scales are zeroed so the entrance grows from nothing.
            loadingBgView.scaleX = 0f
            loadingBgView.scaleY = 0f
            loadingIv.scaleX = 0f
            loadingIv.scaleY = 0f
            // Deferred to the view's message queue rather than started inside this call.
            post {
                playCharacterEnterAnimation(characterList[getNextCharacterIndex()])
            }
        } else {
            loadingBgView.scaleX = 1f
            loadingBgView.scaleY = 1f
            loadingIv.scaleX = 1f
            loadingIv.scaleY = 1f
            loadingIv.setImageResource(R.drawable.qiqi_default)
            playFrameAnimation(characterList[getNextCharacterIndex()])
        }
    }

    companion object {
        const val TAG = "BBLoadingLayout_TAG"

        /**
         * Kept in the companion, so every LoadingLayout instance shares these pictures and
         * defaultIndex.
         */
        private val characterDefaultList = arrayListOf(
            R.drawable.qiqi_default,
            R.drawable.miaomiao_default,
            R.drawable.tutu_default,
            R.drawable.zhuangzhuang_default,
            R.drawable.pipi_default,
            R.drawable.xiaofu_default,
        )

        /**
         * Stays 0 until a hideLoading call randomizes it.
         */
        private var defaultIndex: Int = 0

        fun getDefaultCharacterId(): Int {
            return characterDefaultList[defaultIndex]
        }

        fun randomizeDefaultIndex() {
            // nextInt(6) returns 0 to 5, so the index always stays in range.
            defaultIndex = Random().nextInt(characterDefaultList.size)
        }
    }
}
