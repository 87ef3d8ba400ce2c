/*
 * Downloads a URL to a file and reports progress to a DownloadListener2 on the Android main
 * thread. download builds a DownloadService call and enqueues it with DownloadCallback. Retrofit
 * runs that callback on the single-thread executor set on the shared retrofit, so writeResponse
 * and writeStream do their blocking file I/O off the main thread. Every listener event is wrapped
 * in a small Runnable and posted to MAIN_HANDLER, so the listener sees start, progress and result
 * in posting order. The progress runnables share one LongRef counter with the copy loop.
 */
package app.download

import shared.toolkit.util.Logger
import kotlin.jvm.internal.Ref
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object DownloadManager {
  /**
   * Retrofit对象
   */
    var retrofit: Retrofit = Retrofit.Builder()
        .baseUrl("https://baidu.com")
        .callbackExecutor(java.util.concurrent.Executors.newSingleThreadExecutor())
        .client(OkHttpClient())
        .build()

    /**
     * Every listener call goes through this handler bound to the main looper, because the download
     * callbacks run on the executor thread.
     */
    val MAIN_HANDLER = android.os.Handler(android.os.Looper.getMainLooper())

    fun download(url: String, path: String, listener: DownloadListener2) {
        retrofit.create(DownloadService::class.java)
            .fetchFile(url)
            .enqueue(DownloadCallback(path, listener))
    }

    /**
     * Turns Retrofit's result into listener calls and keeps the target path until the body
     * arrives.
     */
    private class DownloadCallback(val path: String, val listener: DownloadListener2) :
        retrofit2.Callback<okhttp3.ResponseBody> {

        override fun onResponse(
            call: retrofit2.Call<okhttp3.ResponseBody>,
            response: retrofit2.Response<okhttp3.ResponseBody>
        ) {

            // Retrofit leaves body null for a non-2xx status, so the listener gets a failure and
            // nothing is written.
            if (response.body() == null) {
                MAIN_HANDLER.post { listener.onFailure("body is null") }
            } else {
                // 开始写入
                writeResponse(path, response, listener)
            }
        }

        override fun onFailure(call: retrofit2.Call<okhttp3.ResponseBody>, t: Throwable) {
            // 主线程回调
            MAIN_HANDLER.post(object : java.lang.Runnable {
                override fun run() {
                    listener.onFailure(t.cause.toString())
                }
            })
        }

    }

    private fun writeResponse(
        path: String,
        response: retrofit2.Response<okhttp3.ResponseBody>,
        listener: DownloadListener2
    ) {
        val file = File(path)
        // 获取inputStream
        val inputStream = response.body()!!.byteStream()
        // 写入file
        writeStream(file, inputStream, response.body()!!.contentLength(), listener)
    }

    /**
     * The read buffer is 8 KiB, so each read hands at most this many bytes to the file.
     */
    private val BUFFER_SIZE = 1024 * 8
    private fun writeStream(
        file: File,
        inputStream: java.io.InputStream,
        totalLength: Long,
        downloadListener: DownloadListener2
    ) {
        // onStart is posted before the file is created, so on the FIFO handler it comes ahead of
        // any progress or result.
        MAIN_HANDLER.post(DownloadManager.StartRunnable(downloadListener))

        // 1. 创建文件
        if (!file.exists()) {
            // Missing parent directories are created first, so that createNewFile does not throw
            // for a nested path.
            if (!file.parentFile.exists())
                 file.parentFile.mkdirs()
            try {
                 file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
                MAIN_HANDLER.post(DownloadManager.CreateFileFailRunnable(downloadListener))
            }
        }

        // 2. 写入文件
        var os: OutputStream? = null
        // This is a LongRef rather than a local var, so ProgressRunnable objects posted earlier
        // read the running total at the moment they run.
        val fileLength = Ref.LongRef()
        try {
            os = BufferedOutputStream(FileOutputStream(file))
            val data = ByteArray(BUFFER_SIZE)
            var len = -1
            // The lambda assigns len and returns it, so the loop ends when read returns -1 at end
            // of stream.
            while (({ len = inputStream.read(data, 0, BUFFER_SIZE);len }).invoke() != -1) {
                Logger.debug("length->$len")
                os.write(data, 0, len)
                fileLength.element += len
                // 3. 主线程回调进度, 因为写入会在子线程运行
                if (totalLength > 0) {
                    MAIN_HANDLER.post(
                        DownloadManager.ProgressRunnable(
                            downloadListener,
                            fileLength,
                            totalLength
                        )
                    )
                }
            }

            // OkHttp gives -1 when the length is unknown, so no percentages were posted; a single
            // 100 is sent before success instead.
            if (totalLength < 0) {
                MAIN_HANDLER.post(DownloadManager.FullProgressRunnable(downloadListener))
            }

            // 回调结果
            MAIN_HANDLER.post(DownloadManager.SuccessRunnable(downloadListener, file))
        } catch (e: IOException) {
            e.printStackTrace()
            // Any read or write error posts this failure and skips the success post.
            MAIN_HANDLER.post(DownloadManager.IoFailRunnable(downloadListener))
        } finally {
            // Both streams are closed whatever the outcome, and each close has its own try so that
            // a failing close does not skip the other.
            try {
                 inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                // os is still null if FileOutputStream threw.
                os?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each event class holds the listener so that it can be posted to MAIN_HANDLER as a plain
     * Runnable.
     */
    private class StartRunnable(val listener: DownloadListener2) : Runnable {
        override fun run() {
            listener.onStart()
        }

    }

    private class CreateFileFailRunnable(val listener: DownloadListener2) : Runnable {

        override fun run() {
            listener.onFailure("createNewFile IOException")
        }

    }

    // 读取运行时的已写入长度
    private class ProgressRunnable(
        val listener: DownloadListener2,
        val fileLength: Ref.LongRef,
        val totalLength: Long
    ) : Runnable {

        override
        fun run() {
            // Multiplying before dividing keeps the percentage under integer division: 4096 of
            // 8192 bytes gives 409600 / 8192 = 50, where 4096 / 8192 * 100 would give 0.
            listener.onProgress((100 * fileLength.element / totalLength).toInt())
        }

    }

    private class FullProgressRunnable(val listener: DownloadListener2) : Runnable {

        override fun run() {
            listener.onProgress(100)
        }
    }

    private class SuccessRunnable(val listener: DownloadListener2, val file: File) : Runnable {

        override
        fun run() {
            // This reports the absolute path, which differs from the path given to download when
            // that path was relative.
            listener.onSuccess(file.absolutePath)
        }

    }

    private class IoFailRunnable(val listener: DownloadListener2) : Runnable {

        override fun run() {
            listener.onFailure("IOException")
        }
    }

}
