/*
 * Declares an empty class with no fields or methods.
 */
package com.torlaria.teldalio.model;

public class SendExcerptFailureList {
}
