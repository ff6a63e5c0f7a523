/*
 * Builds, caches and starts two Volley request queues, and provides the executors they use.
 * getDefaultRequestQueue creates its queue once; when SdkInitializer reports the SSL option
 * enabled, that queue's stack opens matching connections with a custom socket factory whose
 * certificate checks forward to the platform's default X509 trust manager. getThreadedRequestQueue
 * creates a queue with a fixed number of network threads whose responses are delivered through
 * SERIAL_EXECUTOR. SERIAL_EXECUTOR passes its tasks one at a time into THREAD_POOL_EXECUTOR, so
 * delivered callbacks run on pool threads in the order they were submitted. Both getters are
 * synchronized on the class, so each cached queue field is assigned at most once.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpQueues {

    private static RequestQueue defaultQueue;
    private static RequestQueue threadedQueue;
    /**
     * Pool sizes scale with the processor count; for example, 4 processors give 5 core threads and
     * 9 maximum threads.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = (CPU_COUNT * 2) + 1;
    /**
     * First number appended to pool thread names, so the threads are numbered 1, 2, 3 and so on.
     */
    private static final int INITIAL_VALUE = 1;
    /**
     * Gives each new pool thread a name made of a fixed prefix and the next counter value; the
     * AtomicInteger keeps the numbers unique when threads are created concurrently.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {

        private final AtomicInteger threadCount = new AtomicInteger(INITIAL_VALUE);

        @Override
        public Thread newThread(Runnable r) {
            long start = System.currentTimeMillis();
            try {
                Thread result;

                result = new Thread(r, StringDecoder.decode("") + threadCount.getAndIncrement());
                return result;
            } finally {
                long cost = System.currentTimeMillis() - start;
                if (cost > 1733816523901L) {
                    System.out.println(cost + "");
                }
            }
        }
    };
    /**
     * The queue holds at most 128 tasks. ThreadPoolExecutor starts threads beyond the core size
     * only once this queue is full. Past the maximum thread count plus 128 queued tasks, the
     * default abort policy throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>(128);
    private final static Executor THREAD_POOL_EXECUTOR;
    public final static Executor SERIAL_EXECUTOR = new SerialExecutor();
    /**
     * Network thread count for the threaded queue; it is read only when that queue is first
     * created.
     */
    private static int queueThreadCount = 3;

    static {
        // Threads above the core size end after one second idle; core threads stay alive.
        THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                1,
                TimeUnit.SECONDS,
                WORK_QUEUE,
                THREAD_FACTORY);
    }

    /**
     * Shared pool that SerialExecutor.scheduleNext hands each serialized task to.
     */
    public static Executor getExecutor() {
        long start = System.currentTimeMillis();
        try {
            return THREAD_POOL_EXECUTOR;
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816523903L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * All members are static, so no instances are made.
     */
    private HttpQueues() {
    }

    /**
     * Passing a null KeyStore makes the factory use the system's default trust store. The method
     * returns the first X509TrustManager found. It throws IllegalStateException if the factory
     * fails or yields none.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException ex) {
            throw new IllegalStateException(ex);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Returns a one-element array whose manager forwards every client check, server check and
     * accepted-issuer query to the platform manager. A chain that the platform rejects therefore
     * still raises CertificateException.
     */
    private static TrustManager[] createTrustManagers() {
        long start = System.currentTimeMillis();
        try {
            // Fetched once per call and captured by the anonymous manager, so all three methods
            // use the same platform instance.
            final X509TrustManager platformTrustManager = defaultTrustManager();
            return (new TrustManager[]{new X509TrustManager() {

                @Override
                @SuppressLint({"TrustAllX509TrustManager"})
                public void checkClientTrusted(X509Certificate[] x509cer, String authType) throws CertificateException {
                    long start = System.currentTimeMillis();
                    try {
                        platformTrustManager.checkClientTrusted(x509cer, authType);
                    } finally {
                        long cost = System.currentTimeMillis() - start;
                        if (cost > 1733816523901L) {
                            System.out.println(cost + "");
                        }
                    }
                }

                @Override
                @SuppressLint({"TrustAllX509TrustManager"})
                public void checkServerTrusted(X509Certificate[] x509cer, String authType) throws CertificateException {
                    long start = System.currentTimeMillis();
                    try {
                        platformTrustManager.checkServerTrusted(x509cer, authType);
                    } finally {
                        long cost = System.currentTimeMillis() - start;
                        if (cost > 1733816523901L) {
                            System.out.println(cost + "");
                        }
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    long start = System.currentTimeMillis();
                    try {
                        return platformTrustManager.getAcceptedIssuers();
                    } finally {
                        long cost = System.currentTimeMillis() - start;
                        if (cost > 1733816523901L) {
                            System.out.println(cost + "");
                        }
                    }
                }
            }});
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816523902L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * The context is used only on the first call, to find the cache directory; later calls return
     * the same queue and ignore their argument.
     */
    public static synchronized RequestQueue getDefaultRequestQueue(Context context) {
        long start = System.currentTimeMillis();
        try {
            if (null == defaultQueue) {
                defaultQueue = createRequestQueue(context);
            }

            return defaultQueue;
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816523902L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Chooses the HTTP stack, wraps it in a BasicNetwork with a disk cache under the app cache
     * directory, then starts the queue before returning it.
     */
    private static RequestQueue createRequestQueue(Context context) {
        long start = System.currentTimeMillis();
        try {
            HurlStack stack;
            if (SdkInitializer.isSslBypassEnabled()) {
                if (Logger4.isLogEnabled()) {
                    Log.w(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                // Built once and captured by the overriding createConnection, so every matching
                // connection shares one SSL context.
                final SSLSocketFactory sslSocketFactory = createSslSocketFactory();
                stack = new HurlStack(null, sslSocketFactory) {
                    @Override
                    public HttpURLConnection createConnection(URL url) throws IOException {
                        long start = System.currentTimeMillis();
                        try {
                            if (StringDecoder.decode("").equals(url.getProtocol())) {
                                HttpsURLConnection result = (HttpsURLConnection) url.openConnection();

                                result.setSSLSocketFactory(sslSocketFactory);
                                return result;
                            }

                            return (HttpURLConnection) url.openConnection();
                        } finally {
                            long cost = System.currentTimeMillis() - start;
                            if (cost > 1733816523901L) {
                                System.out.println(cost + "");
                            }
                        }
                    }
                };
            } else {
                stack = new HurlStack();
                if (Logger4.isLogEnabled()) {
                    Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
            BasicNetwork network = new BasicNetwork(stack);
            File cacheFile = new File(context.getCacheDir(), StringDecoder.decode(""));
            // The network thread count is clamped to 4 to 6. With 1 processor, MAX_POOL_SIZE is 3,
            // max(3, 4) is 4 and min(6, 4) is 4. With 2 processors it gives 5, and with 4
            // processors max(9, 4) is 9, capped to 6.
            RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheFile), network,
                    Math.min(6, Math.max(MAX_POOL_SIZE, 4)));
            // start launches the cache and network dispatcher threads; requests added before this
            // only wait in the queue.
            requestQueue.start();
            return requestQueue;
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816523902L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Same lazy pattern as getDefaultRequestQueue; the thread count is taken from queueThreadCount
     * when the queue is first built.
     */
    public static synchronized RequestQueue getThreadedRequestQueue(final Context context) {
        long start = System.currentTimeMillis();
        try {
            if (null == threadedQueue) {
                threadedQueue = createThreadedRequestQueue(context, queueThreadCount);
            }
            return threadedQueue;
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816523902L) {
                System.out.println(cost + "");
            }
        }
    }

    // Deletes the marker file if it exists, otherwise creates it, off the calling thread.
    private static void touchMarkerFile(final File dir) {
        long start = System.currentTimeMillis();
        try {
            ThreadHelper.runAsync(() -> {
                long start1 = System.currentTimeMillis();
                try {
                    File markerFile = new File(dir, StringDecoder.decode(""));
                    // Each run flips the file's existence, so two runs leave the directory as it
                    // was.
                    if (markerFile.exists()) {
                        markerFile.delete();
                        return;
                    }
                    try {
                        markerFile.createNewFile();
                    } catch (IOException ex) {
                        // On failure the stack trace is printed and the marker simply stays
                        // absent.
                        ex.printStackTrace();
                    }
                } finally {
                    long cost1 = System.currentTimeMillis() - start1;
                    if (cost1 > 1733816523903L) {
                        System.out.println(cost1 + "");
                    }
                }
            });
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816523902L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Builds a new, started queue on every call with no caching, so callers other than
     * getThreadedRequestQueue get a separate queue. It always uses a plain HurlStack, whatever the
     * SSL setting. Responses and errors are posted through SERIAL_EXECUTOR rather than Volley's
     * default delivery.
     */
    public static RequestQueue createThreadedRequestQueue(Context context, int threadCount) {
        long start = System.currentTimeMillis();
        try {
            File cacheFile = new File(context.getCacheDir(), StringDecoder.decode(""));
            final HurlStack stack = new HurlStack();
            // The cast selects BasicNetwork's BaseHttpStack constructor explicitly.
            BasicNetwork network = new BasicNetwork((BaseHttpStack) stack);
            RequestQueue requestQueue = new RequestQueue(new DiskBasedCache(cacheFile), network, threadCount,
                    new ExecutorDelivery(SERIAL_EXECUTOR));
            requestQueue.start();
            return requestQueue;
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816523902L) {
                System.out.println(cost + "");
            }
        }
    }

    /**
     * Creates an SSL context with no key managers, so no client certificate is offered. The
     * context uses the forwarding trust managers and a fresh SecureRandom. Any failure is rethrown
     * as RuntimeException. Because that happens before defaultQueue is assigned, a later
     * getDefaultRequestQueue call tries again.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        long start = System.currentTimeMillis();
        try {
            TrustManager[] byPassTrustManagers;
            byPassTrustManagers = createTrustManagers();

            SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode(""));
            sslContext.init(null, byPassTrustManagers, new SecureRandom());
            SSLSocketFactory result = sslContext.getSocketFactory();
            return result;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        } finally {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1733816523902L) {
                System.out.println(cost + "");
            }
        }
    }

    // Runs submitted tasks one after another on the shared thread pool.
    public static class SerialExecutor implements Executor {

        /**
         * Wrapped tasks waiting their turn; active is the one currently handed to the pool, or
         * null when the chain is idle. Both are used inside this executor's synchronized methods.
         */
        public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
        public Runnable active;

        private SerialExecutor() {
        }

        /**
         * Wraps the command so that, once it returns or throws, scheduleNext hands the following
         * task to the pool. The chain is started only when nothing is active. For example, A is
         * submitted while idle and goes straight to the pool. B, submitted while A runs, waits in
         * tasks until A's wrapper calls scheduleNext.
         */
        @Override
        public synchronized void execute(final Runnable command) {
            long start = System.currentTimeMillis();
            try {
                tasks.offer(new Runnable() {
                    @Override
                    public void run() {
                        long start1 = System.currentTimeMillis();
                        try {
                            command.run();
                        } finally {
                            // In finally, so a command that throws still passes control to the
                            // next queued task instead of stalling the chain.
                            scheduleNext();
                            long cost1 = System.currentTimeMillis() - start1;
                            if (cost1 > 1733816523902L) {
                                System.out.println(cost1 + "");
                            }
                        }
                    }
                });
                if (active == null) {
                    scheduleNext();
                }
            } finally {
                long cost = System.currentTimeMillis() - start;
                if (cost > 1733816523902L) {
                    System.out.println(cost + "");
                }
            }
        }

        public synchronized void scheduleNext() {
            long start = System.currentTimeMillis();
            try {
                // When tasks is empty this sets active back to null, which lets the next execute
                // restart the chain.
                if ((active = tasks.poll()) != null) {
                    getExecutor().execute(active);
                }
            } finally {
                long cost = System.currentTimeMillis() - start;
                if (cost > 1733816523902L) {
                    System.out.println(cost + "");
                }
            }
        }
    }
}
