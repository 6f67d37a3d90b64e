// Stand-in for a library internal that MixedAdapter uses (no registry serves it under this name): see README.
package util;

/** Delivery priorities, stored as their ordinal. */
public enum PriorityMapping {
    DEFAULT, VERY_LOW, HIGHEST;

    public static PriorityMapping fromValue(int value) {
        return values()[value];
    }
}
