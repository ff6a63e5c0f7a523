/*
 * Checks one round trip through FileHelper on external storage: a write, an append with a
 * separator, and a read back, each write reporting true.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Text files that FileHelper keeps on the external storage. */
@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {

    @Test
    public void aWriteThatSucceedsSaysSo() {
        Context context = RuntimeEnvironment.getApplication();
        // Writing "a", then appending "b" followed by the "\n" separator, reads back as "ab\n".
        assertTrue(FileHelper.writeExternalFile(context, "/ids.txt", "a"));
        assertTrue(FileHelper.appendStorageText(context, "/ids.txt", "b", "\n"));
        assertEquals("ab\n", FileHelper.readExternalFileText(context, "/ids.txt"));
    }
}
