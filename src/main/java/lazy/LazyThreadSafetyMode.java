package lazy;

public enum LazyThreadSafetyMode {
  SYNCHRONIZED,
  PUBLICATION,
  NONE,;
  /**
   * Built once at class load, so getEntries returns the same object on every call.
   */
  private static final gd.a_2 $ENTRIES = gd.b_2.a(values());

  public static gd.a_2 getEntries() {
    return $ENTRIES;
  }
}
