/*
 * Renders a set of library versions as one space-separated string of name/version tokens, computed
 * once at construction. It pairs that string with a wrapper whose HashSet can grow later.
 * describe() returns the fixed string, followed by the wrapper's current entries when that set is
 * non-empty.
 */
package app.version;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersions {
    public final String versionString;
    public final ObjectWrapper info;

    public LibraryVersions(Set set, ObjectWrapper obj) {
        this.versionString = formatLibraries(set);
        this.info = obj;
    }

    /**
     * Example: entries (a,1) and (b,2) give "a/1 b/2". The space is written only between entries,
     * so an empty set gives "", and the order follows the set's iterator.
     */
    public static String formatLibraries(Set set) {
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        while (it.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String describe() {
        String str = this.versionString;
        ObjectWrapper obj = this.info;
        Set set;
        synchronized (((HashSet) obj.value)) {
            set = Collections.unmodifiableSet((HashSet) obj.value);
        }
        if (set.isEmpty()) {
            return str;
        }
        return str + " " + formatLibraries(obj.snapshot());
    }
}
