package com.vmware.fms.types.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Handler enum for all Primitive FMS data types, represented as a string
 * Primitive data types are the base data-types from which other data-types (like objects & arrays) are created
 * We provide an API to easily map a primitive to its string representation
 */
public enum PrimitiveDataType {
   STRING("String"),
   NUMBER("Number"),
   INTEGER("Integer"),
   BOOLEAN("Boolean"),
   JSON("JSON"),
   SECURE_STRING("SecureString");

   private final String type;

   PrimitiveDataType(String type) {
      this.type = type;

   }

   /**
    * Filled by the static block below, which runs after every constant exists. Lookups match the
    * exact, case-sensitive type string.
    */
   private static final Map<String, PrimitiveDataType> primitivesByType = new HashMap<>();

   static {
      for (PrimitiveDataType primitive : PrimitiveDataType.values()) {
         primitivesByType.put(primitive.type, primitive);
      }
   }

   /**
    * Null and unknown strings both return null. For example, "String" gives STRING but "string"
    * gives null.
    */
   public static PrimitiveDataType instanceByType(String type) {
      if (type == null) {
         return null;
      }
      return primitivesByType.get(type);
   }

   public String getType() {
      return type;
   }

   @Override
   public String toString() { return type; }
}
