/*
 * Orders File objects by ascending last-modified time, so older files sort first; equal times
 * compare as 0.
 */
package app.util;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        return (((File)first).lastModified() - ((File)second).lastModified() < 0L) ? -1 : ((((File)first).lastModified() == ((File)second).lastModified()) ? 0 : 1);
    }
}
