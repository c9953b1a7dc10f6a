/*
 * Raw-typed result listener that ignores every value it receives.
 */
package unnamed;

final class NoOpCallback implements DialogResultListener {
    @Override
    public final void accept(Object object) {
    }
}
