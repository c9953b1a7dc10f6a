package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Utility for wrapping bundles and reading values from them.
 */
public final class BundleValues {
    /**
     * <p> Bundle consulted first.
     */
    private final Maybe<Bundle> primaryBundle;
    /**
     * <p> Bundle consulted when the primary bundle has no value.
     */
    private final Maybe<Bundle> secondaryBundle;

    /**
     * Either bundle may be null; a null bundle is never consulted.
     */
    public BundleValues( Bundle bundle, Bundle bundle2) {
        this.primaryBundle = Maybe.fromNullable(bundle);
        this.secondaryBundle = Maybe.fromNullable(bundle2);
    }

    /**
     * Returns null when neither bundle holds a non-null string for the key.
     */
    public final String getString(String key) {
        return this.getOrDefault(BundleValues.stringReader(key), (String)null);
    }

    public final boolean getBoolean(String key) {
        // Defaults to false. A key present in the primary bundle wins even when it holds false.
        return this.getOrDefault(BundleValues.booleanReader(key), Boolean.valueOf(false));
    }

    public final int getInt(String key) {
        // Defaults to 0. A key present in the primary bundle wins even when it holds 0.
        return this.getOrDefault(BundleValues.intReader(key), 0);
    }

    /**
     * <p> Finds the first of the primary or secondary bundles which contains the given value.
     *           If no bundle contains the value, this will return an absent Maybe.
     */
    public final < T > Maybe<T> lookup(Function<Bundle, Maybe<T>> function) { return this.primaryBundle.flatMap(function).or(this.secondaryBundle.flatMap(function)); }

    /**
     * lookup's arguments are evaluated eagerly, so the reader runs on both bundles before one is
     * chosen.
     */
    private < T > T getOrDefault(Function<Bundle, Maybe<T>> function, T value) {
        return this.lookup(function).orElse(value);
    }

    public static Function<Bundle, Maybe<String>> stringReader(String key) {
        return new StringBundleReader(key);
    }

    public static Function<Bundle, Maybe<Boolean>> booleanReader(String key) {
        return new BooleanBundleReader(key);
    }

    public static Function<Bundle, Maybe<Integer>> intReader(String key) {
        return new IntBundleReader(key);
    }

    /**
     * Returns null when neither bundle contains the key.
     */
    public final < T extends Object > T getSerializable(String key) {
        //noinspection unchecked
        return (T) getOrDefault(new SerializableBundleReader(key), null);
    }

    public final < T extends Parcelable > T getParcelable(String key) {
        return (T)this.getOrDefault(new ParcelableBundleReader(key), null);
    }
}
