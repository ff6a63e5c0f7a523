/*
 * Runs one ad-position bidding request and turns its outcome into a presenter load or the end of
 * loading. isReady copies the log prefix and checks whether the context is blocked. schedule then
 * calls reset, which lets only the first call through: it reads the best eCPM per source from the
 * loader chain, reports the winner, posts a timeout on the context handler and sends the config
 * request with this object as callback. onConfigReceived, onLoadFailed or the timeout then decides
 * the result, and stop either loads the presenter or finishes the context. The fields
 * delayElapsed, bidFinished and requestStartTime are shared between these callbacks.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implementation of the {@link TaskController} interface, manages ad request
 * lifecycle including timeout handling and bidding.
 */
public class AdRequestController implements TaskController, PositionConfigCallback {

    /**
     * 默认延迟时间为5秒。
     */
    public static final int REFRESH_DELAY_MS = 5000;

    /**
     * 广告请求上下文。
     */
    private final AdQueueManager adContext;

    /**
     * 日志前缀。
     */
    private String logPrefix;
    /**
     * 日志标签。
     */
    private final String logTag;


    /**
     * 广告拦截请求。
     */
    private final AdLoadController bidRequest;
    /**
     * 标记是否正在请求广告。
     */
    private final AtomicBoolean requesting;
    /**
     * 表示请求延迟是否已经结束。
     */
    private volatile boolean delayElapsed;
    /**
     * 用于延迟执行特定任务的可运行对象。
     */
    private final Runnable delayedTask;

    /**
     * 标记竞价是否完成。
     */
    private volatile boolean bidFinished;

    /**
     * 广告请求的开始时间。
     */
    private long requestStartTime;

    /**
     * 构造一个广告请求控制器实例。Constructs an ad request controller instance.
     *
     * @param contextReference 广告请求上下文。The ad request context.
     */
    public AdRequestController(final AdQueueManager contextReference) {
        // bidRequest is the context's statsReporter, the same object that reset wraps in a
        // ConfigFacade and that sendBidRequest reads the session id and load count from.
        this.adContext = contextReference;
        this.logTag = contextReference.logTag;
        this.bidRequest = contextReference.statsReporter;
        this.requesting = new AtomicBoolean(false);
        this.delayElapsed = false;
        // One Runnable instance is kept so that removeCallbacks can cancel exactly the task that
        // reset posted.
        this.delayedTask = () -> onDelayTimeout();
    }

    /**
     * 处理延时超时事件。
     */
    private void onDelayTimeout() {
        final long code = System.currentTimeMillis();
        // onLoadFailed runs before delayElapsed is set, so the timeout still passes its check
        // there and can report the failure event and call stop; setting the flag first would skip
        // both.
        onLoadFailed(500, StringDecoder.decode(""));
        // Once this is true, a later onConfigReceived only logs and returns, and a later
        // onLoadFailed logs without reporting or stopping.
        delayElapsed = true;
        final long elapsed = System.currentTimeMillis() - code;
        if (elapsed > 1733816519712L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 将映射对象转换为JSON字符串格式。
     *
     * @param map 要转换的映射对象。
     * @return JSON字符串表示，若映射为空或日志记录功能不可用则为空字符串。
     */
    private String mapToJson(final Map<?, ?> map) {
        final long code = System.currentTimeMillis();
        // The map is serialized only when it is non-null and Logger4 is enabled; otherwise the
        // result is an empty string, so callers can concatenate it without a null check.
        if (map != null && Logger4.isEnabled()) {
            final var json = JSON.toJSONString(map);
            final long elapsed = System.currentTimeMillis() - code;
            if (elapsed > 1733816519712L) {
                System.out.println(elapsed + "");
            }

            return json;
        } else {
            final long elapsed = System.currentTimeMillis() - code;
            if (elapsed > 1733816519712L) {
                System.out.println(elapsed + "");
            }

            return "";
        }
    }

    /**
     * 检查竞价是否已完成。
     *
     * @return 如果竞价已完成则返回true，否则返回false。
     */
    private boolean isBidFinished() {
        long code = System.currentTimeMillis();
        final boolean finished = bidFinished;
        final long elapsed = System.currentTimeMillis() - code;
        if (elapsed > 1733816519711L) {
            System.out.println(elapsed + "");
        }

        return finished;
    }

    /**
     * 上报竞价结果，通知相关竞价请求最终胜利者及其价格信息。
     *
     * @param winnerPrice  获胜出价
     * @param winnerSource 获胜者标识
     * @param positionId   广告位标识
     */
    private void reportWinner(final double winnerPrice, final String winnerSource, final String positionId) {
        final long code = System.currentTimeMillis();
        // The winner's price, source and position id are passed on through a ConfigFacade built
        // over bidRequest.
        final AdLoadController.ConfigFacade builder = new AdLoadController.ConfigFacade(bidRequest);
        builder.updatePrice(winnerPrice, winnerSource, positionId);
        final long elapsed = System.currentTimeMillis() - code;
        if (elapsed > 1733816519712L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 收集各广告来源的最高出价，并上报出价最高者。
     *
     * @return 返回一个映射，其中键是广告提供方名称，值是广告的价格。
     */

    private Map<String, Double> collectBidPrices() {
        final long code = System.currentTimeMillis();
        final Map<String, Double> map = new HashMap<>();
        // The loaders form a singly linked chain that starts at headLoader and is walked with
        // getNextLoader until it reaches null.
        AdLoader loader = adContext.headLoader;
        String bestSource = StringDecoder.decode("");
        // bestPrice starts at 0, so a source only becomes the winner if its price is strictly
        // positive; if no price is, reportWinner gets 0.0 and the initial source string.
        double bestPrice = 0.0D;

        // The outer loop runs once, because the inner loop drains the chain and the body then
        // returns.
        while(true) {
            while(loader != null) {
                // Only loaders that have loaded or failed contribute; loaders that are still
                // pending are left out of both the map and the winner.
                if (loader.hasLoaded() || loader.hasFailed()) {
                    final String source = loader.getSource().getName();
                    final double price;
                    // A finished loader with no usable price is recorded as -1.
                    if (loader.isSucceed() || loader.priceReady) {
                        price = loader.getEcpm();
                    } else {
                        price = -1.0D;
                    }

                    double previousPrice;
                    // Each source keeps its highest price. For example, loaders of one source at
                    // 1.5, 2.0 and -1 leave 2.0 in the map, and a stored null counts as -1.
                    if (!map.containsKey(source)) {
                        map.put(source, price);
                    } else {
                        final Double stored = map.get(source);
                        if (stored != null) {
                            previousPrice = stored;
                        } else {
                            previousPrice = -1.0D;
                        }

                        if (price > previousPrice) {
                            map.put(source, price);
                        }
                    }

                    // The comparison is strict, so on a tie the source met first in the chain
                    // stays the winner.
                    if (price > bestPrice) {
                        bestPrice = price;
                        bestSource = source;
                    }
                }
                loader = loader.getNextLoader();
            }

            reportWinner(bestPrice, bestSource, adContext.positionId);
            final long elapsed = System.currentTimeMillis() - code;
            if (elapsed > 1733816519712L) {
                System.out.println(elapsed + "");
            }

            return map;
        }
    }

    /**
     * 将广告上下文标记为已结束。
     */
    private void markLoading() {
        final long code = System.currentTimeMillis();
        // Marks the context both exhausted and load-completed; isReady and stop call this.
        adContext.exhausted = true;
        adContext.loadCompleted = true;
        final long elapsed = System.currentTimeMillis() - code;
        if (elapsed > 1733816519711L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 超时处理逻辑。
     */
    private void onTimeout() {
        final long code = System.currentTimeMillis();
        // onTimeout runs through the Runnable from getTask. Its reset call does nothing if a
        // request was already started, because requesting is then already true.
        adContext.timedOut = true;
        String message = logPrefix;
        message += StringDecoder.decode("");
        Logger4.warn(logTag, message);
        reset();
        final long elapsed = System.currentTimeMillis() - code;
        if (elapsed > 1733816519712L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * 处理广告加载失败情况。
     *
     * @param errorCode    失败代码。
     * @param errorMessage 失败状态描述。
     */
    @Override
    public void onLoadFailed(final int errorCode, final String errorMessage) {
        final long code = System.currentTimeMillis();
        String message = logPrefix;
        message += StringDecoder.decode("");
        message += errorCode;
        message += StringDecoder.decode("");
        message += errorMessage;
        Logger4.info(logTag, message);
        // Cancels the pending timeout so it cannot fire after a result has arrived.
        adContext.delayedTask.removeCallbacks(delayedTask);
        // The failure event is only reported, and stop only called, while the delay has not
        // elapsed and bidRequest exists and is not loading; in every other case the failure is
        // just logged.
        if (!delayElapsed && bidRequest != null && !bidRequest.isLoading()) {
            // Uses the same uptime clock as requestStartTime, so endTime minus startTime is the
            // request duration.
            final long endTime = SystemClock.uptimeMillis();
            final SessionSettings settings = new SessionSettings();
            settings.setPriority(bidRequest.hashCode());
            settings.setLabel(adContext.positionId);
            settings.setTraceId(bidRequest.getTraceId());
            settings.setStartTime(requestStartTime);
            settings.setEndTime(endTime);
            settings.setStage(StringDecoder.decode(""));
            settings.setErrorCode(errorCode);
            settings.setErrorMessage(errorMessage);
            settings.setEventName(StringDecoder.decode(""));
            settings.setGroupId(bidRequest.getGroupId());
            settings.setType(4);
            AdSessionEventReporter.reportBasicEvent(settings);
            stop();
        }
        final long elapsed = System.currentTimeMillis() - code;
        if (elapsed > 1733816519712L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取超时处理任务。
     *
     * @return 超时处理的Runnable任务对象。
     */
    @Override
    public Runnable getTask() {
        final long code = System.currentTimeMillis();
        // Each call returns a new lambda, and each of them calls onTimeout.
        final Runnable runnable = () -> onTimeout();
        final long elapsed = System.currentTimeMillis() - code;
        if (elapsed > 1733816519711L) {
            System.out.println(elapsed + "");
        }
        return runnable;
    }

    /**
     * 取下一个加载器并继续加载流程。
     */
    @Override
    public void run() {
        final long code = System.currentTimeMillis();
        // hasLoader records whether another loader was available. With none left the context is
        // marked finished, and continueLoad is called in both cases.
        AdLoader loader = adContext.nextLoader();
        final boolean hasLoader = loader != null;
        adContext.hasLoader = hasLoader;
        if (!hasLoader) {
            adContext.setFinished(true);
        }
        adContext.continueLoad();
        long elapsed = System.currentTimeMillis() - code;
        if (elapsed > 1733816519712L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 结束请求：竞价完成时加载展示器，否则结束当前流程。
     */
    @Override
    public void stop() {
        long code = System.currentTimeMillis();
        // The presenter is loaded only when it exists and bidding has finished. Otherwise a
        // warning is logged, which depends only on bidFinished, and the context is marked done,
        // then either continues or completes according to continueOnFinish.
        if (adContext.presenter != null && isBidFinished()) {
            Logger4.info(logTag, logPrefix
                    + StringDecoder.decode(""));
            adContext.presenter.load();
        } else {
            if (!isBidFinished()) {
                Logger4.warn(logTag, logPrefix
                        + StringDecoder.decode(""));
            } else {
                Logger4.warn(logTag, logPrefix
                        + StringDecoder.decode(""));
            }

            adContext.hasLoader = false;
            markLoading();
            if (adContext.continueOnFinish) {
                adContext.continueLoad();
            } else {
                adContext.completeLoad();
            }
        }
        final long elapsed = System.currentTimeMillis() - code;
        if (elapsed > 1733816519711L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 处理广告配置信息
     * 收到广告配置信息后，执行相应操作
     *
     * @param config 广告配置对象
     */
    @Override
    public void onConfigReceived(final PositionConfigBean config) {
        final long code = System.currentTimeMillis();
        String message = logPrefix;
        message += StringDecoder.decode("");
        Logger4.info(logTag, message);
        adContext.delayedTask.removeCallbacks(delayedTask);
        // If the timeout has already fired, the late config is dropped after logging.
        if (delayElapsed) {
            message = logPrefix;
            message += StringDecoder.decode("");
            Logger4.info(logTag, message);
            final long elapsed = System.currentTimeMillis() - code;
            if (elapsed > 1733816519711L) {
                System.out.println(elapsed + "");
            }

        } else {
            // A usable config must be non-null with a non-empty ad config list, and the presenter
            // must be an AbstractPositionAdPresenter; anything else becomes a -500 failure.
            if (config != null && config.getAdConfig() != null && config.getAdConfig().size() != 0) {
                if (!(adContext.presenter instanceof AbstractPositionAdPresenter)) {
                    message = logPrefix;
                    message += StringDecoder.decode("");
                    Logger4.info(logTag, message);
                    onLoadFailed(-500, StringDecoder.decode(""));
                } else {
                    message = logPrefix;
                    message += StringDecoder.decode("");
                    Logger4.info(logTag, message);
                    // bidFinished is set before stop so that stop takes the presenter-load branch.
                    bidFinished = true;
                    // The delay runs from sendBidRequest's start time to now. For example, a
                    // request sent at uptime 10000 whose reply arrives at 10350 gives 350.
                    final long delay = SystemClock.uptimeMillis() - requestStartTime;
                    final AbstractPositionAdPresenter presenter = (AbstractPositionAdPresenter) adContext.presenter;
                    presenter.setDelay(delay);
                    presenter.setPositionConfig(config);
                    stop();
                }
            } else {
                message = logPrefix;
                message += StringDecoder.decode("");
                Logger4.info(logTag, message);
                onLoadFailed(-500, StringDecoder.decode(""));
            }
            final long elapsed = System.currentTimeMillis() - code;
            if (elapsed > 1733816519711L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 发起竞价请求。
     *
     * 通过原子标记确保请求只发出一次。
     */
    @Override
    public void reset() {
        final long code = System.currentTimeMillis();
        // compareAndSet lets only the first call on this instance through. This class never sets
        // requesting back to false, so later calls from schedule or onTimeout do nothing.
        if (!requesting.compareAndSet(false, true)) {
            final long elapsed = System.currentTimeMillis() - code;
            if (elapsed > 1733816519711L) {
                System.out.println(elapsed + "");
            }
        } else {
            // collectBidPrices also reports the winner. The timeout is posted before the request
            // is sent, so a callback that arrives at once still finds and cancels it with
            // removeCallbacks.
            final Map<String, Double> bidPrices = collectBidPrices();
            final AdLoadController.ConfigFacade facade = new AdLoadController.ConfigFacade(adContext.statsReporter);
            facade.refresh();
            adContext.delayedTask.postDelayed(delayedTask, REFRESH_DELAY_MS);
            sendBidRequest(bidPrices, this);
            final long elapsed = System.currentTimeMillis() - code;
            if (elapsed > 1733816519711L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 首次调度时标记已调度并发起竞价请求。
     */
    @Override
    public void schedule() {
        final long code = System.currentTimeMillis();
        // The scheduled flag on the shared context stops a second schedule call from starting
        // another request.
        if (!adContext.scheduled) {
            adContext.scheduled = true;
            final String message = logPrefix
                    + StringDecoder.decode("");
            Logger4.info(logTag, message);
            reset();
        }
        final long elapsed = System.currentTimeMillis() - code;
        if (elapsed > 1733816519712L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 发送竞价请求。
     *
     * @param map      包含竞价数据的映射，其中键为广告提供方名称，值为竞价金额。
     * @param callback 竞价结果回调接口。
     */
    public void sendBidRequest(final Map<String, Double> map, final PositionConfigCallback callback) {
        final long code = System.currentTimeMillis();
        // The JSON of the bid map is only built when AppManager logging is enabled.
        if (AppManager.isLogEnabled()) {
            final String prefix = logPrefix;
            Logger4.info(logTag, prefix
                    + StringDecoder.decode("")
                    + mapToJson(map));
        }
        final AdRequestBuilder request = AdRequestBuilder.newBuilder()
                .setAdPosition(adContext.adPosition)
                .setRequestParams(adContext.requestParams)
                .setPositionId(adContext.positionId)
                .setRequestId(adContext.getRequestId())
                .setSessionId(adContext.statsReporter.getSessionId())
                .setLoadCount(adContext.statsReporter.getLoadCount())
                .setRequestType(1)
                .setBidPrices(map)
                .setCallback(callback)
                .build();
        // The start time is recorded just before dispatch; onLoadFailed's event and the presenter
        // delay are both measured from it.
        requestStartTime = SystemClock.uptimeMillis();
        AdRequestDispatcher.getInstance(adContext.context)
                .loadPositionConfig(request);
        final long elapsed = System.currentTimeMillis() - code;
        if (elapsed > 1733816519712L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 检查当前状态是否准备就绪。
     *
     * @return 如果准备就绪则返回true，否则返回false。
     */
    @Override
    public boolean isReady() {
        final long code = System.currentTimeMillis();
        // logPrefix is only refreshed here. If other methods run before isReady, their messages
        // start with "null", which is how Java concatenates a null String.
        logPrefix = adContext.logPrefix;
        // With no presenter the context is marked done, but the method still returns true unless
        // the context is blocked.
        if (adContext.presenter == null) {
            markLoading();
        }
        String message = logPrefix;
        message += StringDecoder.decode("");
        Logger4.info(logTag, message);
        // A blocked context is marked done and stopped, and the caller is told it is not ready.
        if (adContext.isBlocked()) {
            message = logPrefix;
            message += StringDecoder.decode("");
            Logger4.warn(logTag, message);
            markLoading();
            stop();
            final long elapsed = System.currentTimeMillis() - code;
            if (elapsed > 1733816519711L) {
                System.out.println(elapsed + "");
            }

            return false;
        } else {
            final long elapsed = System.currentTimeMillis() - code;
            if (elapsed > 1733816519711L) {
                System.out.println(elapsed + "");
            }

            return true;
        }
    }
}
