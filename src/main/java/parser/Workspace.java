/*
 * Keeps two environments side by side: symbols maps each name to its parsed Variable, and values
 * maps it to the last computed result. Both share one parser and its registered functions. add
 * parses a definition and stores its value. set replaces a definition, then recomputes the
 * variables that getVarsThatRefer finds for the changed name. remove refuses while any definition
 * still refers to the name, and def and undef register or drop parser functions by name.
 */
package parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Workspace {

  private Parser parser = new Parser();
  private Environment symbols = new EnvironmentImpl();
  private Environment values = new EnvironmentImpl();

  public Workspace(boolean registerDefaultFuncs) {
    if(registerDefaultFuncs) parser.registerDefaultFunctions();
  }

  public void printFunctions() {
    try {
      parser.printFunctions();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public Object add(Variable variable) throws Exception {
    variable.parse(parser, symbols, true);
    // Evaluated against values, so the variables it refers to must already hold computed results.
    Object value = variable.getValue(values);
    values.put(variable.getName(), value);
    return value;
  }

  public Object set(String name, Variable variable) throws Exception {
    // on verifie si une autre variable refere cette variable
    Symbol old = (Symbol)symbols.get(name);
    for(Iterator it = symbols.iterator(); it.hasNext();) {
      Symbol symb = (Symbol)it.next();
      if(symb.referTo(name, symbols)) {
        // A name that other variables refer to may be redefined only with its old type; a type
        // change throws before anything is parsed.
        if(old.getType() != variable.getType()) 
          throw new VarRefFoundException(name);
      }
    }
    // parse stores the new definition in symbols only once it has parsed.
    variable.parse(parser, symbols, false);
    Object value = variable.getValue(values);
    values.put(variable.getName(), value);

    recalculate(getVarsThatRefer(name));
    return value;
  }

  public void recalculate(List vars) throws Exception {
    // The first pass recomputes each variable in sorted order; the second recurses into the
    // variables that refer to each of them, so changes reach further levels.
    for(Iterator it = vars.iterator(); it.hasNext();) {
      Variable var = (Variable)it.next();
      Object v = var.getValue(values);
      values.put(var.getName(), v);
    }
    for(Iterator it = vars.iterator(); it.hasNext();) {
      Variable var = (Variable)it.next();
      recalculate(getVarsThatRefer(var.getName()));
    }
  }

  /**
   * Retourne les variables qui sont associées à une variable source
   */
  public List getVarsThatRefer(String name) throws VarNotFoundException {
    List symbs = new ArrayList();
    for(Iterator it = symbols.iterator(); it.hasNext();) {
      Variable var = (Variable)it.next();
      if(var.referTo(name, symbols)) symbs.add(var);
    }
    // Sorted with SymbolComparator over the symbol environment, and recalculate uses this order.
    Collections.sort(symbs, new SymbolComparator(symbols));
    return symbs;
  }

  public void remove(String varName) throws VarNotFoundException, VarRefFoundException {
    for(Iterator it = symbols.iterator(); it.hasNext();) {
      Variable var = (Variable)it.next();
      // Any referring variable blocks removal, so neither environment changes unless no definition
      // uses the name.
      if(var.referTo(varName, symbols)) throw new VarRefFoundException(varName);
    }
    values.remove(varName);
    symbols.remove(varName);
  }

  public Object get(String name) {
    return values.get(name);
  }

  public void def(String name, Class function, boolean override) throws Exception {
    // With override set, the name is bound to the function whether or not it was registered.
    if(override) {
      parser.overrideFunction(name, function);
    } else {
      parser.registerFunction(name, function);
    }
  }

  public Parser getParser() {
    return parser;
  }

  public void setParser(Parser newParser) {
    this.parser = newParser;
  }

  public boolean undef(String name) {
    return parser.unregisterFunction(name);
  }

  public static void main(String[] args) throws Exception {
    Workspace ws = new Workspace(true);
    // a is 10.1234567890123456789 minus 3.123456789, that is 7.0000000000123456789, the literal b
    // compares it with; the set below replaces a with 5+6 and recalculates b and c.
    ws.add(new Variable("a", 'n', "10.1234567890123456789-3.123456789"));
    ws.add(new Variable("b", 't', "if(a=7.0000000000123456789;'true';'false')"));
    ws.add(new Variable("c", 't', "if(b='true';'b is true';'b is false')"));
    System.out.println(ws.get("a"));
    System.out.println(ws.get("b"));
    System.out.println(ws.get("c"));
    ws.set("a", new Variable("a", 'n', "5+6"));
    System.out.println(ws.get("a"));
    System.out.println(ws.get("b"));
    System.out.println(ws.get("c"));
  }
}
