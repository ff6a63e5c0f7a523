package unnamed

/**
 * 语音播放状态
 */
class VoiceStateEvent(val voiceId: String?, val state: Int)
