/*
 * Loads a tile properties manifest from the classpath, relative to the given class, and returns it
 * as TileProperties by parsing its UTF-8 text as JSON and wrapping the result in FmsProperties.
 */
package com.vmware.fms.tile.test;

import com.vmware.fms.helper.FmsProperties;
import com.vmware.fms.tile.common.TileProperties;
import com.vmware.fms.tile.common.TileUtils;
import com.vmware.fms.tile.executor.TilePropertiesImpl;
import com.vmware.fms.tile.executor.TileUtilsImpl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.stream.Collectors;

public class TilePropertiesUtil {
    public static TileProperties loadAsTileProperties(Class clazz, String tileManifestResource) throws IOException {
        if (tileManifestResource == null) {
            throw new IllegalArgumentException("Tile properties resource is null.");
        }
        if (clazz == null) {
            throw new IllegalArgumentException("Class used for resource lookup is null.");
        }

        // A name without a leading slash resolves against the class's package; a missing resource
        // yields a null stream, which the reader constructor rejects with NullPointerException.
        try(BufferedReader reader = new BufferedReader(new InputStreamReader
                (clazz.getResourceAsStream(tileManifestResource), Charset.forName("UTF-8")))){
            // Lines are joined without a separator, so line breaks are dropped before JSON
            // parsing.
            String propertyString = reader.lines().collect(Collectors.joining());
            TileUtils tileUtils = new TileUtilsImpl();
            FmsProperties props = new FmsProperties(tileUtils.convertStringToJson(propertyString));
            return new TilePropertiesImpl(props);
        }
    }
}
