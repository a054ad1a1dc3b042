/*
 * Collects the outcome of one tile execution: completion and failure flags, output properties,
 * leveled log messages, a progress code and message, and the interval before the next execution.
 * Every field is public and starts false, null, zero or empty. The setters and add methods only
 * write to those fields, so the caller can read the result straight from them once the tile
 * returns.
 */
package com.vmware.fms.tile.executor;

import com.vmware.fms.flow.model.Message;
import com.vmware.fms.tile.common.TileExecutableResponse;
import com.vmware.fms.tile.common.TileProperties;

import java.util.ArrayList;
import java.util.List;

public class TileExecutableResponseImpl implements TileExecutableResponse {
   public boolean completed;
   public boolean failed;
   public String failureMessage;
   /**
    * Typed as the concrete class, so code holding this field can reach asFmsProperties, while
    * getOutputProperties hands it out only as the interface.
    */
   public TilePropertiesImpl outputProperties = new TilePropertiesImpl();
   /**
    * Messages are kept in the order they were added, each tagged with its level, and no method
    * here removes them.
    */
   public List<Message> messages = new ArrayList<>();
   /**
    * Stays 0 unless the tile calls the setter.
    */
   public int executionIntervalSeconds;
   public String progressCode;
   public String progressMessage;

   @Override
   public void setCompleted(boolean completed) {
      this.completed = completed;
   }

   @Override
   public boolean isCompleted() {
      return completed;
   }

   @Override
   public boolean isFailed() {
      return failed;
   }

   @Override
   public void setFailed(String message) {
      failed = true;
      failureMessage = message;
   }

   @Override
   public String getFailureMessage() {
      return failureMessage;
   }

   @Override
   public TileProperties getOutputProperties() {
      return outputProperties;
   }

   @Override
   public void setExecutionIntervalSeconds(int executionIntervalSeconds) {
      this.executionIntervalSeconds = executionIntervalSeconds;
   }

   @Override
   public int getExecutionIntervalSeconds() {
      return executionIntervalSeconds;
   }

   @Override
   public void addDebugMessage(String message) {
      messages.add(new Message(Message.MessageLevel.DEBUG, message));
   }

   @Override
   public void addInfoMessage(String message) {
      messages.add(new Message(Message.MessageLevel.INFO, message));
   }

   @Override
   public void addWarnMessage(String message) {
      messages.add(new Message(Message.MessageLevel.WARN, message));
   }

   @Override
   public void addErrorMessage(String message) {
      messages.add(new Message(Message.MessageLevel.ERROR, message));
   }

   @Override
   public void setProgressCode(String progressCode) {
      this.progressCode = progressCode;
   }

   @Override
   public String getProgressCode() {
      return progressCode;
   }

   @Override
   public void setProgressMessage(String progressMessage) {
      this.progressMessage = progressMessage;
   }

   @Override
   public String getProgressMessage() {
      return progressMessage;
   }
}
