/*
 * Exposes one public static array of five fixed integer identifiers.
 */
package app.loading;

public final class AttrIds {
    public static final int[] attrIds = new int[]{
            2130903721,
            2130903722,
            2130903723,
            2130903724,
            2130903725
    };
}
