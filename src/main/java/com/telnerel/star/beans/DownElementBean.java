/*
 * Declares an empty bean class; instances carry no data.
 */
package com.telnerel.star.beans;

public class DownElementBean {
}
