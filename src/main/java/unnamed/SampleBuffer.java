package unnamed;

import androidx.annotation.IntRange;
import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

import java.nio.ByteBuffer;

/**
 * A {@link DecoderInputBuffer} for batched sample transport.
 */
public final class SampleBuffer extends DecoderInputBuffer {

  /**
   * 缓冲区最大数据量（bytes）。
   */
  @VisibleForTesting
  public static final int MAX_SIZE_BYTES = 3_072_000;

  /**
   * 默认最大样本数量。
   */
  public static final int DEFAULT_CAPACITY = 32;

  /**
   * 当前缓冲区的样本数量。
   */
  private int sampleCount;

  /**
   * 当前缓冲区最后一个样本的时间戳。
   */
  private long lastTimeUs;

  /**
   * 当前缓冲区中可以包含的最大样本个数。
   */
  private int maxSampleCount = DEFAULT_CAPACITY;

  public SampleBuffer() {
    // direct buffer replacement mode
    super(2);
  }

  /**
   * Whether the sample can be appended to the buffer.
   *
   * @param sample The sample to check.
   * @return True if the sample can be appended. False otherwise.
   */
  private boolean canAppend(DecoderInputBuffer sample) {
    // 空缓冲区将接受任何样本
    if (!hasSamples()) {
      return true;
    }
    if (sampleCount >= maxSampleCount) {
      // 现有样本数量已经达到缓冲区最大可包含样本数量
      return false;
    }
    if (sample.玩玩玩畅转想想想转玩() != 玩玩玩畅转想想想转玩()) {
      return false; // 该标志必须与缓冲区中已有样本一致。
    }
    ByteBuffer sampleData = sample.玩玩转想玩想想畅转;
    return sampleData == null || 玩玩转想玩想想畅转 == null || 玩玩转想玩想想畅转.position() + sampleData.remaining() <= MAX_SIZE_BYTES;
  }

  /**
   * Appends the sample to the buffer.
   *
   * @param sample The sample to append.
   * @return True if the sample was appended. False otherwise.
   */
  public boolean append(DecoderInputBuffer sample) {
    Checks.checkArgument(!sample.转玩玩玩转想玩畅玩畅());
    Checks.checkArgument(!sample.畅转想转());
    Checks.checkArgument(!sample.转转转畅转想畅转畅想());
    if (!canAppend(sample)) {
      return false;
    }

    if (sampleCount++ == 0) {
      转转玩畅畅玩转转 = sample.转转玩畅畅玩转转;
      if (sample.玩玩畅畅玩想玩()) {
        玩想想想玩玩想想(1); // key-frame flag
      }
    }
    if (sample.玩玩玩畅转想想想转玩()) {
      玩想想想玩玩想想(Integer.MIN_VALUE); // decode-only flag
    }
    ByteBuffer sampleData = sample.玩玩转想玩想想畅转;
    if (sampleData != null) {
      转畅玩转转转转(sampleData.remaining());
      玩玩转想玩想想畅转.put(sampleData);
    }
    lastTimeUs = sample.转转玩畅畅玩转转;
    return true;
  }

  /**
   * Whether the buffer contains at least one sample.
   */
  public boolean hasSamples() {
    return sampleCount > 0;
  }

  /**
   * 重置缓冲区及样本计数。
   */
  @Override
  public void 想玩畅玩想想玩玩畅玩() {
    super.想玩畅玩想想玩玩畅玩();
    sampleCount = 0;
  }

  /**
   * Gets the number of samples in the buffer.
   *
   * @return The number of samples in the buffer.
   */
  public int getSampleCount() {
    return sampleCount;
  }

  /**
   * Gets the time of the first sample in the buffer.
   *
   * @return The time of the first sample in the buffer.
   */
  public long getFirstTimeUs() {
    return 转转玩畅畅玩转转;
  }

  /**
   * Gets the time of the last sample in the buffer.
   *
   * @return The time of the last sample in the buffer.
   */
  public long getLastTimeUs() {
    return lastTimeUs;
  }

  /**
   * Sets the maximum number of samples that can be contained by this buffer.
   *
   * @param maxSampleCount The maximum number of samples that can be contained by this buffer.
   */
  public void setMaxSampleCount(@IntRange(from = 1) int maxSampleCount) {
    Checks.checkArgument(maxSampleCount > 0);
    this.maxSampleCount = maxSampleCount;
  }
}
