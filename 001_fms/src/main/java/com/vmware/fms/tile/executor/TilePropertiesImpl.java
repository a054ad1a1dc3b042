/*
 * Adapts an FmsProperties store to the TileProperties interface, passing every typed get, set and
 * map-style call straight to that delegate. Only nested property values need extra work. On write,
 * toProperties unwraps each TilePropertiesImpl and stores a new FmsProperties built from its
 * delegate. On read, each nested FmsProperties the delegate returns is wrapped in a fresh
 * TilePropertiesImpl. Equality, hashing and the text form all come from the delegate.
 */
package com.vmware.fms.tile.executor;

import com.vmware.fms.helper.FmsProperties;
import com.vmware.fms.tile.common.TileProperties;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class TilePropertiesImpl implements TileProperties {
   /**
    * The only state. Every method reads or writes through it, so two wrappers built on the same
    * FmsProperties see each other's changes.
    */
   private final FmsProperties delegate;

   public TilePropertiesImpl() {
      this(new FmsProperties());
   }

   public TilePropertiesImpl(FmsProperties delegate) {
      // A null store fails here with NullPointerException, which lets every other method call the
      // delegate without a null check.
      Objects.requireNonNull(delegate);
      this.delegate = delegate;
   }

   /**
    * Returns the live delegate, so writes made through the result show up in this object and the
    * other way round.
    */
   public FmsProperties asFmsProperties() {
      return delegate;
   }

   @Override
   public String getType(String propertyName) {
      return delegate.getType(propertyName);
   }

   @Override
   public boolean isNull(String propertyName) {
      return delegate.isNull(propertyName);
   }

   @Override
   public boolean isEmpty(String propertyName) {
      return delegate.isEmpty(propertyName);
   }

   @Override
   public void setString(String propertyName, String value) {
      delegate.setString(propertyName, value);
   }

   @Override
   public String getAsString(String propertyName) {
      return delegate.getAsString(propertyName);
   }

   @Override
   public String getAsString(String propertyName, String defaultValue) {
      return delegate.getAsString(propertyName, defaultValue);
   }

   @Override
   public void setSecureString(String propertyName, String value) {
      delegate.setSecureString(propertyName, value);
   }

   @Override
   public String getAsSecureString(String propertyName) {
      return delegate.getAsSecureString(propertyName);
   }

   @Override
   public void setNumber(String propertyName, Number value) {
      delegate.setNumber(propertyName, value);
   }

   @Override
   public Number getAsNumber(String propertyName) {
      return delegate.getAsNumber(propertyName);
   }

   @Override
   public Number getAsNumber(String propertyName, Number defaultValue) {
      return delegate.getAsNumber(propertyName, defaultValue);
   }

   @Override
   public Double getAsDouble(String propertyName) {
      return delegate.getAsDouble(propertyName);
   }

   @Override
   public Double getAsDouble(String propertyName, Double defaultValue) {
      return delegate.getAsDouble(propertyName, defaultValue);
   }

   @Override
   public void setInteger(String propertyName, Long value) {
      delegate.setInteger(propertyName, value);
   }

   @Override
   public void setInteger(String propertyName, Integer value) {
      delegate.setInteger(propertyName, value);
   }

   @Override
   public Integer getAsInteger(String propertyName) {
      return delegate.getAsInteger(propertyName);
   }

   @Override
   public Integer getAsInteger(String propertyName, Integer defaultValue) {
      return delegate.getAsInteger(propertyName, defaultValue);
   }

   @Override
   public Long getAsLong(String propertyName) {
      return delegate.getAsLong(propertyName);
   }

   @Override
   public Long getAsLong(String propertyName, Long defaultValue) {
      return delegate.getAsLong(propertyName, defaultValue);
   }

   @Override
   public void setStringArray(String propertyName, List<String> value) {
      delegate.setStringArray(propertyName, value);
   }

   @Override
   public void setBooleanArray(String propertyName, List<Boolean> value) {
      delegate.setBooleanArray(propertyName, value);
   }

   @Override
   public List<Boolean> getAsBooleanArray(String propertyName) {
      return delegate.getAsBooleanArray(propertyName);
   }

   @Override
   public List<String> getAsStringArray(String propertyName) {
      return delegate.getAsStringArray(propertyName);
   }

   @Override
   public void setIntegerArray(String propertyName, List<Long> value) {
      delegate.setIntegerArray(propertyName, value);
   }

   @Override
   public List<String> getAsSecureStringArray(String propertyName) {
      return delegate.getAsSecureStringArray(propertyName);
   }

   @Override
   public void setNumberArray(String propertyName, List<Number> value) {
      delegate.setNumberArray(propertyName, value);
   }

   @Override
   public List<Long> getAsIntegerArray(String propertyName) {
      return delegate.getAsIntegerArray(propertyName);
   }

   @Override
   public List<Number> getAsNumberArray(String propertyName) {
      return delegate.getAsNumberArray(propertyName);
   }

   @Override
   public void setBoolean(String propertyName, Boolean value) {
      delegate.setBoolean(propertyName, value);
   }

   @Override
   public Boolean getAsBoolean(String propertyName) {
      return delegate.getAsBoolean(propertyName);
   }

   @Override
   public Boolean getAsBoolean(String propertyName, Boolean defaultValue) {
      return delegate.getAsBoolean(propertyName, defaultValue);
   }

   @Override
   public void setJson(String propertyName, Map<String, Object> value) {
      delegate.setJson(propertyName, value);
   }

   @Override
   public void setJson(String propertyName, String value) {
      delegate.setJson(propertyName, value);
   }

   @Override
   public void setJsonArray(String propertyName, List<Map<String, Object>> value) {
      delegate.setJsonArray(propertyName, value);
   }

   @Override
   public void setJsonArray(String propertyName, String value) {
      delegate.setJsonArray(propertyName, value);
   }

   @Override
   public Map<String, Object> getAsJson(String propertyName) {
      return delegate.getAsJson(propertyName);
   }

   @Override
   public List<Map<String, Object>> getAsJsonArray(String propertyName) {
      return delegate.getAsJsonArray(propertyName);
   }

   @Override
   public void setProperties(String propertyName, TileProperties value) {
      // The nested value goes through toProperties: null is passed on as null, and an
      // implementation other than TilePropertiesImpl fails with ClassCastException.
      delegate.setProperties(propertyName, toProperties(value));
   }

   @Override
   public void setPropertiesArray(String propertyName, List<TileProperties> value) {
      List<FmsProperties> list;
      // A null list is forwarded as null rather than as an empty list.
      if (value == null) {
         list = null;
      } else {
         // Elements are converted one by one in order, so a null element becomes a null entry in
         // the stored list.
         list = value.stream().map(TilePropertiesImpl::toProperties).collect(Collectors.toList());
      }
      delegate.setPropertiesArray(propertyName, list);
   }

   @Override
   public TileProperties getAsProperties(String propertyName) {
      FmsProperties props = delegate.getAsProperties(propertyName);
      // A null from the delegate is returned as null, because wrapping it would throw in the
      // constructor.
      if (props == null) {
         return null;
      }

      // Each call builds a new wrapper around whatever the delegate returned, so two calls give
      // distinct objects over that store.
      return new TilePropertiesImpl(props);
   }

   @Override
   public List<TileProperties> getAsPropertiesArray(String propertyName) {
      List<FmsProperties> list = delegate.getAsPropertiesArray(propertyName);
      if (list == null) {
         return null;
      }

      // Each element is wrapped in a new TilePropertiesImpl, so a null element would make the
      // constructor throw NullPointerException.
      return list.stream().map(TilePropertiesImpl::new).collect(Collectors.toList());
   }

   @Override
   public int size() {
      return delegate.size();
   }

   @Override
   public boolean isEmpty() {
      return delegate.isEmpty();
   }

   @Override
   public boolean containsKey(String key) {
      return delegate.containsKey(key);
   }

   @Override
   public Object remove(String key) {
      return delegate.remove(key);
   }

   @Override
   public void clear() {
      delegate.clear();
   }

   @Override
   public Set<String> keySet() {
      return delegate.keySet();
   }

   @Override
   public Set<Map.Entry<String, Object>> entrySet() {
      return delegate.entrySet();
   }

   @Override
   public boolean equals(Object o) {
      if (this == o)
         return true;
      // Compares exact classes rather than using instanceof, so a subclass instance is never equal
      // to a plain TilePropertiesImpl.
      if (o == null || getClass() != o.getClass())
         return false;
      TilePropertiesImpl that = (TilePropertiesImpl) o;
      // Two wrappers are equal when their delegates are equal by FmsProperties.equals, or when
      // both share the same delegate.
      return Objects.equals(delegate, that.delegate);
   }

   @Override
   public int hashCode() {
      // Hashes the same delegate that equals compares, so equal wrappers give equal hash codes.
      return delegate.hashCode();
   }

   @Override
   public String toString() {
      return delegate.toString();
   }

   /**
    * Shared by setProperties and setPropertiesArray to unwrap one nested value. The argument is
    * cast without a check, so it must be a TilePropertiesImpl or null.
    */
   private static FmsProperties toProperties(TileProperties props) {
      if (props == null)
         return null;
      // Stores a new FmsProperties built from the nested delegate rather than that delegate
      // itself, so the outer store never holds the caller's instance.
      return new FmsProperties(((TilePropertiesImpl) props).delegate);
   }

}
