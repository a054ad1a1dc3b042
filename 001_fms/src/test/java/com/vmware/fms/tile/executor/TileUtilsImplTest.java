/*
 * Checks that TileUtilsImpl turns a map and a list of maps into JSON text and back, keeping key
 * order, and gives null for null input.
 */
package com.vmware.fms.tile.executor;

import com.vmware.fms.tile.common.TileUtils;
import org.junit.jupiter.api.Test;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class TileUtilsImplTest {

   @Test
   void jsonConvertsToTextAndBack() {
      TileUtils utils = new TileUtilsImpl();
      // A LinkedHashMap keeps a before b, so the expected text has a fixed key order.
      Map<String, Object> map = new LinkedHashMap<>();
      map.put("a", 1);
      map.put("b", List.of("x", true));

      String text = utils.convertJsonToString(map);
      assertEquals("{\"a\":1,\"b\":[\"x\",true]}", text);
      // The parsed map equals the original because 1 comes back as an Integer and the inner array
      // as a List.
      assertEquals(map, utils.convertStringToJson(text));
      assertEquals("[{\"a\":1,\"b\":[\"x\",true]}]", utils.convertJsonArrayToString(List.of(map)));
      assertEquals(List.of(map), utils.convertStringToJsonArray("[" + text + "]"));
      assertNull(utils.convertJsonToString(null));
      assertNull(utils.convertStringToJson(null));
      assertNull(utils.convertStringToJsonArray(null));
   }
}
