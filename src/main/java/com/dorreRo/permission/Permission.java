/*
 * Declares an empty class with no fields, methods or state.
 */
package com.dorreRo.permission;

public class Permission {
}
