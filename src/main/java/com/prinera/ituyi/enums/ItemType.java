/*
 * Four item kinds: header, content, title and search.
 */
package com.prinera.ituyi.enums;

public enum ItemType {
    header,
    content,
    title,
    search;
}
