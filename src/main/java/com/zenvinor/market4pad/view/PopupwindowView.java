/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.zenvinor.market4pad.view;

public class PopupwindowView {
}
