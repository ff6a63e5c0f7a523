package unnamed

/**
 * 语音下载进度
 */
class VoiceProgressEvent(val voiceId: String?, val progress: Int, val isFailed: Boolean = false)
