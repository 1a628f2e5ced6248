/*
 * Insertion-ordered string map whose key order becomes the order of the query or body params; put
 * and add do the same thing.
 */
package com.lanvelor.fnsdk.core;

import java.util.LinkedHashMap;
import java.util.Set;

// Ordered string map of request or log params.
public class SsjjFNParams {
    private final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

    public void put(String k, String v) {
        // Putting an existing key again replaces its value but keeps the key's first position in
        // the order.
        map.put(k, v);
    }

    public void add(String k, String v) {
        map.put(k, v);
    }

    public String get(String k) {
        return map.get(k);
    }

    public String getValue(String k) {
        return map.get(k);
    }

    public void remove(String k) {
        map.remove(k);
    }

    public int size() {
        return map.size();
    }

    public Set<String> keys() {
        return map.keySet();
    }
}
