/*
 * Static math helpers: angle wrapping into [0, 360), min and max over arrays, and gcd, which lcm
 * divides the product by.
 */
package com.xj.anylogic.util;

/**
 * Helper class for common math operations.
 */
public class MathTools {
	/**
	 * Ensures <code>0 <= angle < 360</code>
	 */
    public static final float normalizeAngle(float angle) {
    	final float c = (float) 360;
    	
    	if (angle >= c) {
    		// A positive angle reduces in one step, e.g. 725 becomes 5; negative angles instead
    		// get 360 added until non-negative, e.g. -30 becomes 330.
    		return angle % c;
    	}
    	if (angle < 0) {
    		while (angle < 0) {
    			angle += c;
    		}
    		return angle;
    	}
    	return angle;
	}

    public static double min(double[] array) {
    	int length = array.length;
    	// Arrays with fewer than two elements are rejected, so even a one-element array throws.
    	if (length < 2) {
    		throw new IllegalArgumentException("array length must be > 1");
    	}
    	double min = array[0];
    	for (int i = 1; i < length; i++) {
    		if (min > array[i])
    			min = array[i];
    	}
    	return min;
    }    

    public static double max(double[] array) {
    	int length = array.length;
    	if (length < 2) {
    		throw new IllegalArgumentException("array length must be > 1");
    	}
    	double max = array[0]; 
    	for (int i = 1; i < length; i++) {
    		if (max < array[i])
    			max = array[i];
    	}
    	return max;
    }

    public static int max(int[] arr){
    	// No length check here: an empty array throws ArrayIndexOutOfBoundsException at arr[0].
    	int max = arr[0];
    	for(int i = 1; i < arr.length; i++){
    		if(arr[i] > max){
    			max = arr[i];
    		}
    	}
    	return max;
    }
    
    /**
     * @return Least common multiple for two given integer values
     */
    public static int lcm(int a, int b) {
		// Example: lcm(4, 6) = 24 / gcd 2 = 12.
		return a * b / gcd(a, b);
	}
    
    /**
     * @return Greatest common divisor of two integers.
     */
    public static int gcd(int a, int b) {
    	// Example gcd(12, 18): swap to a=18, b=12, a becomes 6; swap to a=12, b=6, a becomes 0;
    	// returns 6.
    	do {
    	  if (a < b) {
    		  int t = a;
    		  a = b;
    		  b = t;
    	  }
    	  a %= b;
      } while (a > 0);
      return b;
    }
}
