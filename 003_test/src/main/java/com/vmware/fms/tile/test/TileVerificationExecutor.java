package com.vmware.fms.tile.test;

import com.vmware.fms.flow.model.Message;
import com.vmware.fms.helper.ExceptionUtils;
import com.vmware.fms.helper.StringUtils;
import com.vmware.fms.tile.common.TileExecutable;
import com.vmware.fms.tile.common.TileExecutableRequest;
import com.vmware.fms.tile.common.TileExecutableResponse;
import com.vmware.fms.tile.common.TileProperties;
import com.vmware.fms.tile.executor.TileExecutableRequestImpl;
import com.vmware.fms.tile.executor.TileExecutableResponseImpl;
import com.vmware.fms.tile.executor.TileManifestImpl;
import com.vmware.fms.tile.executor.TilePropertiesImpl;

import java.time.Instant;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiPredicate;
import java.util.logging.Logger;

/**
 * Runs a tile's handleOperation in-process for tests on a single worker thread, so only one task
 * runs at a time and request and response state carries over between calls.
 */
public class TileVerificationExecutor implements TileVerification {
    private static final Logger logger = Logger.getLogger(TileVerificationExecutor.class.getName());
    /**
     * A single thread keeps iterations in order. A task cancelled on timeout may still hold the
     * thread until it reacts to interruption, which delays the next submitted task. The thread is a
     * daemon, so an executor that is never shut down does not keep the JVM alive.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "tile-verification");
        thread.setDaemon(true);
        return thread;
    });

    private TileExecutable tile;
    private TileExecutableRequestImpl request;
    private TileExecutableResponseImpl response;

    public TileVerificationExecutor(TileExecutable tile) {
        if (tile == null) {
            throw new IllegalArgumentException("Tile executable cannot be null.");
        }
        this.tile = tile;
        // init response
        response = new TileExecutableResponseImpl();
        response.outputProperties = new TilePropertiesImpl();
        // init request
        request = new TileExecutableRequestImpl();
        // Starts true and is cleared after the first handled iteration, so a tile can tell its
        // first call from later ones.
        request.isFirstExecution = true;
        request.inputProperties = new TilePropertiesImpl();
        request.startedAt = Instant.now();
        request.tileManifest = new TileManifestImpl();
    }

    @Override
    public void executeOneIteration(int timeoutInSeconds)
            throws  TimeoutException {
        logger.info("Invoking tile execute api for single iteration .");
        // A predicate that is always false stops the loop after exactly one handleOperation call.
        executeTile(timeoutInSeconds, ((request, response) -> false));
    }

    @Override
    public void executeAndWaitForCompletion(int timeoutInSeconds)
            throws  TimeoutException {
        logger.info("Invoking tile execute api and waiting for completion.");
        // A predicate that is always true leaves stopping to the tile: the loop ends only when the
        // response is completed or failed.
        executeTile(timeoutInSeconds, ((request, response) -> true));
    }

    @Override
    public void execute(int timeoutInSeconds, BiPredicate<TileExecutableRequest, TileExecutableResponse> predicate)
            throws  TimeoutException {
        logger.info("Invoking tile execute api with predicate.");
        executeTile(timeoutInSeconds, predicate);
    }

    @Override
    public void cancel(int timeoutInSeconds)  throws  TimeoutException {
        logger.info("Invoking tile cancel api.");
        // The method stays "cancel" until an execute call sets it back to "execute".
        request.requestMethod = TileExecutable.REQUEST_METHOD_CANCEL;
        Runnable callTileCancelTask = () -> {
            try {
                // Completed is preset so a tile that returns without touching the response counts
                // as finished; any Throwable is recorded as a failure instead of being thrown.
                response.setCompleted(true);
                tile.handleOperation(request, response);
            } catch (Throwable th) {
                response.setFailed(ExceptionUtils.formatFailureMessage(th));
            }
        };
        submitTask(timeoutInSeconds, callTileCancelTask);
    }

    /**
     * Api can be used to get request
     *
     * @return {@code TileExecutableRequest} tile execution request which was passed to handleOperation api.
     */
    @Override
    public TileExecutableRequest getRequest() {
        return this.request;
    }

    /**
     * Api can be used to get response
     *
     * @return {@code TileExecutableResponse} tile execution response which was updated in handleOperation api.
     */
    @Override
    public TileExecutableResponse getResponse() {
        return this.response;
    }

    /**
     * Api can be used to get tile input property instance.
     * @return {@code TileProperties} input properties of Tile execution
     */
    @Override
    public TileProperties getInputProperties() {
        return request.getInputProperties();
    }

    /**
     * Api can be used to get tile output property instance
     * @return {@code TileProperties} output properties of tile execution
     */
    @Override
    public TileProperties getOutputProperties() {
        return response.getOutputProperties();
    }

    /**
     * Api can be used to set input property for tile execution.
     * Property value can be read using TileExecutableRequest.getInputProperties().getProperty("key")
     * @param inputProperties
     */
    @Override
    public void setInputProperties(TileProperties inputProperties) {
        this.request.inputProperties = inputProperties;
    }

    /**
     * Api can be used to set output property for tile execution.
     * Property value can be set using TileExecutableResponse.getOutputProperties().getProperty("key")
     * in tile execution process
     * @param outputProperties
     */
    @Override
    public void setOutputProperties(TileProperties outputProperties) {
        // The cast means only TilePropertiesImpl instances are accepted; any other TileProperties
        // implementation throws ClassCastException.
        this.response.outputProperties = (TilePropertiesImpl) outputProperties;
    }

    /**
     * Api can be used to set tileId
     *
     * @param tileId Tile id from the tile manifest, must not be null or empty
     * @throws IllegalArgumentException throws exception if tileId is null or empty
     */
    @Override
    public void setTileId(String tileId) {
        // Blank as well as null ids are rejected.
        if (StringUtils.isBlank(tileId)) {
            throw new IllegalArgumentException("TileID cannot be null.");
        }
        // A fresh manifest replaces the old one, so any other manifest fields set before are
        // dropped.
        TileManifestImpl manifest = new TileManifestImpl();
        manifest.tileId = tileId;
        request.tileManifest = manifest;
    }

    /**
     * Api can be used to get tileId
     *
     * @return {@code String} tile id from the tile manifest
     * @throws IllegalStateException throws exception if tileId is null or empty
     */
    @Override
    public String getTileId() {
        // Until setTileId is called, the manifest from the constructor is used, and a blank id
        // there makes this throw.
        String tileId = request.getTileManifest().getTileId();
        if (StringUtils.isBlank(tileId)) {
            throw new IllegalStateException("TileId is null.");
        }
        return tileId;
    }

    /**
     * Api to return the messages from response after execution of tile
     *
     * @return {@code List<Message>} the messages generated after invocation of tile.
     */
    @Override
    public List<Message> getMessages() {
        return response.messages;
    }

    /**
     * Api to return the progress message from response after execution of tile
     *
     * @return {@code String} the progress message generated after invocation of tile.
     */
    @Override
    public String getProgressMessage() {
        return response.progressMessage;
    }

    /**
     * Api to return the progress code from response after execution of tile
     *
     * @return {@code String} the progress code generated after invocation of tile.
     */
    @Override
    public String getProgressCode() {
        return response.progressCode;
    }

    private void executeTile(int timeoutInSeconds, BiPredicate<TileExecutableRequest,
            TileExecutableResponse> predicate) throws TimeoutException {

        request.requestMethod = TileExecutable.REQUEST_METHOD_EXECUTE;
        Runnable callTileExecuteTask = () -> {
            try {
                int iteration = 1;
                while (true) {
                    // Completed is reset to true before every call, so the tile must call
                    // setCompleted(false) on each iteration it wants to continue. Otherwise the
                    // loop stops after that iteration.
                    response.setCompleted(true);
                    logger.info(String.format("Invoking tile execute api. Attempt:%d", iteration));
                    tile.handleOperation(request, response);
                    // The predicate is checked before the completed or failed flags, and it always
                    // runs once after the first call.
                    boolean predicateResult = predicate.test(request, response);
                    // Cleared even when the loop is about to stop, so a later execute or cancel
                    // call no longer sees a first execution.
                    request.isFirstExecution = false;
                    if (!predicateResult) {
                        logger.info(String.format("Predicate result is false hence stopped tile execution. Attempt:%d",
                                iteration));
                        break;
                    }
                    if (response.isCompleted() || response.isFailed()) {
                        logger.info(String.format("Tile execution stopped. Attempt:%d, Completed:%b, Failed:%b",
                                iteration, response.isCompleted(), response.isFailed()));
                        break;
                    }
                    // The tile sets the wait between iterations. With an interval of 0 the next
                    // call follows at once. Interruption from a timeout cancel ends the sleep, and
                    // the catch below records it as a failure.
                    TimeUnit.SECONDS.sleep(response.getExecutionIntervalSeconds());
                    iteration++;
                }
            } catch (Throwable e) {
                // Tile exceptions never reach the caller; they only show up as a failed response.
                response.setFailed(ExceptionUtils.formatFailureMessage(e));
            }
        };

        submitTask(timeoutInSeconds, callTileExecuteTask);
    }

    /**
     * Waits up to timeoutInSeconds for the task. On timeout the task is interrupted and the
     * TimeoutException is rethrown. The tasks catch Throwable, so ExecutionException is not
     * expected from them.
     */
    private void submitTask(int timeoutInSeconds, Runnable task) throws  TimeoutException {
        Future<?> responseFuture = null;
        try {
            responseFuture = executorService.submit(task);
            responseFuture.get(timeoutInSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException("Tile execution interrupted.", e);
        } catch (TimeoutException e) {
            // responseFuture is always set here, because only get() can throw TimeoutException,
            // and that runs after submit.
            if (!responseFuture.isDone()) {
                responseFuture.cancel(true);
            }
            throw e;
        } catch (ExecutionException e) {
            throw new RuntimeException("Exception while executing tile.", e);
        }
    }
}
