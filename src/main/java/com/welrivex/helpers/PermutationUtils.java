/*
 * Produces every distinct ordering of the space-separated words of a phrase. Swap-based
 * backtracking runs over one shared array, with duplicate words skipped.
 */
package com.welrivex.helpers;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermutationUtils {

    static List<String> getAllPermutations(String text) {
        String[] arr = text.split(" ");

        // Five or more words return the phrase alone. This caps the output at 4! = 24 orderings.
        if (arr.length > 4) {
            return Arrays.asList(text);
        }

        // The array is permuted in place, and each completed ordering is joined back with spaces
        // into the shared list.
        List<String> perms = findPermutations(new ArrayList<>(), arr, 0, arr.length);
        Log.i("getAllPermutations", perms.toString());
        return perms;
    }

    /**
     * Returns false when the word at curr already occurs between start and curr - 1. Each distinct
     * word is then tried at position start once, so "a a" yields just one result.
     */
    private static boolean shouldSwap(String[] a, int start, int curr) {
        for (int i = start; i < curr; i++) {
            if (a[i].equals(a[curr])) {
                return false;
            }
        }
        return true;
    }

    private static List<String> findPermutations(List<String> list, String[] array, int start, int n) {
        // A complete ordering is recorded. Because curr starts at start, which is at least n, the
        // loop below is then skipped.
        if (start >= n) {
            list.add(TextUtils.join(" ", array));
        }
        for (int curr = start; curr < n; curr++) {
            if (shouldSwap(array, start, curr)) {
                swap(array, start, curr);
                findPermutations(list, array, start + 1, n);
                // Swapping back restores the array for the next branch. For example, "a b" gives
                // "a b" and then "b a".
                swap(array, start, curr);
            }
        }
        return list;
    }

    private static void swap(String[] array, int start, int curr) {
        String tmp = array[start];
        array[start] = array[curr];
        array[curr] = tmp;
    }
}
