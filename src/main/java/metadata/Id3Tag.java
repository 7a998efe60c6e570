package metadata;

import java.util.Arrays;
import java.util.List;

/** The frames of one ID3 tag, in their order in the tag. */
public final class Id3Tag {
  private final List<Id3Frame> frames;

  public Id3Tag(Id3Frame... frames) {
    this.frames = Arrays.asList(frames);
  }

  public int length() {
    return frames.size();
  }

  public Id3Frame get(int index) {
    return frames.get(index);
  }

  /** One frame of a tag. */
  public abstract static class Id3Frame {
  }
}
