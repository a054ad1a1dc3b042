/*
 * Gives tile code a factory for new property sets and conversions between JSON text and maps or
 * lists of maps, handing each conversion to PropertyUtils.
 */
package com.vmware.fms.tile.executor;

import com.vmware.fms.helper.PropertyUtils;
import com.vmware.fms.tile.common.TileProperties;
import com.vmware.fms.tile.common.TileUtils;

import java.util.List;
import java.util.Map;

public class TileUtilsImpl implements TileUtils {
   @Override
   public TileProperties newTileProperties() {
      return new TilePropertiesImpl();
   }

   @Override
   public String convertJsonToString(Map<String, Object> value) {
      return PropertyUtils.toJson(value);
   }

   @Override
   public String convertJsonArrayToString(List<Map<String, Object>> value) {
      return PropertyUtils.toJson(value);
   }

   @Override
   public Map<String, Object> convertStringToJson(String value) {
      return PropertyUtils.toMap(value);
   }

   @Override
   public List<Map<String, Object>> convertStringToJsonArray(String value) {
      // The cast is unchecked, so elements are not checked as maps here and a mismatch shows up
      // only when a caller reads an element.
      return (List<Map<String, Object>>) PropertyUtils.toList(value);
   }
}
