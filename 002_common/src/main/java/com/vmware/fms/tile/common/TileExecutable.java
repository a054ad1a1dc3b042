/*
 * Defines the contract a tile implements: a caller passes a request and a response to
 * handleOperation, which routes on the request's method name. Only execute must be implemented,
 * since cancel and cleanup default to doing nothing.
 */
package com.vmware.fms.tile.common;

public interface TileExecutable {

    String REQUEST_METHOD_EXECUTE = "execute";

    String REQUEST_METHOD_CANCEL = "cancel";

    String REQUEST_METHOD_CLEANUP = "cleanup";

    void handleExecute(TileExecutableRequest request, TileExecutableResponse response);

    /**
     * Does nothing unless overridden, so a cancel request leaves the response exactly as the
     * caller passed it in.
     */
    default void handleCancel(TileExecutableRequest request, TileExecutableResponse response) {
    }

    default void handleCleanup(TileExecutableRequest request, TileExecutableResponse response) {
    }

    default void handleOperation(TileExecutableRequest request, TileExecutableResponse response) {
        // Matching ignores case, so "EXECUTE" reaches handleExecute. A null method name throws
        // NullPointerException here, and any other name reaches the default branch.
        switch (request.getRequestMethod().toLowerCase()) {
            case REQUEST_METHOD_EXECUTE:
                handleExecute(request, response);
                break;
            case REQUEST_METHOD_CANCEL:
                handleCancel(request, response);
                break;
            case REQUEST_METHOD_CLEANUP:
                handleCleanup(request, response);
                break;
            default:
                throw new IllegalArgumentException(
                        String.format("Unsupported tile '%s' operation", request.getRequestMethod()));
        }
    }
}
