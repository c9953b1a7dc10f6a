package unnamed;

/**
 * The body of a TextRequest; that request sends none, so this holds nothing.
 */
public final class RequestBody {
}
