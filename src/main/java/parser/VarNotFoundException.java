/*
 * Checked exception whose message names the variable that was not found.
 */
package parser;

public class VarNotFoundException extends Exception {
  public VarNotFoundException(String variable) {
    super("Variable " + variable + " not found!");
  }
}
