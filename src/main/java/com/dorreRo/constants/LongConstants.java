package com.dorreRo.constants;

/**
 * Empty constants interface named for long values; it declares no members.
 */
public interface LongConstants {
}
