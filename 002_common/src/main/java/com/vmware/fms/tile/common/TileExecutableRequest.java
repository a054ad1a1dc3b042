/*
 * Read-only view of one tile invocation passed to TileExecutable: identifiers, environment
 * attributes, input properties, timing and a TileUtils helper.
 */
package com.vmware.fms.tile.common;

import java.time.Instant;
import java.util.Map;

public interface TileExecutableRequest {

    TileManifest getTileManifest();

    String getRequestMethod();

    String getTrackingId();

    String getOid();

    String getTaskId();

    boolean isFirstExecution();

    Map<String, String> getEnvAttributes();

    TileProperties getInputProperties();

    Instant getStartedAt();

    int getDurationSeconds();

    TileUtils getTileUtils();
}
