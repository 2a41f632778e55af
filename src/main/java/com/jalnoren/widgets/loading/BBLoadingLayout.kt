/*
 * Shows a full-screen loading overlay that cycles through the entries of characterList. For each
 * one, a circle background and the character image scale in, a one-shot frame animation plays, and
 * then both scale out before the next character enters. The enter and exit methods call each other
 * through animator and frame listeners, so the loop keeps running on its own. All of these steps
 * share one animatorSet, one frameAnimation, the characterIndex counter and the detached flag. A
 * self-posting runnable appends cycling dots to the loading text every 700 ms. showLoading and
 * hideLoading use the view's visibility as the on/off state.
 */
package com.jalnoren.widgets.loading

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jalnoren.R
import com.jalnoren.utils.BBUtils
import com.ralbetec.jalnoren.base.proxy.LogUtil
import com.jalnoren.utils.frameanimation.FrameAnimation
import com.jalnoren.utils.frameanimation.FrameAnimationFactory
import com.ralbetec.jalnoren.autolayout.extensions.shape.ShapeBuilder
import com.ralbetec.jalnoren.base.AppContextHolder
import com.ralbetec.jalnoren.base.proxy.AnalysisManager
import com.ralbetec.jalnoren.utils.NotchScreenUtil
import com.superdo.magina.autolayout.util.AutoLayoutUtil
import com.superdo.magina.autolayout.widget.AutoFrameLayout

class BBLoadingLayout @JvmOverloads constructor(
    private val mContext: Context,
    private val mAttrs: AttributeSet? = null,
    private val mDefStyleAttr: Int = 0,
) : AutoFrameLayout(mContext, mAttrs, mDefStyleAttr) {

    companion object {
        const val TAG = "BBLoadingLayout_TAG"
        /**
         * Writes the same tag-prefixed loading log as the private log method, but callers outside
         * this class can use it.
         */
        fun debugLog(msg: String) {
            LogUtil.loading("$TAG, $msg")
        }
    }

    private val loadingBgView: View
    private val loadingIv: ImageView
    private val loadingTitleTv: TextView
    private val ivClose: ImageView
    private val loadingText = BBUtils.getString(R.string.bb_common_loading)

    /**
     * 动画列表
     */
    private val characterList = arrayListOf(
        R.array.qiqi_frame_array,
        R.array.miaomiao_frame_array,
        R.array.tutu_frame_array
    )
    /**
     * The counter starts at -1, so the first getNextCharacterIndex call returns 0.
     */
    private var characterIndex = -1

    /**
     * Holds the last dot suffix and is always three characters wide, so the title keeps the same
     * width as the dots change.
     */
    private var dotText = ""

    /**
     * The runnable posts itself again each time it runs, so it ticks every 700 ms until
     * onDetachedFromWindow removes it.
     */
    private val updateTextRunnable = Runnable {
        updateLoadingText()
        scheduleTextUpdate()
    }

    /**
     * At most one top-level set is live at a time; resetAnimatorSet swaps in a new one before each
     * enter or exit phase.
     */
    private var animatorSet: AnimatorSet? = null

    init {
        val rootView =
            View.inflate(mContext, R.layout.bb_loading_layout, this)

        loadingBgView = rootView.findViewById(R.id.loadingBgView)
        loadingIv = rootView.findViewById(R.id.loadingIv)
        loadingTitleTv = rootView.findViewById(R.id.loadingTitleTv)

        ivClose = rootView.findViewById(R.id.ivClose)
        ivClose.visibility = View.GONE
        ShapeBuilder.create().shape(1).solidColor(R.color.loading_circle_bg).into(loadingBgView)

        // 默认隐藏, 只有在开始播放动画的时候设置成显示状态
        loadingBgView.scaleX = 0F
        loadingBgView.scaleY = 0F
        loadingIv.scaleX = 0F
        loadingIv.scaleY = 0F

        // 设置轴心点
        AutoLayoutUtil.apply {
            // The pivot is scaled the same way as the layout, with an extra 0.8 factor on tablets,
            // so the scale-in grows from the same spot on every screen size.
            loadingIv.pivotX =
                applyWidth(350) * (if (BBUtils.isPad()) 0.8F else 1F)
            loadingIv.pivotY =
                applyWidth(513) * (if (BBUtils.isPad()) 0.8F else 1F)

            applyMargins(
                ivClose,
                0F,
                0F,
                NotchScreenUtil.getNotchSize(AppContextHolder.getContext()).let {
                    // When there is no notch (size 0), 20 is used instead, so the close button
                    // never sits flush against the edge.
                    if (it == 0F) 20F else it
                },
                15F,
                0F,
                0F
            )
        }

        // The dot ticking starts at construction, even while the view is GONE.
        updateLoadingText()
        scheduleTextUpdate()

        // Starts GONE because showLoading and hideLoading treat visibility as the running state.
        visibility = GONE

    }

    private fun log(msg: String) {
        LogUtil.loading("$TAG, $msg")
    }

    /**
     *@desc: 加载文本
     */
    private fun updateLoadingText() {
        loadingTitleTv.text = loadingText + getDotText()
    }

    private fun getDotText(): String {
        // Sequence: "" → ".  " → ".. " (else branch) → "..." → ".  ", so after the first call it
        // loops through one, two and three dots.
        dotText = when (dotText) {
            "" -> ".  "
            ".. " -> "..."
            "..." -> ".  "
            else -> ".. "
        }
        return dotText
    }

    private fun scheduleTextUpdate() {
        loadingTitleTv.postDelayed(updateTextRunnable, 700)
    }

    /**
     * Cancels the previous set and removes that set's own listeners, so an earlier phase's set
     * listener cannot fire again. Callers fill the new empty set afterwards.
     */
    private fun resetAnimatorSet() {
        animatorSet?.let {
            it.cancel()
            it.removeAllListeners()
        }
        animatorSet = AnimatorSet()
    }

    /**
     * Set only in onDetachedFromWindow and never cleared; it stops the enter step from starting
     * new frame animations and the exit step from starting the next enter step.
     */
    private var detached = false

    private var frameAnimation: FrameAnimation? = null

    /**
     * Timeline: the background grows 0→1.1 (250 ms), then settles to 1 (100 ms) while the
     * character grows 0→1.1 (150 ms), then the character settles to 1 (150 ms), for 550 ms in all.
     * The frame animation starts when the first background step ends.
     */
    private fun playEnterAnimation(frameArrayRes: Int) {
        val bgAnim1 = ObjectAnimator.ofPropertyValuesHolder(
            loadingBgView,
            PropertyValuesHolder.ofFloat("scaleX", 0F, 1.1F),
            PropertyValuesHolder.ofFloat("scaleY", 0F, 1.1F)
        ).setDuration(250)
        val bgAnim2 = ObjectAnimator.ofPropertyValuesHolder(
            loadingBgView,
            PropertyValuesHolder.ofFloat("scaleX", 1.1F, 1F),
            PropertyValuesHolder.ofFloat("scaleY", 1.1F, 1F)
        ).setDuration(100)

        val characterAnim1 = ObjectAnimator.ofPropertyValuesHolder(
            loadingIv,
            PropertyValuesHolder.ofFloat("scaleX", 0F, 1.1F),
            PropertyValuesHolder.ofFloat("scaleY", 0F, 1.1F)
        ).setDuration(150)
        val characterAnim2 = ObjectAnimator.ofPropertyValuesHolder(
            loadingIv,
            PropertyValuesHolder.ofFloat("scaleX", 1.1F, 1F),
            PropertyValuesHolder.ofFloat("scaleY", 1.1F, 1F)
        ).setDuration(150)

        bgAnim1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                log("characterEnter bgAnim1 onAnimationEnd111")
                // After detach, no new frame animation is created, which ends the character loop.
                if (detached) return
                log("characterEnter bgAnim1 onAnimationEnd222")
                val newAnimation = FrameAnimationFactory.create(loadingIv, frameArrayRes, 7)
                // The old frame animation is released before the reference is replaced, so only
                // one stays alive.
                frameAnimation?.release()
                frameAnimation = newAnimation
                // 帧动画播放结束后切换到下一个角色
                frameAnimation?.setAnimationListener(object : FrameAnimation.AnimationListener {
                    override fun onAnimationStart() {

                    }

                    override fun onAnimationEnd() {
                        playExitAnimation()
                    }

                    override fun onAnimationRepeat() {

                    }
                })
                // Playing once means onAnimationEnd fires a single time, and that hands control to
                // playExitAnimation.
                frameAnimation?.setOneShot(true)
                frameAnimation?.start()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        resetAnimatorSet()
        animatorSet?.apply {
            playSequentially(
                bgAnim1,
                AnimatorSet().apply {
                    playTogether(
                        bgAnim2,
                        characterAnim1
                    )
                },
                characterAnim2
            )

            start()
        }
    }

    /**
     * Timeline: the character shrinks 1→0 over 250 ms; 100 ms after the set starts, the background
     * shrinks over 150 ms, so both reach zero at about 250 ms.
     */
    private fun playExitAnimation() {
        val bgAnim1 = ObjectAnimator.ofPropertyValuesHolder(
            loadingBgView,
            PropertyValuesHolder.ofFloat("scaleX", 1F, 0F),
            PropertyValuesHolder.ofFloat("scaleY", 1F, 0F)
        ).setDuration(150)
        bgAnim1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                log("characterExit bgAnim1 onAnimationEnd111")
                // When the background exit ends, the next character is chosen and its enter phase
                // starts, which closes the loop; once hidden or detached, the loop ends here.
                if (detached || visibility != VISIBLE) return
                val index = getNextCharacterIndex()
                playEnterAnimation(frameArrayRes = characterList[index])
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        val characterAnim1 = ObjectAnimator.ofPropertyValuesHolder(
            loadingIv,
            PropertyValuesHolder.ofFloat("scaleX", 1F, 0F),
            PropertyValuesHolder.ofFloat("scaleY", 1F, 0F)
        ).setDuration(250)

        resetAnimatorSet()
        animatorSet?.apply {
            play(characterAnim1)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // 延迟开启下一个动画
                    postDelayed({
                        bgAnim1.start()
                    }, 100)
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            start()
        }
    }

    /**
     * Wraps around: with three entries, the index goes -1→0, 0→1, 1→2, 2→0.
     */
    private fun getNextCharacterIndex(): Int {
        characterIndex++
        if (characterIndex >= characterList.size) {
            characterIndex = 0
        }
        return characterIndex
    }

    /**
     *@desc: 开始加载动画
     */
    fun startLoading() {
        visibility = View.VISIBLE

        log("showLoading 2222")

        // Records a one-off event and starts a timed event; stopAnimations ends the timed event.
        AnalysisManager.aiolos().recordEvent("D539EAEBB_F825_4E0E_430D_15E66338F798")
        AnalysisManager.aiolos().startEvent("J6D92D43C_C9E9_4C3D_E0BE_72BB5EDFE2BD")

        playEnterAnimation(
            frameArrayRes = characterList[getNextCharacterIndex()]
        )
    }

    /**
     *@desc: 停止加载
     */
    fun stopAnimations() {
        log("hideLoading 2222")
        // Pauses instead of cancelling; the next startLoading replaces the paused set through
        // resetAnimatorSet.
        frameAnimation?.pause()
        animatorSet?.pause()
        AnalysisManager.aiolos().endEvent("J6D92D43C_C9E9_4C3D_E0BE_72BB5EDFE2BD")
    }

    fun showLoading() {
        log("showLoading 1111")
        // Repeated calls while visible are ignored, so the loop and the timed event do not start
        // twice.
        if (visibility == VISIBLE) return
        startLoading()
    }

    fun hideLoading() {
        log("hideLoading 1111")
        // Calls while already hidden are ignored, so endEvent is not sent again.
        if (GONE == visibility) return
        visibility = View.GONE
        stopAnimations()
    }

    override fun onDetachedFromWindow() {
        log("onDetachedFromWindow")
        loadingTitleTv.removeCallbacks(updateTextRunnable)

        detached = true
        // resetAnimatorSet cancels the running set and drops its listeners; the new empty set is
        // then cancelled and nulled.
        resetAnimatorSet()
        animatorSet?.cancel()
        animatorSet = null
        frameAnimation?.release()
        frameAnimation = null

        super.onDetachedFromWindow()
    }

    /**
     *@desc: 设置关闭点击事件
     */
    fun setOnCloseListener(listener: View.OnClickListener) {
        // The close button stays GONE from init until a listener is supplied.
        ivClose.setOnClickListener(listener)
        // 设置点击事件后显示
        ivClose.visibility = View.VISIBLE
    }

}
