/*
 * Declares an empty class with no fields or methods; it does nothing.
 */
package com.lorvito.main.activity;

public class PersonActivity2 {
}
