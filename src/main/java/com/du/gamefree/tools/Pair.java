/*
 * Immutable two-slot holder whose equality and hash come from both components, so it can serve as
 * a composite key in hash-based collections.
 */
package com.du.gamefree.tools;

public class Pair {

    public final Object first;
    public final Object second;

    /**
     * Constructor for a Pair.
     *
     * @param first  the first object in the Pair
     * @param second the second object in the pair
     */
    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Convenience method for creating a Pair.
     *
     * @param a the first object in the Pair
     * @param b the second object in the pair
     * @return a new Pair holding a and b
     */
    public static Pair of(Object a, Object b) {
        return new Pair(a, b);
    }

    /**
     * Checks the two objects for equality by delegating to their respective
     * {@link Object#equals(Object)} methods.
     *
     * @param o the {@link Pair} to which this one is to be checked for equality
     * @return true if the underlying objects of the Pair are both considered equals()
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair p;

        try {
            p = (Pair) o;
        } catch (ClassCastException e) {
            return false;
        }
        // Both components are dereferenced here and in hashCode, so a Pair holding null throws
        // NullPointerException in either method.
        return first.equals(p.first) && second.equals(p.second);
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     *
     * @return a hashcode of the Pair
     */
    @Override
    public int hashCode() {
        // Combines the hashes as 31 * (31 * 1 + h1) + h2. For component hashes 5 and 7 this gives
        // 36, then 36 * 31 + 7 = 1123.
        int hash = 1;
        hash = first.hashCode() + hash * 31;
        hash = second.hashCode() + hash * 31;
        return hash;
    }
}
