/*
 * Holds a key, a label and a list of values, plus one static set shared across the process. The
 * static getter and both instance accessors first ask a_2.b and return null if it is true, and
 * they hand any Throwable to a_2.a before returning null.
 */
package app.core.events;

import O6.a_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ValueGroup {
   /**
    * A CopyOnWriteArraySet lets readers iterate a snapshot while other threads add entries;
    * nothing in this class adds to it.
    */
   public static final CopyOnWriteArraySet registry = new CopyOnWriteArraySet<>();
   public final String key;
   public final String label;
   public final List values;

   public ValueGroup(String key, String label, List values) {
      this.key = key;
      this.label = label;
      this.values = values;
   }

   // Each accessor returns null when the guard reports the receiver as disabled or when it fails.
   public static final CopyOnWriteArraySet getRegistry() {
      if (a_2.b(ValueGroup.class)) {
         return null;
      }
      try {
         return registry;
      } catch (Throwable e) {
         a_2.a(e, ValueGroup.class);
         return null;
      }
   }

   public final ArrayList copyValues() {
      if (a_2.b(this)) {
         return null;
      }
      try {
         // Returns a fresh list, so changes the caller makes don't reach values; a null values
         // list makes the ArrayList constructor throw, and the catch below turns that into null.
         return new ArrayList<>((Collection) this.values);
      } catch (Throwable e) {
         a_2.a(e, this);
         return null;
      }
   }

   public final String getKey() {
      if (a_2.b(this)) {
         return null;
      }
      try {
         return this.key;
      } catch (Throwable e) {
         a_2.a(e, this);
         return null;
      }
   }
}
