package app.audio;

import com.britetro.reviptv.CaspFlix.VmppStringDecryptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import metadata.Id3Tag;
import id3.TextFrame;
import id3.UserTextFrame;

/**
 * Содержит информацию о тихих сэмплах в начале аудио и отброшенных сэмплах 
 * в конце. При отсутствии такой информации соотвествующие поля устанавливаются 
 * в значение -1.
 * @see Id3Tag
 */
public final class GaplessInfo {
  /** Используется при разборе значений тега iTunSMPB */
  private static final Pattern GAPLESS_PATTERN = Pattern.compile("^ [0-9a-fA-F]{8} ([0-9a-fA-F]{8}) ([0-9a-fA-F]{8})");
  
  /** Количество тихих сэмплов в начале аудио */
  public int delay = -1;
  /** Количество отброшенных сэмплов в конце аудио */
  public int padding = -1;

  /**
   * Reads the second and third hex fields of an iTunSMPB value as delay and padding; the first
   * field is skipped. The line must start with a space. For " 00000000 00000210 00000A6C" this
   * gives delay 528 and padding 2668.
   */
  private boolean parseItunSmpb(String line) {
    boolean result = false;
    Matcher matcher = GAPLESS_PATTERN.matcher(line);
    if (matcher.find()) {
      try {
        // Eight hex digits above 7FFFFFFF overflow int and throw, so the value is rejected and the
        // fields stay unchanged.
        int delay = Integer.parseInt(matcher.group(1), 16);
        int padding = Integer.parseInt(matcher.group(2), 16);
        // When both values are zero the fields stay at -1. A zero delay with positive padding is
        // still stored.
        if ((delay > 0) || (padding > 0)) {
          this.delay = delay;
          this.padding = padding;
          result = true;
        }
      } catch (NumberFormatException ex) {
        // Не удалось проанализировать
      }
    }
    return result;
  }


  /**
   * Both fields are always set together, so either both are -1 or neither is.
   */
  public boolean hasGaplessInfo() {
    return ((delay != -1) && (padding != -1));
  }


  /**
   * Stops at the first frame that parses. Later iTunSMPB frames are ignored.
   */
  public boolean readFromTags(Id3Tag tags) {
    for (int i=0; i<tags.length(); i++) {
      Id3Tag.Id3Frame frame = tags.get(i);
      if (frame instanceof TextFrame) {
        TextFrame textFrame = (TextFrame) frame;
        if ("iTunSMPB".equals(textFrame.description) && parseItunSmpb(textFrame.text))
          return true;
      } else if (frame instanceof UserTextFrame) {
        UserTextFrame textFrame = (UserTextFrame) frame;
        // A user text frame counts only when its owner equals the string from sckitDecrypt35().
        if (VmppStringDecryptor.sckitDecrypt35().equals(textFrame.owner)) {
          if ("iTunSMPB".equals(textFrame.description) && parseItunSmpb(textFrame.text))
            return true;
        }
      }
    }
    return false;
  }


  /**
   * For 0x210A6C this gives delay 0x210 = 528 and padding 0xA6C = 2668. When both are zero or less
   * it returns false and leaves the fields unchanged.
   */
  public boolean setFromPacked(int packed) {
    // Старшие биты содержат delay, младшие 12 бит — padding
    int delay = packed >> 12;
    int padding = (packed & 4095);
    if ((delay <= 0) && (padding <= 0)) {
      return false;
    }
    this.delay = delay;
    this.padding = padding;
    return true;
  }

}
