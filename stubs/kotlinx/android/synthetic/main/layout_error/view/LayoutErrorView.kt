/*
 * Stand-in for the Kotlin Android Extensions synthetic properties of layout_error (that compiler
 * plugin is gone): each view of the layout by its id, as ErrorLayout imports them.
 */
package kotlinx.android.synthetic.main.layout_error.view

import android.view.View
import android.widget.ImageView
import com.ralbetec.jalnoren.eshop.R
import com.superdo.magina.autolayout.widget.AutoTextView

val View.error_retry_btn: AutoTextView get() = findViewById(R.id.error_retry_btn)
val View.icon_error_state: ImageView get() = findViewById(R.id.icon_error_state)
val View.text_hint: AutoTextView get() = findViewById(R.id.text_hint)
