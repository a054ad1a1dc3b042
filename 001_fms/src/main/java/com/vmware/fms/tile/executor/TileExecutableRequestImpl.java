/*
 * Holds the inputs of one tile execution in public mutable fields that the caller fills in before
 * handing the object over through the TileExecutableRequest getters. Input properties start as an
 * empty-constructed property set, the first-execution flag starts true, and elapsed time is worked
 * out on each call from startedAt.
 */
package com.vmware.fms.tile.executor;

import com.vmware.fms.tile.common.TileExecutableRequest;
import com.vmware.fms.tile.common.TileManifest;
import com.vmware.fms.tile.common.TileProperties;
import com.vmware.fms.tile.common.TileUtils;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;

public class TileExecutableRequestImpl implements TileExecutableRequest {
   public boolean isFirstExecution = true;
   public Map<String, String> envAttributes = new HashMap<>();
   public String trackingId;
   public String taskId;
   public TileManifest tileManifest;
   public TileProperties inputProperties = new TilePropertiesImpl();
   public String requestMethod;
   public Instant startedAt;
   public String oid;
   /**
    * One TileUtilsImpl is shared by every request instance; it has no fields, so sharing it
    * carries no per-request state.
    */
   private static final TileUtils tileUtils = new TileUtilsImpl();

   @Override
   public String getRequestMethod() {
      return requestMethod;
   }

   public Map<String, String> getEnvAttributes() {
      return envAttributes;
   }

   @Override
   public TileProperties getInputProperties() {
      return inputProperties;
   }

   public Instant getStartedAt() {
      return startedAt;
   }

   @Override
   public boolean isFirstExecution() {
      return isFirstExecution;
   }

   @Override
   public String getTrackingId() {
      return trackingId;
   }

   @Override
   public String getOid() {
      return oid;
   }

   @Override
   public String getTaskId() {
      return taskId;
   }

   public TileManifest getTileManifest() {
      return tileManifest;
   }

   @Override
   public int getDurationSeconds() {
      // Counts whole seconds from startedAt to now, truncating, so a start 90.7 seconds ago gives
      // 90. startedAt must be set before this is called, and the long count is narrowed to int.
      return (int) ChronoUnit.SECONDS.between(startedAt, Instant.now());
   }

   @Override
   public TileUtils getTileUtils() {
      return tileUtils;
   }
}
