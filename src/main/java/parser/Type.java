/*
 * Maps the four value kinds, numeric, date, text and boolean, to the int codes 1 to 4. Two arrays
 * are indexed by code minus one: one holds Java simple class names and the other display labels.
 * Static helpers convert between codes, labels, class names and one-letter codes. Others parse a
 * string into a BigDecimal, Date or String, format a value back into text, and return the Java
 * class for a code. VarNode and Variable use isAvailable to validate declared types, and checkType
 * with getLabel to reject evaluated values of the wrong class.
 */
package parser;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Type {
  /**
   * Returned by the lookup methods when nothing matches; setType in VarNode and Variable rejects
   * it through isAvailable.
   */
  public final static int UNKOWN = -1;
  public final static int NUMERIC = 1;
  public final static int DATE = 2;
  public final static int TEXT = 3;
  public final static int BOOLEAN = 4;
  /**
   * These are the simple class names without a package; checkType compares them against
   * getClass().getSimpleName().
   */
  private static String typeNames[] = {"BigDecimal", "Date", "String", "Boolean"};
  /**
   * Display labels in the same order as typeNames, so index code minus one serves both arrays.
   */
  private static String typeLabels[] = {"Numèric", "Date", "Text", "Boolean"};

  private int type;

  public Type(int type) {
    this.type = type;
  }

  public static String[] getNames() {
    return typeLabels;
  }

  public static Type[] createAllTypes() {
    Type types[] = new Type[3];
    types[0] = new Type(NUMERIC);
    types[1] = new Type(DATE);
    types[2] = new Type(TEXT);

    return types;
  }

  public String toString() {
    // Unlike getLabel, no range check is made here; codes 1 to 4 give the matching labels.
    return typeLabels[type - 1];
  }

  public static boolean isAvailable(int type) {
    // Accepts exactly the codes 1 to 4; UNKOWN and 0 both fail.
    if (type > 0 && type < 5) return true;
    return false;
  }

  public static boolean checkType(Object value, int type) {
    // Only simple class names are compared, so for NUMERIC a value passes only if its class is
    // exactly BigDecimal; a Double, for example, fails.
    return typeNames[type - 1].equals(value.getClass().getSimpleName());
  }

  public static String getLabel(int type) {
    if (isAvailable(type)) return typeLabels[type - 1];
    return "Inconnu";
  }

  public int getType() {
    return type;
  }

  public static int getTypeByLabel(String label) {
    // Matching ignores case, so "text" and "TEXT" both give TEXT.
    if (label.equalsIgnoreCase(typeLabels[0])) return NUMERIC;
    if (label.equalsIgnoreCase(typeLabels[1])) return DATE;
    if (label.equalsIgnoreCase(typeLabels[2])) return TEXT;
    if (label.equalsIgnoreCase(typeLabels[3])) return BOOLEAN;
    return UNKOWN;
  }

  public static int getTypeByName(String label) {
    // Matches simple class names ignoring case, for example "bigdecimal" gives NUMERIC.
    if (label.equalsIgnoreCase(typeNames[0])) return NUMERIC;
    if (label.equalsIgnoreCase(typeNames[1])) return DATE;
    if (label.equalsIgnoreCase(typeNames[2])) return TEXT;
    if (label.equalsIgnoreCase(typeNames[3])) return BOOLEAN;
    return UNKOWN;
  }

  public static Object parseValue(int type, String image) throws Exception {
    // Tried in this order, and the first pattern that parses the image gives the result.
    String patterns[] = {"dd/MM/yy", "dd/MM/yyyy", "dd-MM-yy", "dd-MM-yyyy"};
    boolean empty = "".equals(image);
    switch (type) {
      case NUMERIC:
        // An empty image gives 0 rather than a parse error.
        if (empty) return BigDecimal.ZERO;
        return new BigDecimal(image);
      case DATE:
        // An empty image gives the current date and time instead of an error.
        if (empty) return new Date();
        for (int i = 0; i < patterns.length; i++) {
          try {
            return new SimpleDateFormat(patterns[i]).parse(image);
          } catch (ParseException e) {
            // Earlier failures just move on to the next pattern; only a failure on the last one is
            // reported.
            if (i == patterns.length-1) throw new Exception("Unable to extract date from '" + image + "'");
          }
        }
        break;
      case TEXT:
        return image;
    }
    // BOOLEAN and any other code reach here and give null.
    return null;

  }

  public static String getImage(Object value) {
    // Only Date and Number values get a code here; every other non-null value ends at toString.
    int type = 0;
    if (value instanceof Date) type = DATE;
    else if (value instanceof Number) type = NUMERIC;
    if (value == null) return "null";
    if (type == DATE) {
      return new SimpleDateFormat("dd/MM/yyyy").format((Date)value);
    } else if (type == NUMERIC) {
      // Negative numbers are shown in parentheses, for example -1234.5 gives "(1,234.50)".
      return new DecimalFormat("#,##0.00;(#,##0.00)").format(value);
    } else if (type == BOOLEAN) {
      return ((Boolean)value).booleanValue() ? "true" : "false";
    }
    return value.toString();    
  }

  /**
   * Class objects cached on first use by getJavaClass; null means not yet loaded.
   */
  private static Class bigDecimalClass= null;
	private static Class dateClass = null;
  private static Class stringClass = null;
  private static Class booleanClass = null;

  public static Class getJavaClass(int type) {
    Class cls = null;
  	// Each case loads its class by name once, stores it in the matching cache field and turns
  	// ClassNotFoundException into NoClassDefFoundError; any other code gives null.
  	switch(type) {
    case NUMERIC:
      cls = bigDecimalClass;
      if(cls == null) {
        try {
          cls = bigDecimalClass = Class.forName("java.math.BigDecimal");
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
      }
      return cls;
    case DATE:
      cls = dateClass;
      if(cls == null) {
        try {
          cls = dateClass = Class.forName("java.util.Date");
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
      }
      return cls;
      case TEXT:
        cls = stringClass;
        if(cls == null) {
          try {
            cls = stringClass = Class.forName("java.lang.String");
          } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
          }
        }
        return cls;

    case BOOLEAN:
      cls = booleanClass;
      if(cls == null) {
        try {
          cls = booleanClass = Class.forName("java.lang.Boolean");
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
      }
      return cls;

    }
    return null;
  }
  /**
   * Lowercase letters only: 'n', 'd', 't', 'b'. Anything else, 'N' included, gives UNKOWN, which
   * setType then rejects with UnkownTypeException.
   */
  public static int typeId(char type) {
    switch (type) {
      case 'n':
        return NUMERIC;
      case 'd':
        return DATE;
      case 't':
        return TEXT;
      case 'b':
        return BOOLEAN;
    }
    return UNKOWN;
  }
}
