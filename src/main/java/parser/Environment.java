package parser;

import java.util.Iterator;
import java.util.Map;

/**
 * Iteration yields the stored values, not the variable names.
 */
public interface Environment extends Iterable{

	void clear();

	void put(String name, Object value);

	/**
	 * removes this variable from environment  * @param name the name of the variable to remove
	 * @throws VarNotFoundException  * if the variable is not found
	 */
	void remove(String name) throws VarNotFoundException;

	/**
	 * returns the object that this variabse refer to
	 *
	 * @param name name of the variable
	 *
	 * @return Object
	 */
	Object get(String name);

	/**
	 * add another environment to this environment
	 *
	 * @param env the environment to be added
	 */
	void addEnvironment(Environment env);

	/** returns a Map representing this environment
	 * @return Map a representation of this environment
	 */
	Map getMap();

	/**
	 * Returns an iterator over the values held in the environment.
	 */
	Iterator iterator();
}
