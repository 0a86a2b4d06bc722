/*
 * Counts whole years between two DATE arguments: setArg sends slots 1 and 2 through setFirst and
 * setSecond, which accept only DATE nodes, and getValue orders the dates and compares their year
 * and month fields from a default Calendar. A missing second date makes both ends the same, giving
 * 0.
 */
package parser.functions.others;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import parser.AbstractFunction;
import parser.ArgOutOfBoundsException;
import parser.Environment;
import parser.IncompatibleTypeException;
import parser.Node;
import parser.Type;
import parser.VarNotFoundException;

/**
 * return number of year between two dates.
 */
public class DiffYearFunctionNode extends AbstractFunction {

   Node first;
   Node second;


   public boolean referTo(String name, Environment env) throws VarNotFoundException {
        // A missing second argument refers to nothing.
        if(!first.referTo(name, env) && (second==null || !second.referTo(name, env)) )
            return false;
        return true;
    }

    /**
     * With no second argument, only the first argument is reduced and this node is kept.
     */
    public Node reduce() {
        first=first.reduce();
        if(second==null)
            return this;
        second=second.reduce();
        return this;
    }

    public Node getFirst() {
        return first;
    }

    public void setFirst(Node from) throws IncompatibleTypeException {
        if (from.getType()!=Type.DATE)
            throw new IncompatibleTypeException(from.getType(), Type.DATE);
        this.first = from;
    }


   public Node getSecond() {
        return second;
    }

    public void setSecond(Node to) throws IncompatibleTypeException{
        if (to.getType()!=Type.DATE)
            throw new IncompatibleTypeException(to.getType(), Type.DATE);
        this.second = to;
    }

    public int getType() {
        return Type.NUMERIC;
    }

    public Object getValue(Environment env) throws Exception {
       Date from= (Date) first.getValue(env);
       Date to= (Date) (second!=null ? second : first).getValue(env);
       // Putting the earlier date in from keeps the result the same whichever argument holds it.
       if(from.after(to)){
           Date tmp=from;
           from=to;
           to=tmp;
       }

      // The default time zone and locale decide which year and month a date falls in.
      Calendar cal=Calendar.getInstance();
      cal.setTime(from);
      int yearFrom=cal.get(Calendar.YEAR);
      int monthFrom=cal.get(Calendar.MONTH);
      cal.setTime(to);
      int yearTo=cal.get(Calendar.YEAR);
      int monthTo=cal.get(Calendar.MONTH);
      // A year is subtracted when the later date's month comes before the earlier one's; days are
      // not compared, so month 5 of year Y to month 3 of Y + 2 gives 2 - 1 = 1, and any two dates
      // in the same month of consecutive years give 1.
      int diff=(yearTo-yearFrom)-(monthTo<monthFrom ? 1 : 0);
      return new BigDecimal(diff);
    }

    public String getDescription() {
        return "return number of years between tow dates";
    }

    public void setArg(int arg, Node value) throws Exception{
        switch (arg)
        {
            case 1 : this.setFirst(value);
                     break;
            case 2 : this.setSecond(value);
                     break;
                     default : throw new ArgOutOfBoundsException(arg);

        }

    }

    public String[] getParams() {
        return new String[]{"dateFrom","daetTo"};
    }

    public String getName() {
        return "yearsBetween";
    }

}
