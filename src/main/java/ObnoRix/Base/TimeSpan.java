/*
 * Holds a signed duration as a count of ticks and lets callers build, split and combine it.
 * Constructors turn day, hour, minute, second and millisecond parts into ticks through SBConstants
 * multipliers. The getters split ticks back into wrapped components using fixed divisors. add,
 * subtract and negate return new instances and leave the receiver as it was. addTo and
 * substractFrom shift a java.util.Date by getTotalMilliseconds through a Calendar.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TimeSpan extends TObject
{
    
    static
    {
        TimeSpan.fpc_init_typed_consts_helper();
    }
    
    /**
     * The only state. No method shown here writes it after construction, which is why every
     * arithmetic method builds a fresh object instead.
     */
    long FTicks;
    
    
    public long getTicks() {
        return this.FTicks;
    }
    
    // The class reference stands for the Pascal class-method argument and is not used
    public static TimeSpan zero(Class<? extends TimeSpan> spanClass) {
        TimeSpan result = new TimeSpan(0L);
        return result;
    }
    
    public TimeSpan() {
        this.FTicks = 0L;
    }
    
    public TimeSpan(long value) {
        this.FTicks = value;
    }
    
    /**
     * Parts are not range-checked, so 0 hours and 90 minutes give the same ticks as 1 hour and 30
     * minutes, and a negative part subtracts from the total.
     */
    public TimeSpan(int hours, int minutes, int seconds) {
        long tempVar = SBConstants.TicksPerMinute * minutes;
        long tempVar1 = SBConstants.TicksPerHour * hours + tempVar;
        this.FTicks = SBConstants.TicksPerSec * seconds + tempVar1;
    }
    
    public TimeSpan(int days, int hours, int minutes, int seconds) {
        long tempVar = SBConstants.TicksPerHour * hours;
        long tempVar1 = SBConstants.TicksPerDay * days + tempVar;
        long tempVar2 = SBConstants.TicksPerMinute * minutes + tempVar1;
        this.FTicks = SBConstants.TicksPerSec * seconds + tempVar2;
    }
    
    public TimeSpan(int days, int hours, int minutes, int seconds, int milliseconds) {
        long tempVar = SBConstants.TicksPerHour * hours;
        long tempVar1 = SBConstants.TicksPerDay * days + tempVar;
        long tempVar2 = SBConstants.TicksPerMinute * minutes + tempVar1;
        long tempVar3 = SBConstants.TicksPerSec * seconds + tempVar2;
        this.FTicks = SBConstants.TicksPerMS * milliseconds + tempVar3;
    }
    
    // Getters
    public final int getDays()
    {
        // Whole days, truncated toward zero. The divisor is 24 times the one in getHours, so days
        // and the hour component never count the same ticks twice.
        return (int) (FTicks / 864000000000L);
    }
    public final int getHours()
    {
        // Gives the hour count modulo 24, so a span of 25 hours returns 1. Java's % keeps the sign
        // of the dividend, so a negative span yields components from 0 down to -23.
        return (int) ((FTicks / 36000000000L) % 24L);
    }
    public final int getMinutes()
    {
        return (int) ((FTicks / 600000000L) % 60L);
    }
    public final int getSeconds()
    {
        return (int) ((FTicks / 10000000L) % 60L);
    }
    public final int getMilliseconds()
    {
        return (int) ((FTicks / 10000L) % 1000L);
    }
    public final double getTotalMilliseconds()
    {
        // Divides the ticks by TicksPerMS, then clamps the result into the long range so that the
        // longValue conversion in addTo and substractFrom stays within bounds. Because the checks
        // are written as negated comparisons, a NaN would also end up as Long.MAX_VALUE.
        double ret = (FTicks / SBConstants.TicksPerMS);
        if (!((double)Long.MAX_VALUE >= ret)) {
            ret = (double)Long.MAX_VALUE;
        }
        if (!((double)Long.MIN_VALUE <= ret)) {
            ret = (double)Long.MIN_VALUE;
        }
        return ret;
    }
    /**
     * Tick counts are added without an overflow check, so a sum past the long range wraps as Java
     * long arithmetic does.
     */
    public final TimeSpan add(TimeSpan aTimespan) {
        long tempVar1 = aTimespan.getTicks();
        TimeSpan result = new TimeSpan(this.FTicks + tempVar1);
        return result;
    }
    
    public final TimeSpan subtract(TimeSpan aTimespan) {
        long tempVar2 = aTimespan.getTicks();
        TimeSpan result = new TimeSpan(this.FTicks - tempVar2);
        return result;
    }
    public final java.util.Date addTo(java.util.Date ADateTime) {
        java.util.Date result;
        // The Calendar is used only to read and set epoch milliseconds, so the time zone does not
        // change the size of the shift. longValue drops any fractional milliseconds, truncating
        // toward zero.
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(ADateTime);
        cal.setTimeInMillis(cal.getTimeInMillis() + (new Double(this.getTotalMilliseconds())).longValue());
        result = cal.getTime();
        return result;
    }
    public final java.util.Date substractFrom(java.util.Date ADateTime) {
        java.util.Date result;
        java.util.Calendar cal = java.util.Calendar.getInstance();
        cal.setTime(ADateTime);
        // Works like addTo but negates the millisecond count, so a negative span moves the date
        // forward.
        cal.setTimeInMillis(cal.getTimeInMillis() + ((new Double(this.getTotalMilliseconds())).longValue() * -1));
        result = cal.getTime();
        return result;
    }
    public final TimeSpan negate() {
        TimeSpan result = new TimeSpan(-FTicks);
        return result;
    }

    public static void fpc_init_typed_consts_helper() { }
}
