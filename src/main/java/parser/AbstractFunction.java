package parser;

/**
 * Abstract implementation of Function interfaces.
 * just need to give implementation for setArg &getName() getType() getValue(Environment env)
 */
public abstract class AbstractFunction implements Function {

  /**
   * Defaults for subclasses that carry no description or parameter names; getParams returns a
   * one-element placeholder array, not an empty one.
   */
  public String getDescription() {
    return "no description";
  }

  public String[] getParams() {
    return new String[]{"no params definitions"};

  }

  public abstract void setArg(int index, Node p) throws Exception;

  public abstract String getName();

  public abstract int getType();

  public abstract Object getValue(Environment env) throws Exception;

  /**
   * A function node is returned unchanged by reduce, and referTo reports no variable use unless
   * overridden.
   */
  public Node reduce() {
    return this;
  }

  public boolean referTo(String varName, Environment env) throws VarNotFoundException{
    return false;
  }
}
