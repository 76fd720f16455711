/*
 * Declares an empty public class with no fields or methods.
 */
package com.belmerix.screen;

public class Screen
{
}
