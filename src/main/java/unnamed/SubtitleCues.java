/*
 * Subtitle backed by two arrays that share indexes: cueTimesUs holds the event times in
 * microseconds and cues the cue for each one. Lookups go through CueSearch, and a cue equal to
 * Cue.EMPTY stands for a time with nothing to show.
 */
package unnamed;

import com.google.android.exoplayer2.text.Cue;

import java.util.Collections;
import java.util.List;

public final class SubtitleCues implements Subtitle {

  private final Cue[] cues;
  private final long[] cueTimesUs;

  public SubtitleCues(Cue[] cues, long[] cueTimesUs) {
    this.cues = cues;
    this.cueTimesUs = cueTimesUs;
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    int index = CueSearch.searchLower(cueTimesUs,timeUs,false,false);
    // An index past the last event is turned into -1, meaning there is no later event.
    return index >= cueTimesUs.length ? -1 : index;
  }

  @Override
  public int getEventTimeCount() {
    return cueTimesUs.length;
  }

  @Override
  public long getEventTime(int index) {
    Assertions.checkArgument(index >= 0);
    Assertions.checkArgument(index < cueTimesUs.length);
    return cueTimesUs[index];
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    int index = CueSearch.searchUpper(cueTimesUs, timeUs, true, false);
    // A search result of -1, or a slot holding Cue.EMPTY, yields an empty list instead of a cue.
    if(index != -1 && cues[index] != Cue.EMPTY) {
      return Collections.singletonList(cues[index]);
    }
    return Collections.emptyList();
  }

}
