/*
 * Saved view state that carries a map of named Bundles next to the parent's saved state.
 * writeToParcel writes the parent state, then the entry count, then a key array and a Bundle array
 * in map order. The parcel constructor reads them back in that same order and pairs key i with
 * value i, so the two methods must stay in step. The CREATOR passes any class loader it receives
 * on to the parent for restoring.
 */
package app.savedstate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import androidx.collection.ArrayMap;

public class ExtendableSavedState extends AbsSavedState {
    /**
     * The ClassLoaderCreator variant hands the loader to the parent constructor; the plain variant
     * passes null.
     */
    public static final Creator<ExtendableSavedState> CREATOR =
            new ClassLoaderCreator<ExtendableSavedState>() {
                @Override
                public ExtendableSavedState createFromParcel(Parcel in) {
                    return new ExtendableSavedState(in, null);
                }

                @Override
                public ExtendableSavedState createFromParcel(Parcel in, ClassLoader loader) {
                    return new ExtendableSavedState(in, loader);
                }

                @Override
                public ExtendableSavedState[] newArray(int size) {
                    return new ExtendableSavedState[size];
                }
            };
    public final ArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        this.states = new ArrayMap<>();
    }

    private ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        int size = in.readInt();
        // The arrays are sized from the count because readStringArray and readTypedArray fill
        // arrays supplied by the caller.
        String[] keys = new String[size];
        in.readStringArray(keys);
        Bundle[] values = new Bundle[size];
        in.readTypedArray(values, Bundle.CREATOR);
        this.states = new ArrayMap<>(size);

        for (int i = 0; i < size; ++i) {
            this.states.put(keys[i], values[i]);
        }

    }

    @Override
    public String toString() {
        return "ExtendableSavedState{" + Integer.toHexString(System.identityHashCode(this)) + " states=" + this.states + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        int size = this.states.size();
        dest.writeInt(size);
        String[] keys = new String[size];
        Bundle[] values = new Bundle[size];

        // Copying by index keeps each key at the same position as its Bundle, which the reading
        // constructor relies on.
        for (int i = 0; i < size; ++i) {
            keys[i] = this.states.keyAt(i);
            values[i] = this.states.valueAt(i);
        }

        dest.writeStringArray(keys);
        dest.writeTypedArray(values, 0);
    }
}
