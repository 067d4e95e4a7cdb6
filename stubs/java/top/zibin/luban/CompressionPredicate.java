// Stand-in for Luban top.zibin.luban.CompressionPredicate (library not served).
package top.zibin.luban;

/** Decides per path whether the file is compressed (true) or passed through as it is. */
public interface CompressionPredicate {
    boolean apply(String path);
}
