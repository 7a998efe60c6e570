package id3;

import metadata.Id3Tag;

/** A text frame: a description and its text. */
public final class TextFrame extends Id3Tag.Id3Frame {
  public final String description;
  public final String text;

  public TextFrame(String description, String text) {
    this.description = description;
    this.text = text;
  }
}
