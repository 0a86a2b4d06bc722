package parser;

/**
 * Cette execption est levée, lors de la redéfinition ou de la suppression d'une variable, si cette
 * variable est référée par une autre variable
 */
public class VarRefFoundException extends Exception {
  /**
   * Raised instead of redefining or removing a variable that others still depend on.
   */
  public VarRefFoundException(String name) {
    super("Variable '" + name + "' is referred by other variables");
  }

}
