/*
 * Keeps its counter in the output properties across calls: the first execution sets greeted to 0,
 * and each call adds one. Until greeted reaches count, the tile marks itself not completed with a
 * one-second interval, so it is called again. The last call adds the greeting and a nested summary
 * set. Cancel only records a warning and progress.
 */
package com.vmware.fms.tile.example;

import com.vmware.fms.tile.common.TileExecutable;
import com.vmware.fms.tile.common.TileExecutableRequest;
import com.vmware.fms.tile.common.TileExecutableResponse;
import com.vmware.fms.tile.common.TileProperties;

/**
 * Sample tile: greets the input "name" once per iteration, "count" times, one second apart.
 */
public class GreetingTile implements TileExecutable {

    @Override
    public void handleExecute(TileExecutableRequest request, TileExecutableResponse response) {
        TileProperties inputs = request.getInputProperties();
        // A missing, null or empty name fails the tile, but a whitespace-only name passes and goes
        // into the greeting.
        if (inputs.isEmpty("name")) {
            response.setFailed("Input 'name' is required.");
            return;
        }
        String name = inputs.getAsString("name");
        // A missing count gives 1, so one call finishes; a count of 0 or less also finishes on the
        // first call, because greeted 1 is not below it.
        int count = inputs.getAsInteger("count", 1);
        TileProperties outputs = response.getOutputProperties();
        if (request.isFirstExecution()) {
            response.addInfoMessage("Greeting " + name + " " + count + " time(s).");
            outputs.setInteger("greeted", 0);
        }
        // With count 3, the calls store 1, 2 and 3, and only the third passes the check below.
        int greeted = outputs.getAsInteger("greeted") + 1;
        outputs.setInteger("greeted", greeted);
        response.addDebugMessage("Greeting " + greeted + " of " + count + ".");
        response.setProgressCode("GREETING");
        response.setProgressMessage(greeted + " of " + count + " greetings done.");
        if (greeted < count) {
            response.setCompleted(false);
            response.setExecutionIntervalSeconds(1);
            return;
        }
        outputs.setString("greeting", "Hello, " + name + "!");
        // A nested set carrying the name and the number of greetings, stored under summary.
        TileProperties summary = request.getTileUtils().newTileProperties();
        summary.setString("name", name);
        summary.setInteger("times", greeted);
        outputs.setProperties("summary", summary);
        // Only the code changes here, so the last progress message, such as 3 of 3 greetings
        // done., stays in place.
        response.setProgressCode("DONE");
    }

    @Override
    public void handleCancel(TileExecutableRequest request, TileExecutableResponse response) {
        response.addWarnMessage("Greeting cancelled.");
        response.setProgressCode("CANCELLED");
        response.setProgressMessage("No more greetings.");
    }
}
