/*
 * Expression node for a variable reference, holding the referenced name and, through the inherited
 * type, the type that name must have. getValue reads the name's current value from an environment
 * and checks its class. referTo walks definitions to learn whether this reference leads to a given
 * variable.
 */
package parser;

public class VarNode extends AbstractNode {

  private String varName;

  public VarNode() {
  }

  public boolean referTo(String name, Environment env) throws VarNotFoundException{
    boolean refer = varName.equalsIgnoreCase(name);
    if (refer) return true;
    // The symbol bound to varName is asked in turn, so the search follows definitions until a name
    // matches.
    Symbol exp = (Symbol)env.get(varName);
    return exp.referTo(name, env);
  }


  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Object getValue(Environment env) throws NullValueException, Exception, VarNotFoundException {
    Object value = env.get(varName);

    if (value == null) throw new NullValueException();
    // This throws when checkType is false, that is, when the value's class name does not match the
    // declared type.
    if (!Type.checkType(value, type)) throw new Exception(value.toString() + " must be of type " + Type.getLabel(type));

    return value;
  }

  public void setType(int type) throws UnkownTypeException {
    if (!Type.isAvailable(type)) throw new UnkownTypeException(type);
    this.type = type;
  }


  public String getVarName() {
    return varName;
  }

  public void setVarName(String varName) {
    this.varName = varName;
  }

}
