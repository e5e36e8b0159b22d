package dorvalio.technologies.doubtbuzzter2.activity;

/**
 * Returns 0 from q and Long.MIN_VALUE + 1 from r, whatever the argument.
 */
public final class ZeroOffsetSource extends k8.w_2 {
    @Override
    public final int q(int year) {
        return 0;
    }

    @Override
    public final long r(A8.f_2 windowDuration) {
        return -9223372036854775807L;
    }

    public ZeroOffsetSource(int year) {
        super(year);
    }
}
