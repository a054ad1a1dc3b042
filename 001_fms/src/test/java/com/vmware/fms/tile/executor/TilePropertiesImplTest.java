/*
 * Checks that TilePropertiesImpl keeps values the way FmsProperties does: each setter records a
 * type name, getters fill defaults and read numbers at the width asked, JSON text is parsed when
 * set, and nested property sets are copied when set but handed back live when read. JUnit makes a
 * new test instance for each method, so each test starts from an empty props field. The type lists
 * asserted below depend on that, because they follow the order of the test's own set calls.
 */
package com.vmware.fms.tile.executor;

import com.vmware.fms.helper.FmsProperties;
import com.vmware.fms.tile.common.TileProperties;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TilePropertiesImplTest {
   /**
    * A fresh, empty instance for each test method, so keys set in one test never appear in
    * another.
    */
   private final TilePropertiesImpl props = new TilePropertiesImpl();

   /**
    * Gives each key's recorded type in the map's key order, which is the order of the set calls,
    * so the expected lists below are ordered.
    */
   private List<String> types(TileProperties properties) {
      return properties.keySet().stream().map(properties::getType).collect(Collectors.toList());
   }

   @Test
   void eachKindIsReadBackWithTheTypeItWasSetAs() {
      props.setString("s", "text");
      props.setSecureString("secret", "pw");
      props.setBoolean("b", true);
      props.setNumber("n", 2.5);
      props.setInteger("i", 7);
      props.setStringArray("sa", List.of("a"));
      props.setBooleanArray("ba", List.of(false));
      props.setIntegerArray("ia", List.of(1L));
      props.setNumberArray("na", List.of(1.5));
      props.setJson("j", Map.of("k", "v"));
      props.setJsonArray("ja", List.of(Map.of("k", 1)));

      assertEquals("text", props.getAsString("s"));
      assertEquals("pw", props.getAsSecureString("secret"));
      assertEquals("pw", props.getAsString("secret"));
      assertEquals(true, props.getAsBoolean("b"));
      assertEquals(2.5, props.getAsNumber("n"));
      assertEquals(7, props.getAsInteger("i"));
      assertEquals(List.of("a"), props.getAsStringArray("sa"));
      assertEquals(List.of("a"), props.getAsSecureStringArray("sa"));
      assertEquals(List.of(false), props.getAsBooleanArray("ba"));
      assertEquals(List.of(1L), props.getAsIntegerArray("ia"));
      assertEquals(List.of(1.5), props.getAsNumberArray("na"));
      assertEquals(Map.of("k", "v"), props.getAsJson("j"));
      assertEquals(List.of(Map.of("k", 1)), props.getAsJsonArray("ja"));
      // A secure string gets its own type name though it reads back through getAsString, and each
      // array type is its element type followed by [].
      assertEquals(List.of("String", "SecureString", "Boolean", "Number", "Integer", "String[]", "Boolean[]",
            "Integer[]", "Number[]", "JSON", "JSON[]"), types(props));
      assertNull(props.getType("missing"));
   }

   @Test
   void defaultsFillMissingAndNullValuesAndNumbersAreReadAtTheWidthAsked() {
      // A key set to null is present in the map, yet the default below still fills it, as it does
      // for a missing key.
      props.setString("none", null);
      assertNull(props.getAsString("missing"));
      assertEquals("d", props.getAsString("none", "d"));
      assertEquals(true, props.getAsBoolean("missing", true));
      assertEquals(3, props.getAsNumber("missing", 3));
      assertEquals(1.5, props.getAsDouble("missing", 1.5));
      assertEquals(4, props.getAsInteger("missing", 4));
      assertEquals(5L, props.getAsLong("missing", 5L));

      props.setInteger("int", 5);
      // 1 << 40 = 1099511627776 is past the int range, so it reads back whole only through
      // getAsLong.
      props.setInteger("long", 1L << 40);
      props.setNumber("n", 2.75);
      // asFmsProperties exposes the backing map, where setInteger with the int 5 has stored a
      // Long.
      assertEquals(Long.class, props.asFmsProperties().get("int").getClass());
      assertEquals(5L, props.getAsLong("int"));
      assertEquals(5.0, props.getAsDouble("int"));
      assertEquals(1L << 40, props.getAsLong("long", 0L));
      // intValue truncates 2.75 to 2, while getAsDouble below gives 2.75 unchanged.
      assertEquals(2, props.getAsInteger("n"));
      assertEquals(2.75, props.getAsDouble("n", 0.0));
   }

   @Test
   void valuesParsedFromJsonTakeTheirTypesAndIntegerArraysComeBackAsLongs() {
      // Jackson reads small whole numbers as Integer and 0.5 as Double, so count takes the type
      // Integer and ratio takes Number.
      Map<String, Object> parsed = new TileUtilsImpl().convertStringToJson(
            "{\"name\":\"x\",\"on\":true,\"count\":3,\"ratio\":0.5,\"ids\":[1,null,3],\"obj\":{\"a\":1}}");
      // The map constructor infers each type from its Java value, so ids takes Integer[] from its
      // first non-null element.
      TilePropertiesImpl loaded = new TilePropertiesImpl(new FmsProperties(parsed));

      // The Integers are widened into a new list of Longs, and the null in the middle is kept.
      assertEquals(Arrays.asList(1L, null, 3L), loaded.getAsIntegerArray("ids"));
      assertEquals(3L, loaded.getAsLong("count"));
      assertEquals(List.of("String", "Boolean", "Integer", "Number", "Integer[]", "JSON"), types(loaded));
   }

   @Test
   void jsonIsSetFromTextAndBadTextIsRejected() {
      props.setJson("j", "{\"a\":[1,2]}");
      props.setJsonArray("ja", "[{\"a\":1}]");
      // Null text stores null under the type JSON instead of throwing, as the type list below
      // shows.
      props.setJson("none", (String) null);

      assertEquals(Map.of("a", List.of(1, 2)), props.getAsJson("j"));
      assertEquals(List.of(Map.of("a", 1)), props.getAsJsonArray("ja"));
      assertEquals(List.of("JSON", "JSON[]", "JSON"), types(props));
      assertTrue(props.isNull("none"));
      // The parser's own message is passed through, so the text begins with its wording.
      IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> props.setJson("bad", "{nope"));
      assertTrue(e.getMessage().startsWith("Unexpected character"), e.getMessage());
      assertThrows(IllegalArgumentException.class, () -> props.setJsonArray("bad", "[1,"));
      // Parsing throws before anything is stored, so neither failed call leaves a key behind.
      assertFalse(props.containsKey("bad"));
   }

   @Test
   void nestedSetsAreCopiedOnSetAndSharedOnGet() {
      TileProperties child = new TileUtilsImpl().newTileProperties();
      child.setString("k", "v");
      props.setProperties("child", child);
      props.setPropertiesArray("list", List.of(child));
      props.setPropertiesArray("none", null);
      // Changing child after it is stored must not reach the stored values, so both reads below
      // still give v.
      child.setString("k", "changed");

      assertEquals("v", props.getAsProperties("child").getAsString("k"));
      assertEquals("String", props.getAsProperties("child").getType("k"));
      assertEquals("v", props.getAsPropertiesArray("list").get(0).getAsString("k"));
      // Writes through the value a getter returns are kept, so the getter hands back the stored
      // instance and not a new copy.
      props.getAsProperties("child").setString("added", "x");
      props.getAsPropertiesArray("list").get(0).setString("added", "y");
      assertEquals("x", props.getAsProperties("child").getAsString("added"));
      assertEquals("y", props.getAsPropertiesArray("list").get(0).getAsString("added"));
      assertNull(props.getAsPropertiesArray("none"));
      assertNull(props.getAsProperties("missing"));
      // The null array under none still records Properties[], because the type comes from the
      // setter and not from the value.
      assertEquals(List.of("Properties", "Properties[]", "Properties[]"), types(props));
   }

   @Test
   void isNullAndIsEmptyTellMissingNullAndEmptyValues() {
      props.setString("null", null);
      props.setString("empty", "");
      props.setString("blank", " ");
      props.setStringArray("emptyList", List.of());
      props.setJson("emptyJson", Map.of());
      props.setProperties("emptyProps", new TilePropertiesImpl());

      assertTrue(props.isNull("missing"));
      assertTrue(props.isNull("null"));
      assertFalse(props.isNull("empty"));
      for (String key : List.of("missing", "null", "empty", "emptyList", "emptyJson", "emptyProps")) {
         assertTrue(props.isEmpty(key), key);
      }
      // isEmpty does not trim, so a single space counts as not empty.
      assertFalse(props.isEmpty("blank"));
      // The no-argument isEmpty is the map's own: six keys are set, including the one holding
      // null.
      assertFalse(props.isEmpty());
      assertEquals(6, props.size());
      // Removing a key also drops its type, since getType answers null for any absent key.
      assertEquals("", props.remove("empty"));
      assertNull(props.getType("empty"));
      props.clear();
      assertTrue(props.isEmpty());
      assertNull(props.getType("null"));
   }

   @Test
   void aValueOfAnotherKindThrowsClassCastException() {
      props.setString("s", "1");
      props.setBoolean("b", true);

      // getAsInteger casts to Number, so the text "1" is not parsed and the cast fails.
      assertThrows(ClassCastException.class, () -> props.getAsInteger("s"));
      assertThrows(ClassCastException.class, () -> props.getAsString("b"));
      assertThrows(ClassCastException.class, () -> props.getAsJson("s"));
      assertThrows(ClassCastException.class, () -> props.getAsStringArray("s"));
   }
}
