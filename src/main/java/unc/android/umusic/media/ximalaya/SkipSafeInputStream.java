/*
 * Input wrapper whose skip keeps going until n bytes are passed or the stream ends, reading single
 * bytes whenever the inner skip makes no progress.
 */
package unc.android.umusic.media.ximalaya;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class SkipSafeInputStream extends FilterInputStream
{

    public SkipSafeInputStream(InputStream inputstream)
    {
        super(inputstream);
    }

    @Override
    public final long skip(long n)
        throws IOException
    {
        long skipped = 0L;
        do
        {
            if (skipped >= n)
                break;
            // Example: with n=100, the inner skip gives 40 and then 0, so one byte is read and
            // skipped becomes 41 before the loop continues.
            long count = in.skip(n - skipped);
            if (count == 0L)
            {
                // Nothing skipped: read a single byte, stop at end of stream
                if (read() < 0)
                    break;
                count = 1L;
            }
            skipped += count;
        } while (true);
        return skipped;
    }
}
