package unnamed;

/** A share of a length; unless unlimited, it is at most the whole length. */
public class Percent {

    private final int percent;

    private final boolean unlimited;

    public Percent(int percent, boolean unlimited) {
        this.percent = percent;
        this.unlimited = unlimited;
    }

    public int applyTo(int length) {
        int result = length * percent / 100;
        // For example, 150 percent of 40 gives 60, which becomes 40 unless unlimited.
        return unlimited || result <= length ? result : length;
    }
}
