/*
 * Declares an empty controller class with no fields or methods.
 */
package com.elrivo.postalwh.controllers;

public class Findtwo {
}
