/*
 * Leaves pause, start and stop handling of VideoCsiCallback to concrete subclasses.
 */
package ads2;

import app.media.VideoCsiCallback;

public abstract class BaseAdListener extends VideoCsiCallback {

    @Override
    public abstract void onPause();

    @Override
    public abstract void onStart();

    @Override
    public abstract void onStop();
}
