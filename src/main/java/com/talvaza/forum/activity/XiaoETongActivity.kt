/*
 * Shows an embedded shop web view that is created through XiaoEWebManager's controller and kept as
 * an untyped handle in xiaoEWeb. Every later controller call takes that handle, so it must be
 * created in initData before lifecycle, token or navigation calls reach the controller. Login
 * state is mirrored into the web view. At startup, and on each LoginEvent or onLoginRequired
 * callback, a token is fetched and set while the user is logged in. A LogoutEvent clears it. Share
 * requests from the page open one ShareDialog that is reused, and its refresh action reloads the
 * page.
 */
package com.talvaza.forum.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.FrameLayout
import com.alibaba.fastjson.JSON
import com.binding.ActivityXiaoETongBinding
import com.binding.xiaoetong.XiaoEViewModel
import com.qianfanyun.skinlibrary.helper.ConfigHelper
import com.talvaza.forum.MyApplication
import com.talvaza.forum.R
import com.talvaza.forum.base.databinding.BaseBindingActivity
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.base.retrofit.HostManager
import com.talvaza.forum.base.retrofit.QfCallback
import com.talvaza.forum.entity.webview.ShareEntity
import com.talvaza.forum.entity.xiaoetong.XiaoETokenEntity
import app.sdk.core.shop.XiaoEWebCallback
import app.sdk.core.shop.XiaoEWebManager
import app.activity.ActivityHolder
import app.common2.SessionNavigator;
import app.share.dialog.ShareCallback
import app.share.dialog2.ShareDialog
import app.network.api.XiaoEApi
import app.forum.core.event.LoginEvent
import app.forum.core.event.LogoutEvent
import app.user.UserManager
import app.network.RetrofitClient
import base.util.StringUtils
import retrofit2.Call

class XiaoETongActivity : BaseBindingActivity<ActivityXiaoETongBinding,XiaoEViewModel>() {
    var xiaoEWeb : Any ?= null
    var shareDialog: ShareDialog? = null
    override fun initVariableId(): Int {
        return 4
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_xiao_e_tong
    }
    override fun initData(savedInstanceState: Bundle?) {
        MyApplication.getBus().register(this)
        binding.setActivityHolder(ActivityHolder(this))
        // The default entry URL is built from the app-id string resource and is also the reference
        // for the host check below.
        var url =
            "https://${resources.getString(R.string.xiao_e_tong_app_id)}.h5.xiaoeknow.com"
        if (Intent.ACTION_VIEW == intent.action) {
            val uri: Uri? = getIntent().data
            if (uri != null) {
                // If the query parameter is missing, the template yields the text "null", which
                // then fails the https scheme check in isSameHostUrl.
                val uriPath = "${uri.getQueryParameter("url")}"

                // A deep-link URL replaces the default only when it is https and its authority
                // equals the default's host, so links to other hosts open the default page
                // instead.
                if (!StringUtils.isEmpty(uriPath) && isSameHostUrl(uriPath, url)) {
                    url = uriPath
                }
            }
        }
        xiaoEWeb = XiaoEWebManager.getController().createWebView(this,url,
            findViewById<FrameLayout>(R.id.fl_container), ConfigHelper.getColorMainInt(this))
        XiaoEWebManager.getController().setWebCallback(xiaoEWeb, object: XiaoEWebCallback {
                override fun onLinkChanged(link: String?) {

                }

                override fun onTitleChanged(title: String?) {
                    viewModel.title.value=title
                }

                // The page sends share data as a JSON string; fields missing from it come back
                // null from getString and are passed into ShareEntity as they are.
                override fun onShare(data: String) {
                    var jsonObject = JSON.parseObject(data)
                    var title = jsonObject.getString("share_title")
                    var image = jsonObject.getString("share_image")
                    var description = jsonObject.getString("share_content")
                    var link = jsonObject.getString("share_link")
                    // Prefixing an empty string turns a null current URL into the text "null"
                    // instead of a null value.
                    var path = "" + XiaoEWebManager.getController().getCurrentUrl(xiaoEWeb)

                    var shareEntity = ShareEntity("0",title,link,description, image,
                        3,1,"","$path",null, "")
                    // The dialog is built on the first share and reused for every later one.
                    if (shareDialog == null) {
                        shareDialog = ShareDialog.Builder(
                            mContext,
                            3
                        )
                            .setHasCopy(true)
                            .setHasRefresh(true)
                            .build()
                    }
                    shareDialog?.let {
                        it.showShare(shareEntity, null)
                    }

                    // The refresh callback is set again on each share, and it reloads the same web
                    // view handle.
                    shareDialog?.setCallBack(object :ShareCallback{
                        override fun onRefresh() {
                            XiaoEWebManager.getController().reload(xiaoEWeb)
                        }
                    })
                }

                // A logged-in user only needs a fresh token; otherwise the login screen opens, and
                // the LoginEvent that follows triggers the token request.
                override fun onLoginRequired() {
                    val userManager = UserManager.getInstance()
                    if (userManager.isLoggedIn()) {
                        requestAndSetToken()
                    }else {
                        SessionNavigator.openLogin(this@XiaoETongActivity)
                    }
                }
            })
        // Startup state: a logged-in user gets a token request, and otherwise any token held by
        // the web view is cleared.
        val userManager = UserManager.getInstance()
        if (userManager.isLoggedIn()) {
            requestAndSetToken()
        }else {
            removeToken()
        }
    }
    fun removeToken() {
        XiaoEWebManager.getController().clearToken(xiaoEWeb)
    }

    private fun isSameHostUrl(candidate: String, base: String): Boolean {
        val target = Uri.parse(candidate)
        val host = Uri.parse(base).host ?: return false
        return "https".equals(target.scheme, ignoreCase = true) &&
            host.equals(target.encodedAuthority, ignoreCase = true)
    }

    /**
     * The request is asynchronous, and only a successful response changes the web view; if the
     * response has no data, null key and value are passed to setToken.
     */
    fun requestAndSetToken() {
        RetrofitClient.getInstance().create(XiaoEApi::class.java)
            .fetchXiaoEToken(HostManager.HOST + "plugins/xiaoe/login")
            .enqueue(object : QfCallback<BaseEntity<XiaoETokenEntity?>?>() {
                override fun onSuc(response: BaseEntity<XiaoETokenEntity?>?) {
                    XiaoEWebManager.getController().setToken(xiaoEWeb,response?.getData()?.token_key,response?.getData()?.token_value)
                }
                // onFail, onOtherRet and onAfter do nothing, so after an error the web view keeps
                // whatever token state it already had.
                override fun onFail(
                    call: Call<BaseEntity<XiaoETokenEntity?>?>?,
                    throwable: Throwable?,
                    i: Int
                ) {
                }

                override fun onOtherRet(
                    baseEntity: BaseEntity<XiaoETokenEntity?>?,
                    ret: Int
                ) {
                }

                override fun onAfter() {
                }
            })
    }

    override fun closeSlideBack(): Boolean {
        return false
    }

    /**
     * Web view pause and resume follow the activity lifecycle so the embedded page stops and
     * restarts with the screen.
     */
    override fun onPause() {
        super.onPause()
        XiaoEWebManager.getController().onPause(xiaoEWeb)
    }

    override fun onResume() {
        super.onResume()
        XiaoEWebManager.getController().onResume(xiaoEWeb)
    }

    /**
     * Bus handlers, active between register in initData and unregister in onDestroy, keep the web
     * session in step with app login and logout.
     */
    fun onEvent(loginEvent: LoginEvent) {
        requestAndSetToken()
    }
    fun onEvent(logoutEvent: LogoutEvent) {
        removeToken()
    }
    override fun onBackPressed() {
        clickBack()
    }
    fun clickShare(){
        XiaoEWebManager.getController().share(xiaoEWeb)
    }
    /**
     * Back first walks the web view's own history and closes the activity only when there is
     * nothing to go back to.
     */
    fun clickBack(){
        if (XiaoEWebManager.getController().canGoBack(xiaoEWeb)){
            XiaoEWebManager.getController().goBack(xiaoEWeb)
        }else{
            finish()
        }
    }
    fun clickClose(){
        finish()
    }

    override fun onDestroy() {
        MyApplication.getBus().unregister(this)
        super.onDestroy()
        // The web view is torn down after the activity's own onDestroy and after leaving the bus,
        // so no login events reach it at that point.
        XiaoEWebManager.getController().onDestroy(xiaoEWeb)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so that activities the web view started, such as pickers, can
        // return their data to it.
        XiaoEWebManager.getController().onActivityResult(xiaoEWeb,requestCode, resultCode, data)
    }
}
