package com.prinera.graffiti.net.entity;

import java.io.Serializable;

/**
 * Common parent of the doodle server's answers.
 */
public class BaseEntity implements Serializable {
}
