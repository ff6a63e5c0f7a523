package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtCompatible;
import com.google.common.annotations.GwtIncompatible;
import com.google.common.util.concurrent.ElementTypesAreNonnullByDefault;
import com.google.common.util.concurrent.ParametricNullness;

import java.util.concurrent.Callable;

@ElementTypesAreNonnullByDefault
@GwtCompatible(emulated = true)
public final class Threads {


    private Threads() {
}

    /**
     * Sets the name of the given thread to {@code name}.
     *
     * @return false if a {@link SecurityException} prevented the renaming
     */
public static boolean setThreadName(String name, Thread target) {
return trySetThreadName(name, target);
    }

    @GwtIncompatible

private static boolean trySetThreadName(String newName, Thread target) {
        try {
target.setName(newName);

            return true;
        } catch (SecurityException e) {

return false;
        }
    }

    /**
     * Creates a {@code Runnable} which renames the {@code Thread} that invokes
     * {@link Runnable#run()} on the given {@code runnable} to name supplied by
     * the {@code nameSupplier}. The renaming is best effort, if we can't rename
     * the thread due to the security settings no error is reported.
     * <p>
     * After {@code runnable} returns the thread's name is restored.
     *
     * @param runnable     the {@code Runnable} object whose {@code run} method will be called
     * @param nameSupplier will be called on every {@code runnable.run} method invocation
     * @return the {@code runnable} wrapped into a {@code Runnable} that will
     * rename the thread

     */
    @GwtIncompatible
    public static Runnable wrapRunnable(
            Runnable runnable, Provider<String> nameSupplier) {
Checks.requireNonNull(nameSupplier);
        Checks.requireNonNull(runnable);

return new Runnable() {
            @Override
public void run() {
                Thread thread = Thread.currentThread();
                String threadName = thread.getName();

                boolean threadNameSet = setThreadName(nameSupplier.get(), thread);
                try {
                    runnable.run();
                } finally {
// Don't restore the name if we haven't change it. In runnable thread name is
// available under Thread.currentThread().getName().
if (threadNameSet) {
setThreadName(threadName, thread);
                    }
                }
            }
        };
    }


    /**
     * Creates a {@code Callable} which renames the {@code Thread} that invokes
     * {@link Callable#call()} on the given {@code callable} to name supplied by
     * the {@code nameSupplier}. The renaming is best effort, if we can't rename
     * the thread due to the security settings no error is reported.
     * <p>
     * After {@code callable} returns the thread's name is restored.
     *
     * @param callable     the {@code Callable} object whose {@code call} method will be called
     * @param nameSupplier will be called on every {@code callable.call} method invocation
     * @return the {@code callable} wrapped into a {@code Callable} that will
     * rename the thread
     */
    @GwtIncompatible
    public static <T> Callable<T> wrapCallable(
            Callable<T> callable, Provider<String> nameSupplier) {
Checks.requireNonNull(nameSupplier);
        Checks.requireNonNull(callable);

        return new Callable<T>() {
            @Override
            @ParametricNullness
public T call() throws Exception {
                Thread thread = Thread.currentThread();
                String threadName = thread.getName();

                boolean threadNameSet = setThreadName(nameSupplier.get(), thread);
                try {
                    return callable.call();
                } finally {
// Don't restore the name if we haven't change it. In runnable thread name is
// available under Thread.currentThread().getName().
if (threadNameSet) {
setThreadName(threadName, thread);
                    }
                }
            }
        };
    }


    /**
     * Creates a {@code Callable} which returns {@code result}.
     *
     * @param result the value the callable returns
     * @return A callable which returns {@code result}.
     */

public static <T> Callable<T> constantCallable(
@ParametricNullness T result) {
return new Callable<T>() {
@Override
@ParametricNullness
            public T call() {

return result;
            }

        };
    }


    /**
     * Creates a {@link FutureCallable} from the provided {@link Callable} that submits it to the
     * provided executor when called. This essentially provides a partial application of {@link
     * TaskExecutor2#submit(Callable)} such the resulting method takes no arguments.
     */
    @Beta
    @GwtIncompatible
    public static <T> FutureCallable<T> asAsyncCallable(
            Callable<T> callable, TaskExecutor2 listeningExecutorService) {
Checks.requireNonNull(callable);
        Checks.requireNonNull(listeningExecutorService);
return new FutureCallable<T>() {
            @Override
public TaskFuture<T> call() throws Exception {
                return listeningExecutorService.submit(callable);
            }
        };
    }
}
