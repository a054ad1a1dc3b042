/*
 * Mutable result that a TileExecutable fills in while handling a request: completion or failure
 * with a message, an execution interval, output properties, leveled log messages, and a progress
 * code and message.
 */
package com.vmware.fms.tile.common;

public interface TileExecutableResponse {

    void setExecutionIntervalSeconds(int seconds);

    int getExecutionIntervalSeconds();

    void setCompleted(boolean completed);

    boolean isCompleted();

    void setFailed(String errorMessage);

    boolean isFailed();

    String getFailureMessage();

    TileProperties getOutputProperties();

    void addDebugMessage(String debugMessage);

    void addInfoMessage(String infoMessage);

    void addWarnMessage(String warnMessage);

    void addErrorMessage(String errorMessage);

    void setProgressCode(String progressCode);

    String getProgressCode();

    void setProgressMessage(String progressMessage);

    String getProgressMessage();
}
