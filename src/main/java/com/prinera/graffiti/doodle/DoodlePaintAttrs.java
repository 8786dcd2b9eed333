package com.prinera.graffiti.doodle;

/**
 * 画笔属性。Only a constructor parameter of DoodleRotatableItemBase: it carries nothing.
 */
public class DoodlePaintAttrs {
}
