package parser;

/**
 * Function
 * API to install a new Function
 */

public interface Function extends Node {

	/**
	 * @return a String[] : the parameter names
	 */
	String[] getParams();

	/**
	 * @return a String : represents a short description of this function
	 */
	String getDescription();

	/**
	 * sets the argument at the given position
	 *
	 * @param index int
	 * @param p Node
	 */
	void setArg(int index, Node p)
            throws Exception;

}
