package com.vmware.fms.helper;

import com.vmware.fms.types.model.PrimitiveDataType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Typed property store in insertion order. Each value keeps the type it was set as. Getters give
 * null for a missing key or a null value, or the default where one is passed, and throw
 * ClassCastException for a value of another kind; numbers are read at the width asked.
 */
public class FmsProperties extends LinkedHashMap<String, Object> {
   private static final String ARRAY = "[]";
   private static final String PROPERTIES = "Properties";

   /**
    * Types are kept beside the entries under the same keys. Only set() and the constructors write
    * them.
    */
   private final Map<String, String> types = new LinkedHashMap<>();

   public FmsProperties() {
   }

   /**
    * Each value takes the type its Java value shows; a list takes its first element's, so an
    * empty list has none.
    */
   public FmsProperties(Map<String, Object> values) {
      super(values);
      // A null value, an empty list or a value of any other kind is recorded with a null type.
      values.forEach((key, value) -> types.put(key, typeOf(value)));
   }

   /**
    * Copies the entries and their types; nested values are shared.
    */
   public FmsProperties(FmsProperties other) {
      super(other);
      types.putAll(other.types);
   }

   /**
    * The type the value was set as, such as "String" or "Integer[]"; null for a missing key.
    */
   public String getType(String key) {
      // remove and clear go through the inherited map and leave this map untouched, so the
      // containsKey check keeps a removed key's old type from showing.
      return containsKey(key) ? types.get(key) : null;
   }

   public boolean isNull(String key) {
      return get(key) == null;
   }

   /**
    * True for a null value, or an empty string, list, map or property set.
    */
   public boolean isEmpty(String key) {
      // This overloads Map.isEmpty(), which asks about the whole map instead. Whitespace-only text
      // such as " " is not empty.
      Object value = get(key);
      // An FmsProperties is a Map, so a nested property set with no entries also counts as empty.
      return value == null || value instanceof String && ((String) value).isEmpty()
            || value instanceof List && ((List<?>) value).isEmpty()
            || value instanceof Map && ((Map<?, ?>) value).isEmpty();
   }

   public void setString(String key, String value) {
      set(key, value, PrimitiveDataType.STRING.getType());
   }

   public String getAsString(String key) {
      return (String) get(key);
   }

   public String getAsString(String key, String defaultValue) {
      return orDefault(getAsString(key), defaultValue);
   }

   public void setSecureString(String key, String value) {
      set(key, value, PrimitiveDataType.SECURE_STRING.getType());
   }

   public String getAsSecureString(String key) {
      return getAsString(key);
   }

   public void setBoolean(String key, Boolean value) {
      set(key, value, PrimitiveDataType.BOOLEAN.getType());
   }

   public Boolean getAsBoolean(String key) {
      return (Boolean) get(key);
   }

   public Boolean getAsBoolean(String key, Boolean defaultValue) {
      return orDefault(getAsBoolean(key), defaultValue);
   }

   public void setNumber(String key, Number value) {
      set(key, value, PrimitiveDataType.NUMBER.getType());
   }

   public Number getAsNumber(String key) {
      return (Number) get(key);
   }

   public Number getAsNumber(String key, Number defaultValue) {
      return orDefault(getAsNumber(key), defaultValue);
   }

   public Double getAsDouble(String key) {
      Number value = getAsNumber(key);
      // A long beyond 2^53 may lose its low digits here.
      return value == null ? null : value.doubleValue();
   }

   public Double getAsDouble(String key, Double defaultValue) {
      return orDefault(getAsDouble(key), defaultValue);
   }

   public void setInteger(String key, Long value) {
      set(key, value, PrimitiveDataType.INTEGER.getType());
   }

   /**
    * Stored as a Long.
    */
   public void setInteger(String key, Integer value) {
      setInteger(key, value == null ? null : value.longValue());
   }

   public Integer getAsInteger(String key) {
      Number value = getAsNumber(key);
      // intValue keeps only the low 32 bits and truncates fractions: 1L << 40 reads as 0, and 2.75
      // reads as 2.
      return value == null ? null : value.intValue();
   }

   public Integer getAsInteger(String key, Integer defaultValue) {
      return orDefault(getAsInteger(key), defaultValue);
   }

   public Long getAsLong(String key) {
      Number value = getAsNumber(key);
      return value == null ? null : value.longValue();
   }

   public Long getAsLong(String key, Long defaultValue) {
      return orDefault(getAsLong(key), defaultValue);
   }

   public void setStringArray(String key, List<String> value) {
      set(key, value, PrimitiveDataType.STRING.getType() + ARRAY);
   }

   @SuppressWarnings("unchecked")
   public List<String> getAsStringArray(String key) {
      return (List<String>) get(key);
   }

   public List<String> getAsSecureStringArray(String key) {
      return getAsStringArray(key);
   }

   public void setBooleanArray(String key, List<Boolean> value) {
      set(key, value, PrimitiveDataType.BOOLEAN.getType() + ARRAY);
   }

   @SuppressWarnings("unchecked")
   public List<Boolean> getAsBooleanArray(String key) {
      return (List<Boolean>) get(key);
   }

   public void setIntegerArray(String key, List<Long> value) {
      set(key, value, PrimitiveDataType.INTEGER.getType() + ARRAY);
   }

   /**
    * A new list of Long elements, also for a list parsed from JSON, which holds Integers.
    */
   public List<Long> getAsIntegerArray(String key) {
      List<Number> numbers = getAsNumberArray(key);
      if (numbers == null) {
         return null;
      }
      List<Long> longs = new ArrayList<>();
      for (Number number : numbers) {
         // Null elements stay null, so [1, null, 3] reads as [1L, null, 3L].
         longs.add(number == null ? null : number.longValue());
      }
      return longs;
   }

   public void setNumberArray(String key, List<Number> value) {
      set(key, value, PrimitiveDataType.NUMBER.getType() + ARRAY);
   }

   @SuppressWarnings("unchecked")
   public List<Number> getAsNumberArray(String key) {
      return (List<Number>) get(key);
   }

   public void setJson(String key, Map<String, Object> value) {
      set(key, value, PrimitiveDataType.JSON.getType());
   }

   /**
    * Parses the text and stores the map; null text stores null.
    */
   public void setJson(String key, String value) {
      // The text is parsed before anything is stored, so malformed text leaves the key unset.
      setJson(key, PropertyUtils.toMap(value));
   }

   @SuppressWarnings("unchecked")
   public Map<String, Object> getAsJson(String key) {
      return (Map<String, Object>) get(key);
   }

   public void setJsonArray(String key, List<Map<String, Object>> value) {
      set(key, value, PrimitiveDataType.JSON.getType() + ARRAY);
   }

   @SuppressWarnings("unchecked")
   public void setJsonArray(String key, String value) {
      // The cast is unchecked. An element that is not a map fails only when it is read as one.
      setJsonArray(key, (List<Map<String, Object>>) PropertyUtils.toList(value));
   }

   @SuppressWarnings("unchecked")
   public List<Map<String, Object>> getAsJsonArray(String key) {
      return (List<Map<String, Object>>) get(key);
   }

   public void setProperties(String key, FmsProperties value) {
      set(key, value, PROPERTIES);
   }

   /**
    * The stored instance itself, so changes made through it show here.
    */
   public FmsProperties getAsProperties(String key) {
      return (FmsProperties) get(key);
   }

   public void setPropertiesArray(String key, List<FmsProperties> value) {
      set(key, value, PROPERTIES + ARRAY);
   }

   @SuppressWarnings("unchecked")
   public List<FmsProperties> getAsPropertiesArray(String key) {
      return (List<FmsProperties>) get(key);
   }

   private void set(String key, Object value, String type) {
      // Setting an existing key keeps its place in insertion order and replaces its type.
      put(key, value);
      types.put(key, type);
   }

   private static <T> T orDefault(T value, T defaultValue) {
      // A key that is present but holds null also takes the default.
      return value == null ? defaultValue : value;
   }

   private static String typeOf(Object value) {
      if (value instanceof String) {
         return PrimitiveDataType.STRING.getType();
      }
      if (value instanceof Boolean) {
         return PrimitiveDataType.BOOLEAN.getType();
      }
      // Jackson gives whole numbers as Integer, Long or BigInteger depending on their size, so all
      // three are typed Integer. A Double, such as 0.5, falls through to Number.
      if (value instanceof Integer || value instanceof Long || value instanceof BigInteger) {
         return PrimitiveDataType.INTEGER.getType();
      }
      if (value instanceof Number) {
         return PrimitiveDataType.NUMBER.getType();
      }
      // This check must come before the Map check, since an FmsProperties is also a Map and would
      // otherwise be typed JSON.
      if (value instanceof FmsProperties) {
         return PROPERTIES;
      }
      if (value instanceof Map) {
         return PrimitiveDataType.JSON.getType();
      }
      if (value instanceof List) {
         // The first non-null element decides the type: [null, 1] gives "Integer[]".
         for (Object element : (List<?>) value) {
            if (element != null) {
               return typeOf(element) + ARRAY;
            }
         }
      }
      return null;
   }
}
