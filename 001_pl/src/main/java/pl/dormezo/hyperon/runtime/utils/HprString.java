package pl.dormezo.hyperon.runtime.utils;

public abstract class HprString {

    /**
     * Left-align the provided String and pad it with spaces up to size.<br>
     * If str string is null or its size is superior to the specified size, then str is returned.<br>
     * <br>
     * 
     * <pre>
     * HprString.alignLeft(null, *)   = null
     * HprString.alignLeft(&quot;&quot;, 3)     = &quot;   &quot;
     * HprString.alignLeft(&quot;bat&quot;, 3)  = &quot;bat&quot;
     * HprString.alignLeft(&quot;bat&quot;, 5)  = &quot;bat  &quot;
     * HprString.alignLeft(&quot;bat&quot;, 1)  = &quot;bat&quot;
     * HprString.alignLeft(&quot;bat&quot;, -1) = &quot;bat&quot;
     * </pre>
     * 
     * @param str string to left align. May be null.
     * @param size the desired string size.
     * @return left aligned String or original string if no need to changed.
     */
    public static String alignLeft(String str, int size) {
        // Space is the pad character for this overload; all null and size rules come from the
        // three-argument form.
        return alignLeft(str, ' ', size);
    }

    /**
     * Left-align the provided String and pad it with specified padding character up to size.<br>
     * If str string is null or its size is superior to the specified size, then str is returned.<br>
     * <br>
     * <p/>
     * 
     * <pre>
     * HprString.alignLeft(null, *, *)     = null
     * HprString.alignLeft(&quot;&quot;, 'a', 3)      = &quot;aaa&quot;
     * HprString.alignLeft(&quot;bat&quot;, *, 3)   = &quot;bat&quot;
     * HprString.alignLeft(&quot;bat&quot;, ' ', 5) = &quot;bat  &quot;
     * HprString.alignLeft(&quot;bat&quot;, 'z', 5) = &quot;batzz&quot;
     * HprString.alignLeft(&quot;bat&quot;, 'z', 1) = &quot;bat&quot;
     * HprString.alignLeft(&quot;bat&quot;, 'z', -1) = &quot;bat&quot;
     * </pre>
     * 
     * @param str string to left align. May be null.
     * @param padChar the character to pad the new String with
     * @param size the desired string size.
     * @return left aligned String or original string if no need to changed.
     */
    public static String alignLeft(String str, char padChar, int size) {
        String result = str;

        // When str is null or already at least size long, the same instance is returned unchanged,
        // so a zero or negative size never pads.
        if (str != null && str.length() < size) {
            // The capacity is exactly the final length, and it is positive here because size
            // exceeds str.length().
            StringBuilder builder = new StringBuilder(size);

            builder.append(str);
            // Padding goes after the text until the builder reaches size, e.g. "bat" with size 5
            // gets two pad characters.
            for (; builder.length() < size; ) {
                builder.append(padChar);
            }

            result = builder.toString();
        }

        return result;
    }

    /**
     * Right-align the provided String and pad it with spaces up to size.<br>
     * If str string is null or its size is superior to the specified size, then str is returned.<br>
     * <br>
     * 
     * <pre>
     * HprString.alignRight(null, *)   = null
     * HprString.alignRight(&quot;&quot;, 3)     = &quot;   &quot;
     * HprString.alignRight(&quot;bat&quot;, 3)  = &quot;bat&quot;
     * HprString.alignRight(&quot;bat&quot;, 5)  = &quot;  bat&quot;
     * HprString.alignRight(&quot;bat&quot;, 1)  = &quot;bat&quot;
     * HprString.alignRight(&quot;bat&quot;, -1) = &quot;bat&quot;
     * 
     * 
     * </pre>
     * 
     * @param str string to right align. May be null.
     * @param size the desired string size.
     * @return right aligned String or original string if no need to changed.
     */
    public static String alignRight(String str, int size) {
        return alignRight(str, ' ', size);
    }

    /**
     * Right-align the provided String and pad it with specified padding character up to size.<br>
     * If str string is null or its size is superior to the specified size, then str is returned.<br>
     * <br>
     * 
     * <pre>
     * HprString.alignRight(null, *, *)     = null
     * HprString.alignRight(&quot;&quot;, 'a', 3)      = &quot;aaa&quot;
     * HprString.alignRight(&quot;bat&quot;, *, 3)   = &quot;bat&quot;
     * HprString.alignRight(&quot;bat&quot;, ' ', 5) = &quot;  bat&quot;
     * HprString.alignRight(&quot;bat&quot;, 'z', 5) = &quot;zzbat&quot;
     * HprString.alignRight(&quot;bat&quot;, 'z', 1) = &quot;bat&quot;
     * HprString.alignRight(&quot;bat&quot;, 'z', -1) = &quot;bat&quot;
     * </pre>
     * 
     * @param str string to right align. May be null.
     * @param padChar the character to pad the new String with
     * @param size the desired string size.
     * @return right aligned String or original string if no need to changed.
     */
    public static String alignRight(String str, char padChar, int size) {
        String result = str;

        if (str != null && str.length() < size) {
            StringBuilder builder = new StringBuilder(size);

            // The loop counts the text that is appended afterwards, so padding stops at size minus
            // length: "bat", 'z', 5 gives two 'z' and then "zzbat".
            int length = str.length();
            for (; builder.length() + length < size; ) {
                builder.append(padChar);
            }
            // The text must come after the padding for right alignment; appending it first would
            // give left-aligned output.
            builder.append(str);
            result = builder.toString();
        }

        return result;
    }

}
