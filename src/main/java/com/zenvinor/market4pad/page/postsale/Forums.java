/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvinor.market4pad.page.postsale;

public class Forums {
}
