/*
 * Shows one of four debug info pages as a vertical list, chosen by the "type" intent extra. init
 * sets up the RecyclerView and adapter, fills the shared list with DebugBean rows for build,
 * device or push info, and hands the list to the adapter. For type 4 the list starts empty. A
 * permission check on API 23+ leads to startLocation, and the Baidu location listener later
 * appends location rows to the same list and sends it to the adapter again. onDestroy detaches the
 * listener and stops the location service.
 */
package com.talvaza.forum.activity

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common2.LocationHelper
import app.common2.DeviceInfo
import app.common2.NavigationUtils
import shared.toolkit.util.Logger
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.talvaza.forum.MyApplication
import com.talvaza.forum.R
import com.talvaza.forum.activity.adapter.DebugDetailInfoAdapter
import com.talvaza.forum.base.BaseActivity
import com.talvaza.forum.entity.DebugBean
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import kotlin.properties.Delegates

class DebugDetailInfoActivity : BaseActivity() {
    /**
     * Set once in init; reading it before that throws because of Delegates.notNull.
     */
    var type: Int by Delegates.notNull()
    /**
     * One list shared by init, the location listener and the permission-denied path; each adds
     * rows and then re-sends the whole list to the adapter.
     */
    var list: MutableList<DebugBean> = mutableListOf()
    var infoAdapter: DebugDetailInfoAdapter? = null
    /**
     * Created only by startLocation, so it stays null for types 1 to 3, which is why the listener
     * and onDestroy null-check it.
     */
    private var locationService: LocationHelper? = null
    override fun setAppTheme() {

    }

    override fun init(savedInstanceState: Bundle?) {
        // Captured once and reused for the device row and the Huawei push check.
        val versionCode = Build.VERSION.SDK_INT
        setContentView(R.layout.activity_debuginfo_detail)
        setSlideBack()
        findViewById<Toolbar>(R.id.tool_bar_debuginfo_detail).setContentInsetsAbsolute(0, 0)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rv_debuginfo_detail).layoutManager = layoutManager
        infoAdapter = DebugDetailInfoAdapter(this)
        findViewById<RecyclerView>(R.id.rv_debuginfo_detail).adapter = infoAdapter

        // A missing extra falls back to 1; a value outside 1 to 4 matches no branch, so an empty
        // list is shown under the layout's own title.
        type = intent.getIntExtra("type", 1)
        when(type){
            1 -> {
                findViewById<TextView>(R.id.tv_title_debuginfo_detail).text = "基础信息"
                list.add(DebugBean("内部版本号:", "5.3.0"))
                list.add(DebugBean("外部版本号:", NavigationUtils.getStringById(R.string.versionName)))
                list.add(DebugBean("渠道号:", NavigationUtils.getChannelName()))
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title_debuginfo_detail).text = "设备信息"
                list.add(DebugBean("安卓版本:", versionCode.toString()))
                list.add(DebugBean("操作系统:", DeviceInfo.getOsVersion()))
                list.add(DebugBean("手机厂商名称:", DeviceInfo.getDeviceModelName()))
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title_debuginfo_detail).text = "推送信息"
                list.add(DebugBean("友盟的DeviceToken:", MyApplication.getUmengDeviceToken(), true))
                list.add(DebugBean("设备推送开启状态:", if(MyApplication.pushStatus) "开启" else "关闭 ==>${MyApplication.pushErrStr}"))
                // The checks run in sequence and each match overwrites has, so the last match
                // wins; for example, a device where both HeytapPushManager.isSupportPush and
                // PushClient.isSupport return true is reported as vivo.
                var has = if (DeviceInfo.isManufacturer("xiaomi")){
                    "支持小米推送"
                } else {
                    "不支持"
                }
                // Huawei is reported only on API 21 or higher.
                if (DeviceInfo.isManufacturer("huawei") && versionCode >= 21){
                    has = "支持华为推送"
                }
                if (DeviceInfo.isManufacturer("meizu")){
                    has = "支持魅族推送"
                }
                if (com.heytap.msp.push.HeytapPushManager.isSupportPush(this)){
                    has = "支持oppo推送"
                }
                val pushClient: PushClient = PushClient.getInstance(this)
                if (pushClient.isSupport) {
                    has = "支持vivo推送"
                }
                list.add(DebugBean("设备对厂商推送的支持情况:", has))
                // Id and token rows are added only when non-empty, so the page lists only the ids
                // this device has obtained.
                if (!(TextUtils.isEmpty(MiPushClient.getRegId(this)))){
                    list.add(DebugBean("小米推送平台的RegId:", MiPushClient.getRegId(this), true))
                }
                if (!TextUtils.isEmpty(MyApplication.huaweiToken)){
                    list.add(DebugBean("华为推送平台的token:", MyApplication.huaweiToken, true))
                }
                if (!TextUtils.isEmpty(MyApplication.meizuPushId)){
                    list.add(DebugBean("魅族推送平台的pushId:", MyApplication.meizuPushId, true))
                }
                if (!TextUtils.isEmpty(MyApplication.vivoToken)){
                    list.add(DebugBean("vivo推送平台的RegId:", MyApplication.vivoToken, true))
                }
            }
            4 -> {
                // Below API 23 there are no runtime permissions, so location starts at once.
                if (Build.VERSION.SDK_INT < 23){
                    //6.0以下，直接定位
                    startLocation()
                }else{
                    //6.0及以上，需要权限申请
                    requestLocationPermission()
                }
            }
        }
        // For type 4 this first call passes an empty list; rows appear only when the location
        // callback or the denial path adds them.
        infoAdapter!!.setData(list)
    }

    /**
     * One instance created with the activity, so the same object is registered in startLocation
     * and unregistered in onDestroy.
     */
    private val locationListener: BDAbstractLocationListener = object : BDAbstractLocationListener() {

        override fun onReceiveLocation(location: BDLocation) {
            // A locType of 167 is dropped without stopping the service, so the listener keeps
            // waiting for another callback.
            if (location.locType == 167) {
                return
            }
            // Stopping after the first accepted result means only one set of location rows is
            // appended.
            if (locationService != null) {
                locationService!!.stop()
            }
            Logger.d(("baidu test baidu " +
                    "AddrStr:" + location.addrStr +
                    "\tLatitude:" + location.latitude +
                    "\tLongitude:" + location.longitude +
                    "\tLocType定位类型、定位错误返回码:" + location.locType +
                    "\tradius定位精度:" + location.radius +
                    "\tcoorType经纬度坐标类型:" + location.coorType +
                    "\tmockGpsStrategy防作弊策略识别码:" + location.mockGpsStrategy +
                    "\tmockGpsProbability此定位点作弊概率，3代表高概率，2代表中概率，1代表低概率，0代表概率为0:" + location.mockGpsProbability))
            // Appends to the list the adapter already holds; the setData call below re-sends it so
            // the new rows are shown.
            list.add(DebugBean("经纬度:", "经度Longitude=>${location.longitude}" + "\n" + "纬度Latitude=>${location.latitude}", true))
            list.add(DebugBean("地址Address", "${location.addrStr}", true))
            list.add(DebugBean("LocType定位类型、定位错误返回码", "${location.locType}"))
            list.add(DebugBean("Radius定位精度", "${location.radius}"))
            list.add(DebugBean("CoorType经纬度坐标类型:", "${location.coorType}"))
            list.add(DebugBean("MockGpsStrategy防作弊策略识别码:", "${location.mockGpsStrategy}"))
            list.add(DebugBean("MockGpsProbability此定位点作弊概率，3代表高概率，2代表中概率，1代表低概率，0代表概率为0:", "${location.mockGpsProbability}"))
            infoAdapter?.setData(list)
        }
    }
    //6.0及以上，需要权限申请
    private fun requestLocationPermission() {

        // Storage, internet and fine-location permissions are asked for in one request; the
        // rationale step cancels rather than asking again.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale { _, _, executor ->
                    executor.cancel()//取消请求
                }
                .onGranted(object : Action<List<String>> {
                    override fun onAction(permissions: List<String>?) {
                        startLocation()
                    }
                })
                .onDenied(object : Action<List<String>> {//权限被拒绝（点击了拒绝后）
                    // A denial that leaves out ACCESS_FINE_LOCATION still starts location; if that
                    // permission is in the denied list, or the list is null, the denial row is
                    // shown instead.
                    override fun onAction(permissions: List<String>?) {
                        //定位权限已授权时仍然定位，否则在列表中给出提示
                        if (permissions != null && !permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            startLocation()
                        } else {
                            showLocationPermissionDenied()
                        }
                    }
                })
                .start()
    }

    //请求定位（6.0及以上需已获取定位权限）
    private fun startLocation(){
        // The title is set before any result arrives, so the page is labelled while it waits.
        findViewById<TextView>(R.id.tv_title_debuginfo_detail).text = "百度定位"
        //baidu定位
        locationService = LocationHelper(mContext)
        // Registers the shared listener, which stops this service after its first accepted result.
        locationService!!.registerListener(locationListener)
        locationService!!.start()
    }

    private fun showLocationPermissionDenied(){
        findViewById<TextView>(R.id.tv_title_debuginfo_detail).text = "百度定位"
        // A row with an empty value is appended, so it is the only row shown on this page.
        list.add(DebugBean("没有定位权限，请先打开定位权限~~", ""))
        infoAdapter?.setData(list)
    }

    /**
     * Only the back row is handled here; it closes the screen.
     */
    fun viewClick(view: View?) {
        when (view?.id) {
            R.id.rl_finish_debuginfo_detail -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Non-null only when location was started, which happens only for type 4.
        if (locationService != null){
            locationService!!.unregisterListener(locationListener)
            locationService!!.stop()
        }
    }
}
