package com.vmware.fms.tile.test;

import com.vmware.fms.flow.model.Message;
import com.vmware.fms.tile.common.TileExecutableRequest;
import com.vmware.fms.tile.common.TileExecutableResponse;
import com.vmware.fms.tile.common.TileProperties;

import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.function.BiPredicate;

/**
 * This interface exposes api to work on tile executable
 *
 */
public interface TileVerification {
    /**
     * This api will execute only one iteration of tile.
     * The tile execution will be stopped immediately on execution of one iteration
     *
     * @param timeoutInSeconds time in seconds till which tile execution will be stopped.
     *                         If tile execution does not complete in timeoutInSeconds then this api
     *                         throws TimeoutException
     * @throws TimeoutException this exception will be throw if tile execution does not complete in timeoutInSeconds
     */
    void executeOneIteration(int timeoutInSeconds) throws TimeoutException;

    /**
     * This api will execute tile and wait for tile till completion of tile execution.
     * TileExecutableResponse.setCompleted(true) or TileExecutableResponse.setFailed(true) can be used to
     * stop tile execution.
     * Tile handleOperation of execute request will be called every response.getExecutionIntervalSeconds() seconds until
     * tile execution is completed
     *
     * @param timeoutInSeconds time in seconds till which tile execution will be stopped.
     *                         If tile execution does not complete in timeoutInSeconds then this api
     *                         throws TimeoutException
     * @throws TimeoutException this exception will be throw if tile execution does not complete in timeoutInSeconds
     */
    void executeAndWaitForCompletion(int timeoutInSeconds) throws TimeoutException;

    /**
     * This api executes tile till predicate is true.
     * Tile handleOperation of execute request will be called every response.getExecutionIntervalSeconds() until
     * passed predicate is true.
     * Execution of tile will be stopped if predicate is false or tile is completed or failed.
     *
     * @param timeoutInSeconds time in seconds till which tile execution will be stopped.
     *                         If tile execution does not complete in timeoutInSeconds then this api
     *                         throws TimeoutException
     * @throws TimeoutException this exception will be throw if tile execution does not complete in timeoutInSeconds
     */
    void execute(int timeoutInSeconds, BiPredicate<TileExecutableRequest, TileExecutableResponse> predicate)
            throws  TimeoutException;

    /**
     * This api will call handleOperation of tile with Cancel operation
     *
     * @param timeoutInSeconds time in seconds till which tile cancel will be stopped.
     *                         If tile execution does not complete in timeoutInSeconds then this api
     *                         throws TimeoutException
     * @throws TimeoutException this exception will be throw if tile execution does not complete in timeoutInSeconds
     */
    void cancel(int timeoutInSeconds) throws TimeoutException;

    /**
     * Returns the request object that is handed to the tile, so changes made through it affect
     * later executions.
     */
    TileExecutableRequest getRequest();

    /**
     * Returns the response object the tile writes into; it is shared across every iteration and
     * every call.
     */
    TileExecutableResponse getResponse();

    /**
     * Api can be used to set input property for tile execution.
     * Property value can be read using TileExecutableRequest.getInputProperties().getProperty("key")
     *
     * @param inputProperties
     */
    void setInputProperties(TileProperties inputProperties);

    /**
     * Api can be used to set output property for tile execution.
     * Property value can be set using TileExecutableResponse.getOutputProperties().getProperty("key")
     * in tile execution process
     * @param outputProperties
     */
    void setOutputProperties(TileProperties outputProperties);

    /**
     * Api can be used to get tile input property instance.
     * @return {@code TileProperties} input properties of Tile execution
     */
    TileProperties getInputProperties();

    /**
     * Api can be used to get tile output property instance
     * @return {@code TileProperties} output properties of tile execution
     */
    TileProperties getOutputProperties();

    /**
     * Api can be used to set tileId
     *
     * @param tileId Tile id from the tile manifest, must not be null or empty
     * @throws IllegalArgumentException throws exception if tileId is null or empty
     */
    void setTileId(String tileId);

    /**
     * Api can be used to get tileId
     *
     * @return {@code String} tile id from the tile manifest
     * @throws IllegalStateException throws exception if tileId is null or empty
     */
    String getTileId();

    /**
     * Api to return the messages from response after execution of tile
     *
     * @return {@code List<Message>} the messages generated after invocation of tile.
     */
    List<Message> getMessages();

    /**
     * Api to return the progress message from response after execution of tile
     *
     * @return {@code String} the progress message generated after invocation of tile.
     */
    String getProgressMessage();

    /**
     * Api to return the progress code from response after execution of tile
     *
     * @return {@code String} the progress code generated after invocation of tile.
     */
    String getProgressCode();
}
