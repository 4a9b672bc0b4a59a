/*
 * A length that is either a fixed amount or a percentage of the available size, optionally given
 * as raw text that is parsed lazily on the first resolve or isPercentValue call.
 */
package unnamed;

public class CssLength {

    private int amount;
    private boolean isPercent;

    /**
     * Power of ten that scales amount down for percentages; 1 for whole numbers.
     */
    private int divisor;

    private String rawText;

    public CssLength(int amount, boolean isPercent) {
        this.amount = amount;
        this.isPercent = isPercent;
        this.divisor = 1;
    }

    /**
     * Example: amount 25, percent, divisor 1, available 240 gives 240 * 25 / 100 = 60; a fixed
     * value returns amount whatever is available.
     */
    public int resolve(int available) {
        if (rawText != null) parseRaw();
        if (isPercent) {
            return available * amount / (divisor * 100);
        } else {
            return amount;
        }
    }

    public boolean isPercentValue() {
        if (rawText != null) parseRaw();
        return isPercent;
    }

    private void parseRaw() {
        String text = rawText;
        int len = text.length();
        char last = text.charAt(len - 1);

        // Digits before the percent sign go into amount, stopping at the first other character or
        // a second dot. From the dot on, each character multiplies factor by ten; "50%" gives
        // amount 50 and divisor 1.
        if (last == '%') {
            // fractional digits are kept in amount and scaled back via divisor
            int factor = 1;
            boolean pastDot = false;
            StringBuffer sb = new StringBuffer(len);
            for (int i = 0; i < len - 1; i++) {
                char c = text.charAt(i);
                if (c == '.') {
                    if (pastDot) break;
                    pastDot = true;
                } else if (Character.isDigit(c)) {
                    sb.append(c);
                } else break;
                if (pastDot) factor *= 10;
            }
            isPercent = true;
            divisor = factor;
            amount = Integer.parseInt(sb.toString());
            rawText = null;
        } else if (text.endsWith("em")) {
            return;
        } else {
            // Example: "12px" becomes "12". For "10pt" parseInt fails and the leading digits give
            // 10.
            if (text.endsWith("px")) {
                text = text.substring(0, len - 2).trim();
            }
            try {
                amount = Integer.parseInt(text);
            } catch (NumberFormatException e) {
                StringBuffer sb = new StringBuffer(len);
                for (int i = 0; i < len - 1; i++) {
                    char c = text.charAt(i);
                    if (!Character.isDigit(c)) break;
                    sb.append(c);
                }
                amount = Integer.parseInt(sb.toString());
            }
            isPercent = false;
            divisor = 1;
            rawText = null;
        }
    }
}
