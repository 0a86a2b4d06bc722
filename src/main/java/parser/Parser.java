package parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import parser.functions.math.AbsFunctionNode;
import parser.functions.math.AbstractMathFunctionNode;
import parser.functions.math.MaxFunctionNode;
import parser.functions.math.MinFunctionNode;
import parser.functions.math.PowerFunctionNode;
import parser.functions.others.DiffDayFunctionNode;
import parser.functions.others.DiffMonthFunctionNode;
import parser.functions.others.DiffYearFunctionNode;
import parser.functions.others.EndsWithFunctionNode;
import parser.functions.others.IFFunctionNode;
import parser.functions.others.IndexOfFromFunctionNode;
import parser.functions.others.IndexOfFunctionNode;
import parser.functions.others.MatchRegFunctionNode;
import parser.functions.others.StartsWithFunctionNode;
import parser.functions.others.TextLengthFunctionNode;
import parser.functions.others.ToNumFunctionNode;
import parser.functions.others.ToStringFunctionNode;

/**
 * This Class is a parser for the MATH/DATE/STRING expressions. Example of well
 * formed formula: if(2 > 3; 'A'; pow(2; max(3; 5))) Each parser objects have a
 * poll of registered functions wich can be used in future parsing.
 */

public class Parser {

    private Environment env;
    /**
     * name of the variable being parsed, used to detect circular references
     * between variables.
     */
    private String varName;
    /**
     * Single character lookahead shared by all parsing methods; it always holds the next character
     * not yet consumed.
     */
    private char curOp;
    private BufferedReader in;
    /**
     * Incremented on every readChar, including the sentinel and any characters skipped as
     * whitespace.
     */
    private int pos = 0; // parsing position
    /**
     * contains all the registered functions associated to its name.
     */
    private Hashtable functions = new Hashtable();

    // math context attributes
    /**
     * MathContext is a Java utility. It defines the numeric parameters of
     * numeric operations. This attribute is used as the context of each
     * arithmetic operation built during the parsing.
     */
    private MathContext mathContext = MathContext.DECIMAL128;
    /**
     * this attribute defines the result comparison scale.
     * Put "-1" (<b> default value </b>) to define that there is not a scale,
     * or a non negative number to use that scale.
     */
    private int compScale = -1;

    // type constants
    public String TRUE_CONST = "true";
    public String FALSE_CONST = "false";

    /**
     * Creates a blank Parser Object. It contains <b>no function</b> (default
     * functions should be added manualy or calling the registerDefaultFunctions
     * method) and has a default MathContext.
     * 
     * @see #registerDefaultFunctions()
     */
    public Parser() {
    }

    /**
     * Creates a blank Parser Object with a specific MathContext.<br>
     * It contains <b>no function</b> (default functions should be added
     * manualy or calling the registerDefaultFunctions method).
     * 
     * @see #registerDefaultFunctions()
     * @param mathCtxt mathContext to use.
     */
    public Parser(MathContext mathCtxt) {
        this.mathContext = mathCtxt;
    }

    /**
     * Parses a given string.
     * 
     * @param expression string to parse.
     * @param env symbol table of the parsing context.
     * @param varName current variable name binded to the string.
     * @param addToEnv if true, the parsed formula is add to the environment.
     * @return a Node wich contains the parsed formula.
     * @throws Exception whenever an error occured.
     */
    public Node parse(String expression, Environment env, String varName, boolean addToEnv) throws Exception {
        this.env = env;
        this.varName = varName;
        in = new BufferedReader(new StringReader(new StringBuffer(String.valueOf(expression)).append('$').toString()));
        // Primes curOp with the first character; every parsing method relies on curOp already
        // holding the next unread character.
        readChar();
        skip();
        Node main = expression();
        // Anything left over after a complete expression, such as "1 2", leaves curOp on a
        // character other than the sentinel and is reported here.
        if (curOp != '$') {
            throw new ParseErrorException(new StringBuffer("End of line\n").append("Expected $, found '").append(curOp)
                    .append("'").toString());
        }
        // The formula is stored only after a full, successful parse, so a failing expression never
        // replaces an existing entry for varName.
        if (addToEnv) {
            env.put(varName, main);
        }
        return main;
    }

    /**
     * Return a collection containing all the registed functions.
     * 
     * @return a Collection object wich contains all function objects (its an
     *         instance of Class Objects).
     */
    public Collection functions() {
        return functions.values();
    }

    /**
     * Prints out the registered functions on System.out with there parameters
     * names and there descriptions.
     * 
     * @throws Exception whenever an error occured.
     */
    public void printFunctions() throws Exception {
        Class cf;
        Iterator it = functions().iterator();
        while (it.hasNext()) {
            cf = (Class) it.next();
            // Each registered class needs an accessible no-argument constructor, otherwise
            // newInstance fails and the listing stops at that function.
            Function f = (Function) cf.newInstance();
            System.out.print(new StringBuffer(String.valueOf(f.getName())).append("(").toString());
            String[] args = f.getParams();
            // A function with no parameters prints as "name()".
            if (args.length > 0) {
                System.out.print(args[0]);
            }
            for (int i = 1; i < args.length; i++) {
                System.out.print(new StringBuffer(", ").append(args[i]).toString());
            }
            System.out.println(new StringBuffer(")\n\t").append(f.getDescription()).toString());
        }
    }

    /**
     * Gets the current math context.
     * 
     * @return the MathContext used during the arithmetic operations.
     */
    public MathContext getMathContext() {
        return mathContext;
    }

    /**
     * Sets the MathContext.
     * 
     * <p>
     * It defines the numeric parameters of numeric operations. This attribute
     * is used as the context of each arithmetic operation built during the
     * parsing.
     * </p>
     * 
     * @param mathContext the mathContext to set.
     */
    public void setMathContext(MathContext mathContext) {
        this.mathContext = mathContext;
    }

    /**
     * there are two possibilities : <br/>
     * <li/> "-1" (<b> default value </b>): there is not a scale; <br/>
     * <li/> a non negative number: the scale used for comparisons.
     * 
     * @return the compScale setted by the parser.
     */
    public int getCompScale() {
        return compScale;
    }

    /**
     * there are two possibilities : <br/>
     * <li/> put "-1" (<b> default value </b>): to define that there is not a
     * scale; <br/>
     * <li/> put a non negative number: the scale used for comparisons.
     * <br>
     * 
     * @param compScale the compScale to set
     * 
     */
    public void setCompScale(int compScale) {
        this.compScale = compScale;
    }

    /**
     * Registers the default functions<br>
     * <br>
     * Here is the list of the default functions :
     * <ul>
     * <li/> TextLengthFunctionNode = length
     * <li/> ToNumFunctionNode = toNumeric
     * <li/> ToStringFunctionNode = toText
     * <li/> IFFunctionNode = if
     * <li/> AbsFunctionNode = abs
     * <li/> PowerFunctionNode = pow
     * <li/> MaxFunctionNode = max
     * <li/> MinFunctionNode = min
     * <li/> DiffYearFunctionNode = yearsBetween
     * <li/> DiffDayFunctionNode = daysBetween
     * <li/> DiffMonthFunctionNode = monthsBetween
     * <li/> MatchReg = like
     * <li/> EndsWith = endWith
     * <li/> StartsWith = startWith
     * <li/> IndexOf = index
     * <li/> IndexOfFrom = indexFrom
     * </ul>
     */
    public void registerDefaultFunctions() {
        // Any failure, such as a name already registered, is caught once for the whole block, so
        // the functions registered before the failure stay registered and the rest are skipped.
        // Calling this twice on the same parser therefore registers nothing new.
        try {
            registerFunction("yearsBetween", DiffYearFunctionNode.class);
            registerFunction("daysBetween", DiffDayFunctionNode.class);
            registerFunction("monthsBetween", DiffMonthFunctionNode.class);
            registerFunction("startWith", StartsWithFunctionNode.class);
            registerFunction("endWith", EndsWithFunctionNode.class);
            registerFunction("index", IndexOfFunctionNode.class);
            registerFunction("indexFrom", IndexOfFromFunctionNode.class);
            registerFunction("like", MatchRegFunctionNode.class);
            registerFunction("length", TextLengthFunctionNode.class);
            registerFunction("toNumeric", ToNumFunctionNode.class);
            registerFunction("toText", ToStringFunctionNode.class);
            registerFunction("if", IFFunctionNode.class);
            registerFunction("abs", AbsFunctionNode.class);
            registerFunction("pow", PowerFunctionNode.class);
            registerFunction("max", MaxFunctionNode.class);
            registerFunction("min", MinFunctionNode.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * add a new function to the functions registry of the parser with the
     * specified name.
     * 
     * @param name the new function name
     * @param function the new function class
     * @exception Exception wheever an error occured
     */
    public void registerFunction(String name, Class function) throws Exception {

        // Classes that cannot be cast to Function are rejected before they are registered.
        if (!(Function.class.isAssignableFrom(function))) {
            throw new Exception("class must be of type Function");
        }
        // Registration never replaces an existing name; overrideFunction is the way to replace
        // one.
        if (functions.containsKey(name)) {
            throw new DuplicateFunctionException(name);
        }
        functions.put(name, function);
    }

    /**
     * remove a function from the registry.
     * 
     * @param name the function name to remove.
     * @return true if the function was successfuly unregistered, false if the function not exists.
     */
    public boolean unregisterFunction(String name) {
        if ((functions.remove(name)) != null) {
            return true;
        }
        return false;
    }

    /**
     * override a specific function from the registry.
     * 
     * @param name the function name to override
     * @param function the new function
     * @return true if the function was successfuly overrided, false if a new function was registered using the specified name.
     */
    public boolean overrideFunction(String name, Class function) {
        // Unlike registerFunction, no type check is made here, and the name is always bound to the
        // given class whether or not it existed.
        boolean ok = true;
        if (!(functions.containsKey(name))) {
            ok = false;
        }
        functions.put(name, function);
        return ok;
    }

    /**
     * renames a function.
     * 
     * @param oldName old function name
     * @param newName new function name
     * @return true if function was successfuly renamed.
     */
    public boolean renameFunction(String oldName, String newName) {
        // If newName is already registered, its class is silently replaced by the renamed one.
        Class cf = (Class) functions.get(oldName);
        if (cf != null) {
            functions.remove(oldName);
            functions.put(newName, cf);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null for an unknown name, which facteur treats as a variable reference rather than
     * an error.
     */
    private Function getFunction(String name) throws Exception {
        Class f = (Class) functions.get(name);
        if (f == null) {
            return null;
        } else {
            Function function = (Function) f.newInstance();
            if (function instanceof AbstractMathFunctionNode) {
                ((AbstractMathFunctionNode) function).math = mathContext;
            }
            return function;
        }
    }

    private void skip() throws IOException {
        while (Character.isWhitespace(curOp)) {
            readChar();
        }
    }

    private void readChar() throws IOException {
        curOp = (char) in.read();
        pos++;
    }

    /**
     * Consumes the expected character and any whitespace after it, so callers never skip
     * whitespace explicitly after a match.
     */
    private void match(char c) throws ParseErrorException, IOException {
        if (curOp != c) {
            throw new ParseErrorException(new StringBuffer("Expected '").append(c).append("'").append("  -  Found '")
                    .append(curOp).append("'").toString());
        }
        readChar();
        skip();
    }

    private Node expression() throws Exception {
        return boolExpression();
    }

    /**
     * Collects raw characters up to the closing '#' with no whitespace skipping; the text is
     * handed to Type.parseValue with type code 2.
     */
    private Date getDate() throws Exception {

        StringBuffer buf = new StringBuffer();

        // An unterminated date literal stops at the end of input, where the caller's match fails.
        while (curOp != '#' && curOp != (char) -1) {
            buf.append(curOp);
            readChar();
        }

        return (Date) Type.parseValue(Type.DATE, buf.toString());
    }

    /**
     * Lowest precedence level; '&&' and '||' share one level and group left to right, so "a || b
     * && c" is (a || b) && c.
     */
    private Node boolExpression() throws IncompatibleTypeException, CircularReferenceException, Exception {
        Node value = compExpresion();
        while (curOp == '&' || curOp == '|') {
            if (curOp == '&') {
                // Both operators must be doubled; a single '&' or '|' fails in the second match.
                match('&');
                match('&');
                BoolExpNode node = new BoolExpNode();
                node.setFirst(value);
                node.setSecond(compExpresion());
                node.setOp('&');
                value = node;
            } else if (curOp == '|') {
                match('|');
                match('|');
                BoolExpNode node = new BoolExpNode();
                node.setFirst(value);
                node.setSecond(compExpresion());
                node.setOp('|');
                value = node;

            }
        }
        return value;
    }

    /**
     * At most one comparison is parsed, so "1 < 2 < 3" stops after the first and the rest is
     * rejected by the caller.
     */
    private Node compExpresion() throws IncompatibleTypeException, CircularReferenceException, Exception {

        Node value = arithmeticExp();

        switch (curOp) {
            case '=':
                match('=');
                CompExpNode node1 = new CompExpNode(compScale);
                node1.setFirst(value);
                node1.setSecond(arithmeticExp());
                node1.setCompOp(CompExpNode.EQ);
                value = node1;
                break;
            case '<':
                match('<');
                CompExpNode node3 = new CompExpNode(compScale);
                node3.setFirst(value);
                if (curOp == '=') {
                    match('=');
                    node3.setCompOp(CompExpNode.LE);
                } else {
                    node3.setCompOp(CompExpNode.LT);
                }
                node3.setSecond(arithmeticExp());
                value = node3;
                break;
            case '>':
                match('>');
                CompExpNode node4 = new CompExpNode(compScale);
                node4.setFirst(value);
                if (curOp == '=') {
                    match('=');
                    node4.setCompOp(CompExpNode.GE);
                } else {
                    node4.setCompOp(CompExpNode.GT);
                }
                node4.setSecond(arithmeticExp());
                value = node4;
                break;
            case '!':
                // Only "!=" is accepted; a lone '!' is a parse error.
                match('!');
                match('=');
                CompExpNode node2 = new CompExpNode(compScale);
                node2.setFirst(value);
                node2.setSecond(arithmeticExp());
                node2.setCompOp(CompExpNode.NE);
                value = node2;
                break;

        }
        return value;
    }

    /**
     * Called just after the opening quote; reading stops at an unescaped single quote, which is
     * left in curOp for the caller's match. A backslash makes the following character literal, so
     * "\'" embeds a quote.
     */
    private String getText() throws IOException {
        StringBuffer buf = new StringBuffer();

        // An unterminated text literal stops at the end of input, where the caller's match fails.
        while (true) {
            if (curOp == '\\') {
                readChar();
            } else if (curOp == '\'' || curOp == (char) -1) {
                break;
            }
            buf.append(curOp);
            readChar();
        }

        return buf.toString();
    }

    /**
     * Additive level, grouping left to right: "5 - 2 - 1" builds (5 - 2) - 1 = 2.
     */
    private Node arithmeticExp() throws IncompatibleTypeException, CircularReferenceException, Exception {

        Node value = terme();

        while (curOp == '+' || curOp == '-') {

            if (curOp == '+') {
                match('+');
                ArithmeticExpNode node = new ArithmeticExpNode(mathContext);
                node.setFirst(value);
                node.setOp('+');
                node.setSecond(terme());
                value = node;
            } else if (curOp == '-') {
                match('-');
                ArithmeticExpNode node = new ArithmeticExpNode(mathContext);
                node.setFirst(value);
                node.setOp('-');
                node.setSecond(terme());
                value = node;
            }
        }
        return value;

    }

    /**
     * Multiplicative level: '*', '/' and '%', grouping left to right.
     */
    private Node terme() throws IncompatibleTypeException, CircularReferenceException, Exception {

        Node value = facteur();
        while (curOp == '*' || curOp == '/' || curOp == '%') {
            if (curOp == '*') {
                match('*');
                ArithmeticExpNode node = new ArithmeticExpNode(mathContext);
                node.setFirst(value);
                node.setOp('*');
                node.setSecond(facteur());
                value = node;

            } else if (curOp == '/') {
                match('/');
                ArithmeticExpNode node = new ArithmeticExpNode(mathContext);
                node.setFirst(value);
                node.setOp('/');
                node.setSecond(facteur());
                value = node;

            } else if (curOp == '%') {
                match('%');
                ArithmeticExpNode node = new ArithmeticExpNode(mathContext);
                node.setFirst(value);
                node.setOp('%');
                node.setSecond(facteur());
                value = node;
            }

        }
        return value;
    }

    /**
     * Names may contain letters, digits, '.' and '_'; trailing whitespace is consumed so curOp is
     * the next token.
     */
    private String getName() throws IOException {
        StringBuffer buf = new StringBuffer();
        while (Character.isLetterOrDigit(curOp) || curOp == '.' || curOp == '_') {
            buf.append(curOp);
            readChar();
        }
        skip();
        return buf.toString();
    }

    /**
     * A leading sign belongs to the literal itself, so "-3" is one constant rather than a negation
     * node. Because match skips whitespace, "- 3" is read as "-3" too.
     */
    private BigDecimal getNumber() throws ParseErrorException, IOException {

        StringBuffer buf = new StringBuffer();

        if (curOp == '+') {
            match('+');
            buf.append('+');
        } else if (curOp == '-') {
            match('-');
            buf.append('-');
        }
        if (!Character.isDigit(curOp)) {
            throw new ParseErrorException(new StringBuffer("'").append(curOp).append("' is not numeric").toString());
        }
        while (Character.isDigit(curOp)) {
            buf.append(curOp);
            readChar();
        }
        // A comma is accepted as the decimal separator and normalised to '.', e.g. "3,5" becomes
        // 3.5. Since ';' separates arguments, the comma does not clash with argument lists.
        if (curOp == '.' || curOp == ',') {
            buf.append('.');
            readChar();
            while (Character.isDigit(curOp)) {
                buf.append(curOp);
                readChar();
            }
        }
        // An exponent with no digits, such as "2e", leaves "2e" in the buffer and BigDecimal
        // rejects it with NumberFormatException.
        if (curOp == 'e' || curOp == 'E') {
            readChar();
            buf.append('e');
            if (curOp == '+') {
                match('+');
                buf.append('+');
            } else if (curOp == '-') {
                match('-');
                buf.append('-');
            }
            while (Character.isDigit(curOp)) {
                buf.append(curOp);
                readChar();
            }
        }
        BigDecimal value = new BigDecimal(buf.toString());
        skip();
        return value;
    }

    private Node facteur() throws CircularReferenceException, Exception {

        Node value = null;

        if (curOp == '\'') {
            readChar();
            TextConstNode node = new TextConstNode();
            node.setValue(getText());
            match('\'');
            value = node;
        } else if (curOp == '#') {
            match('#');
            DateConstNode node = new DateConstNode();
            node.setValue(getDate());
            match('#');
            value = node;
        } else if (Character.isDigit(curOp) || curOp == '+' || curOp == '-') {
            NumericConstNode tmp = new NumericConstNode();
            tmp.setValue(getNumber());
            value = tmp;
        } else if (Character.isLetter(curOp) || curOp == '_') {
            String name = getName();
            // Boolean literals are matched case-insensitively and take priority over any variable
            // or function with the same name.
            if ((name.equalsIgnoreCase(TRUE_CONST))) {
                BoolConstNode tmp = new BoolConstNode();
                tmp.setValue(new Boolean(true));
                value = tmp;
            } else if ((name.equalsIgnoreCase(FALSE_CONST))) {
                BoolConstNode tmp = new BoolConstNode();
                tmp.setValue(new Boolean(false));
                value = tmp;
            } else {
                // Function names win over variables: a variable whose name matches a registered
                // function can only be reached as a call.
                Function f = getFunction(name);
                if (f != null) {
                    match('(');
                    value = argList(f);
                    match(')');
                } else {
                    // Fails with VarNotFoundException when the name is unknown, so every
                    // referenced variable must already be in the environment before parsing.
                    if (checkCircularReference(name)) {
                        throw new CircularReferenceException(name);
                    } else {
                        VarNode tmp = new VarNode();
                        tmp.setVarName(name);
                        // The variable's type is read at parse time from the symbol currently
                        // bound in the environment.
                        tmp.setType(((Symbol) env.get(name)).getType());
                        value = tmp;
                    }
                }
            }
        } else if (curOp == '(') {
            match('(');
            value = expression();
            match(')');
        } else {
            throw new ParseErrorException(new StringBuffer("Unexpected:  '").append(curOp).toString());
        }

        return value;
    }

    /**
     * Arguments are numbered from 1 and separated by ';'. An empty list "f()" returns the function
     * with no arguments set; argument count is not checked here.
     */
    private Node argList(Function f) throws Exception {
        Node arg = null;
        int i = 1;
        if (curOp == ')') {
            return f;
        } else {
            arg = boolExpression();
            f.setArg(i, arg);
            i++;
            while (curOp == ';') {
                match(';');
                arg = boolExpression();
                f.setArg(i, arg);
                i++;
            }
        }
        return f;
    }

    /**
     * True when the named symbol is the variable being defined or refers back to it, which would
     * make the new formula depend on itself.
     */
    private boolean checkCircularReference(String name) throws VarNotFoundException {
        Symbol var = (Symbol) env.get(name);
        if (var == null) {
            throw new VarNotFoundException(name);
        }
        return name.equalsIgnoreCase(varName) || var.referTo(varName, env);
    }

    /**
     * A fixed list of the default functions under their registered names, independent of what is
     * actually registered.
     */
    public FunctionInfo[] getFunctionInfo() {
        FunctionInfo[] funcs = new FunctionInfo[] { new FunctionInfo("yearsBetween", "", new String[] { "dateFrom", "daetTo" }),
                new FunctionInfo("monthsBetween", "", new String[] { "dateFrom", "daetTo" }),
                new FunctionInfo("daysBetween", "", new String[] { "dateFrom", "daetTo" }),
                new FunctionInfo("startWith", "", new String[] { "String", "Prefix" }),
                new FunctionInfo("endWith", "", new String[] { "String", "suffix" }),
                new FunctionInfo("index", "", new String[] { "String", "SubString" }),
                new FunctionInfo("indexFrom", "", new String[] { "String", "SubString", "IndexFrom" }),
                new FunctionInfo("like", "", new String[] { "String", "Pattern" }),
                new FunctionInfo("length", "", new String[] { "String" }),
                new FunctionInfo("toNumeric", "", new String[] { "ArgToConvert" }),
                new FunctionInfo("toText", "", new String[] { "ArgToConvert" }),
                new FunctionInfo("if", "", new String[] { "condition", "expressionIfTrue", "expressionIfFalse" }),
                new FunctionInfo("abs", "", new String[] { "Number" }),
                new FunctionInfo("pow", "", new String[] { "Number", "Power" }),
                new FunctionInfo("max", "", new String[] { "number-1", "number-2", "..." }),
                new FunctionInfo("min", "", new String[] { "number-1", "number-2", "..." }) };

        return funcs;
    }

    public static void main(String args[]) throws Exception {
        Parser p = new Parser();
        p.registerDefaultFunctions();
        p.printFunctions();
    }

}
