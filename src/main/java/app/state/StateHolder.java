/*
 * An abstract state holder that adds nothing to VideoCsiCallback.
 */
package app.state;

import app.media.VideoCsiCallback;

public abstract class StateHolder extends VideoCsiCallback {}
