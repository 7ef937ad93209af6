/*
 * Command-line front end that converts a SID tune into a program file by combining it with a
 * player program. main takes the player, SID and target paths, derives the label file from the
 * player's name and always converts song 0. convertSid loads the player, analyses the SID and
 * checks that it can be converted. It then either writes the file or, when no output name is
 * given, prints the analysis.
 */
package emulator.sidplay;

import emulator.analyzer.sid.SidInfo;
import emulator.analyzer.sid.SidProcessor;

import java.io.PrintStream;

public class SidVicCon
{

  public static void main(String[] args)
  {
    // Fewer than three arguments print the usage text and exit with status 0.
    if (args.length < 3)
    {
      System.out.println(
              "SID Vicious Converter: arguments missing.");
      System.out.println("Usage: SidVicCon <sidplay path> <SID> <target prg>");
      System.exit(0);
    }


    String player_file_name = args[0];
    // Every ".prg" in the path is replaced, so "player.prg" gives "player.lbl"; a name without it
    // is used unchanged as the label file.
    String label_file_name = player_file_name.replace(".prg", ".lbl");
    String sid_file_name = args[1];
    String prg_file_name = args[2];

    int result = convertSid(0,
    				0,
                     sid_file_name, 
                     player_file_name, 
                     label_file_name, 
                     prg_file_name, 
                     System.out, 
                     System.err);
    System.exit(result);
  }

  public static int convertSid(int first_song,
  								int last_song,
                                String sid_file_name, 
                                String player_prg_name,
                                String player_lbl_name,
                                String output_file_name,
                                PrintStream out,
                                PrintStream err)
  {
	// Without an output file the call only reports, so the SID details are printed and processing
	// runs verbosely.
	boolean verbose = output_file_name == null;

    try
    {
      out.println("Loading SID \"" + sid_file_name + "\"");

      SidPlayPrg player = new SidPlayPrg();
      // A missing label file does not fail here; it only shows at setSid, which throws and is
      // caught below.
      player.load(player_prg_name, player_lbl_name);

      SidProcessor sid_processor = new SidProcessor(sid_file_name, out);
      
      out.println("Analysing SID ...");
      
      if (verbose)
      {
        SidInfo sid_info = sid_processor.loadSid();
        if (sid_info != null) sid_info.print(out);
      }
      
      if (!sid_processor.processSid(first_song, last_song, verbose))
      {
        err.println("SID analysis failed.");
        return 1;
      }
      
      if (! sid_processor.isConvertiblePrinting(out))
      {
        out.println("?Conversion failed.");
        return 1;
      }
      
      if (output_file_name != null)
      {
        out.println("Writing Vicious SID \"" + output_file_name + "\"");
        
        player.setSid(sid_processor);
        
        // first_song is the number patched into the player as the song to play.
        player.write(output_file_name, first_song);
      }
      else
      {
        sid_processor.printResult(out);
      }
    }
    catch (Exception e)
    {
      // Any exception, including setSid's IllegalStateException, ends with status 1 and reports
      // only its message.
      err.println("?Exception: " + e.getMessage());
      return 1;
    }

    // Returns 0 on success and 1 on any failure; main passes this on to System.exit.
    out.println("Ready.");
    return 0;
  }
}
