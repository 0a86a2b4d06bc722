/*
 * Exercises the parser's function registry: registering, refusing, unregistering, overriding and
 * renaming function classes by name, and how parse then resolves a call. It also checks the
 * listing printed by Parser.main and the FunctionInfo descriptions against the sixteen default
 * names. Finally, it checks that the MathContext given to the constructor or setter bounds
 * quotient precision.
 */
package parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.MathContext;

import org.junit.Test;

import parser.functions.others.IndexOfFunctionNode;
import parser.functions.others.TextLengthFunctionNode;

public class ParserTest {

    /**
     * These are the names registerDefaultFunctions is expected to install; both listing tests
     * compare against this count.
     */
    private static final String[] DEFAULT_NAMES = { "yearsBetween", "daysBetween", "monthsBetween", "startWith",
            "endWith", "index", "indexFrom", "like", "length", "toNumeric", "toText", "if", "abs", "pow", "max", "min" };

    private Parser parser = new Parser();
    private EnvironmentImpl env = new EnvironmentImpl();

    public ParserTest() {
        parser.registerDefaultFunctions();
    }

    @Test
    public void registryRegistersUnregistersOverridesAndRenames() throws Exception {
        parser.registerFunction("len2", TextLengthFunctionNode.class);
        // parse returns the function node itself, an instance of the registered class.
        assertTrue(parser.parse("len2('ab')", env, "n", false) instanceof TextLengthFunctionNode);
        assertThrows(DuplicateFunctionException.class, () -> parser.registerFunction("len2", TextLengthFunctionNode.class));
        // Only classes implementing Function are accepted; String is refused with this message.
        Exception refused = assertThrows(Exception.class, () -> parser.registerFunction("str", String.class));
        assertEquals("class must be of type Function", refused.getMessage());

        assertTrue(parser.unregisterFunction("len2"));
        assertFalse(parser.unregisterFunction("len2"));
        // Once unregistered, the name is unknown, and a call to it is reported like a missing
        // variable.
        assertThrows(VarNotFoundException.class, () -> parser.parse("len2('ab')", env, "n", false));

        assertTrue(parser.overrideFunction("index", TextLengthFunctionNode.class));
        assertTrue(parser.parse("index('ab')", env, "n", false) instanceof TextLengthFunctionNode);
        // Overriding keeps the name but swaps the class, and the replaced class no longer appears
        // among the registered functions.
        assertFalse(parser.functions().contains(IndexOfFunctionNode.class));

        assertTrue(parser.renameFunction("like", "matches"));
        assertEquals(Boolean.TRUE, parser.parse("matches('ab';'a.')", env, "n", false).getValue(env));
        // After a rename, only the new name resolves.
        assertThrows(VarNotFoundException.class, () -> parser.parse("like('ab';'a.')", env, "n", false));
    }

    @Test
    public void printFunctionsShowsEachFunctionUnderItsRegisteredName() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // System.out is redirected to a buffer and restored in finally, so a failure cannot leave
        // later tests printing into the buffer.
        System.setOut(new PrintStream(buffer, true));
        try {
            Parser.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Carriage returns are stripped for Windows line endings, and a leading newline lets the
        // first line match the same newline, name and parenthesis pattern as the rest.
        String printed = "\n" + buffer.toString().replace("\r", "");
        for (int i = 0; i < DEFAULT_NAMES.length; i++) {
            assertTrue(DEFAULT_NAMES[i], printed.contains("\n" + DEFAULT_NAMES[i] + "("));
        }
        // Splitting on every line that starts with a name and "(" yields one more piece than there
        // are headers, so exactly sixteen headers must be printed.
        assertEquals(DEFAULT_NAMES.length, printed.split("\n[A-Za-z]+\\(", -1).length - 1);
        assertTrue(printed.contains("pow(Number, Power)\n\treturn number raised to the power"));
    }

    @Test
    public void functionInfoNamesEveryDefaultFunctionWithItsParams() throws Exception {
        FunctionInfo[] infos = parser.getFunctionInfo();
        assertEquals(DEFAULT_NAMES.length, infos.length);
        for (int i = 0; i < infos.length; i++) {
            // The string form of a FunctionInfo is the callable name. A call with no arguments
            // still parses to the Function, whose parameter names are then compared with those the
            // FunctionInfo reports.
            Function f = (Function) parser.parse(infos[i] + "()", env, "n", false);
            String[] params = new String[infos[i].getParamNumber()];
            for (int j = 0; j < params.length; j++) {
                params[j] = infos[i].getParam(j);
            }
            assertArrayEquals(infos[i].toString(), f.getParams(), params);
        }
        // Relies on getFunctionInfo returning a fixed order: entry 7 has a parameter named pattern
        // at position 1.
        assertEquals(1, infos[7].getParamPos("pattern"));
    }

    @Test
    public void mathContextBoundsQuotients() throws Exception {
        Parser three = new Parser(new MathContext(3));
        // With 3 significant digits, 1/3 is 0.333; assertEquals on BigDecimal also checks the
        // scale.
        assertEquals(new BigDecimal("0.333"), three.parse("1/3", env, "n", false).getValue(env));
        parser.setMathContext(new MathContext(2));
        // The result 0.67 shows that the quotient is rounded, not cut, to 2 digits.
        assertEquals(new BigDecimal("0.67"), parser.parse("2/3", env, "n", false).getValue(env));
    }
}
