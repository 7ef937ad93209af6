/*
 * Keeps known symbols indexed both by address and by upper-cased label, and turns addresses into
 * text for disassembly output. Entries arrive from symbol files through load or one at a time
 * through addSymbol, and are removed by source through delete. save writes chosen sources back in
 * the line format that load reads. Observers are notified after load and delete so views can
 * refresh.
 */
package emulator.assembler;

import emulator.hardware.HwWord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Observable;

public class SymbolTable extends Observable {
  /**
   * Primary store with one entry per address, so a later entry for the same address replaces the
   * earlier one.
   */
  private HashMap<Integer, SymbolTableEntry> table;
  /**
   * Index for findLabel, keyed by label in upper case so lookups ignore case; it must follow table
   * whenever entries are added or removed.
   */
  private HashMap<String, SymbolTableEntry> label_table;
  /**
   * Addresses registered through createJumpLabel, which get a generated "L_" label when no real
   * symbol exists.
   */
  private HashSet<Integer> jump_target_set;
  /**
   * How far below an address buildSymbolFromAddress searches for a base label; addresses under
   * 0x100 use the smaller zero-page limit below.
   */
  private static int max_label_distance = 0x7d;
  private static int max_zp_label_distance = 2;
  /**
   * Shared source tag for entries added through addSymbol, so save and delete can select them.
   */
  public static SymbolTableSource userSymbol = new SymbolTableSource ("User");

  public SymbolTable() {
    super();
    table = new HashMap<Integer, SymbolTableEntry>();
    label_table = new HashMap<String, SymbolTableEntry>();
    jump_target_set = new HashSet<Integer> ();
  }

  public synchronized Collection<SymbolTableEntry> getSymbols() {
    return table.values ();
  }

  /**
   * Returns the stored label, else a generated "L_" label if the address is a registered jump
   * target, else null.
   */
  public synchronized String getJumpLabel(int address) {
    String label = getSymbol(address);

    if (label == null && jump_target_set.contains(address)) {
      label = buildJumpLabelFromAddress(address);
    }

    return label;
  }

  /**
   * Never returns null: it falls back to a nearby label plus an offset, or to a "$" address form.
   */
  public synchronized String getLabelOrAddress(int address) {
    String label = getSymbol(address);

    if (label == null) {
      label = buildSymbolFromAddress(address);
    }

    return label;
  }

  /**
   * Registering first lets getJumpLabel return a generated label even when no symbol exists for
   * the address.
   */
  public synchronized String createJumpLabel(int address) {
    jump_target_set.add(address);
    return getJumpLabel(address);
  }

  public synchronized SymbolTableEntry getSymbolEntry(int address) {
    return table.get(address);
  }

  public synchronized String getRemark(int address) {
    SymbolTableEntry entry = getSymbolEntry(address);
    String remark = null;

    if ( entry != null) {
        remark = entry.getRemark();
    }

    return remark;
  }

  private synchronized String getSymbol(int address) {
    SymbolTableEntry entry = getSymbolEntry(address);
    String symbol = null;

    if ( entry != null) {
        symbol = entry.getLabel();
    }

    return symbol;
  }

  /**
   * All entries read are tagged with one new source named sourceName. A line whose hex address
   * does not parse is skipped, and an IOException ends reading but keeps the entries read so far.
   */
  public synchronized void load(InputStream input_stream, String sourceName) {
    SymbolTableEntry entry = null;
    SymbolTableSource symbolSource = new SymbolTableSource(sourceName);

    InputStreamReader in_reader = new InputStreamReader(input_stream);
    BufferedReader in = new BufferedReader(in_reader);

    String line = null;

    try {
      while ((line = in.readLine()) != null) {
          try { entry = SymbolTableEntry.createFromString(line); }
          catch (NumberFormatException e) { continue; }

          // createFromString returns null for blank lines, ';' comment lines and lines it rejects,
          // so these are skipped.
          if (entry != null) {
              entry.setSource(symbolSource);
              table.put(entry.getAddress(), entry);
              // Entries without a label stay reachable by address only.
              if (entry.getLabel() != null)
                label_table.put(entry.getLabel().toUpperCase(), entry);
          }
      }
    }
    catch (IOException e) {}

    // Observers are told once per load, after all lines are in.
    this.setChanged();
    this.notifyObservers();
  }

  /**
   * Overwrites any entry already at address; a non-null label is indexed upper-cased for
   * findLabel.
   */
  public synchronized void addSymbol(int address, String label, String remark, int type) {
    SymbolTableEntry entry = new SymbolTableEntry();

    entry.setAddress(address);
    entry.setLabel(label);
    entry.setRemark(remark);
    entry.setType (type);
    entry.setSource(userSymbol);

    table.put(address, entry);

    if (label != null)
        label_table.put(label.toUpperCase(), entry);
  }

  /**
   * The result is "L_" followed by the HwWord text of the address.
   */
  private String buildJumpLabelFromAddress(int address) {
    return new StringBuilder().append("L_").append(new HwWord(address)).toString();
  }

  /**
   * Walks down from address one step at a time until it meets an entry. Example: with only "START"
   * at 0x1003, address 0x1005 checks 0x1004, then finds 0x1003 with off 2 and returns "START+2".
   * An entry exactly at address gives its plain label.
   */
  private String buildSymbolFromAddress(int address) {
    SymbolTableEntry entry = getSymbolEntry(address);
    int i = 1;
    int max_i = (address < 0x100) ? max_zp_label_distance : max_label_distance;
    int off = 0;

    // Clamping to address keeps the search from going below zero; for address 1 only address 0 is
    // checked.
    max_i = Math.min (max_i, address);

    // Stops at the first entry found even if it has no label, in which case the "$" form is used.
    while (entry == null && i <= max_i) {
        entry = table.get(address - i);
        off = i;
        i++;
    }

    String symbol;
    if (entry != null && entry.getLabel() != null) {
        symbol = (off == 0 ?
                entry.getLabel() :
                new StringBuilder().append(entry.getLabel()).append("+").append(Integer.toString(off)).toString());
    } else {
        symbol = new StringBuilder().append("$").append(new HwWord(address)).toString();
    }

    return symbol;
  }

  /**
   * Order follows HashMap iteration, reversed by push, so callers should not rely on it.
   */
  public synchronized LinkedList<Integer> getCodeLabels() {
    LinkedList<Integer> code_labels = new LinkedList<Integer> ();

    for (SymbolTableEntry entry : table.values ()) {
        if (entry.getType () == SymbolTableEntry.SYMBOL_TYPE_CODE) {
            code_labels.push (entry.getAddress ());
        }
    }

    return code_labels;
  }

  /**
   * Returns the set itself, not a copy.
   */
  public synchronized HashSet<Integer> getJumpTargets () {
    return jump_target_set;
  }

  /**
   * Case-insensitive; -1 means no entry has that label.
   */
  public synchronized int findLabel(String search_text) {
      SymbolTableEntry entry = label_table.get(search_text.toUpperCase());
      return (entry != null ? entry.getAddress() : -1);
  }

  /**
   * Debug listing in map order, one entry per line.
   */
  public void dump(PrintStream out) {
    for (SymbolTableEntry entry : table.values()) {
        entry.dump(out);
        out.println();
    }
  }

  /**
   * The header lines start with ';', which createFromString skips, so a saved file can be read
   * back by load. Only entries whose source is in selectedSources are written, in ascending
   * address order.
   */
  public void save(OutputStream file, Collection<SymbolTableSource> selectedSources) {
      PrintStream out = new PrintStream(file);

      out.print(new StringBuilder().
              append(";\n; Symbols written by vic20emu (").append(new Date()).append(")\n").
              append(";\n").
              append("; Line format:\n").
              append(";\n").
              append("; <Address> <Label> <Remark> <Data type>\n").
              append(";\n").
              append("; Data types :\n").
              append(";\n").
              append(";       ").
              append("DATA").
              append("            Misc. data\n").
              append(";       ").
              append("TEXT").
              append("            String terminated with 00\n").
              append(";       ").
              append("WORD").
              append("            Vectors in LO/HI byte pairs\n").
              append(";       ").
              append("CHIP").
              append("            I/O Area\n").
              append(";       ").
              append("EMPTY").
              append("           ROM containing FF's or AA's\n").
              append(";\n\n").
              toString());

      // Copied into a HashSet for quick contains checks per entry.
      HashSet<SymbolTableSource> sources =
          new HashSet<SymbolTableSource>(selectedSources);

      for (SymbolTableEntry entry : getSortedSymbols()) {
          if (sources.contains(entry.getSource())) {
              entry.writeLine(out);
          }
      }

      out.flush();
  }

  /**
   * Returns a new list, so the caller may reorder it without touching the table.
   */
  public Collection<SymbolTableEntry> getSortedSymbols() {
      ArrayList<SymbolTableEntry> sortedSymbols =
          new ArrayList<SymbolTableEntry> (getSymbols());

      Collections.sort(sortedSymbols,
          new Comparator<SymbolTableEntry>() {
              public int compare(SymbolTableEntry o1,
                                 SymbolTableEntry o2) {
                  return o1.getAddress() - o2.getAddress();
              }
          });

      return sortedSymbols;
  }

  /**
   * Removes every entry whose source is in selectedSources, then notifies observers.
   */
  public synchronized void delete(Collection<SymbolTableSource> selectedSources) {
      HashSet<SymbolTableSource> sources = new HashSet<SymbolTableSource>(selectedSources);

      // Iterates a copy because removing from table while iterating its live values view would
      // fail.
      for (SymbolTableEntry entry :
                new ArrayList<SymbolTableEntry>(getSymbols())) {
          if (sources.contains(entry.getSource())) {
              table.remove(entry.getAddress());
          }
      }

      // label_table may still point at removed entries, so it is rebuilt from what is left in table.
      rebuildLabelIndex();

      this.setChanged();
      this.notifyObservers();
  }

  /**
   * When two entries share a label ignoring case, the one iterated last wins.
   */
  private void rebuildLabelIndex() {
      label_table.clear();
      for (SymbolTableEntry entry : getSymbols()) {
          if (entry.getLabel() != null) {
              label_table.put(entry.getLabel().toUpperCase(), entry);
          }
      }
  }
}
