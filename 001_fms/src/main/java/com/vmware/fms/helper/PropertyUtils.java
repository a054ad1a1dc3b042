package com.vmware.fms.helper;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;
import java.util.Map;

/**
 * Converts maps and lists to JSON text and back. Null in gives null out; malformed text throws
 * IllegalArgumentException with the parser's message.
 */
public class PropertyUtils {
   /**
    * One mapper is shared by every call and is never configured after it is created.
    */
   private static final ObjectMapper mapper = new ObjectMapper();

   public static String toJson(Object value) {
      if (value == null) {
         return null;
      }
      try {
         return mapper.writeValueAsString(value);
      } catch (JsonProcessingException e) {
         // The parser's exception is kept as the cause.
         throw new IllegalArgumentException(e.getMessage(), e);
      }
   }

   public static Map<String, Object> toMap(String json) {
      // The anonymous subclass keeps the generic type at run time. JSON objects come back as
      // LinkedHashMap, which keeps key order.
      return parse(json, new TypeReference<Map<String, Object>>() {});
   }

   /**
    * The elements are not checked to be maps.
    */
   public static List<?> toList(String json) {
      return parse(json, new TypeReference<List<?>>() {});
   }

   private static <T> T parse(String json, TypeReference<T> type) {
      if (json == null) {
         return null;
      }
      try {
         return mapper.readValue(json, type);
      } catch (JsonProcessingException e) {
         throw new IllegalArgumentException(e.getMessage(), e);
      }
   }
}
