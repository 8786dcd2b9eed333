/*
 * Adds no members to XBaseService; the module's own service type.
 */
package com.prinono.base.base;

import com.prinono.xbase.mvp.XBaseService;

public interface BaseService extends XBaseService {
}
