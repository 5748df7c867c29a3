package app.util;

import java.io.File;
import java.util.Comparator;

public final class FileModifiedComparator implements Comparator {
    @Override
    public int compare(Object paramObject1, Object paramObject2) {
        // Orders File objects by last-modified time, oldest first; equal times compare as 0.
        return (((File)paramObject1).lastModified() - ((File)paramObject2).lastModified() < 0L) ? -1 : ((((File)paramObject1).lastModified() == ((File)paramObject2).lastModified()) ? 0 : 1);
    }
}
