/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.prinono.xbase.mvp;

public interface XBaseService {

}
