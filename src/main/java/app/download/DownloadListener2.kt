package app.download

/**
 * 下载监听器
 *
 */
interface DownloadListener2 {
    /**
     * Called first, before any bytes are written.
     */
    fun onStart()
    /**
     * 下载成功的回调
     * @param path 保存成功的地址
     */
    fun onSuccess(path: String)

    /**
     * 下载进度回调
     * @param progress 下载进度
     */
    fun onProgress(progress: Int)

    /**
     * 下载失败回调
     * @param reason 失败信息
     */
    fun onFailure(reason: String)
}
