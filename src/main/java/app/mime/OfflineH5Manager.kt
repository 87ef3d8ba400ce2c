package app.mime

import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import app.common2.BackgroundExecutor
import app.common2.MediaFileUtils
import app.network.api.InitInfoService
import app.prefs.PrefsStore
import com.talvaza.forum.base.retrofit.BaseEntity
import com.talvaza.forum.base.retrofit.QfCallback
import com.talvaza.forum.entity.ResultCallback
import com.talvaza.forum.entity.init.OfflineH5Entity
import com.talvaza.forum.entity.init.OfflineH5ListEntity
import app.network.RetrofitClient
import shared.toolkit.util.AppContext
import shared.toolkit.util.Logger
import okhttp3.Request
import retrofit2.Call
import java.io.File
import java.io.FileInputStream

/**
 * Singleton that downloads offline H5 packages, unpacks them under the cache directory, and serves
 * their files to a WebView in place of network requests.
 */
object OfflineH5Manager {

    private const val LOG_TAG = "OFFLINE_H5"
    private const val SP_PREFIX = "offline_h5_"

    /**
     * All packages live under the app cache directory in "h5_offline": the zip at
     * <root>/<name>.zip and the unpacked files at <root>/<name>.
     */
    private val cacheRoot: String = AppContext.getApp().cacheDir.absolutePath + File.separator + "h5_offline"

    /**
     * Stays null until the list request succeeds; until then interceptRequest returns null for
     * every request.
     */
    private var domains: List<String>? = null

    data class PathData(
        var path: String,
        var version: String
    )

    // web path -> local file of an offline package
    private val pathMap = hashMapOf<String, PathData>()


    /**
     * For each entry, the unpacked folder is reused only if it exists and the stored version
     * equals the entry's ver. Otherwise the zip is downloaded, then unzipped and indexed on
     * BackgroundExecutor. The version is stored only after that, so a failed download keeps the
     * old version and is retried on the next fetchList.
     */
    private fun syncPackages(list: List<OfflineH5Entity>?) {
        if (list.isNullOrEmpty()) return

        list.forEach {
            val name = it.name
            val localVersion = getLocalVersion(name)

            val url = it.url

            val zipPathName = cacheRoot + File.separator + it.name

            // A name such as "../x" resolves to a path outside the cache root and is skipped.
            if (!isInsideCacheRoot(zipPathName)) {
                Logger.i(LOG_TAG, "离线包名称无效:$name")
                return@forEach
            }

            val zipPath = "$zipPathName.zip"
            val pkgPath = zipPathName

            if (File(pkgPath).exists() && localVersion == it.ver) {
                Logger.i(LOG_TAG, "已经有本地的版本,直接加载")
                registerPackage(pkgPath, it)
            } else {
                MediaFileUtils.enqueueDownload(url, 0, zipPath, object : ResultCallback<String>() {
                    override fun onSuccess(response: String?) {
                        Logger.i(LOG_TAG, "离线包加载成功")
                        BackgroundExecutor.execute {
                            MediaFileUtils.unzipFile(zipPath, pkgPath)
                            Logger.i(LOG_TAG, "离线包解压成功")
                            registerPackage(pkgPath, it)
                            storeVersion(it.name, it.ver)
                        }
                    }

                    override fun onError(request: Request?, e: Exception?, errorCode: Int) {
                        Logger.i(LOG_TAG, "离线包加载失败")
                    }

                })
            }
        }
    }

    /**
     * Compares canonical paths, so ".." segments are resolved first. Appending the separator stops
     * a sibling folder such as "h5_offline2" from matching the prefix.
     */
    private fun isInsideCacheRoot(path: String): Boolean {
        val root = File(cacheRoot).canonicalPath
        val target = File(path).canonicalPath
        return target.startsWith(root + File.separator)
    }

    private fun getLocalVersion(name: String): String {
        return PrefsStore.getInstance().getString(SP_PREFIX + name, "")
    }


    /**
     * Only a directory is indexed. Its own name is stripped from each file path, so web paths
     * start below the package folder.
     */
    private fun registerPackage(path: String, p: OfflineH5Entity) {
        File(path).also {
            if (it.isDirectory)
                indexFiles(it, it.name, p.ver)
        }
        Logger.dump(pathMap)
    }

    private fun storeVersion(name: String, version: String) {
        PrefsStore.getInstance().putString(SP_PREFIX + name, version)
    }

    /**
     * Walks the tree depth-first. For each file, the key is its absolute path with
     * "<cacheRoot>/<rootName>" removed. For example, <cacheRoot>/shop/js/app.js with rootName
     * "shop" gives "/js/app.js". A later package with the same web path overwrites the earlier
     * entry.
     */
    private fun indexFiles(file: File, rootName: String, version: String) {
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                indexFiles(it, rootName, version)
            }
        } else {
            val web_path = file.absolutePath.replace(cacheRoot + File.separator + rootName, "")
            pathMap[web_path] = PathData(file.absolutePath, version)
        }

    }

    /**
     * Returning null lets the WebView load the request from the network.
     */
    fun interceptRequest(request: WebResourceRequest): WebResourceResponse? {
        // Only scheme and host are compared, so the port plays no part in the match.
        val domain =
            request.url.scheme + "://" + request.url.host

        if (domains?.contains(domain) != true) {
            Logger.i(LOG_TAG, "$domain" + "不在domains中")
            return null
        }

        Logger.i(LOG_TAG, "handleIntercept url-->${request.url}")

//        get path
        val path = request.url.path
        Logger.i(LOG_TAG, "handleIntercept path-->$path")


        // If "v" is absent or empty, the local file is served whatever its version. If "v" is set,
        // it must equal the package version.
        val v = request.url.getQueryParameter("v")

        pathMap[path]?.let { pathData ->
            val mimeType = MimeUtils.getMimeTypeFromUrl(path)
            if (TextUtils.isEmpty(v)) {
                Logger.i(LOG_TAG, "handleIntercept 匹配到了-->mimeType:$mimeType path:$path")
                // The file is opened on every match. The encoding is passed as an empty string.
                return WebResourceResponse(mimeType, "", FileInputStream(pathData.path))
            } else

                if (v == pathData.version) {
                    Logger.i(LOG_TAG, "handleIntercept 根据v匹配到了-->mimeType:$mimeType path:$path")
                    return WebResourceResponse(mimeType, "", FileInputStream(pathData.path))
                } else {
                    Logger.i(LOG_TAG, "handleIntercept 匹配到了-->但是版本不对，mimeType:$mimeType path:$path")
                }
        }

        return null
    }

    fun fetchList() {
        val service = RetrofitClient.getInstance().create(InitInfoService::class.java)

        // The request runs asynchronously and its result is handled by ListCallback.
        service.offlineH5List.enqueue(ListCallback())
    }


    class ListCallback : QfCallback<BaseEntity<OfflineH5ListEntity>>() {
        override fun onOtherRet(response: BaseEntity<OfflineH5ListEntity>?, ret: Int) {

        }

        override fun onAfter() {

        }

        /**
         * Packages start syncing before the domains are assigned. Downloaded packages are indexed
         * later, so their paths may not be served yet when interception begins.
         */
        override fun onSuc(response: BaseEntity<OfflineH5ListEntity>?) {
            response?.data?.apply {
                syncPackages(list)
                OfflineH5Manager.domains = this.domains
            }
        }

        override fun onFail(
            call: Call<BaseEntity<OfflineH5ListEntity>>?,
            t: Throwable?,
            httpCode: Int
        ) {

        }


    }

}
