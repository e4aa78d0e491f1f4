/*
 * Logs errors from two SMS calls, checkSmsStatus and sendSms, for an SmsViewModel, acting as a
 * three-argument coroutine lambda that receives a collector, a Throwable and a continuation. The
 * branch field says which call the error belongs to: 0 only logs, and any other value logs and
 * then passes the error to viewModel.apiCalls.handleError. invoke makes a fresh instance that
 * carries the error and runs invokeSuspend synchronously, returning Unit.
 */
package app.viewmodel.tasks;

import android.app.Activity;

import com.melnerio.retrofit.ApiCallsRef;
import com.melnerio.ui.viewmodels.SmsViewModel;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import logging.AppLogger;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function3;

public final class SmsErrorHandlerCoroutine extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // 0 handles checkSmsStatus errors, any other value handles sendSms errors.
    public final int branch;
    public final SmsViewModel viewModel;
    public final Activity activity;
    /**
     * invoke sets this on the new copy just before invokeSuspend runs; it is null if a null
     * throwable was passed in.
     */
    public Throwable error;

    public SmsErrorHandlerCoroutine(SmsViewModel viewModel, Activity activity, Continuation continuation, int branch) {
        // Arity 3 matches invoke(collector, throwable, continuation).
        super(3, continuation);
        this.branch = branch;
        this.viewModel = viewModel;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object collector, Object throwable, Object completion) {
        // The collector argument is never read; only the throwable and the continuation are used.
        int currentBranch = this.branch;
        Throwable t = (Throwable) throwable;
        Continuation continuation = (Continuation) completion;
        switch (currentBranch) {
            case 0: {
                SmsErrorHandlerCoroutine coroutine = new SmsErrorHandlerCoroutine(viewModel, activity, continuation, 0);
                coroutine.error = t;
                Unit result = Unit.INSTANCE;
                coroutine.invokeSuspend(result);
                return result;
            }
            default: {
                // Any nonzero branch, for example 5, gives a copy with branch 1, which still takes
                // the default path in invokeSuspend.
                SmsErrorHandlerCoroutine coroutine = new SmsErrorHandlerCoroutine(viewModel, activity, continuation, 1);
                coroutine.error = t;
                Unit result = Unit.INSTANCE;
                coroutine.invokeSuspend(result);
                return result;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int currentBranch = this.branch;
        switch (currentBranch) {
            case 0: {
                ResultKt.throwOnFailure(result);
                Throwable err = this.error;
                StringBuilder sb = new StringBuilder();
                sb.append("OnError called for method checkSmsStatus,with error ");
                // StringBuilder.append(Object) uses the error's toString, which usually gives the
                // exception class and its message, and appends the text null when the error is
                // null.
                sb.append(err);
                sb.append(".message");
                String message = sb.toString();
                AppLogger logger = viewModel.logger;
                // getClass() throws NullPointerException if viewModel.logger is null, even though
                // logError is static and called through the class.
                logger.getClass();
                AppLogger.logError(this.activity, ApiCallsRef.class, message);
                return Unit.INSTANCE;
            }
            default: {
                ResultKt.throwOnFailure(result);
                Throwable err = this.error;
                StringBuilder sb = new StringBuilder();
                sb.append("OnError called for method sendSms,with error ");
                sb.append(err);
                sb.append(".message");
                String message = sb.toString();
                AppLogger logger = viewModel.logger;
                logger.getClass();
                AppLogger.logError(this.activity, ApiCallsRef.class, message);
                // Runs only after logging, so an exception thrown by logError skips this call.
                viewModel.apiCalls.handleError("sendSms", err);
                return Unit.INSTANCE;
            }
        }
    }
}
