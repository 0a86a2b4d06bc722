package parser;

/**
 * this exception is thrown when trying to add into a function manager  a function with the same name as an existing one.
 */
public class DuplicateFunctionException extends Exception {
	/**
	 * @param name String
	 */
	public DuplicateFunctionException(String name) {
		// Message names the function whose name already exists in the manager.
		super(new StringBuffer("Duplicate function name ").append(name).toString());
	}

}
