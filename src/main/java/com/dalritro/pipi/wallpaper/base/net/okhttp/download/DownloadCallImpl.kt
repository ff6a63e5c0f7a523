/*
 * Wraps one download task created from a URL and exposes its outcome as three LiveData streams:
 * success, progress and error. The constructor sets up the task and installs a listener whose
 * callbacks post into those streams. Callers attach observers through the chainable observe
 * methods and drive the task with start and cancel. getProgress reads byte counts on demand, first
 * from the download manager and then from the stored download record, apart from the listener.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.liulishuo.filedownloader.model.FileDownloadModel
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver

import unnamed.DatabaseProvider
import unnamed.DownloadCall
import unnamed.DownloadDatabase
import unnamed.DownloadListener
import unnamed.DownloadManager
import unnamed.DownloadSegment
import unnamed.DownloadTask
import unnamed.DownloadedFile
import unnamed.StringDecoder
import unnamed.UrlCodec

class DownloadCallImpl(
    url: String
) : DownloadCall<DownloadedFile> {
    /**
     * Each stream is created lazily on first access, whether that comes from an observe call or a
     * listener callback; each getter pair forces that creation.
     */
    private val successLiveData = lazy { MutableLiveData<DownloadedFile>() }
    private val successLiveData2: MutableLiveData<DownloadedFile> get() = successLiveData.value
    private val progressLiveData = lazy { MutableLiveData<Progress>() }
    private val progressLiveData2: MutableLiveData<Progress> get() = progressLiveData.value
    private val errorLiveData = lazy { MutableLiveData<NetworkError>() }
    private val errorLiveData2: MutableLiveData<NetworkError> get() = errorLiveData.value

    /**
     * The task exists as soon as the object is built, so the setup in init always runs before any
     * start call.
     */
    private val task: DownloadTask = DownloadManager.getInstance().createTask(url)

    init {
        // The whole setup is one chain. The target path is the URL passed through encode, and the
        // listener below is the only route by which task events reach the LiveData streams.
        task.addHeader(StringDecoder.decode(""), StringDecoder.decode(""))
            .setConnectTimeout(800)
            .setReadTimeout(1000)
            .setRetryTimes(100)
            .setFilePath(encode(url))
            .setAutoResume(true)
            .setListener(object : DownloadListener {
                // A single Progress instance is changed and reposted by every callback, so
                // observers receive the same object each time; postValue may also drop earlier
                // values if several arrive before the main thread delivers them.
                private val progress = Progress()
                override fun onSuccess(downloadTask: DownloadTask) {
                    successLiveData2.postValue(DownloadedFile(downloadTask.targetFilePath))
                    // Success sets status 5 and error sets status 4; these are the final values
                    // progress observers see.
                    progress.status = 5
                    progressLiveData2.postValue(progress)
                }

                override fun onError(downloadTask: DownloadTask, error: Throwable) {
                    errorLiveData2.postValue(NetworkError(error))
                    progress.status = 4
                    progressLiveData2.postValue(progress)
                }

                override fun onDownloading(
                    downloadTask: DownloadTask,
                    soFarBytes: Long,
                    totalBytes: Long
                ) {
                    // Only this callback copies byte counts into the shared Progress. The pending
                    // and progress callbacks change status alone, so the counts keep their last
                    // values from here.
                    progress.status = 3
                    progress.downloaded = soFarBytes
                    progress.total = totalBytes
                    progressLiveData2.postValue(progress)
                }

                override fun onPending(downloadTask: DownloadTask, soFarBytes: Long, totalBytes: Long) {
                    // Pending and paused both post status 0, so observers cannot tell them apart
                    // by status.
                    progress.status = 0
                    progressLiveData2.postValue(progress)
                }

                override fun onProgress(
                    downloadTask: DownloadTask,
                    soFarBytes: Long,
                    totalBytes: Long
                ) {
                    progress.status = 2
                    progressLiveData2.postValue(progress)
                }

                override fun onPaused(downloadTask: DownloadTask) {
                    progress.status = 0
                    progressLiveData2.postValue(progress)
                }

                override fun onStart(downloadTask: DownloadTask) {
                    progress.status = 1
                    progressLiveData2.postValue(progress)
                }
            })
    }

    fun start() {
        // Checking isRunning first keeps a second start call from restarting a task that is
        // already running.
        if (!task.isRunning) {
            task.start()
        }
    }

    fun isRunning() = task.isRunning

    /**
     * Returns the fraction downloaded, for example 250 of 1000 bytes gives 0.25. It returns 0.0
     * when no total is known to either the manager or the database.
     */
    fun getProgress(): Double {
        val id = task.id
        val dm = DownloadManager.getInstance()
        var soFarBytes = dm.getSoFarBytes(id)
        val totalBytes = dm.getTotalBytes(id)
        if (totalBytes != 0L) {
            // Multiplying by 1.0 makes the division floating point, so 250/1000 gives 0.25 rather
            // than integer 0.
            return 1.0 * soFarBytes / totalBytes
        }
        // No totals known to the downloader: fall back to the stored download record
        val databaseManager: DownloadDatabase = DatabaseProvider.getInstance().database
        val model: FileDownloadModel? = databaseManager.getModel(id)
        if (model != null && model.total != 0L) {
            val connectionCount = model.connectionCount
            // A record with at most one connection keeps its count in soFar; otherwise the count
            // is spread over segments.
            if (connectionCount <= 1) {
                soFarBytes = model.soFar
            } else {
                val segments = databaseManager.getSegments(id)
                // A missing segment list, or one whose size differs from connectionCount, yields
                // 0.0 rather than a partial sum. With two segments summing to 500 bytes and a
                // total of 1000, the result is 0.5.
                if (segments == null || segments.size != connectionCount) {
                    return 0.0
                } else {
                    soFarBytes = DownloadSegment.sumDownloaded(segments)
                }
            }
            return soFarBytes / model.total.toDouble()
        }
        return 0.0
    }

    override fun cancel() {
        // Cancelling only pauses the task, and observers stay attached.
        task.pause()
    }

    override fun observeProgress(
        owner: LifecycleOwner,
        observer: NetworkObserver<Progress>
    ): DownloadCall<DownloadedFile> {
        // Lifecycle-bound observers detach when the owner is destroyed; forever observers stay
        // attached until they are removed from the LiveData.
        progressLiveData2.observe(owner, observer)
        // Each observe method returns this so calls can be chained on one download.
        return this
    }

    override fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<DownloadedFile> {
        progressLiveData2.observeForever(observer)
        return this
    }

    override fun observeSuccess(
        owner: LifecycleOwner,
        observer: Observer<DownloadedFile>
    ): DownloadCall<DownloadedFile> {
        successLiveData2.observe(owner, observer)
        return this
    }

    override fun observeSuccessForever(observer: Observer<DownloadedFile>): DownloadCall<DownloadedFile> {
        successLiveData2.observeForever(observer)
        return this
    }

    override fun observeError(
        owner: LifecycleOwner,
        observer: Observer<NetworkError>
    ): DownloadCall<DownloadedFile> {
        errorLiveData2.observe(owner, observer)
        return this
    }

    override fun observeErrorForever(observer: Observer<NetworkError>): DownloadCall<DownloadedFile> {
        errorLiveData2.observeForever(observer)
        return this
    }

    companion object {
        /**
         * encode produces the file path set in init; decode delegates to UrlCodec.decode.
         */
        fun encode(input: String): String {
            return UrlCodec.encode(input)
        }

        fun decode(input: String): String {
            return UrlCodec.decode(input)
        }
    }
}
