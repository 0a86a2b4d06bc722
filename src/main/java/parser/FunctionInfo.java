package parser;

/**
 * parser.FunctionInfo implements a basic finformation concerning a function so that easy to handl
 */
public class FunctionInfo implements Comparable {
  private int paramNb;
  private String[] paramNames;
  private String name;
  private String description;

  /**
   * constructor set name, description and parameter list
   *
   * @param paramNames array of string representing this function's parameter names
   */
  public FunctionInfo(String name, String description, String[] paramNames) {
    // paramNames must not be null; its length fixes the parameter count.
    this.paramNb = paramNames.length;
    this.paramNames = paramNames;
    this.name = name;
    this.description = description;
  }

  /**
   * get paramNmane's position
   *
   * @param param a String : param name
   * @return return the param position otherwise, return -1
   */
  public int getParamPos(String param) {
    // Name matching ignores case; the first match wins when names repeat.
    for (int i = 0; i < paramNb; i++)
      if (param.equalsIgnoreCase(paramNames[i]))
        return i;
    return -1;
  }

  /**
   * retrive paramNr'th parenter
   *
   * @param paramNr
   * @return parameter's name as a string, or null if out of range
   */
  public String getParam(int paramNr) {
    // Out-of-range indexes, negative ones included, give null instead of throwing.
    if (paramNr >= 0 && paramNr < paramNb)
      return paramNames[paramNr];
    return null;
  }

  // returns the number of parameters

  public int getParamNumber() {
    return paramNb;
  }

  public String toString() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Orders by name ignoring case, compared against other.toString(), so any object with a matching
   * string form compares equal.
   */
  public int compareTo(Object other) {
    return name.compareToIgnoreCase(other.toString());
  }

}
