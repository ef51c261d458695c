package app.ads;

import values.ValueHolder;

/**
 * Pairs an int tag with a value; neither field changes after construction.
 */
public final class TaggedValue implements ValueHolder {
    public final int tag;
    public final Object value;

    public TaggedValue(int tag, Object value) {
        this.tag = tag;
        this.value = value;
    }
}
