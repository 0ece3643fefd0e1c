/*
 * KeyTask that writes two values into the builder's SecureMessage: first "E", then a session key.
 * The key is obtained through a static reflective call and cached in a static field for every
 * instance.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class SecureKeyTask extends KeyTask {
   public static final Object LOCK = new Object();
   public static volatile String sessionKey;

   public SecureKeyTask(SignalContext context, SecureMessageBuilder messageBuilder, int index) {
      super(context, "DPPujNohd+oH/T6ZUMbZzyhfnSIvMDgRP7rWCRWsFdFXxrCKVlDjhvyLuEdzf2o9", "/wkWLWdulpNS6Pk1iA7T64KnscjeHNN2RH4sHzd4WPM=", messageBuilder, index, 1);
   }

   @Override
   public final void execute() throws IllegalAccessException, InvocationTargetException {
      ProtoBuilder builder = this.builder;
      // Before each write, a builder that is already built has cloneMessage called and built
      // cleared; the same check repeats under the builder lock below.
      if (builder.built) {
         builder.cloneMessage();
         builder.built = false;
      }

      SecureMessage.setValue((SecureMessage)builder.message, "E");
      // the value is looked up once and shared by all tasks
      if (sessionKey == null) {
         synchronized(LOCK) {
            if (sessionKey == null) {
               sessionKey = (String)this.method.invoke((Object)null);
            }
         }
      }

      synchronized(this.builder) {
         ProtoBuilder current = this.builder;
         String key = sessionKey;
         if (current.built) {
            current.cloneMessage();
            current.built = false;
         }

         SecureMessage.setValue((SecureMessage)current.message, key);
      }
   }
}
