package com.telnerel.star.interfaces;

/**
 * Marks the beans that can be cloned.
 */
public interface T_BeanInterface {

    Object clone() throws CloneNotSupportedException;
}
