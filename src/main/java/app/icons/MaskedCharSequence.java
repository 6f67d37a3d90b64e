/*
 * Presents any text as a run of asterisks of the same length, for display in a masked field.
 */
package app.icons;

public final class MaskedCharSequence implements CharSequence {
    public CharSequence source;

    @Override
    public final int length() {
        return this.source.length();
    }

    public MaskedCharSequence(CharSequence charSequence) {
        this.source = charSequence;
    }

    @Override
    public final char charAt(int index) {
        // Every position reads as '*', while length() follows the source.
        return '*';
    }

    @Override
    public CharSequence subSequence(int startIndex, int endIndex) {
        // This slices the source rather than the mask, so subSequence(2, 5) is still three
        // asterisks.
        return new MaskedCharSequence(this.source.subSequence(startIndex, endIndex));
    }
}
