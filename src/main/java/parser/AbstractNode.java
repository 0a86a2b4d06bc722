package parser;

import java.io.Serializable;

/**
 * implement common Node functionality getName, setName,getType, referTo
 */

public class AbstractNode implements Serializable, Node {

  /**
   * Fixed so serialized nodes stay readable while the class keeps compatible fields.
   */
  static final long serialVersionUID = 71977008;

  protected int type;
  protected String name;

  public AbstractNode() {
  }

  /**
   * Type codes seen in the subclasses: 1 numeric, 2 date, 3 string, 4 boolean.
   */
  public AbstractNode(int type) {
    this.type = type;
  }

  public AbstractNode(int type, String name) {
    this.type = type;
    this.name = name;
  }


  /**
   * @return a Object
   * @throws Exception when some step in expression evaluation fails for different reasons like unspecified variable,bad operation when mixing diferent types etc
   */

  public Object getValue(Environment env) throws Exception {
    // Base node evaluates to null; leaf and operator subclasses override this.
    return null;
  }

  /**
   * @return int this node's type
   */
  public int getType() {
    return type;
  }

  /**
   * @return boolean true if this node refers exauclty to the variable varName, false other wise;
   */
  public boolean referTo(String varName, Environment env) throws VarNotFoundException {
    return false;
  }

  /**
   * @return Node return an optimized tree for expression;
   */
  public Node reduce() {
    // Nothing to simplify at this level, so the node itself is the reduced tree.
    return this;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

}
