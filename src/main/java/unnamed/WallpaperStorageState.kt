/*
 * Holds mutable wallpaper state (grid column and row, playing, visible, locked) plus two storage
 * snapshots. Each flag has a Silently setter that only assigns and a plain setter that also calls
 * Tag.log. refreshStorage sets column and rebuilds both snapshots, and StorageSpace derives
 * percentages on each read.
 */
package unnamed

import com.blankj.utilcode.util.SDCardUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag

/**
 * As constructor parameters, all seven private fields still take part in equals, hashCode and
 * copy.
 */
data class WallpaperStorageState(
  private var column: Int = 0,
  private var row: Int = 0,
  private var playing: Boolean = false,
  private var visible: Boolean = false,
  private var locked: Boolean = false,
  private var internalStorage: StorageSpace = StorageSpace(),
  private var externalStorage: StorageSpace = StorageSpace()
) {

  val isVisible: Boolean
    get() = visible

  val isPlaying: Boolean
    get() = playing

  val isLocked: Boolean
    get() = locked

  val getColumn: Int
    get() = column

  val getRow: Int
    get() = row

  fun setVisibleSilently(visible: Boolean) {
    this.visible = visible
  }

  fun setPlayingSilently(playing: Boolean) {
    this.playing = playing
  }

  fun setRowSilently(currRowCount: Int) {
    row = currRowCount
  }

  fun setLockedSilently(locked: Boolean) {
    this.locked = locked
  }

  fun setColumnSilently(column: Int) {
    this.column = column
  }

  /**
   * Unlike setPlayingSilently, this assigns and then calls Tag.log with the new value appended to
   * a StringDecoder result.
   */
  fun setPlaying(playing: Boolean) {
    this.playing = playing
    Tag.log(
      StringDecoder.decode("") + playing,
      StringDecoder.decode("")
    )
  }

  fun setRow(row: Int) {
    this.row = row
    Tag.log(
      StringDecoder.decode("") + row,
      StringDecoder.decode("")
    )
  }

  fun setLocked(locked: Boolean) {
    this.locked = locked
    Tag.log(
      StringDecoder.decode("") + locked,
      StringDecoder.decode("")
    )
  }

  fun setVisible(visible: Boolean) {
    this.visible = visible
    Tag.log(
      StringDecoder.decode("") + visible,
      StringDecoder.decode("")
    )
  }

  /**
   * 刷新存储信息
   */
  fun refreshStorage(column: Int) {
    this.column = column
    // Sizes from every card entry are summed, so entries of 32 and 64 units give a total of 96.
    val sdCardInfos = SDCardUtils.getSDCardInfo()
    var total = 0L
    var available = 0L
    for (sdCardInfo in sdCardInfos) {
      total += sdCardInfo.totalSize
      available += sdCardInfo.availableSize
    }
    // 没有取到存储卡信息时使用默认值
    if (sdCardInfos.isEmpty() || total == 0L) {
      total = 100
      available = 50
    }
    internalStorage = StorageSpace(
      totalSize = total,
      availableSize = available
    )
    val mainAppContext = MainApplication.application.applicationContext
    // The second snapshot comes from ScreenMetrics on the application context, not from the SD
    // card list.
    externalStorage = StorageSpace(
      ScreenMetrics.totalBytes(mainAppContext),
      ScreenMetrics.availableBytes(mainAppContext)
    )
    Tag.log(
      StringDecoder.decode("") + column + StringDecoder.decode("") + internalStorage + StringDecoder.decode("") + externalStorage,
      StringDecoder.decode("")
    )
  }

  fun setExternalStorage(externalStorage: StorageSpace) {
    this.externalStorage = externalStorage
  }

  fun setInternalStorage(internalStorage: StorageSpace) {
    this.internalStorage = internalStorage
  }


  fun getInternalStorage(): StorageSpace {
    return internalStorage
  }

  fun getExternalStorage(): StorageSpace {
    return externalStorage
  }

  data class StorageSpace(val totalSize: Long = 0L, val availableSize: Long = 0L) {

    /**
     * Float math on each read: totalSize 200 and availableSize 50 give 25.0, and
     * availablePercentInt truncates toward zero.
     */
    val availablePercent: Float get() = availableSize * 100.0f / totalSize

    val availablePercentInt: Int get() = availablePercent.toInt()

    /**
     * Complement of availablePercent, so 200 and 50 give 75.0.
     */
    val usedPercent: Float get() = 100.0f - availableSize * 100.0f / totalSize

    val usedPercentInt: Int get() = usedPercent.toInt()

  }
}
