/*
 * Typed key-value store used for tile input and output properties. Each value is written through a
 * type-specific setter and read back through the matching getAs accessor, and many getters have an
 * overload that also takes a default value. Values can nest, through single or array-valued
 * TileProperties entries. Map-like members expose the raw contents as plain objects.
 */
package com.vmware.fms.tile.common;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface TileProperties {

    String getType(String key);

    /**
     * isNull and isEmpty both take a key and test a single entry, unlike the no-argument isEmpty
     * further down.
     */
    boolean isNull(String key);

    boolean isEmpty(String key);

    void setString(String key, String value);

    String getAsString(String key);

    String getAsString(String key, String defaultValue);

    void setSecureString(String key, String value);

    String getAsSecureString(String key);

    void setBoolean(String key, Boolean value);

    Boolean getAsBoolean(String key);

    Boolean getAsBoolean(String key, Boolean defaultValue);

    void setNumber(String key, Number value);

    Number getAsNumber(String key);

    Number getAsNumber(String key, Number defaultValue);

    Double getAsDouble(String key);

    Double getAsDouble(String key, Double defaultValue);

    /**
     * Integers can be set from Long or Integer and read back as either, while integer arrays are
     * set and read only as List<Long>.
     */
    void setInteger(String key, Long value);

    void setInteger(String key, Integer value);

    Integer getAsInteger(String key);

    Integer getAsInteger(String key, Integer defaultValue);

    Long getAsLong(String key);

    Long getAsLong(String key, Long defaultValue);

    void setStringArray(String key, List<String> value);

    List<String> getAsStringArray(final String key);

    void setBooleanArray(String key, List<Boolean> value);

    List<Boolean> getAsBooleanArray(String key);

    void setIntegerArray(String key, List<Long> value);

    List<String> getAsSecureStringArray(final String key);

    void setNumberArray(String key, List<Number> value);

    List<Long> getAsIntegerArray(String key);

    List<Number> getAsNumberArray(String key);

    void setJson(String key, Map<String, Object> value);

    /**
     * JSON objects and arrays can be given either as Map/List values or as strings; TileUtils
     * converts between the two forms.
     */
    void setJson(String key, String value);

    Map<String, Object> getAsJson(String key);

    void setJsonArray(String key, List<Map<String, Object>> value);

    void setJsonArray(String key, String value);

    List<Map<String, Object>> getAsJsonArray(String key);

    void setProperties(String key, TileProperties value);

    TileProperties getAsProperties(String key);

    void setPropertiesArray(String key, List<TileProperties> value);

    List<TileProperties> getAsPropertiesArray(String key);

    int size();

    /**
     * Concerns the whole store, not a single key.
     */
    boolean isEmpty();

    boolean containsKey(String key);

    Object remove(String key);

    void clear();

    Set<String> keySet();

    Set<Map.Entry<String, Object>> entrySet();
}
