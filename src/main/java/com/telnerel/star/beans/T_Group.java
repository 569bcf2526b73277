package com.telnerel.star.beans;

import java.util.ArrayList;

/**
 * A list of beans.
 */
public class T_Group<T> extends ArrayList<T> {
}
