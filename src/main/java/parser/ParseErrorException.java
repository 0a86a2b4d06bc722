package parser;

/**
 * when parse fails
 */
	public class ParseErrorException extends Exception {

		/**
		 * @param message String
		 */
		public ParseErrorException(String message) {
			// The message is passed unchanged to the caller.
			super(message);
		}
	}
