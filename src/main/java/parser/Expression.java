package parser;

/*
 * Expression represents an expression of a common shape, build using building block Node to represent a functional expression.
 * Ex f=a*(b+1)*g+bg where a, b, g can be themselves nested expressions
 */

public class Expression extends AbstractNode {

	Node main;

	public boolean referTo(String varName, Environment env) throws VarNotFoundException {

		// main must be set before any of these methods is called.
		return main.referTo(varName,env);
	}

	public Node reduce () {
		// Returns main's reduced tree rather than this wrapper.
		return main.reduce();
	}

	public Object getValue(Environment env) throws Exception{
		return main.getValue(env);

	}

	public int getType() {
		return main.getType();
	}
}
