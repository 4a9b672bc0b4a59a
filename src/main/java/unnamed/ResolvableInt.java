/*
 * Wraps an int that is either used as given or, when flagged, looked up through UiStyles.context,
 * with -1 passed through unresolved.
 */
package unnamed;

public class ResolvableInt {
    private boolean needsResolve;
    private transient Integer cachedValue;
    private int rawValue;

    public ResolvableInt(int initialValue, boolean resolve) {
        this.rawValue = initialValue;
        this.needsResolve = resolve;
    }

    /**
     * Resolves once and keeps the boxed result, so later context changes do not affect it; a
     * failed resolve caches nothing.
     */
    public Integer getBoxedValue() {
        if (this.cachedValue == null) {
            this.cachedValue = new Integer(resolve());
        }
        return this.cachedValue;
    }

    public int resolve() {
        if (!this.needsResolve) {
            return this.rawValue;
        }
        if (this.rawValue == -1) {
            return -1;
        }
        AppContext context = UiStyles.context;
        if (context != null) {
            return context.lookup(this.rawValue);
        }
        // A value that needs resolving cannot be resolved without UiStyles.context.
        throw new IllegalStateException();
    }

    /**
     * Hex of the resolved value, or Object's default form when no context is set.
     */
    public String toString() {
        try {
            return Integer.toHexString(resolve());
        } catch (IllegalStateException e) {
            return super.toString();
        }
    }

    /**
     * Leaves rawValue 0 and needsResolve false, so resolve returns 0.
     */
    public ResolvableInt() {}
}
