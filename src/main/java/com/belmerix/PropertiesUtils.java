/*
 * Reads typed values from a Properties object, returning the given default when the object is
 * null, the key is absent or the value does not parse.
 */
package com.belmerix;

import java.util.Properties;

public class PropertiesUtils {

    public static int getInt(Properties props, String key, int defaultValue) {
        int ret = defaultValue;
        if (props != null) {
            try {
                // A missing key gives parseInt a null, which throws NumberFormatException, so it
                // also yields the default; "12x" does too.
                ret = Integer.parseInt(props.getProperty(key));
            } catch (NumberFormatException e) {
                // No int - returning default value
            }
        }
        return ret;
    }

    public static long getLong(Properties props, String key, long defaultValue) {
        long ret = defaultValue;
        if (props != null) {
            try {
                ret = Long.parseLong(props.getProperty(key));
            } catch (NumberFormatException e) {
                // No long - returning default value
            }
        }
        return ret;
    }

    public static boolean getBoolean(Properties props, String key, boolean defaultValue) {
        boolean ret = defaultValue;
        if (props != null) {
            String value = props.getProperty(key);
            if (value != null) {
                // Only "true", ignoring case, gives true; any other present value, such as "yes",
                // gives false, not the default.
                ret = Boolean.parseBoolean(value);
            }
        }
        return ret;
    }

}
