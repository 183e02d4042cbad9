/*
 * Declares an empty class with no fields or methods.
 */
package com.ixleria.format.view;

class EmptyPlaceholder {
}
