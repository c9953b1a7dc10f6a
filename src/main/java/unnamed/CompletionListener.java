package unnamed;

/**
 * Told once when a navigation, pane change or popup dismissal has finished.
 */
public interface CompletionListener {
    void onComplete();
}
