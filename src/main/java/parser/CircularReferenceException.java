package parser;

/**
 * thrown if a definition refers to itself
 */

	public class CircularReferenceException extends Exception {

		/**
		 * @param varName variable name  causing circuar reference
		 */

		public CircularReferenceException(String varName) {
			// Message names the variable at which the self-reference was detected.
			super(new StringBuffer("Found circulaire reference from ").append(varName).toString());
		}

	}
