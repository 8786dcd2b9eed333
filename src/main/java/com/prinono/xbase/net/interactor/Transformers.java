/*
 * Declares an empty public class with no fields or methods.
 */
package com.prinono.xbase.net.interactor;

public  class Transformers {
}
