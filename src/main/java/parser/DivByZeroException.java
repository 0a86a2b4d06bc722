package parser;

/**
 * thrown when an expression divides by zero
 */

public class DivByZeroException extends Exception {
}
