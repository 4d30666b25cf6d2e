/*
 * Shows an overlay menu of actions for the running applet and carries out the one chosen.
 * toggleMenu is the entry point. When the menu is hidden, buildMenuItems assembles the items and
 * asks the page, through the hosting FinAppActivity, whether forwarding is allowed. Only in that
 * callback does the view become visible and the content and background animations start; when the
 * menu is shown, both animations play in reverse. A shared animating flag, set by the animation
 * listeners, drops toggles during a transition. The listener must be set before the first toggle,
 * and the context must be a FinAppActivity.
 */
package com.mirotix.lib.applet.page.view.moremenu

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.mirotix.kit.AppletService
import com.mirotix.lib.applet.R
import com.mirotix.lib.applet.main.AppRegistry
import com.mirotix.lib.applet.main.FinAppActivity
import com.google.gson.JsonObject
import com.tencent.smtt.sdk.ValueCallback
import org.jetbrains.anko.alert
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import registry.ServiceRegistry

class MoreMenu : FrameLayout {
    /**
     * Each item click coming from the adapter is routed to onMenuItemClick.
     */
    private val menuAdapter by lazy {
        MoreMenuAdapter(context) {
            onMenuItemClick(it)
        }
    }
    /**
     * Reading this before setMoreMenuListener throws, which would happen on the first toggleMenu
     * because buildMenuItems calls canBackToHome.
     */
    private lateinit var moreMenuListener: MoreMenuListener
    /**
     * End color of the dimmed background; the animator fades to it from 0, which as an ARGB int is
     * fully transparent.
     */
    private val backgroundColor by lazy { ContextCompat.getColor(context, R.color.color_99969696) }
    private lateinit var showAnimation: Animation
    private lateinit var hideAnimation: Animation
    private lateinit var bgValueAnimator: ValueAnimator
    private lateinit var contentLayout: RelativeLayout
    /**
     * True from the start to the end of either content animation; toggleMenu ignores calls while
     * it is set.
     */
    private var animating = false

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // initViews leaves the view GONE, so the first toggleMenu shows the menu.
        initViews()
        initAnimations()
    }

    fun setMoreMenuListener(moreMenuListener: MoreMenuListener) {
        this.moreMenuListener = moreMenuListener
    }

    private fun onMenuItemClick(menuItem: MoreMenuItem) {
        // The menu is closed before the action runs, but the close is skipped if a content
        // animation is still running.
        toggleMenu()

        when (menuItem.id) {
            // Asks the page to really share ("isCheck":false) with no callback, unlike the probe
            // in buildMenuItems, which sends true and waits for the answer.
            R.id.fin_applet_more_menu_item_forward -> {
                (context as FinAppActivity).subscribeHandler("onShareAppMessage", "{\"isCheck\":false}", moreMenuListener.getWebViewId(), null)
            }
            R.id.fin_applet_more_menu_item_back_to_home -> {
                (context as FinAppActivity).launchHomePage()
            }
            R.id.fin_applet_more_menu_item_collect -> {
                // Work runs on a background scheduler, the result is delivered on the main thread
                getAppletService()?.findApplet(getAppId())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                    // The result reaches the page as a JSON object string with title and image
                    // fields, through publishResult.
                    val result = JsonObject()
                    result.addProperty("title", "已收藏")
                    result.addProperty("image", "success")
                    notifyListener(false, result.toString())
                }) {
                    // Errors are only logged, and the listener receives nothing in that case.
                    Log.e("MoreMenu", "收藏小程序", it)
                }
            }
            R.id.fin_applet_more_menu_item_cancel_collect -> {
                // Builds the same result shape as the collect branch, with a different title.
                getAppletService()?.getApplet(getAppId())?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                    val result = JsonObject()
                    result.addProperty("title", "已取消收藏")
                    result.addProperty("image", "success")
                    notifyListener(false, result.toString())
                }) {
                    Log.e("MoreMenu", "取消收藏小程序", it)
                }
            }
            R.id.fin_applet_more_menu_item_about -> {
                val appInfo = AppRegistry.getInstance().getAppInfo(getAppId())
                // A missing app info gives an empty dialog title and version.
                val title = appInfo?.title ?: ""
				// The version goes on the first line and the description on the second; null
				// fields become empty text.
				val msg = "版本号：${appInfo?.version ?: ""}\n${appInfo?.description ?: ""}"
                // The anko alert takes the message first and the title second.
                context.alert(msg, title) {
                    positiveButton("确定") {}
                }.show()
            }
        }
    }

    private fun getAppletService(): AppletService? {
        // May return null; callers then skip their work, so the collect actions do nothing and
        // isCollected reports false.
        return ServiceRegistry.getInstance().getService(AppletService::class.java)
    }

    private fun notifyListener(success: Boolean, result: String) {
        moreMenuListener.publishResult(success, result)
    }

    private fun getAppId(): String {
        return moreMenuListener.getAppId()
    }

    private fun isCollected(): Boolean {
		// Drives the choice between the collect and cancel-collect items; a null service counts as
		// not collected.
		return getAppletService()?.isInstalled(getAppId()) ?: false
    }

    private fun initViews() {
        // Inflating with this view as root attaches the layout to it and returns this same view.
        val root = View.inflate(context, R.layout.fin_applet_more_menu, this)
        contentLayout = root.findViewById(R.id.rlContent)
        (root.findViewById<RecyclerView>(R.id.rvMenus)).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = menuAdapter
        }
        // Tapping the pull-up icon or the dimmed area around the content both close the menu
        // through toggleMenu.
        root.findViewById<ImageView>(R.id.ivPullUp).setOnClickListener {
            toggleMenu()
        }
        setOnClickListener {
            toggleMenu()
        }
        // toggleMenu reads visibility to decide between showing and hiding.
        visibility = View.GONE
    }

    private fun initAnimations() {
        showAnimation = AnimationUtils.loadAnimation(context, R.anim.fin_applet_more_menu_content_enter).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    animating = false
                }

                override fun onAnimationStart(animation: Animation?) {
                    animating = true
                }

            })
        }
        hideAnimation = AnimationUtils.loadAnimation(context, R.anim.fin_applet_more_menu_content_exit).apply {
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // The view is hidden only after the exit animation, so the slide-out stays
                    // visible while it plays.
                    visibility = View.GONE
                    animating = false
                }

                override fun onAnimationStart(animation: Animation?) {
                    animating = true
                }

            })
        }

        // start() fades in over 300 ms on show, and reverse() fades back to transparent on hide.
        bgValueAnimator = ValueAnimator.ofObject(ArgbEvaluator(), 0, backgroundColor).apply {
            addUpdateListener {
                setBackgroundColor(it.animatedValue as Int)
            }
            duration = 300
        }
    }

    private fun buildMenuItems(onComplete: () -> Unit) {
        val menuItems = mutableListOf<MoreMenuItem>()
        // Before the forward probe, the order is home (optional), then collect or cancel collect,
        // then about; for example, home not allowed and not collected gives [collect, about].
        if (moreMenuListener.canBackToHome()) {
            menuItems.add(MoreMenuItem(R.id.fin_applet_more_menu_item_back_to_home, R.integer.fin_applet_more_menu_item_back_to_home, context.getString(R.string.fin_applet_more_menu_back_to_home)))
        }
        if (isCollected()) {
            menuItems.add(MoreMenuItem(R.id.fin_applet_more_menu_item_cancel_collect, R.integer.fin_applet_more_menu_item_uncollect, context.getString(R.string.fin_applet_more_menu_cancel_collect)))
        } else {
            menuItems.add(MoreMenuItem(R.id.fin_applet_more_menu_item_collect, R.integer.fin_applet_more_menu_item_collect, context.getString(R.string.fin_applet_more_menu_collect)))
        }
        // The about label uses the app title when app info exists and an empty title otherwise;
        // either way exactly one about item is added.
        AppRegistry.getInstance().getAppInfo(getAppId())?.also {
			menuItems.add(MoreMenuItem(R.id.fin_applet_more_menu_item_about, R.integer.fin_applet_more_menu_item_info, context.getString(R.string.fin_applet_more_menu_about_info, it.title ?: "")))
        } ?: run {
            menuItems.add(MoreMenuItem(R.id.fin_applet_more_menu_item_about, R.integer.fin_applet_more_menu_item_info, context.getString(R.string.fin_applet_more_menu_about_info, "")))
        }
        // The last item loses its bottom divider; because an about item is always added, the list
        // is never empty here.
        if (menuItems.isNotEmpty()) {
            menuItems.last().showBottomDivider = false
        }
        // The page decides whether sharing is available; the forward item goes first
        (context as FinAppActivity).subscribeHandler("onShareAppMessage", "{\"isCheck\":true}", moreMenuListener.getWebViewId(), ValueCallback<String> {
            if ("true" == it) {
                menuItems.add(0, MoreMenuItem(R.id.fin_applet_more_menu_item_forward, R.integer.fin_applet_more_menu_item_forward, context.getString(R.string.fin_applet_more_menu_forward)))
            }
            menuAdapter.setMenus(menuItems)
            onComplete()
        })
    }

    private fun showMenu() {
        // Visibility and both animations start only once buildMenuItems calls back.
        buildMenuItems {
            visibility = View.VISIBLE
            contentLayout.startAnimation(showAnimation)
            bgValueAnimator.start()
        }
    }

    private fun hideMenu() {
        // Visibility stays VISIBLE until hideAnimation ends, so a toggle during the exit is
        // dropped by the animating flag.
        contentLayout.startAnimation(hideAnimation)
        bgValueAnimator.reverse()
    }

    fun toggleMenu() {
        // Ignoring calls while either content animation runs keeps a show and a hide from
        // overlapping.
        if (animating) {
            return
        }
        if (visibility != View.VISIBLE) {
            showMenu()
        } else {
            hideMenu()
        }
    }

    /**
     * Supplies what the menu needs from the hosting page: result publishing, whether going home is
     * allowed, the webview id used for page handlers, and the applet id.
     */
    interface MoreMenuListener {
        fun publishResult(success: Boolean, result: String)
        fun canBackToHome(): Boolean
        fun getWebViewId(): Int
        fun getAppId(): String
    }

    companion object {
    }
}
