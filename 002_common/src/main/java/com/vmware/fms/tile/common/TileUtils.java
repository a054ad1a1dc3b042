/*
 * Helpers that tiles reach through the request: one creates new TileProperties, the others convert
 * JSON objects and arrays between Map/List form and strings.
 */
package com.vmware.fms.tile.common;

import java.util.List;
import java.util.Map;

public interface TileUtils {

    TileProperties newTileProperties();

    String convertJsonToString(Map<String, Object> map);

    String convertJsonArrayToString(List<Map<String, Object>> list);

    Map<String, Object> convertStringToJson(String string);

    List<Map<String, Object>> convertStringToJsonArray(String string);
}
