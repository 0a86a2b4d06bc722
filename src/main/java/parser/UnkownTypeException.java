/*
 * Checked exception raised by setType for a type code outside 1 to 4.
 */
package parser;

public class UnkownTypeException extends Exception {
  public UnkownTypeException(int type) {
    super("Unkown Type " + type);
  }

}
