/*
 * Declares an empty type with no fields or methods.
 */
package com.fenvatro.push;

public class UrlResult {
	
}
