/*
 * Raised when a constant leaf is evaluated before any value was set.
 */
package parser;

    public class NullValueException extends Exception {
      public NullValueException() {
          
        super("Null value encountred!");
      }
    
    }
