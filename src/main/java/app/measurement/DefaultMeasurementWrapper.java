/*
 * Concrete MeasurementWrapper that adds nothing and passes the given MeasurementManager to its
 * superclass.
 */
package app.measurement;

import android.adservices.measurement.MeasurementManager;

public final class DefaultMeasurementWrapper extends MeasurementWrapper {

    public DefaultMeasurementWrapper(MeasurementManager mMeasurementManager) {
        super(mMeasurementManager);
    }
}
