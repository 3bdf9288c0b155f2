/* Stand-in for top.zibin.luban.CompressionPredicate (Luban), which is not served: as the app implements it. */
package top.zibin.luban;

public interface CompressionPredicate {
    /** true: this path may be compressed; false: it is handed back unchanged. */
    boolean apply(String path);
}
