/*
 * Sorts a list of package objects in place. Items with id "-2" come first, then "-1", and
 * everything else follows in the order given by a numeric field. Both values are read by
 * reflection through public field names, so an object without those fields gets a default value
 * instead of an error. Any exception during sorting is swallowed.
 */
package com.ixbeza.SnapV7;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PackageOrder {

    private PackageOrder() {
    }

    public static void apply(List list) {
        // A null list or one with fewer than two items needs no sorting.
        if (list == null || list.size() < 2) {
            return;
        }
        try {
            // Collections.sort is stable, so items with equal rank and order keep their original
            // relative order.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    int rankA = specialRank(id(a));
                    int rankB = specialRank(id(b));
                    if (rankA != rankB) {
                        // Example: ids "-2", "5" and "-1" get ranks -2000000000, 0 and
                        // -1999999999, which sorts them as "-2", "-1", "5".
                        return rankA - rankB;
                    }
                    // Within the same rank, items are sorted by the numeric order field in
                    // ascending order.
                    return order(a) - order(b);
                }
            });
        } catch (Throwable ignored) {
        }
    }

    private static int specialRank(String id) {
        if ("-2".equals(id)) {
            return -2000000000;
        }
        if ("-1".equals(id)) {
            return -1999999999;
        }
        return 0;
    }

    private static String id(Object pack) {
        Object value = field(pack, "a");
        // A missing "a" field gives "", which has rank 0, like any ordinary id.
        return value == null ? "" : String.valueOf(value);
    }

    private static int order(Object pack) {
        // The order field is looked up by name and differs between package classes
        String fieldName = pack.getClass().getName().equals("e6.c") ? "e" : "f";
        Object value = field(pack, fieldName);
        if (value == null) {
            // A missing or non-numeric order value gives 1073741823, so "x" sorts after an
            // ordinary value such as "3".
            return 1073741823;
        }
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (Throwable ignored) {
            return 1073741823;
        }
    }

    private static Object field(Object object, String name) {
        try {
            // getField only finds public fields, including inherited ones; anything else throws
            // and is reported as null.
            return object.getClass().getField(name).get(object);
        } catch (Throwable ignored) {
            return null;
        }
    }
}
