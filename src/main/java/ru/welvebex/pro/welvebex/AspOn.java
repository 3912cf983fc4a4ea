/*
 * Holds a string-keyed map of Boolean flags, created empty per instance.
 */
package ru.welvebex.pro.welvebex;

import java.util.HashMap;
import java.util.Map;

public class AspOn {
    public Map<String,Boolean> mOn= new HashMap<>();
}
