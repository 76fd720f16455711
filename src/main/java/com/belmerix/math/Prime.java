/*
 * Answers primality for ints. Values below PRIME_ARRAY_SIZE are looked up in a sieve table filled
 * once when the class loads, larger ones go to trial division in _isPrime, and negatives yield
 * false.
 */
package com.belmerix.math;

import java.security.InvalidParameterException;
import java.util.Arrays;

public class Prime {
	
	public static int PRIME_SMALL_NUMBER = 7527523;
	public static long PRIME_BIG_NUMBER = 944333227003L;
	public static int PRIME_ARRAY_SIZE = 10000;
	
	public static boolean[] PRIME = new boolean[PRIME_ARRAY_SIZE];
	
	static {
		// Generating PRIME[] table
		Arrays.fill(PRIME, true);
		PRIME[0] = false;
		PRIME[1] = false;
		for (int i = 2 ; i < PRIME.length ; ++ i) {
			if (PRIME[i]) {
				// Starting j at 2 clears every multiple of i except i itself, e.g. i=3 clears 6,
				// 9, 12.
				for (int j = 2 ; i * j < PRIME.length ; ++ j) {
					PRIME[i * j] = false;
				}
			}
		}
	}
	
	public static boolean isPrime(int number) {
		return number >= 0 && (number < PRIME.length ? PRIME[number] : _isPrime(number));
	}
	
	public static boolean _isPrime(int number) {
		switch (number) {
			case 0 :
			case 1 :
			case 4 :
				return false;
			case 2 :
			case 3 :
				return true;
			default :
				if (number < 0) {
					throw new InvalidParameterException("number must be positive : " + number);
				}
				int bound = number / 2;
				// Divisors are tried from 2 up to number/2.
				for (int i = 2; i != bound ; ++ i) {
					if (number % i == 0) {
						return false;
					}
				}
				return true;
		}
	}
}
