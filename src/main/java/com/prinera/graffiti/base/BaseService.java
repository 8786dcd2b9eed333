/*
 * Empty marker interface with no methods for service types.
 */
package com.prinera.graffiti.base;

public interface BaseService {
}
