/*
 * Presents a sequence of stream sources as one InputStream, opening each source only when the
 * previous one is used up. The constructor opens the first source at once. Both read methods and
 * skip drain the current stream and call advance at end of input; advance closes that stream and
 * opens the next. Once the iterator runs out, current stays null and every read reports -1.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.io.ElementTypesAreNonnullByDefault;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
@GwtIncompatible
public final class ConcatInputStream extends InputStream {
    /**
     * Null when no source is left or after close; available, read and skip all treat null as end
     * of input.
     */
    @CheckForNull
    private InputStream current;
    private Iterator<? extends StreamSource2> it;

    public ConcatInputStream(Iterator<? extends StreamSource2> sources) throws IOException {
        this.it = Preconditions.checkNotNull(sources);
        advance();
    }

    /**
     * Closing first keeps at most one source open at a time; if that close throws, the next source
     * is not opened.
     */
    private void advance() throws IOException {
        close();
        if (this.it.hasNext()) {
            this.current = this.it.next().openStream();
        }
    }

    @Override // java.io.InputStream
    public int available() throws IOException {
        InputStream inputStream = this.current;
        if (inputStream == null) {
            return 0;
        }
        return inputStream.available();
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        if (this.current != null) {
            try {
                this.current.close();
            } finally {
                this.current = null;
            }
        }
    }

    @Override // java.io.InputStream
    public boolean markSupported() {
        return false;
    }

    @Override // java.io.InputStream
    public int read() throws IOException {
        while (true) {
            InputStream inputStream = this.current;
            if (inputStream == null) {
                return -1;
            }
            int result = inputStream.read();
            if (result != -1) {
                return result;
            }
            advance();
        }
    }

    @Override // java.io.InputStream
    public long skip(long n) throws IOException {
        if (this.current == null || n <= 0) {
            return 0L;
        }
        // A zero skip may mean the current source is used up, so one byte is read to force
        // advance. For n=10 at the end of source A, read moves to source B and consumes one byte,
        // then up to 9 more are skipped there, giving 1 plus B's skip count.
        long result = this.current.skip(n);
        if (result != 0) {
            return result;
        }
        if (read() == -1) {
            return 0L;
        }
        return 1 + this.current.skip(n - 1);
    }

    @Override // java.io.InputStream
    public int read(byte[] b, int off, int len) throws IOException {
        Preconditions.checkNotNull(b);
        while (true) {
            InputStream inputStream = this.current;
            if (inputStream == null) {
                return -1;
            }
            // Returns what a single source yields, so one call never fills the array across a
            // source boundary; with len 0 it returns 0 without advancing.
            int result = inputStream.read(b, off, len);
            if (result != -1) {
                return result;
            }
            advance();
        }
    }
}
