/*
 * Exposes app files through the androidx FileProvider and adds no behaviour of its own.
 */
package com.prinera.graffiti.provider;

import androidx.core.content.FileProvider;

/**
 * FileProvider<br/>
 *
 */
public class DoodleFileProvider extends FileProvider {
    public DoodleFileProvider() {
        super();
    }
}
