package id3;

import metadata.Id3Tag;

/** A user-defined text frame: like a text frame, with the owner that wrote it. */
public final class UserTextFrame extends Id3Tag.Id3Frame {
  public final String owner;
  public final String description;
  public final String text;

  public UserTextFrame(String owner, String description, String text) {
    this.owner = owner;
    this.description = description;
    this.text = text;
  }
}
