/*
 * Declares a single method, close, taking a string id, for classes to implement.
 */
package com.elrivo.postalwh.controllers;

public interface IClose {
	public void close(String id);
}
