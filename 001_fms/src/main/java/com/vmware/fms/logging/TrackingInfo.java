package com.vmware.fms.logging;

import java.io.Serializable;

/**
 * TrackingInfo contains the tracking id and task id.
 */
public class TrackingInfo implements Serializable{

   /**
    * Both fields are public and start null until set.
    */
   public String trackingId;
   public String taskId;

}
