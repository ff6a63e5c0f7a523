package unnamed

/**
 * 主题下载的一项：地址、保存路径、存入相册时的文件名
 */
data class DownloadItem(val url: String, val path: String, val name: String)
