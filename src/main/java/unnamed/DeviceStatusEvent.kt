package unnamed

/**
 * 设备状态变化（电量、时间、网络、蓝牙……），status 为这一批变化的来源
 */
class DeviceStatusEvent(val status: List<String>)
