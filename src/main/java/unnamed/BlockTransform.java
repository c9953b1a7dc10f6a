package unnamed;

/**
 * One step of a block cipher over a {@link CipherState}. Its implementations override one of the
 * two names; the other forwards to it.
 */
interface BlockTransform
{

    /** Runs the step; the byte arrays may be left untouched. */
    default void transform( byte[] input , byte[] output )
    {
        processBlock( input, output );
    }

    /** The same step under its other name. */
    default void processBlock( byte[] input , byte[] output )
    {
        transform( input, output );
    }
}
