/*
 * Adapts the callback-style Android MeasurementManager held in manager to calls that take a
 * continuation of type r3.d and return an Object. Each public instance method forwards to a static
 * helper that receives the wrapper explicitly. The status, source and trigger helpers build
 * pending from the continuation, call t() on it, and pass the manager an executor object and a
 * receiver built around pending. They then return what pending.s() yields, so the answer comes
 * back through that receiver. processBatch instead runs a block inside a scope built from the
 * continuation.
 */
package app.measurement;

import M3.q_2;

import android.adservices.measurement.MeasurementManager;
import android.net.Uri;
import android.view.InputEvent;

import com.google.android.gms.internal.measurement.c2_2;

import p3.h;

public abstract class MeasurementWrapper {

    /**
     * Shared by every helper; the subclass supplies it through the constructor, and being final it
     * is never replaced.
     */
    public final MeasurementManager manager;

    public MeasurementWrapper(MeasurementManager mMeasurementManager) {
        this.manager = mMeasurementManager;
    }

    public Object insertWebSource(WebSourceRequest webSourceRequest, r3.d continuation) {
        return MeasurementWrapper.doInsertWebSource(this, webSourceRequest, continuation);
    }

    public Object getApiStatus(r3.d continuation) {
        return MeasurementWrapper.doFetchApiStatus(this, continuation);
    }

    public Object registerSource(Uri uri, InputEvent inputEvent, r3.d continuation) {
        return MeasurementWrapper.doRegisterSource(this, uri, inputEvent, continuation);
    }

    public Object processBatch(BatchRequest batchRequest, r3.d continuation) {
        return MeasurementWrapper.runBatch(this, batchRequest, continuation);
    }

    public Object registerTrigger(Uri uri, r3.d continuation) {
        return MeasurementWrapper.doRegisterTrigger(this, uri, continuation);
    }

    public Object deleteData(DeleteDataRequest deleteDataRequest, r3.d continuation) {
        return MeasurementWrapper.doDeleteData(this, deleteDataRequest, continuation);
    }

    public Object clearList(ClearListRequest clearListRequest, r3.d continuation) {
        return MeasurementWrapper.doClearList(this, clearListRequest, continuation);
    }

    public static Object doClearList(final MeasurementWrapper receiver, final ClearListRequest clearListRequest, r3.d continuation) {
        H3.g pending = new H3.g(1, c2_2.o(continuation));
        pending.t();
        MeasurementManager measurementManager = receiver.manager;
        throw null;
    }

    public static Object doDeleteData(final MeasurementWrapper receiver, final DeleteDataRequest deleteDataRequest, r3.d continuation) {
        H3.g pending = new H3.g(1, c2_2.o(continuation));
        pending.t();
        MeasurementManager measurementManager = receiver.manager;
        throw null;
    }

    public static Object doFetchApiStatus(MeasurementWrapper measurementWrapper, r3.d continuation) {
        H3.g pending = new H3.g(1, c2_2.o(continuation));
        pending.t();
        // getMeasurementApiStatus reports through the receiver, and this helper returns
        // pending.s() unchanged, so the caller gets either the status value or the
        // COROUTINE_SUSPENDED marker.
        measurementWrapper.manager.getMeasurementApiStatus(new m.a_2(1), new H.f_2(pending));
        return pending.s();
    }

    public static Object doInsertWebSource(final MeasurementWrapper receiver, final WebSourceRequest webSourceRequest, r3.d continuation) {
        H3.g pending = new H3.g(1, c2_2.o(continuation));
        pending.t();
        MeasurementManager measurementManager = receiver.manager;
        throw null;
    }

    public static Object doRegisterSource(MeasurementWrapper measurementWrapper, Uri uri, InputEvent inputEvent, r3.d continuation) {
        H3.g pending = new H3.g(1, c2_2.o(continuation));
        pending.t();
        measurementWrapper.manager.registerSource(uri, inputEvent, new m.a_2(1), new H.f_2(pending));
        Object s = pending.s();
        // Registration gives no value worth keeping: if s is the COROUTINE_SUSPENDED marker it is
        // passed on, otherwise h.a is returned in place of whatever the callback produced.
        return s == s3.a_2.COROUTINE_SUSPENDED ? s : h.a;
    }

    public static Object doRegisterTrigger(MeasurementWrapper measurementWrapper, Uri uri, r3.d continuation) {
        H3.g pending = new H3.g(1, c2_2.o(continuation));
        pending.t();
        // Same pattern as doRegisterSource, without an InputEvent argument.
        measurementWrapper.manager.registerTrigger(uri, new m.a_2(1), new H.f_2(pending));
        Object s = pending.s();
        return s == s3.a_2.COROUTINE_SUSPENDED ? s : h.a;
    }

    public static Object runBatch(final MeasurementWrapper measurementWrapper, BatchRequest batchRequest, r3.d continuation) {
        E2.b_2 block = new E2.b_2(measurementWrapper, batchRequest, 3);
        q_2 scope = new q_2(continuation, continuation.getContext());
        // This builds a block from the wrapper and the batch request and runs it in a scope made
        // from the caller's continuation and its context. It makes no direct manager call here.
        Object result = C1.h.t(scope, scope, block);
        // Same mapping as the registration helpers: the marker passes through and any finished
        // result becomes h.a.
        return result == s3.a_2.COROUTINE_SUSPENDED ? result : h.a;
    }
}
