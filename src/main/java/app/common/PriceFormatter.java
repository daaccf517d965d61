/*
 * Formats an amount in hundredths as whole units: 1200 gives "12", and 1250 gives "12.5".
 */
package app.common;

public class PriceFormatter {

    public static String formatYuan(int price){
        return (price % 100 == 0) ? "" + (price/100) : "" + ((float)price)/100;
    }
}
