/*
 * Three thread-safety modes; the Kotlin entries list is built once from values() and returned by
 * getEntries.
 */
package lazy;

public enum LazyThreadSafetyMode {
  SYNCHRONIZED,
  PUBLICATION,
  NONE,;
  private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static kotlin.enums.EnumEntries getEntries() {
    return $ENTRIES;
  }
}
