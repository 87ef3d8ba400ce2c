/*
 * Shows a viewer the end screen of a broadcaster's stream, with the name, avatar, how many people
 * watched and a follow button when not yet followed. init copies the intent extras into fields,
 * which onClick and followUser read later. The user button opens PersonHomeActivity with the uid.
 * The follow button calls followUser, which sends the follow request only for a logged-in user and
 * otherwise opens LoginActivity. On success followUser shows a toast and hides the follow button.
 */
package com.talvaza.forum.activity.live

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import butterknife.ButterKnife
import butterknife.OnClick
import com.facebook.drawee.view.SimpleDraweeView
import com.talvaza.forum.R
import com.talvaza.forum.activity.LoginActivity
import com.talvaza.forum.activity.My.PersonHomeActivity
import com.talvaza.forum.base.BaseActivity
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.base.retrofit.QfCallback
import com.talvaza.forum.wedgit.Button.VariableStateButton
import app.common2.ImageUtil
import app.common2.NavigationUtils
import app.network.api.UserApi
import app.user.UserManager
import app.network.RetrofitClient
import retrofit2.Call

class LiveLookFinishActivity : BaseActivity(), View.OnClickListener {

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_livelookfinish)
        ButterKnife.bind(this)

        try {
            //获取基本信息
            val extras = intent.extras
            userName = extras?.getString("username")
            avatarUrl = extras?.getString("avatar")
            lookNum = extras?.getString("looknum")
            // getInt returns 0 for a missing key, so the elvis defaults apply only when extras
            // itself is null. With extras present but no "uid", userId is 0, not -1.
            followState = extras?.getInt("isfollow") ?: 0
            userId = extras?.getInt("uid") ?: -1

            //foldview
            val linearParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val statusBarHeight = NavigationUtils.getStatusBarHeight(this)
            linearParams.height = statusBarHeight
            val foldView_Top = findViewById<View>(R.id.view_top_startlive_processing)
            foldView_Top.layoutParams = linearParams

            //初始化数据
            ImageUtil.loadThumbnail(findViewById<SimpleDraweeView>(R.id.iv_avatar_livelookfinish), Uri.parse(avatarUrl ?: ""))
            findViewById<TextView>(R.id.tv_name_livelookfinish).text = userName ?: ""
            // Without a looknum extra the text shows "1人看过" ("1 person watched").
            findViewById<TextView>(R.id.tv_num_livelookfinish).text = (lookNum ?: 1.toString()) + "人看过"

            //关注开关显示
            if (followState == 0) {
                findViewById<VariableStateButton>(R.id.btn_follow_livelookfinish).visibility = View.VISIBLE
            } else {
                findViewById<VariableStateButton>(R.id.btn_follow_livelookfinish).visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @OnClick(R.id.iv_back_livelookfinish, R.id.btn_back_livelookfinish, R.id.btn_user_livelookfinish, R.id.btn_follow_livelookfinish)
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_livelookfinish, R.id.btn_back_livelookfinish -> finish() //关闭
            R.id.btn_user_livelookfinish -> { //用户点击
                val intent = Intent(mContext, PersonHomeActivity::class.java)
                // The uid is passed as a String extra built from the Int, so PersonHomeActivity
                // receives text.
                intent.putExtra("uid", "" + userId)
                startActivity(intent)
            }
            R.id.btn_follow_livelookfinish -> { //关注
                followUser()
            }
        }
    }

    //跟随UserId发起关注用户
    private fun followUser() {
        // When logged out, no request is sent and the user is taken to login instead.
        if (UserManager.getInstance().isLoggedIn) {
            RetrofitClient.getInstance().create(UserApi::class.java)
                .follow("" + userId, 1)
                .enqueue(object : QfCallback<BaseEntity<String>>() {
                    override fun onSuc(response: BaseEntity<String>?) {
                        // Hiding the button after success keeps the same user from being followed
                        // again from this screen.
                        Toast.makeText(mContext, "关注成功", Toast.LENGTH_SHORT).show()
                        findViewById<VariableStateButton>(R.id.btn_follow_livelookfinish).visibility = View.GONE
                    }

                    // Other return codes, failures and completion are ignored, so the button stays
                    // visible with no message.
                    override fun onOtherRet(response: BaseEntity<String>?, ret: Int) {
                    }

                    override fun onAfter() {
                    }

                    override fun onFail(call: Call<BaseEntity<String>>?, t: Throwable?, httpCode: Int) {
                    }
                })
        } else {
            val show = Intent(mContext, LoginActivity::class.java)
            mContext.startActivity(show)
        }
    }

    //外部变量
    private var userName: String? = null
    private var avatarUrl: String? = null
    private var lookNum: String? = null
    private var followState: Int = 0
    private var userId = -1

    override fun setAppTheme() {
        setStatusBarIconDark(false)
    }
}
