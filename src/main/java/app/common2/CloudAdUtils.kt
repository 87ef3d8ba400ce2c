/*
 * Talks to the cloud ad service through Retrofit. requestAd fetches ad content for a site, ad type
 * and page and hands the result to a CloudAdListener, and the to*Ad and parseModuleAd methods turn
 * the service's entities into the app's ad models. requestLocation fills the location fields, and
 * reportUserInfo sends them with the user details; its reply sets the cloud ad uuid that requestAd
 * and reportAdClick then send. A single Handler, created only in scheduleRefresh, carries both the
 * delayed refresh and the retries made while the umid is empty, so reportUserInfo can retry only
 * after scheduleRefresh has run once. Every network call is asynchronous, so its callbacks run
 * after the synchronized method has returned.
 */
package app.common2

import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.talvaza.forum.MyApplication
import com.talvaza.forum.entity.GdtAdEntity
import com.talvaza.forum.entity.QfAdEntity
import com.talvaza.forum.entity.cloudad.AdContentEntity
import com.talvaza.forum.entity.cloudad.CloudAdBaseEntity
import com.talvaza.forum.entity.cloudad.CloudAdUuidEntity
import com.talvaza.forum.entity.cloudad.SmartCloudAdEntity
import com.talvaza.forum.entity.common.CommonAttachEntity
import com.talvaza.forum.entity.home.InfoFlowEntity
import com.talvaza.forum.entity.infoflowmodule.InfoFlowListEntity
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity
import app.pay.unionpay.JsonUtils
import app.network.api.CloudAdApi
import app.user.UserManager
import app.location.LocationResultListener
import app.network.RetrofitClient
import shared.toolkit.util.AppContext
import shared.toolkit.util.Logger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CloudAdUtils {

    const val TAG: String = "CloudAdUtils"


    /**
     * 广告接口地址
     */
    const val BASE_URL: String = "https://ad.example/v1_0/"

    /**
     * 云推广广告留存用户DeviceInfo失败重试次数
     */
    private var retryCount = 0

    /**
     * 省
     */
    var province: String? = ""

    /**
     * 市
     */
    var city: String? = ""

    /**
     * 区县
     */
    var district: String? = ""

    /**
     * 经度
     */
    var longitude: String? = ""

    /**
     * 纬度
     */
    var latitude: String? = ""
    /**
     * Created lazily by scheduleRefresh and never by reportUserInfo; while it is null,
     * reportUserInfo posts no retry.
     */
    private var handler: Handler? = null

    /**
     * Message codes for the handler: MSG_UMID_RETRY raises retryCount before reporting again,
     * while MSG_REFRESH reports without counting.
     */
    private var MSG_UMID_RETRY = 1001
    private var MSG_REFRESH = 1002


    /**
     * 请求广告
     *
     * @param ad_type  广告类型
     * @param page     页面
     * @param listener 结果回调
     */
    @Synchronized
    fun requestAd(ad_type: Int, page: Int, listener: CloudAdListener?) {
        val api = RetrofitClient.getInstance().create(CloudAdApi::class.java)
        // The lock from @Synchronized is held only while the call is built and enqueued; the
        // callbacks run later, outside it. The request carries whatever uuid reportUserInfo last
        // stored.
        api.requestAd(
            MyApplication.getSiteId(),
            ad_type,
            page,
            MyApplication.getCloudAdUuid()
        )
            .enqueue(object : Callback<CloudAdBaseEntity<AdContentEntity?>?> {
                // Network and conversion errors land here; the listener, if any, gets
                // onAdLoadFailed, and the message is logged either way.
                override fun onFailure(
                    call: Call<CloudAdBaseEntity<AdContentEntity?>?>,
                    t: Throwable
                ) {
                    if (listener != null) {
                        listener.onAdLoadFailed()
                    }
                    Logger.e(TAG, t.message)
                }

                override fun onResponse(
                    call: Call<CloudAdBaseEntity<AdContentEntity?>?>,
                    response: Response<CloudAdBaseEntity<AdContentEntity?>?>
                ) {
                    // Retrofit gives a null body for non-success statuses, so those replies, like
                    // a reply without data, are reported as empty rather than failed.
                    if (null == response.body() || null == response.body()!!.data) {
                        listener?.onAdEmpty()
                    } else {
                        listener?.onAdLoaded(response.body()!!.data)
                    }
                }
            })
    }

    /**
     * Exactly one of these methods is called for each requestAd, and only when a non-null listener
     * was passed.
     */
    interface CloudAdListener {
        /**
         * 请求失败
         */
        fun onAdLoadFailed()

        /**
         * 请求成功
         *
         * @param contentEntity 广告内容
         */
        fun onAdLoaded(contentEntity: AdContentEntity?)

        /**
         * 请求成功，结果为空
         */
        fun onAdEmpty()
    }

    /**
     * 转腾讯广告对象
     */
    @Synchronized
    fun toGdtAd(
        smartCloudAdEntity: SmartCloudAdEntity?,
        entity: AdContentEntity?
    ): GdtAdEntity? {
        // Only full_screen and timeout come from the cloud entity; entity is checked for null, but
        // none of its fields is copied.
        if (null == smartCloudAdEntity || null == entity) return null
        val adEntity = GdtAdEntity()
        adEntity.full_screen = smartCloudAdEntity.full_screen
        adEntity.timeout = smartCloudAdEntity.timeout
        return adEntity
    }

    /**
     * 转信息流广告对象
     */
    @Synchronized
    fun toInfoFlowAd(
        smartCloudAdEntity: SmartCloudAdEntity?,
        entity: AdContentEntity?
    ): InfoFlowListEntity? {
        if (null == smartCloudAdEntity || null == entity) return null
        val infoEntity = InfoFlowListEntity()
        // Field names differ between the models: ad_id becomes advert_id and link_url becomes
        // direct, while time comes from the cloud entity rather than the content.
        infoEntity.advert_id = entity.ad_id
        infoEntity.ad_type = entity.ad_type
        infoEntity.title = entity.title
        infoEntity.desc = entity.desc
        infoEntity.direct = entity.link_url
        infoEntity.time = smartCloudAdEntity.time
        // attach_num is the attachment count, so two attachments give attach_num 2 and a
        // two-element attaches list in the same order.
        infoEntity.attach_num = entity.attach.size
        val list: ArrayList<InfoFlowEntity.AttacheEntity> = ArrayList<InfoFlowEntity.AttacheEntity>()
        for (e: CommonAttachEntity in entity.attach) {
            val attacheEntity = InfoFlowEntity.AttacheEntity()
            attacheEntity.url = e.url
            attacheEntity.height = e.height
            attacheEntity.width = e.width
            list.add(attacheEntity)
        }
        infoEntity.attaches = list
        return infoEntity
    }

    /**
     * 获取位置信息
     *
     * @param resultListener 回调
     */
    fun requestLocation(resultListener: LocationResultListener?) {
        // A fresh LocationClient is made on each call and released in whichever callback runs.
        var client: LocationClient? = LocationClient(AppContext.getContext())
        val helper = LocationHelper()
        // The callback captures flag and client: flag lets only the first location update count,
        // and client is stopped and cleared so that later callbacks find it null.
        var flag = true
        helper.startLocation(client, object : LocationHelper.LocationCallback {
            override fun onReceiveLocation(location: BDLocation) {
                if (flag) {
                    province = location.province
                    city = location.city
                    district = location.district
                    // Coordinates are stored as text, so a longitude of 116.4 becomes "116.4",
                    // ready for reportUserInfo to send.
                    longitude = "" + location.longitude
                    latitude =
                        "" + location.latitude
                    flag = false
                    // The listener gets only the address string; the split fields stay in this
                    // object for reportUserInfo.
                    resultListener?.onLocationSuccess(location.addrStr)
                    if (null != client) {
                        client!!.stop()
                        client = null
                    }
                }
            }

            override fun onLocateFailed() {
                // A failure leaves the previously stored location fields unchanged.
                if (null != resultListener) resultListener.onLocationFailed(Throwable("定位获取失败"))
                if (null != client) {
                    client!!.stop()
                    client = null
                }
            }
        })
    }

    /**
     * 模块数据解析
     */
    @Synchronized
    fun parseModuleAd(item: SmartCloudAdEntity?): Any? {
        if (null == item) return null
        // The module JSON is read from the retry field, and a null parse result makes the method
        // return null.
        val moduleItemEntity: ModuleItemEntity =
            JsonUtils.getInfoFlowEntity<ModuleItemEntity>(item.retry, ModuleItemEntity::class.java)
                ?: return null
        // type picks the class that the nested data is parsed into: 500 gives a QfAdEntity, 501 a
        // GdtAdEntity and any other value null, so callers must check the runtime type.
        when (moduleItemEntity.type) {
            500 -> return JsonUtils.getInfoFlowEntity<QfAdEntity>(moduleItemEntity.data, QfAdEntity::class.java)
            501 -> return JsonUtils.getInfoFlowEntity<GdtAdEntity>(
                moduleItemEntity.data,
                GdtAdEntity::class.java
            )
            else -> return null
        }
    }

    /**
     * 转千帆广告对象
     *
     * @param info 云推广基础信息
     * @param ad   云推广内容信息
     */
    @Synchronized
    fun toQfAd(
        info: SmartCloudAdEntity?,
        ad: AdContentEntity?
    ): QfAdEntity? {
        // Content fields and schedule fields merge into one QfAdEntity: title becomes name,
        // link_url direct, show_tag show_ad and publisher_avatar source_icon, while start_at,
        // expire_at, full_screen and time come from info.
        if (null == info || null == ad) return null
        val entity = QfAdEntity()
        entity.ad_id = ad.ad_id
        entity.ad_type = ad.ad_type
        entity.attach = ad.attach
        entity.desc = ad.desc
        entity.direct = ad.link_url
        entity.expire_at = info.expire_at
        entity.start_at = info.start_at
        entity.full_screen = info.full_screen
        entity.name = ad.title
        entity.tag_text = ad.tag_text
        entity.show_ad = ad.show_tag
        entity.source_icon = ad.publisher_avatar
        entity.time = info.time
        return entity
    }

    /**
     * 延时刷新遥测上报
     */
    fun scheduleRefresh() {
        // Handler(Callback) binds to the Looper of the calling thread, so the first call must come
        // from a thread that has one.
        if (handler == null) {
            handler = Handler(RetryHandlerCallback)
        }
        // One refresh fires after 60 seconds; handling it calls reportUserInfo once and posts no
        // further refresh, so each later refresh needs another scheduleRefresh call.
        if (handler != null) handler!!.sendEmptyMessageDelayed(MSG_REFRESH, 60 * 1000)
    }

    /**
     * 遥测接口
     */
    fun reportUserInfo() {
        // With no umid nothing is sent; a retry is posted 10 seconds later only while retryCount
        // is below 10 and the handler exists. Each retry message raises retryCount first, so the
        // count climbs from 1 to 10 and the call made at 10 posts nothing, giving at most ten
        // retries over about 100 seconds. retryCount is never reset.
        if (TextUtils.isEmpty(MyApplication.getUmid())) {
            if (retryCount < 10) {
                if (null != handler) handler!!.sendEmptyMessageDelayed(
                    MSG_UMID_RETRY,
                    10 * 1000
                )
            }
        } else {
            val api = RetrofitClient.getInstance().create(CloudAdApi::class.java)
            // The location fields are sent as currently stored, which means empty strings until
            // requestLocation has succeeded.
            val call = api.reportUserInfo(
                MyApplication.getSiteId(),
                UserManager.getInstance().getUserId(),
                UserManager.getInstance().getGender2(),
                UserManager.getInstance().getPhone(),
                UserManager.getInstance().getBirthday2(),
                2,
                MyApplication.getUmid(),
                DeviceInfo.getDeviceModel(),
                province,
                city,
                district,
                longitude,
                latitude
            )
            call.enqueue(object : Callback<CloudAdBaseEntity<CloudAdUuidEntity?>?> {
                override fun onFailure(
                    call: Call<CloudAdBaseEntity<CloudAdUuidEntity?>?>,
                    t: Throwable
                ) {
                    // A failed report still stores "0", so reportAdClick, which checks only for an
                    // empty uuid, keeps sending clicks.
                    MyApplication.setCloudAdUuid("0")
                }

                override fun onResponse(
                    call: Call<CloudAdBaseEntity<CloudAdUuidEntity?>?>,
                    response: Response<CloudAdBaseEntity<CloudAdUuidEntity?>?>
                ) {
                    // A null body leaves the stored uuid unchanged; a body without data, or with
                    // an empty uuid, stores "0".
                    if (null != response.body()) {
                        val data = response.body()!!.data
                        if (null != data && data.uuid.length > 0) {
                            MyApplication.setCloudAdUuid(data.uuid)
                        } else {
                            MyApplication.setCloudAdUuid("0")
                        }
                    }
                }
            })
        }
    }

    /**
     * 任意类型广告的点击上报
     *
     * @param ad_id   广告id
     * @param ad_type 广告类型
     * @param page    页面
     */
    @Synchronized
    fun reportAdClick(ad_id: Int, ad_type: Int, page: Int) {
        // Clicks are sent only once some uuid is stored, and "0" counts as non-empty.
        if (!TextUtils.isEmpty(MyApplication.getCloudAdUuid())) {
            val api: CloudAdApi = RetrofitClient.getInstance().create(CloudAdApi::class.java)
            val call: Call<CloudAdBaseEntity<Void?>?> = api.reportAdClick(
                MyApplication.getSiteId(),
                ad_id,
                ad_type,
                page,
                MyApplication.getCloudAdUuid()
            )
            call.enqueue(object : Callback<CloudAdBaseEntity<Void?>?> {
                override fun onFailure(
                    call: Call<CloudAdBaseEntity<Void?>?>,
                    t: Throwable
                ) {
                    Logger.d(CloudAdUtils.TAG, t.message)
                }

                override fun onResponse(
                    call: Call<CloudAdBaseEntity<Void?>?>,
                    response: Response<CloudAdBaseEntity<Void?>?>
                ) {
                    // Logged for every response Retrofit delivers, whatever its HTTP status.
                    Logger.d(CloudAdUtils.TAG, "点击事件发送成功")
                }
            })
        }
    }

    /**
     * Shared callback for the single handler; it runs on that handler's Looper thread, so it
     * touches retryCount and calls reportUserInfo there rather than under the object's lock.
     */
    object RetryHandlerCallback : Handler.Callback{
        override fun handleMessage(message: Message): Boolean {
            val msg = message.what
            if (msg == MSG_UMID_RETRY) {
                retryCount = retryCount + 1
                reportUserInfo()
            } else if (msg == MSG_REFRESH) {
                reportUserInfo()
            }
            // Returning false lets Handler.handleMessage run afterward, and for a plain Handler
            // that does nothing.
            return false
        }
    }
}
