package parser;

/**
 * Node models any component of an expression.
 * Each node is able to return its type getType() and provides getValue(Environment env) to evaluate an expression tree.
 * method reduce() helps simplifying the tree.
 */
public interface Node extends Symbol {

	/**
	 * Retreive a value for this expression
	 *
	 * @return a Object
	 * @exception Exception when evaluation fails
	 */
	Object getValue(Environment env) throws Exception;

	/**
	 * simplifies the tree below this node
	 *
	 * @return a reduced Node
	 */
	Node reduce();

}
