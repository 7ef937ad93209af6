package emulator.assembler;

/**
 * Where a symbol came from: "User" for symbols added by hand, otherwise the name given when the
 * symbols were loaded. Each load makes a new source, and sources are compared by identity.
 */
public class SymbolTableSource {
  private String sourceName;

  public SymbolTableSource(String sourceName) {
    this.sourceName = sourceName;
  }

  public String getSourceName() {
    return sourceName;
  }

  @Override
  public String toString() {
    return sourceName;
  }
}
