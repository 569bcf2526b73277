/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.telnerel.spot.common.view.recycle.entity;

public class CardEntity {
}
