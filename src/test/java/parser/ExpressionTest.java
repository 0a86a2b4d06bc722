/*
 * Evaluates expressions end to end: each one is parsed against a symbol environment, and the
 * resulting node is then asked for its value against a separate value environment. The tests cover
 * operator precedence and number forms, comparisons, boolean and text operators, date literals,
 * variable lookup, parse errors, if, and the default math, text, conversion and date functions.
 * The parser and both environments are instance fields, and JUnit creates a new instance for each
 * test, so settings such as the comparison scale do not leak between tests.
 */
package parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ExpressionTest {

    private Parser parser = new Parser();
    private EnvironmentImpl symbols = new EnvironmentImpl();
    private EnvironmentImpl values = new EnvironmentImpl();

    public ExpressionTest() {
        parser.registerDefaultFunctions();
    }

    /**
     * Parses under the name "result" with false, which, unlike the true calls below, leaves the
     * parsed node out of symbols; variable values come from the values environment.
     */
    private Object eval(String expression) throws Exception {
        return parser.parse(expression, symbols, "result", false).getValue(values);
    }

    /**
     * Compares with compareTo so that scale is ignored: 7 and 7.00 match, where BigDecimal.equals
     * would not. The failure message shows both sides.
     */
    static void assertNumber(String expected, Object actual) {
        assertEquals(expected + " <> " + actual, 0, new BigDecimal(expected).compareTo((BigDecimal) actual));
    }

    @Test
    public void arithmeticFollowsPrecedenceAndReadsNumberForms() throws Exception {
        Node node = parser.parse("1+2*3", symbols, "n", false);
        assertNumber("7", node.getValue(values));
        // reduce must keep the value: the reduced node of 1+2*3 still yields 7.
        assertNumber("7", node.reduce().getValue(values));
        assertNumber("9", eval("(1+2)*3"));
        // A comma also works as the decimal separator, so 3,5 is 3.5.
        assertNumber("4.5", eval("3,5+1"));
        assertNumber("2001", eval("2e3+1"));
        assertNumber("8", eval("5 - -3"));
        assertNumber("2.5", eval("10/4"));
        // The quotient stops at 34 significant digits instead of failing on the endless expansion.
        assertNumber("0.3333333333333333333333333333333333", eval("1/3"));
        assertThrows(DivByZeroException.class, () -> eval("1/0"));
        assertNumber("1", eval("7 % 3"));
        // The remainder takes the sign of the dividend: -7 % 3 is -1.
        assertNumber("-1", eval("-7 % 3"));
        // The % operator binds tighter than +: 2 + (7 % 3) is 3, while (2 + 7) % 3 would be 0.
        assertNumber("3", eval("2 + 7 % 3"));
        assertNumber("2", eval("2 * 7 % 3"));
    }

    @Test
    public void comparisonsOnNumbersTextAndDates() throws Exception {
        assertEquals(Boolean.TRUE, eval("1 = 1"));
        assertEquals(Boolean.TRUE, eval("'a' != 'b'"));
        assertEquals(Boolean.TRUE, eval("1 < 2"));
        assertEquals(Boolean.FALSE, eval("2 > 3"));
        assertEquals(Boolean.TRUE, eval("1 <= 2"));
        assertEquals(Boolean.FALSE, eval("2 <= 1"));
        assertEquals(Boolean.TRUE, eval("2 <= 2"));
        assertEquals(Boolean.TRUE, eval("2 >= 1"));
        assertEquals(Boolean.TRUE, eval("'a' < 'b'"));
        assertEquals(Boolean.TRUE, eval("#01/02/2003# < #01/03/2003#"));
        assertEquals(Boolean.FALSE, eval("1.239 = 1.231"));
        parser.setCompScale(2);
        // At scale 2 the two values compare equal, which happens when the third decimal is
        // dropped; 1.239 rounded half up would be 1.24 and would still differ from 1.23.
        assertEquals(Boolean.TRUE, eval("1.239 = 1.231"));
    }

    @Test
    public void booleanOperators() throws Exception {
        assertEquals(Boolean.FALSE, eval("true && false"));
        assertEquals(Boolean.TRUE, eval("true || false"));
    }

    @Test
    public void textLiteralsEscapeAndConcatenate() throws Exception {
        // The escaped quote stays in the text, and + with a text operand concatenates, turning the
        // number 1 into "1".
        assertEquals("it's1", eval("'it\\'s' + 1"));
        assertEquals("a b", eval("'a' + ' ' + 'b'"));
        // length counts the surrounding spaces: ' ab ' has 4 characters.
        assertNumber("4", eval("length(' ab ')"));
        assertThrows(IncompatibleTypeException.class, () -> eval("'a' - 1"));
    }

    @Test
    public void dateLiteral() throws Exception {
        assertEquals(new GregorianCalendar(2003, 1, 1).getTime(), eval("#01/02/2003#"));
    }

    @Test
    public void variablesResolveThroughSymbolsAndValues() throws Exception {
        // Parsing with true stores the node under "x" in symbols, which declares x as numeric; its
        // actual value 4 comes from values, so x*2 is 8.
        parser.parse("0", symbols, "x", true);
        values.put("x", new BigDecimal(4));
        assertNumber("8", eval("x*2"));

        EntityEnvironment entitySymbols = new EntityEnvironment();
        EntityEnvironment entityValues = new EntityEnvironment();
        // The symbol side only needs a node of the right type, here a numeric constant, while the
        // value side holds the 20.
        entitySymbols.put("client", "age", new NumericConstNode());
        entityValues.put("client", "age", new BigDecimal(20));
        assertNumber("21", parser.parse("client.age + 1", entitySymbols, "n", false).getValue(entityValues));

        values.put("x", "4");
        // A value whose type differs from the declared symbol fails at evaluation, and the message
        // names the value.
        assertEquals("4 must be of type Numèric", assertThrows(Exception.class, () -> eval("x")).getMessage());
        assertThrows(VarNotFoundException.class, () -> eval("foo + 1"));
        Node two = parser.parse("1+1", symbols, "two", true);
        assertEquals(two, symbols.get("two"));
    }

    @Test(timeout = 5000)
    public void leftoverTextOrABadStartIsAParseError() {
        // The timeout fails the test if leftover input, a leading operator, an unclosed quote or
        // an unclosed date makes the parser loop instead of throwing.
        assertThrows(ParseErrorException.class, () -> eval("1 2"));
        assertThrows(ParseErrorException.class, () -> eval("*1"));
        assertThrows(ParseErrorException.class, () -> eval("'abc"));
        assertThrows(ParseErrorException.class, () -> eval("#01/02/2003"));
    }

    @Test
    public void ifPicksABranchAndNeedsABooleanCondition() throws Exception {
        assertEquals("A", eval("if(true; 'A'; 'B')"));
        // The condition must be boolean; a numeric 1 is a type error, not a true value.
        assertThrows(IncompatibleTypeException.class, () -> eval("if(1; 2; 3)"));
    }

    @Test
    public void mathFunctions() throws Exception {
        assertNumber("3", eval("abs(-3)"));
        assertNumber("3", eval("abs(length('abc'))"));
        assertNumber("5", eval("max(3;5)"));
        // max of two negatives returns -2, the one closer to zero.
        assertNumber("-2", eval("max(-2;-7)"));
        assertNumber("3", eval("min(3;5)"));
        String message = "Type incompatibility, expected Numèric, found Text";
        // The same message is expected whichever argument, base or exponent, has the wrong type.
        assertEquals(message, assertThrows(IncompatibleTypeException.class, () -> eval("abs('a')")).getMessage());
        assertEquals(message, assertThrows(IncompatibleTypeException.class, () -> eval("pow('a'; 2)")).getMessage());
        assertEquals(message, assertThrows(IncompatibleTypeException.class, () -> eval("pow(2; 'a')")).getMessage());
    }

    @Test
    public void textFunctions() throws Exception {
        assertNumber("4", eval("length('abc')+1"));
        // index counts from zero: the first 'l' in hello is at 2, so index+1 is 3. indexFrom
        // starting at 3 finds the second 'l', which is at 3.
        assertNumber("3", eval("index('hello'; 'l')+1"));
        assertNumber("3", eval("indexFrom('hello';'l';3)"));
        // The pattern a.c accepts abc, so the dot stands for any single character.
        assertEquals(Boolean.TRUE, eval("like('abc'; 'a.c')"));
        assertEquals(Boolean.TRUE, eval("startWith('hello'; 'he')"));
        assertEquals(Boolean.TRUE, eval("endWith('hello'; 'lo')"));
    }

    @Test
    public void conversions() throws Exception {
        assertNumber("13", eval("toNumeric('12')+1"));
        // toNumeric trims the spaces and accepts exponent notation.
        assertNumber("1000", eval("toNumeric(' 1e3 ')"));
        assertEquals("5", eval("toText(5)"));
        assertEquals("01/02/2003", eval("toText(#01/02/2003#)"));
        // toText writes a date back as day/month/year with a four-digit year, which can then be
        // concatenated as text.
        assertEquals("24/12/2026!", eval("toText(#24/12/2026#) + '!'"));
    }

    @Test
    public void dateDifferences() throws Exception {
        // 2020 is a leap year, so the span is 366 days.
        assertEquals(Boolean.TRUE, eval("daysBetween(#01/01/2020#;#01/01/2021#) = 366"));
        // 31 January to 29 February is not a full month, so monthsBetween gives 0 and the sum is
        // 1.
        assertNumber("1", eval("monthsBetween(#31/01/2020#;#29/02/2020#)+1"));
        // 31 March 2020 to 1 March 2021 counts as 1 year here, making the sum 2.
        assertNumber("2", eval("yearsBetween(#31/03/2020#;#01/03/2021#)+1"));
        // With a single date, the reduced difference is 0.
        assertNumber("0", parser.parse("daysBetween(#01/02/2003#)", symbols, "n", false).reduce().getValue(values));
        assertNumber("0", parser.parse("monthsBetween(#01/02/2003#)", symbols, "n", false).reduce().getValue(values));
    }
}
