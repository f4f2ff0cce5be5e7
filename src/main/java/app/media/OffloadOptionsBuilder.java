/*
 * Collects three offload flags, either copied from an OffloadSupport or set on the public fields,
 * and passes the builder itself to the iF constructor in build. build rejects any state where a
 * secondary flag is true while primaryOffload is false.
 */
package app.media;

import com.google.android.gms.internal.ads.iF;

import offload.OffloadSupport;

/** Builds {@link iF} instances. */
public final class OffloadOptionsBuilder {

  public boolean primaryOffload;
  public boolean secondaryOffload;
  public boolean secondaryOffloadExtra;

  public OffloadOptionsBuilder(OffloadSupport options) {
    primaryOffload = options.formatSupported;
    secondaryOffload = options.secondaryOffload;
    secondaryOffloadExtra = options.secondaryOffloadExtra;
  }

  public iF build() {
    // For example, primary false with secondaryOffloadExtra true throws, while all three false
    // passes.
    if (!primaryOffload && (secondaryOffload || secondaryOffloadExtra)) {
      throw new IllegalStateException(
          "Secondary offload attribute fields are true but primary isFormatSupported is false");
    }

    return new iF(this);
  }

  /**
   * Leaves all three flags false, a combination build accepts.
   */
  public OffloadOptionsBuilder() {}
}
