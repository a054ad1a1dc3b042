/*
 * Drives tiles through TileVerificationExecutor the way a host would: each call runs the tile's
 * handler on a worker thread within a timeout, and the executor keeps the request and response so
 * a test can read outputs, messages, progress and failure afterwards. CountingTile asks to run
 * again until its third call, which lets the tests tell one iteration, a run to completion and a
 * run cut short by a predicate apart. An exception in a tile shows up as a failed response, while
 * a tile that overruns the timeout makes the call throw TimeoutException.
 */
package com.vmware.fms.tile.test;

import com.vmware.fms.tile.common.TileExecutable;
import com.vmware.fms.tile.common.TileExecutableRequest;
import com.vmware.fms.tile.common.TileExecutableResponse;
import com.vmware.fms.tile.common.TileProperties;
import com.vmware.fms.tile.executor.TileExecutableRequestImpl;
import org.junit.jupiter.api.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TileVerificationExecutorTest {

    /**
     * Completes on its third call; records whether each call was the first execution.
     */
    static class CountingTile implements TileExecutable {
        /**
         * One entry per call, in order, so its size is the number of the current call.
         */
        final List<Boolean> firstExecutions = new ArrayList<>();
        boolean cancelled;

        @Override
        public void handleExecute(TileExecutableRequest request, TileExecutableResponse response) {
            firstExecutions.add(request.isFirstExecution());
            int call = firstExecutions.size();
            response.getOutputProperties().setInteger("calls", call);
            response.addInfoMessage("call " + call);
            response.addDebugMessage("detail " + call);
            response.setProgressCode("STEP" + call);
            response.setProgressMessage("call " + call + " done");
            // Calls one and two mark the response not completed, which makes the executor run the
            // tile again; call three leaves the response completed.
            if (call < 3) {
                response.setCompleted(false);
            }
        }

        @Override
        public void handleCancel(TileExecutableRequest request, TileExecutableResponse response) {
            cancelled = true;
            response.addWarnMessage("cancelled");
        }
    }

    private final CountingTile tile = new CountingTile();
    private final TileVerificationExecutor executor = new TileVerificationExecutor(tile);

    @Test
    void executeOneIterationCallsTheTileOnce() throws TimeoutException {
        executor.executeOneIteration(2);
        // Only the first call sees isFirstExecution true; the second iteration below reports
        // false.
        assertEquals(List.of(true), tile.firstExecutions);
        assertFalse(executor.getResponse().isCompleted());

        executor.executeOneIteration(2);
        assertEquals(List.of(true, false), tile.firstExecutions);

        // The worker thread must not keep the JVM alive once the test is done.
        TileVerificationExecutor probe = new TileVerificationExecutor((request, response) ->
                response.getOutputProperties().setBoolean("daemon", Thread.currentThread().isDaemon()));
        probe.executeOneIteration(2);
        // The lambda records on the worker thread itself whether that thread is a daemon.
        assertTrue(probe.getOutputProperties().getAsBoolean("daemon"));
    }

    @Test
    void executeAndWaitForCompletionCallsTheTileUntilItCompletes() throws TimeoutException {
        executor.executeAndWaitForCompletion(2);

        assertEquals(3, tile.firstExecutions.size());
        assertTrue(executor.getResponse().isCompleted());
        assertFalse(executor.getResponse().isFailed());
        assertEquals(3, executor.getOutputProperties().getAsInteger("calls"));
        // Messages from every iteration pile up in call order, while the progress code and message
        // keep only the values set last.
        assertEquals(List.of("INFO call 1", "DEBUG detail 1", "INFO call 2", "DEBUG detail 2", "INFO call 3",
                "DEBUG detail 3"), executor.getMessages().stream().map(m -> m.level + " " + m.message)
                .collect(Collectors.toList()));
        assertEquals("STEP3", executor.getProgressCode());
        assertEquals("call 3 done", executor.getProgressMessage());
    }

    @Test
    void executeStopsWhenThePredicateTurnsFalse() throws TimeoutException {
        // The predicate is checked after each iteration and the run goes on while it is true:
        // after call 1 it holds, after call 2 it fails, so the tile stops before completing.
        executor.execute(2, (request, response) -> response.getOutputProperties().getAsInteger("calls") < 2);

        assertEquals(2, tile.firstExecutions.size());
        assertFalse(executor.getResponse().isCompleted());
    }

    @Test
    void cancelReachesHandleCancelAndAnUnknownMethodFails() throws TimeoutException {
        executor.cancel(2);
        assertTrue(tile.cancelled);
        assertTrue(executor.getResponse().isCompleted());
        assertFalse(executor.getResponse().isFailed());
        // The cancel handler is the only source of messages here, so the warning is first.
        assertEquals("WARN cancelled", executor.getMessages().get(0).level + " " + executor.getMessages().get(0).message);

        // The predicate swaps the request method for an unknown one, so the next iteration fails
        // the response instead of calling a handler.
        executor.execute(2, (request, response) -> {
            ((TileExecutableRequestImpl) request).requestMethod = "Bogus";
            return true;
        });
        assertTrue(executor.getResponse().isFailed());
        assertTrue(executor.getResponse().getFailureMessage().contains("Unsupported tile 'Bogus' operation"),
                executor.getResponse().getFailureMessage());
    }

    @Test
    void aThrowingTileFailsTheResponseAndASlowTileTimesOut() throws TimeoutException {
        TileVerificationExecutor throwing = new TileVerificationExecutor((request, response) -> {
            throw new IllegalStateException("broken", new IOException("disk"));
        });
        // The exception does not escape the call, and the failure message names both the exception
        // and its cause.
        throwing.executeOneIteration(2);
        assertTrue(throwing.getResponse().isFailed());
        String message = throwing.getResponse().getFailureMessage();
        assertTrue(message.contains("IllegalStateException: broken") && message.contains("IOException: disk"), message);

        // Sleeping 5000 ms outlasts the timeout of 1 passed below, so the call throws rather than
        // returning.
        TileVerificationExecutor slow = new TileVerificationExecutor((request, response) -> {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        assertThrows(TimeoutException.class, () -> slow.executeOneIteration(1));
    }

    @Test
    void tileIdMustBeSetAndNotBlank() {
        // No id has been set yet, so reading it throws instead of giving null.
        assertThrows(IllegalStateException.class, executor::getTileId);
        assertThrows(IllegalArgumentException.class, () -> executor.setTileId(" "));
        assertThrows(IllegalArgumentException.class, () -> executor.setTileId(null));

        executor.setTileId("tile-1");
        assertEquals("tile-1", executor.getTileId());
        // Setting the id also writes it into the request's tile manifest.
        assertEquals("tile-1", executor.getRequest().getTileManifest().getTileId());
    }

    @Test
    void loadAsTilePropertiesReadsAJsonResource() throws IOException {
        // The name has no leading slash, so the resource is looked up next to this class, and its
        // whole numbers read back as Longs.
        TileProperties props = TilePropertiesUtil.loadAsTileProperties(getClass(), "inputs.json");

        assertEquals("tile", props.getAsString("name"));
        assertEquals(2L, props.getAsLong("retries"));
        assertEquals(List.of(1L, 2L), props.getAsIntegerArray("ids"));
        assertEquals(Map.of("verbose", true), props.getAsJson("options"));
        // A null resource name or a null class is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> TilePropertiesUtil.loadAsTileProperties(getClass(), null));
        assertThrows(IllegalArgumentException.class, () -> TilePropertiesUtil.loadAsTileProperties(null, "inputs.json"));
    }
}
