/*
 * Checked exception whose message names the unrecognised operator character.
 */
package parser;

public class UnkownOperatorException extends Exception {
  public UnkownOperatorException(char op) {
    super("Unkown operator " + op);
  }

}
