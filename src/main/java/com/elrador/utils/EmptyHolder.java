/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elrador.utils;

class EmptyHolder {
}
