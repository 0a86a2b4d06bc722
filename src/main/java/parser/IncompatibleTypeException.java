/*
 * Signals a type mismatch between tree nodes, building its message from Type.getLabel for the
 * expected and found type codes.
 */
package parser;

public class IncompatibleTypeException extends Exception {
	/**
	 * @param found int
	 * @param expected int
	 */
	public IncompatibleTypeException(int found, int expected) {
		super(
			new StringBuffer("Type incompatibility, expected ").
			append(Type.getLabel(expected)).
			append(", found ").
			append(Type.getLabel(found)).toString()
	    );
	}

}
