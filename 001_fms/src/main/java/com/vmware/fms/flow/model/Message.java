package com.vmware.fms.flow.model;

import java.io.Serializable;

/**
 * Message contains a level and the text a tile recorded at that level.
 */
public class Message implements Serializable {

   public enum MessageLevel {
      DEBUG, INFO, WARN, ERROR
   }

   /**
    * Both fields are public and mutable, and callers read them directly, as in level + " " +
    * message.
    */
   public MessageLevel level;
   public String message;

   public Message(MessageLevel level, String message) {
      this.level = level;
      this.message = message;
   }

}
