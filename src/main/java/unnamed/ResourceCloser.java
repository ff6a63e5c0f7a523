/*
 * Collects Closeables during a block of work and closes them newest-first, keeping one primary
 * exception and passing the others to a Suppressor. register pushes onto the front of a deque and
 * close pops from the front, which gives last-in first-out order. A caller that catches a failure
 * passes it to a rethrow overload, which records it as the primary before throwing; close then
 * only attaches close failures to it and throws nothing itself. The default Suppressor is chosen
 * once at class load: Throwable.addSuppressed through reflection when that method can be found,
 * otherwise warning-level logging.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.io.ElementTypesAreNonnullByDefault;
import com.google.common.io.ParametricNullness;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.CheckForNull;

/**
 * Registers {@code Closeable}s and closes them in reverse order of registration. Exceptions thrown
 * after the first one are handed to a {@link Suppressor}.
 */
@ElementTypesAreNonnullByDefault
@Beta
@GwtIncompatible
public final class ResourceCloser implements Closeable {
    /**
     * Shared by every instance made through create(); assigned in the static block below.
     */
    private static final ResourceCloser.Suppressor SUPPRESSOR_STRATEGY;

    /**
     * The newest registration sits at the front; the initial capacity of 4 only sizes the backing
     * array.
     */
    private final Deque<Closeable> stack = new ArrayDeque(4);
    /**
     * Primary exception recorded by rethrow; while it is null, close itself must report the first
     * close failure.
     */
    @CheckForNull
    private Throwable thrown;

    @VisibleForTesting
    public interface Suppressor {
        /**
         * Receives the closeable that failed, the primary exception, and the later exception that
         * must not replace the primary.
         */
        void suppress(Closeable closeable, Throwable thrown, Throwable suppressed);
    }

    @VisibleForTesting
    public final ResourceCloser.Suppressor suppressor;

    @VisibleForTesting
    public ResourceCloser(ResourceCloser.Suppressor suppressor) {
        this.suppressor = (ResourceCloser.Suppressor)Preconditions.checkNotNull(suppressor);
    }

    public static ResourceCloser create() {
        return new ResourceCloser(SUPPRESSOR_STRATEGY);
    }

    /**
     * Null is accepted and returned without being registered; the argument is handed back so it
     * can be assigned in the same expression that registers it.
     */
    @ParametricNullness
    @CanIgnoreReturnValue
    public <C extends Closeable> C register(@ParametricNullness C closeable) {
        if (closeable != null) {
            this.stack.addFirst(closeable);
        }

        return closeable;
    }

    /**
     * Every overload records e before trying to rethrow it and has no return statement, so it
     * never completes normally; the RuntimeException return type only lets callers write throw
     * closer.rethrow(e) to satisfy the compiler. Anything the propagate calls do not throw is
     * wrapped in a RuntimeException.
     */
    public RuntimeException rethrow(Throwable e) throws IOException {
        Preconditions.checkNotNull(e);
        this.thrown = e;
        Throwables.propagateIfPossible(e, IOException.class);
        throw new RuntimeException(e);
    }

    public <X extends Exception> RuntimeException rethrow(Throwable e, Class<X> declaredType) throws IOException, X {
        Preconditions.checkNotNull(e);
        this.thrown = e;
        Throwables.propagateIfPossible(e, IOException.class);
        Throwables.propagateIfPossible(e, declaredType);
        throw new RuntimeException(e);
    }

    public <X1 extends Exception, X2 extends Exception> RuntimeException rethrow(Throwable e, Class<X1> declaredType1, Class<X2> declaredType2) throws IOException, X1, X2 {
        Preconditions.checkNotNull(e);
        this.thrown = e;
        Throwables.propagateIfPossible(e, IOException.class);
        Throwables.propagateIfPossible(e, declaredType1, declaredType2);
        throw new RuntimeException(e);
    }

    @Override
    public void close() throws IOException {
        // Starting from the recorded primary makes later close failures attach to it instead of
        // replacing it. Example: register A then B with no primary; B fails with X, then A fails
        // with Y, so X becomes the primary, Y goes to the suppressor with X, and X is rethrown.
        Throwable throwable = this.thrown;

        // Each closeable is removed before its close is tried, so a failing one is never closed
        // twice and a second close call finds the deque empty.
        while(!this.stack.isEmpty()) {
            Closeable closeable = (Closeable)this.stack.removeFirst();

            try {
                closeable.close();
            } catch (Throwable e) {
                if (throwable == null) {
                    throwable = e;
                } else {
                    this.suppressor.suppress(closeable, throwable, e);
                }
            }
        }

        // When rethrow recorded a primary, close throws nothing, because rethrow has already
        // thrown that exception. Otherwise the first close failure is propagated as an IOException
        // where possible, and if the propagate call returns, the failure is wrapped in an
        // AssertionError.
        if (this.thrown == null && throwable != null) {
            Throwables.propagateIfPossible(throwable, IOException.class);
            throw new AssertionError(throwable);
        }
    }

    static {
        // tryCreate yields null when Throwable.addSuppressed cannot be looked up, and the logging
        // strategy is used in that case.
        ResourceCloser.Suppressor strategy = ReflectionSuppressor.tryCreate();
        SUPPRESSOR_STRATEGY = (ResourceCloser.Suppressor)(strategy == null ? LoggingSuppressor.INSTANCE : strategy);
    }

    @VisibleForTesting
    public static final class ReflectionSuppressor implements ResourceCloser.Suppressor {
        @CheckForNull
        public static ResourceCloser.ReflectionSuppressor tryCreate() {
            Method addSuppressed;
            try {
                addSuppressed = Throwable.class.getMethod("addSuppressed", Throwable.class);
            } catch (Throwable e) {
                return null;
            }

            return new ResourceCloser.ReflectionSuppressor(addSuppressed);
        }

        private final Method addSuppressedMethod;

        private ReflectionSuppressor(Method addSuppressedMethod) {
            this.addSuppressedMethod = addSuppressedMethod;
        }

        @Override
        public void suppress(Closeable closeable, Throwable thrown, Throwable suppressed) {
            // Throwable.addSuppressed rejects a throwable suppressing itself, so identical
            // arguments are skipped instead of attempted.
            if (thrown != suppressed) {
                try {
                    this.addSuppressedMethod.invoke(thrown, suppressed);
                } catch (Throwable e) {
                    // If the reflective call fails, the suppressed exception is logged instead, so
                    // it still gets reported.
                    ResourceCloser.LoggingSuppressor.INSTANCE.suppress(closeable, thrown, suppressed);
                }

            }
        }
    }

    @VisibleForTesting
    public static final class LoggingSuppressor implements ResourceCloser.Suppressor {
        public static final ResourceCloser.LoggingSuppressor INSTANCE = new ResourceCloser.LoggingSuppressor();

        @Override
        public void suppress(Closeable closeable, Throwable thrown, Throwable suppressed) {
            Logger logger = LoggerHolder.logger;
            Level warning = Level.WARNING;
            String closeableText = String.valueOf(closeable);
            // The 42 reserved chars match the length of the fixed message prefix, and
            // String.valueOf prints a null closeable as "null". Only the suppressed exception is
            // attached to the record; the primary is not logged.
            logger.log(warning, (new StringBuilder(42 + closeableText.length())).append("Suppressing exception thrown when closing ").append(closeableText).toString(), suppressed);
        }
    }
}
