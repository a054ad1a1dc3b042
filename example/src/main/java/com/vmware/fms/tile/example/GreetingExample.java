/*
 * main sets up one executor with inputs and a tile id, drives the tile to completion, then cancels
 * it on the same executor, calling print after each step. print reads only the executor's current
 * response and collected state.
 */
package com.vmware.fms.tile.example;

import com.vmware.fms.flow.model.Message;
import com.vmware.fms.tile.common.TileExecutableResponse;
import com.vmware.fms.tile.test.TilePropertiesUtil;
import com.vmware.fms.tile.test.TileVerificationExecutor;

/**
 * Runs GreetingTile to completion on the inputs in greeting-inputs.json, then cancels it, and
 * prints what each run gave.
 */
public class GreetingExample {

    public static void main(String[] args) throws Exception {
        TileVerificationExecutor executor = new TileVerificationExecutor(new GreetingTile());
        // The leading slash resolves the resource from the classpath root and not from this
        // class's package.
        executor.setInputProperties(
                TilePropertiesUtil.loadAsTileProperties(GreetingExample.class, "/greeting-inputs.json"));
        executor.setTileId("greeting");
        // GreetingTile asks for one second between greetings, so with count greetings this runs
        // about count - 1 seconds.
        executor.executeAndWaitForCompletion(30);
        print("execute", executor);
        executor.cancel(30);
        print("cancel", executor);
    }

    private static void print(String operation, TileVerificationExecutor executor) {
        TileExecutableResponse response = executor.getResponse();
        System.out.println("== " + operation + " of tile " + executor.getTileId());
        System.out.println("completed: " + response.isCompleted() + ", failed: " + response.isFailed()
                + (response.isFailed() ? " (" + response.getFailureMessage() + ")" : ""));
        System.out.println("outputs: " + executor.getOutputProperties());
        for (Message message : executor.getMessages()) {
            System.out.println(message.level + ": " + message.message);
        }
        System.out.println("progress: " + executor.getProgressCode() + " - " + executor.getProgressMessage());
    }
}
