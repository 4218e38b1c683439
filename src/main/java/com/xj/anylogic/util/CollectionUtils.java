/*
 * Boxes primitive int and char arrays into new ArrayLists, one element per array slot in array
 * order; an empty array gives an empty list.
 */
package com.xj.anylogic.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtils {

	/**
	 * A null array throws NullPointerException from the for-each loop.
	 */
	public static List<Integer> toList(int[] intArray) {
		List<Integer> list = new ArrayList<Integer>();
		for (int i : intArray) {
			list.add(i);
		}
		return list;
	}
	
	public static List<Character> toList(char[] charArray) {
		List<Character> list = new ArrayList<Character>();
		for (char i : charArray) {
			list.add(i);
		}
		return list;
	}
}
