/*
 * Adapts an ExoPlayer Extractor to ResettableExtractor by forwarding sniff, init and seek, and
 * classifies the wrapped extractor by its concrete type. recreate builds a fresh extractor of the
 * same type and keeps the same output format and timestamp adjuster. It accepts only
 * AdjustingExtractor and the four audio types. Timestamp-based extractors, TS and fragmented MP4,
 * must never be recreated.
 */
package unnamed;

import androidx.annotation.VisibleForTesting;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;

import java.io.IOException;

/**
 * Wraps an {@link Extractor}, adding an implementation of the {@link ResettableExtractor} interface.
 */
public final class ExtractorWrapper implements ResettableExtractor {

  @VisibleForTesting
  public final Extractor extractor;
  /**
   * Only its language is used, passed to a new AdjustingExtractor on recreation.
   */
  private final Format extractorOutput;
  private final TimestampAdjuster timestampAdjuster;
  private static final SniffScratch sniffScratch = new SniffScratch();

  public ExtractorWrapper(
      Extractor extractor, Format extractorOutput, TimestampAdjuster timestampAdjuster) {
    this.extractor = extractor;
    this.extractorOutput = extractorOutput;
    this.timestampAdjuster = timestampAdjuster;
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return extractor.sniff(input);
  }

  @Override
  public ResettableExtractor recreate() {
    // Fails for TsExtractor and FragmentedMp4Extractor; any other type not matched below throws
    // IllegalStateException instead.
    Assertions.checkState(!isTimestampBased());
    Extractor recreatedExtractor;
    if (extractor instanceof AdjustingExtractor) {
      recreatedExtractor =
          new AdjustingExtractor(extractorOutput.language, timestampAdjuster);
    } else if (extractor instanceof AdtsExtractor) {
      recreatedExtractor = new AdtsExtractor();
    } else if (extractor instanceof OggExtractor) {
      recreatedExtractor = new OggExtractor();
    } else if (extractor instanceof FlacExtractor) {
      recreatedExtractor = new FlacExtractor();
    } else if (extractor instanceof Mp3Extractor) {
      recreatedExtractor = new Mp3Extractor();
    } else {
      throw new IllegalStateException(
          "Unexpected extractor type for recreation: " + extractor.getClass().getSimpleName());
    }
    return new ExtractorWrapper(recreatedExtractor, extractorOutput, timestampAdjuster);
  }

  @Override
  public boolean isTimestampBased() {
    // Checked by recreate, which refuses these two types.
    return extractor instanceof TsExtractor || extractor instanceof FragmentedMp4Extractor;
  }

  @Override
  public boolean isAudioExtractor() {
    return extractor instanceof AdtsExtractor
        || extractor instanceof OggExtractor
        || extractor instanceof FlacExtractor
        || extractor instanceof Mp3Extractor;
  }

  @Override
  public void seekToStart() {
    // Position 0 and time 0 reset parsing to the start of the stream.
    extractor.seek(0, 0);
  }

  @Override
  public void init(ExtractorOutput output) {
    extractor.init(output);
  }
}
