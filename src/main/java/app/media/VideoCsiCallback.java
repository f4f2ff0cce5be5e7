/*
 * Abstract callback whose subclasses must implement onEvent, handleCsi, reset and release, while
 * the start, stop and pause hooks default to doing nothing. It also exposes the
 * additional_video_csi feature, which is the only entry of ADDITIONAL_VIDEO_CSI_KEYS.
 */
package app.media;

import features.NamedFeature;

public abstract class VideoCsiCallback {

    public static final NamedFeature ADDITIONAL_VIDEO_CSI =
            new NamedFeature("additional_video_csi");

    public static final NamedFeature[] ADDITIONAL_VIDEO_CSI_KEYS =
            new NamedFeature[]{ADDITIONAL_VIDEO_CSI};

    public abstract void onEvent(Object eventInfo);

    public abstract void handleCsi(CsiInfo callInfo);

    public abstract void reset();

    public abstract void release();

    public void onStart() {}

    public void onStop() {}

    public void onPause() {}
}
