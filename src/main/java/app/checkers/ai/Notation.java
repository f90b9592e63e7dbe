package app.checkers.ai;

import app.util.StringUtils;

public class Notation {
    /**
     * Indexed by square number 0..50; a number above 50 throws ArrayIndexOutOfBoundsException.
     */
    static public int[] squareTable = new int[]{0,5,4,3,2,1,
        10,9,8,7,6,15,14,13,12,11,20,19,
        18,17,16,25,24,23,22,21,
        30,29,28,27,26,35,34,33,
        32,31,40,39,38,37,36,45,
        44,43,42,41,50,49,48,47,46};

    /**
     * A digit run ending in '.' is kept as typed. Every other run is replaced through squareTable,
     * so "1.32-28" becomes "1.34-28". Input that StringUtils.isEmpty accepts is returned unchanged.
     */
    static public String convertNotation(String notation) {
        if (StringUtils.isEmpty(notation)) return notation;
        String result = "";
        String d = "";
        for(int k=0; k<notation.length(); k++) {
            boolean isDigit = false;
            char c = notation.charAt(k);
            if (Character.isDigit(c)) {
                isDigit = true;
                d += c;
            }
            if (c == '.') {
                result += d + ".";
                d = "";
            } else if ( (!isDigit) || (k + 1 == notation.length())) {
                if (!d.isEmpty()) {
                    int n = Integer.parseInt(d);
                    result += squareTable[n];
                    d = "";
                }
                if (!isDigit) result += c;
            }
        }
        return result;
    }

}
