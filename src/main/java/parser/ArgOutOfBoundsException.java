/*
 * Reports an argument index outside its allowed range, naming that index in the message.
 */
package parser;

  public class ArgOutOfBoundsException extends Exception {
    /**
     * @param arg int
     */
    public ArgOutOfBoundsException(int arg) {
      super(new StringBuffer("Argument ").append(arg).append(" is out of bounds").toString());
    }

  }
