/*
 * Routes live-room socket messages and holds the socket setup in a process-wide singleton.
 * dispatchMessage reads ext.type from each JSON text, parses ext.data with fastjson into a bullet,
 * gift or other entity, and posts it on the application bus. connectWebSocket builds one
 * OkHttpClient and one Request on first use and caches them, so later calls reuse the first URL
 * until clearClients drops both. containsMsgId lets callers skip a barrage message whose id
 * already appears among the newest list entries.
 */
package app.common.media

import com.alibaba.fastjson.JSON
import com.talvaza.forum.MyApplication
import com.talvaza.forum.entity.live.LiveBarrageEntity
import com.talvaza.forum.entity.live.LiveBulletEntity
import com.talvaza.forum.entity.live.LiveGiftEntity
import com.talvaza.forum.entity.live.LiveOtherEntity
import org.json.JSONObject
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.TimeUnit

object LiveMessageDispatcher {

    private var httpClient: OkHttpClient?= null
    private var request: Request?= null

    /**
     * 根据消息类型分发消息
     *
     * @param text
     */
    fun dispatchMessage(text: String) {
        // A missing key, bad JSON or fastjson failure lands in the catch, so a malformed message
        // is logged and dropped.
        try {
            //判断消息类型
            val json = JSONObject(text)
            val extString = json.getJSONObject("ext")
            val type = extString.getString("type")
            // The data object is turned back into text because fastjson, not org.json, builds the
            // entity.
            val obj = extString.getJSONObject("data").toString()
            if (type != null && type.isNotEmpty()){
                // Types other than "-1", "-2" and "-3" match no branch and are ignored.
                when (type) {
                    "-1" -> {
                        //  socket 长链接-------弹幕等消息
                        val entity: LiveBulletEntity = JSON.parseObject(obj, LiveBulletEntity::class.java)
                        MyApplication.getBus().post(entity)
                    }
                    "-2" -> {
                        //socket 长链接-------礼物消息
                        val giftEntity: LiveGiftEntity = JSON.parseObject(obj, LiveGiftEntity::class.java)
                        MyApplication.getBus().post(giftEntity)
                    }
                    "-3" -> {
                        //用户信息等消息
                        val liveOtherEntity: LiveOtherEntity = JSON.parseObject(obj, LiveOtherEntity::class.java)
                        MyApplication.getBus().post(liveOtherEntity)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 连接 socket
     */
    fun connectWebSocket(mWbSocketUrl: String, wsListener: WebSocketListener): WebSocket? {
        // Built once, with a 5-second connect timeout, 10-second read and write timeouts, and
        // retry on connection failure.
        if (httpClient == null){
            httpClient = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
        }
        // Only the first URL is kept, and a different mWbSocketUrl is ignored until clearClients
        // runs.
        if (request == null){
            request = Request.Builder().url(mWbSocketUrl).build()
        }
        //创建一个Websocket连接
        if (httpClient!=null && request!=null){
            // newWebSocket connects asynchronously, and open, message and failure events arrive on
            // wsListener.
            return httpClient!!.newWebSocket(request!!,wsListener)
        }
        return null
    }

    fun containsMsgId(msgId: Int?, adapterData: List<LiveBarrageEntity>?): Boolean {
        //消息列表中是否含有该消息
        val size = adapterData?.size?:0
        if (size > 0) {
            // Only the newest 11 entries are checked. With size 20, start is 9 and indices 19 down
            // to 9 are scanned; with size 5, indices 4 down to 0 are scanned.
            val start = if (size > 11) size - 11 else 0
            for (i in size-1 downTo start) {
                val barrageEntity = adapterData?.get(i)
                // A null msgId also matches an entry whose id is null.
                if (msgId == barrageEntity?.id) {
                    return true
                }
                if (i==start)
                    return false
            }
        }
        return false
    }

    /**
     * Sockets already returned stay open; this only makes the next connectWebSocket build a new
     * client and request.
     */
    fun clearClients() {
        httpClient = null
        request = null
    }
}
