package unnamed;

import static java.lang.Math.min;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.extractor.ts.TsPayloadReader;
import com.google.android.exoplayer2.util.MimeTypes;

import org.checkerframework.checker.nullness.qual.RequiresNonNull;

/** Parses a continuous AC-4 byte stream and extracts individual frames. */
public final class Ac4Reader implements ElementaryStreamReader {

  private static final int STATE_FIND_SYNC = 0;
  private static final int STATE_READ_HEADER = 1;
  private static final int STATE_READ_SAMPLE = 2;

  @Nullable private final String language;

  private final ParsableBitArray headerBuffer;
  private final ParsableByteArray headerBits;

  private int state;
  private int bytesRead;
  private boolean previousByteSync;
  private boolean frameTypeFlag;

  private String trackId;
  private TrackOutput output;

  private long sampleDurationUs;
  private Format format;
  private int frameSize;

  private long pendingTimestampUs = C.TIME_UNSET;

  /** Constructs a new reader for AC-4 elementary streams. */
  public Ac4Reader() {
    this(/* language= */ null);
  }

  /**
   * Constructs a new reader for AC-4 elementary streams.
   *
   * @param language Track language.
   */
  public Ac4Reader(@Nullable String language) {
    headerBuffer = new ParsableBitArray(new byte[16]);
    headerBits = new ParsableByteArray(headerBuffer.data);
    state = STATE_FIND_SYNC;
    bytesRead = 0;
    previousByteSync = false;
    frameTypeFlag = false;
    this.language = language;
  }

  @Override
  public void seek() {
    state = STATE_FIND_SYNC;
    bytesRead = 0;
    previousByteSync = false;
    frameTypeFlag = false;
    pendingTimestampUs = C.TIME_UNSET;
  }

  @Override
  public void createTracks(
      ExtractorOutput extractorOutput, TsPayloadReader.TrackIdGenerator idGenerator) {
    idGenerator.generateNewId();
    trackId = idGenerator.getFormatId();
    output = extractorOutput.track(idGenerator.getTrackId(), C.TRACK_TYPE_AUDIO);
  }

  @Override
  public void packetStarted(long pesTimeUs, @TsPayloadReader.Flags int flags) {
    if (pesTimeUs != C.TIME_UNSET) {
      pendingTimestampUs = pesTimeUs;
    }
  }

  @Override
  public void packetFinished() {
    // Do nothing.
  }

  @Override
  @SuppressWarnings("ReferenceEquality")
  public void consume(ParsableByteArray data) {
    Assertions.checkStateNotNull(output);
    while (data.bytesLeft() > 0) {
      switch (state) {
        case STATE_FIND_SYNC:
          if (findSyncWord(data)) {
            state = STATE_READ_HEADER;
            headerBits.getData()[0] = (byte) 0xAC;
            headerBits.getData()[1] = (byte) (frameTypeFlag ? 0x41 : 0x40); // sync_word 2
            bytesRead = 2;
          }
          break;
        case STATE_READ_HEADER:
          if (readIntoBuffer(data, headerBits.getData(), 16)) {
            parseHeader();
            headerBits.setPosition(0);
            output.sampleData(headerBits, 16);
            state = STATE_READ_SAMPLE;
          }
          break;
        case STATE_READ_SAMPLE:
          int bytesToRead = min(data.bytesLeft(), frameSize - bytesRead);
          output.sampleData(data, bytesToRead);
          bytesRead += bytesToRead;
          if (bytesRead == frameSize) {
            if (pendingTimestampUs != C.TIME_UNSET) {
              output.sampleMetadata(
                  pendingTimestampUs, C.BUFFER_FLAG_KEY_FRAME, frameSize, 0, null);
              pendingTimestampUs += sampleDurationUs;
            }
            state = STATE_FIND_SYNC;
          }
          break;
        default:
          break;
      }
    }
  }

  /**
   * Attempts to read {@code bytesToRead} bytes into {@code buffer}.
   *
   * @param source The source from which to read.
   * @param buffer The buffer into which the read data should be written.
   * @param bytesToRead The number of bytes to read.
   * @return Whether {@code bytesToRead} bytes were read. If false, {@code source} has been
   *     exhausted.
   */
  private boolean readIntoBuffer(ParsableByteArray source, byte[] buffer, int bytesToRead) {
    int bytesToCopy = min(source.bytesLeft(), bytesToRead - bytesRead);
    source.readBytes(buffer, bytesRead, bytesToCopy);
    bytesRead += bytesToCopy;
    return bytesRead == bytesToRead;
  }

  /**
   * Attempts to locate the start of the next frame.
   *
   * @param data The array to read data from, whose position represents the current read offset.
   * @return Whether a frame was found.
   */
  private boolean findSyncWord(ParsableByteArray data) {
    while (data.bytesLeft() > 0) {
      if (!previousByteSync) {
        previousByteSync = data.readUnsignedByte() == 0xAC;
        continue;
      }

      int secondByte = data.readUnsignedByte();

      if (secondByte == 0x41 || secondByte == 0x40) {
        frameTypeFlag = secondByte == 0x41;
        previousByteSync = false;
        return true;
      }

      previousByteSync = secondByte == 0xAC;
    }

    return false;
  }

  @RequiresNonNull("output")
  @SuppressWarnings("ReferenceEquality")
  private void parseHeader() {
    headerBuffer.setPosition(0);
    Ac4Util.Ac4Header header = Ac4Util.parseAc4Header(headerBuffer);
    if (format == null
        || header.channelCount != format.channelCount
        || header.sampleRate != format.sampleRate
        || !MimeTypes.AUDIO_AC4.equals(format.sampleMimeType)) {
      format =
          new Format.Builder()
              .setId(trackId)
              .setSampleMimeType(MimeTypes.AUDIO_AC4)
              .setChannelCount(header.channelCount)
              .setSampleRate(header.sampleRate)
              .setLanguage(language)
              .build();
      output.format(format);
    }
    frameSize = header.frameSize;
    sampleDurationUs = (1_000_000L * header.sampleCount) / format.sampleRate;
  }
}
