/*
 * Presents a PNG file as a single image sample: sniffing, init, read and seek all go straight to
 * one SingleSampleExtractor built with a two-byte signature prefix and the image/png MIME type,
 * and this class adds no state beyond that delegate.
 */
package image.png;

import app.media.codec.Extractor;
import app.media.codec.ExtractorInput;
import app.media.codec.ExtractorOutput;
import app.media.codec.PositionHolder;
import app.media.codec.SingleSampleExtractor;
import collect.RegularImmutableList;

import java.util.List;

/**
 * Extracts a PNG image as a single sample.
 */
public final class PngExtractor implements Extractor {

  // 35152 is 0x8950, the first two bytes of the PNG file signature.
  public final SingleSampleExtractor extractor = new SingleSampleExtractor(35152, 2, "image/png");

  @Override
  public Extractor getUnderlyingImplementation() {
    // No wrapped implementation sits underneath, so the extractor reports itself.
    return this;
  }

  @Override
  public void init(ExtractorOutput output) {
    extractor.init(output);
  }

  @Override
  public boolean sniff(ExtractorInput input) {
    return extractor.sniff(input);
  }

  @Override
  public List getSniffFailureDetails() {
    // Sniff failures carry no extra detail, so an empty immutable list is returned.
    return RegularImmutableList.EMPTY;
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition) {
    return extractor.read(input, seekPosition);
  }

  @Override
  public void release() {
    // Do nothing.
  }

  @Override
  public void seek(long position, long timeUs) {
    extractor.seek(position, timeUs);
  }
}
